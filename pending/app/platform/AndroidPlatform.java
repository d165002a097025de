/*
 * Supplies OkHttp with Android-specific TLS behaviour on API 29 and later. The companion builds an
 * instance only on such devices, and the constructor keeps the socket adapters that work on this
 * device. TLS extension setup and ALPN protocol lookup both go to the first adapter in that list
 * that matches the socket, so list order sets priority. Certificate chain cleaning prefers
 * Android's cleaner and falls back to the base Platform. Cleartext checks go to the system network
 * security policy.
 */
package app.platform;

import android.annotation.SuppressLint;
import android.os.Build;
import android.security.NetworkSecurityPolicy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.socket.AlpnSupport;
import app.socket.ConscryptAdapterFactory;
import app.socket.Jdk8Support;
import app.socket.Jdk9Support;
import app.socket.ReflectionSocketAdapter;

import okhttp3.Protocol;
import okhttp3.internal.platform.Platform;
import okhttp3.internal.platform.android.AndroidCertificateChainCleaner;
import okhttp3.internal.platform.android.SocketAdapter;
import okhttp3.internal.tls.CertificateChainCleaner;

/**
 * Platform for Android 10 (API 29) and later.
 */
public final class AndroidPlatform extends Platform {
    public static final Companion companion = new Companion(null);
    /**
     * Evaluated once when the class loads; isSdkSupported and Companion.isSupported only read this
     * value.
     */
    public static final boolean sdkSupported = Platform.Companion.isAndroid() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    public final List<SocketAdapter> socketAdapters;

    public AndroidPlatform() {
        // Candidates in priority order: Conscrypt, then reflection adapters for JDK 9, JDK 8 and
        // ALPN support. listOfNotNull drops a null from ConscryptAdapterFactory.buildIfSupported
        // before any adapter is checked.
        Iterable socketAdaptersAll = CollectionsKt.listOfNotNull(new SocketAdapter[]{ConscryptAdapterFactory.FACTORY.buildIfSupported(), new ReflectionSocketAdapter(Jdk9Support.INSTANCE.build()), new ReflectionSocketAdapter(Jdk8Support.INSTANCE.build()), new ReflectionSocketAdapter(AlpnSupport.INSTANCE.build())});
        // Keep only the adapters supported on this device.
        Collection supportedAdapters = new ArrayList();
        Iterator iterator = socketAdaptersAll.iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            SocketAdapter it = (SocketAdapter) element;

            if (it.isSupported()) {
                supportedAdapters.add(element);
            }
        }
        // The list may be empty, and then configureTlsExtensions does nothing and
        // getSelectedProtocol returns null for every socket.
        this.socketAdapters = (List) supportedAdapters;

    }

    @Override
    public CertificateChainCleaner buildCertificateChainCleaner(X509TrustManager trustManager) {
        Intrinsics.checkNotNullParameter(trustManager, "trustManager");
        CertificateChainCleaner cleaner = AndroidCertificateChainCleaner.Companion.buildIfSupported(trustManager);
        // A null from the Android cleaner means it can't be built for this trust manager, so the
        // base Platform's cleaner is used instead.
        return cleaner != null ? cleaner : super.buildCertificateChainCleaner(trustManager);
    }

    @Override
    public void configureTlsExtensions(SSLSocket sslSocket, String hostname, List<? extends Protocol> protocols) {
        Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
        Intrinsics.checkNotNullParameter(protocols, "protocols");
        SocketAdapter socketAdapter = null;
        // First match wins, so when the Conscrypt adapter is present it takes precedence over the
        // reflection adapters for any socket it matches.
        for (SocketAdapter it : this.socketAdapters) {
            SocketAdapter adapter = it.matchesSocket(sslSocket) ? it : null;
            if (adapter != null) {
                socketAdapter = adapter;
                break;
            }
        }
        // A socket that no adapter matches gets no TLS extensions and raises no error.
        if (socketAdapter != null) {
            socketAdapter.configureTlsExtensions(sslSocket, hostname, protocols);
        }
    }

    @Override
    public String getSelectedProtocol(SSLSocket sslSocket) {
        Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
        SocketAdapter socketAdapter = null;
        for (SocketAdapter it : this.socketAdapters) {
            SocketAdapter adapter = it.matchesSocket(sslSocket) ? it : null;
            if (adapter != null) {
                socketAdapter = adapter;
                break;
            }
        }
        // With no matching adapter the result is null; otherwise it is whatever that adapter
        // reports for the socket.
        if (socketAdapter != null) {
            return socketAdapter.getSelectedProtocol(sslSocket);
        }
        return null;
    }

    /**
     * The lint check is silenced because instances from buildIfSupported exist only when
     * sdkSupported holds, on API 29 and up, where this NetworkSecurityPolicy call is available.
     */
    @SuppressLint({"NewApi"})
    @Override
    public boolean isCleartextTrafficPermitted(String hostname) {
        Intrinsics.checkNotNullParameter(hostname, "hostname");
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname);
    }

    public static final boolean isSdkSupported() {
        return sdkSupported;
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final boolean isSupported() {
            return AndroidPlatform.isSdkSupported();
        }

        /**
         * Returns null below API 29 or off Android, so the caller needs another Platform in that
         * case.
         */
        public final Platform buildIfSupported() {
            if (isSupported()) {
                return new AndroidPlatform();
            }
            return null;

        }
    }
}
