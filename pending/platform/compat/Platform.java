package platform.compat;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;

import retrofit2.CallAdapter;
import retrofit2.Converter;

/**
 * Chooses per-runtime defaults; hasJava8Types gates the Java 8 factories and default-method
 * support.
 */
public class Platform {
    /**
     * Detected once at class initialisation; get() always returns this same object.
     */
    public static final Platform instance = detect();
    public final boolean hasJava8Types;

    public Platform(boolean hasJava8Types) {
        this.hasJava8Types = hasJava8Types;
    }

    public static Platform detect() {
        try {
            // Only probes whether the class can be loaded; a missing class lands in the catch
            // below.
            Class.forName("android.os.Build");
            return new AndroidPlatform();
        } catch (ClassNotFoundException ignored) {
            // Not running on Android.
        }
        return new Platform(true);
    }

    public static Platform get() {
        return instance;
    }

    /**
     * callbackExecutor may be null and is passed to the executor factory unchanged.
     */
    public List<? extends CallAdapter.Factory> defaultCallAdapterFactories(@Nullable Executor callbackExecutor) {
        DefaultCallAdapterFactory executorFactory = new DefaultCallAdapterFactory(callbackExecutor);
        // When hasJava8Types is true, CompletableFutureCallAdapterFactory is listed before the executor
        // factory; keep that order.
        return hasJava8Types ? Arrays.asList(CompletableFutureCallAdapterFactory.INSTANCE, executorFactory) : Collections.singletonList(executorFactory);
    }

    @Nullable
    public Executor defaultCallbackExecutor() {
        return null;
    }

    public List<? extends Converter.Factory> defaultConverterFactories() {
        return hasJava8Types ? Collections.singletonList(OptionalConverterFactory.INSTANCE) : Collections.emptyList();
    }

    public int defaultConverterFactoriesSize() {
        return hasJava8Types ? 1 : 0;
    }

    @Nullable
    public Object invokeDefaultMethod(Method method, Class<?> declaringClass, Object proxy,
                                      @Nullable Object... args) throws Throwable {
        // A lookup with full access to the declaring class, so its default method can be called on the proxy.
        Constructor<MethodHandles.Lookup> constructor = MethodHandles.Lookup.class.getDeclaredConstructor(Class.class, int.class);
        // The Lookup constructor is not public, so access must be opened before newInstance.
        constructor.setAccessible(true);
        return constructor.newInstance(declaringClass, -1)
                .unreflectSpecial(method, declaringClass).bindTo(proxy).invokeWithArguments(args);
    }

    public boolean isDefaultMethod(Method method) {
        // Returns false whenever hasJava8Types is false, even for a real default method.
        return hasJava8Types && method.isDefault();
    }

    public static final class AndroidPlatform extends Platform {
        public AndroidPlatform() {
            // hasJava8Types here is true only from API level 24 (N) upward.
            super(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N);
        }

        @Override
        public Executor defaultCallbackExecutor() {
            return new MainThreadExecutor();
        }

        public static class MainThreadExecutor implements Executor {
            public final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void execute(Runnable r) {
                // post returns at once; r runs later on the main thread's looper.
                handler.post(r);
            }
        }
    }
}
