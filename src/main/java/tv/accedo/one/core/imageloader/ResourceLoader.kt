package tv.accedo.one.core.imageloader

import android.content.Context
import android.widget.ImageView
import binding.GlobalContext
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * Loads the app's images into views with Glide: the themed app images that the S3 config names
 * (posted to the global context as "images"), and any image by URL.
 */
object ResourceLoader {
    /**
     * The application, set when the app starts.
     */
    var applicationContext: Context? = null

    /**
     * The app images that the S3 config's theme names, by their key there.
     */
    enum class AppImage(val key: String) {
        APP_LOGO("logo"),
    }

    private fun urlOf(image: AppImage): String = GlobalContext.resolve("{{images.${image.key}}}")

    /**
     * Fetches the app images ahead of their first use.
     */
    fun loadResources() {
        val context = applicationContext ?: return
        AppImage.values().map(::urlOf).filter { it.isNotEmpty() }.forEach {
            Glide.with(context).load(it).diskCacheStrategy(DiskCacheStrategy.DATA).preload()
        }
    }

    fun load(imageView: ImageView, image: AppImage) = loadAppImage(imageView, image)

    fun loadAppImage(imageView: ImageView, image: AppImage) = imageView.loadAppImage(image)

    /**
     * Shows [image] in this view; with [loadStart] false the view stays as it is while loading.
     */
    fun ImageView.loadAppImage(image: AppImage, loadStart: Boolean = true) {
        if (loadStart) setImageDrawable(null)
        loadImage(urlOf(image))
    }

    fun ImageView.loadImage(url: String) = loadImage(this, url)

    /**
     * Shows the image at [data] (a URL, a Uri or a drawable) in [imageView]; nothing clears it.
     */
    fun loadImage(imageView: ImageView, data: Any?) {
        if (data == null || data == "") {
            imageView.setImageDrawable(null)
        } else {
            Glide.with(imageView).load(data).into(imageView)
        }
    }

    /**
     * Frees the images held in memory.
     */
    fun clear() {
        applicationContext?.let { Glide.get(it).clearMemory() }
    }
}
