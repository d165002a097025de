/*
 * Builds the row for the full provider list: the base holder inflates the "all" item layout, then
 * this constructor adds a border, a title colour and an icon tint, each taken from the paragraph
 * foreground colour with a different factor.
 */
package garvetec;

import android.content.res.ColorStateList;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.ui.StyleUtils;
import app.ui.TextStyler;

import com.goalcast.goalcast.R;

public final class AllProviderViewHolder extends ProviderViewHolder {


    public AllProviderViewHolder( ViewGroup parent) {
        super(parent, R.layout.authentication_tve_integrated_providers_item_all);

        TextStyler.applyBorder(itemView, R.color.pageParagraphForeground, 0.2F);

        this.getTitleView().setTextColor(
                StyleUtils.getColorWithAlpha(this, R.color.pageParagraphForeground, 0.9F)
        );

        ImageView iconView = this.getIconView();
        // The icon view is null when the layout has no icon id, and tinting is skipped then.
        if (iconView != null) {
            iconView.setImageTintList(
                    ColorStateList.valueOf(
                            StyleUtils.getColorWithAlpha(
                                    this, R.color.pageParagraphForeground, 0.5F
                            )
                    )
            );
        }

    }
}
