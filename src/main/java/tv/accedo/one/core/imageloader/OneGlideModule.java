/*
 * Sets up Glide image loading for the app. Every request by default skips Glide's own disk cache
 * and Glide logs only errors. All URL downloads go through an OkHttp client whose HTTP cache is
 * either the shared static one or a new one under the app cache directory.
 */
package tv.accedo.one.core.imageloader;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.InputStream;

import kotlin.jvm.internal.DefaultConstructorMarker;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

@GlideModule
public final class OneGlideModule extends AppGlideModule {
   public static final Companion Companion = new Companion(null);
   /**
    * If this is set before Glide registers components, it is used instead of a new cache.
    * registerComponents only reads it and never assigns it.
    */
   public static Cache cache;

   @Override
   public void applyOptions(Context context, GlideBuilder builder) {
      // With Glide's disk cache off for every request, any reuse of downloaded bytes comes from
      // the OkHttp cache set in registerComponents.
      builder.setDefaultRequestOptions((new RequestOptions()).diskCacheStrategy(DiskCacheStrategy.NONE));
      builder.setLogLevel(Log.ERROR);
      super.applyOptions(context, builder);
   }

   @Override
   public void registerComponents(Context context, Glide glide, Registry registry) {
      Cache diskCache;
      if (cache == null) {
         // 250 MiB disk cache for image downloads
         diskCache = new Cache(new File(context.getCacheDir(), "OkHttpGlide"), 262144000L);
      } else {
         diskCache = cache;
      }

      // Replacing the GlideUrl loader sends every URL fetch through this client, so its cache
      // applies to all of them.
      registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory((new OkHttpClient.Builder()).cache(diskCache).build()));
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
