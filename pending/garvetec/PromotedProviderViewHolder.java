/*
 * Builds the row for the promoted provider list. After the base holder inflates the promoted item
 * layout, it fills the background, rounds the corners and draws a border. It then colours the
 * title and, when the layout has an app logo view, loads the app logo into it through
 * ResourceLoader.
 */
package garvetec;

import android.view.ViewGroup;
import android.widget.ImageView;

import app.ui.StyleUtils;
import app.ui.TextStyler;

import com.goalcast.goalcast.R;

import tv.accedo.one.core.imageloader.ResourceLoader;

public final class PromotedProviderViewHolder extends ProviderViewHolder {


    public PromotedProviderViewHolder( ViewGroup parent) {
        super(parent, R.layout.authentication_tve_integrated_providers_item_promoted);

        this.itemView.setBackgroundColor(
                StyleUtils.getColor(this, R.color.tveFeaturedBackground)
        );

        // The radius is read from a dimension resource as whole pixels, so it already follows the
        // screen density.
        int cornerRadius = parent.getContext().getResources().getDimensionPixelSize(R.dimen.authentication_tve_mvpd_corner_radius);
        TextStyler.setCornerRadius(itemView, cornerRadius);

        TextStyler.applyBorder(itemView, R.color.pageParagraphForeground, 0.2F);

        this.getTitleView().setTextColor(
                StyleUtils.getColorWithAlpha(this, R.color.pageParagraphForeground, 0.9F)
        );

        ImageView appLogo = this.getAppLogoView();
        if (appLogo != null) {
            // Kotlin default-argument bridge; the mask 14 selects the defaulted parameters.
            ResourceLoader.loadAppImage$default(ResourceLoader.INSTANCE, appLogo, ResourceLoader.AppImage.APP_LOGO, false, null, null, 14, null);
        }

    }
}
