/*
 * Base holder for provider rows: the constructor inflates the layout each subclass names and looks
 * up its four views once, so every later bind can reach them again.
 */
package garvetec;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.goalcast.goalcast.R;

import app.config.ActivityExtensions;

public abstract class ProviderViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final ImageView logoView;
    public final ImageView iconView;
    public final ImageView appLogoView;

    public ProviderViewHolder( ViewGroup parent,  int layoutRes) {
        super(ActivityExtensions.inflate(parent.getContext(), layoutRes, parent, false));

        this.titleView = this.itemView.findViewById(R.id.text_title);
        // findViewById returns null when the inflated layout lacks an id, so the subclasses and
        // the adapter test the logo, icon and app logo views for null; the title view is used
        // without a check and must exist in both layouts.
        this.logoView = this.itemView.findViewById(R.id.image_logo);
        this.iconView = this.itemView.findViewById(R.id.image_icon);
        this.appLogoView = this.itemView.findViewById(R.id.app_logo);
    }

    public final TextView getTitleView() {
        return this.titleView;
    }

    public final ImageView getLogoView() {
        return this.logoView;
    }

    public final ImageView getIconView() {
        return this.iconView;
    }

    public final ImageView getAppLogoView() {
        return this.appLogoView;
    }
}
