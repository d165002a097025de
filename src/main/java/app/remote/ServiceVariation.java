/*
 * Tracks which org hash and API hash the app talks to, and turns them into binding contexts that
 * resolve URL templates. The defaults come from the constructor. applyBootstrap saves a new API
 * hash to private preferences, and from then on loadServiceVariation builds the context from the
 * saved pair. RetrofitFactory calls loadServiceVariation on every request, so preferences are read
 * per call, and any failure there falls back to the defaults instead of throwing.
 */
package app.remote;

import kotlin.Pair;
import kotlin.LazyKt;
import kotlin.Lazy;
import kotlin.TuplesKt;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import binding.ContextBuilder;
import binding.GlobalContext;
import app.config.ContentUtilsKt;
import logging.Logger;

import kotlin.collections.MapsKt;

import kotlin.text.StringsKt;

import tv.accedo.one.core.databinding.BindingContext;
import tv.accedo.one.core.model.config.Bootstrap;

public final class ServiceVariation {
    public final String apiHash;
    /**
     * Computed on the first getBootstrapUrl call and then kept, so later bootstrap changes do not
     * alter it.
     */
    public final Lazy<String> bootstrapUrl;
    public final String baseUrl;
    public final String configUrl;
    public final String orgHash;
    public final SharedPreferences prefs;

    public final String getBootstrapUrl() {
        return this.bootstrapUrl.getValue();
    }

    public final String getApiHash() {
        BindingContext context = this.loadServiceVariation();
        String valueName = "app.apiHash";
        if (StringsKt.contains(valueName, "{{", false)) {
            valueName = context.resolve(valueName);
        }

        // Splitting on dots turns app.apiHash into the path [app, apiHash] into the context
        // values. A missing or non-string value falls back to the constructor's apiHash.
        Object value = ContentUtilsKt.getValueByKeyPath(context.getValues(), StringsKt.split(valueName, new String[]{"."}, false, 0));
        String apiHash = value instanceof String ? (String) value : null;
        return apiHash != null ? apiHash : this.apiHash;
    }

    public final String getOrgHash() {
        BindingContext context = this.loadServiceVariation();
        String valueName = "app.orgHash";
        if (StringsKt.contains(valueName, "{{", false)) {
            valueName = context.resolve(valueName);
        }

        // Same lookup as getApiHash but for orgHash, with the constructor value as the fallback.
        Object value = ContentUtilsKt.getValueByKeyPath(context.getValues(), StringsKt.split(valueName, new String[]{"."}, false, 0));
        String orgHash = value instanceof String ? (String) value : null;
        return orgHash != null ? orgHash : this.orgHash;
    }

    public final String getBaseUrl() {
        return this.baseUrl;
    }

    public final String getConfigUrl() {
        return this.configUrl;
    }

    @SuppressWarnings("unchecked")
    public final BindingContext loadServiceVariation() {
        try {
            // Both keys must be present; if only one is saved, the defaults are used.
            if (this.prefs.contains("orgHash") && this.prefs.contains("apiHash")) {
                BindingContext manager = GlobalContext.INSTANCE;
                Pair[] pairs = new Pair[2];
                String orgHash = this.prefs.getString("orgHash", null);
                if (orgHash == null) {
                    throw new Exception("Missing orgHash.");
                }

                pairs[0] = TuplesKt.to("orgHash", orgHash);
                String apiHash = this.prefs.getString("apiHash", null);
                if (apiHash == null) {
                    throw new Exception("Missing apiHash.");
                }

                pairs[1] = TuplesKt.to("apiHash", apiHash);
                // The saved hashes go under the app key, the same shape getDefaultContext uses, so
                // templates resolve the same names either way.
                return manager.merge(ContextBuilder.create("app", MapsKt.mapOf(pairs)));
            } else {
                Logger.d("There is no saved service variation. Fallback to the default: " + this.apiHash);
                return this.getDefaultContext();
            }
        } catch (Exception e) {
            Logger.w("Unexpected error while getting the current service variation. Fallback to default: " + this.apiHash + ". Reason: " + e.getMessage());
            return this.getDefaultContext();
        }
    }

    /**
     * Built fresh on each call from the constructor hashes, so it never reflects the saved
     * preferences.
     */
    public final BindingContext getDefaultContext() {
        return GlobalContext.INSTANCE.merge(ContextBuilder.create("app",
                MapsKt.mapOf(TuplesKt.to("orgHash", this.orgHash), TuplesKt.to("apiHash", this.apiHash))));
    }

    public final String resolveConfigUrl() {
        return this.loadServiceVariation().resolve(this.configUrl);
    }

    public final void applyBootstrap(Bootstrap bootstrap) {
        // Stores the constructor's orgHash together with the bootstrap's pathHash. apply writes
        // asynchronously, but the in-memory preferences hold the pair at once, so the next
        // loadServiceVariation already uses it.
        this.prefs.edit().putString("orgHash", this.orgHash).putString("apiHash", bootstrap.getPathHash()).apply();
        GlobalContext manager = GlobalContext.INSTANCE;
        BindingContext context = manager.merge(ContextBuilder.create("app",
                MapsKt.mapOf(TuplesKt.to("orgHash", this.orgHash), TuplesKt.to("apiHash", bootstrap.getPathHash()))));
        // Adds apiUrl, the base URL resolved with the new hashes, and passes the result to
        // GlobalContext.update.
        manager.update(context.merge(ContextBuilder.create("app",
                MapsKt.mapOf(TuplesKt.to("apiUrl", context.resolve(this.baseUrl))))));
        Logger.d("New service variation setup has finished: " + bootstrap);
    }

    /**
     * Only stores values and opens the preferences file; nothing is read from it until a hash or a
     * context is requested.
     */
    public ServiceVariation(Application application, String orgHash, String apiHash, String baseUrl, String configUrl) {
        this.orgHash = orgHash;
        this.apiHash = apiHash;
        this.baseUrl = baseUrl;
        this.configUrl = configUrl;
        // One private preferences file per package, with the ":bootstrap" suffix.
        this.prefs = application.getSharedPreferences(application.getPackageName() + ":bootstrap", Context.MODE_PRIVATE);
        // Base URL resolved against the default context with "bootstrap" as the API hash
        this.bootstrapUrl = LazyKt.lazy(() ->
                this.getDefaultContext().merge(ContextBuilder.create("app", MapsKt.mapOf(TuplesKt.to("apiHash", "bootstrap"))))
                        .resolve(this.getBaseUrl()));
    }
}
