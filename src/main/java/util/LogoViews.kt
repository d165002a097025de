package util

import android.widget.ImageView
import androidx.core.view.isVisible
import app.config.FeatureFlags
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.config.S3Config

/**
 * Shows this TV-provider logo only while the TV-provider account is on and [bindingContext] names the signed-in
 * provider's logo.
 */
fun ImageView.applyLogo(s3Config: S3Config?, bindingContext: BindingContext) {
    isVisible = s3Config != null && FeatureFlags.hasTveAccount(s3Config) &&
        bindingContext.resolve("{{tve.mvpd.logoUrl}}").isNotEmpty()
}
