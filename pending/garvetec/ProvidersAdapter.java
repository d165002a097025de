/*
 * Keeps the full provider list and shows a filtered subset in a RecyclerView. Setting the
 * providers, the query or the mode each reruns applyFilter, which rebuilds the shown rows and
 * notifies the view, so these setters can be called in any order. The mode also picks the row
 * style, and a click hands the bound provider to the listener, if one is set.
 */
package garvetec;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.text.StringsKt;

import tv.accedo.one.app.authentication.pages.login.tve.integrated.TveIntegratedLoginProvidersViewModel;
import tv.accedo.one.core.imageloader.ResourceLoader;
import tv.accedo.one.core.model.tve.Mvpd;

public final class ProvidersAdapter extends RecyclerView.Adapter<ProviderViewHolder> {

    /**
     * Rows actually shown; applyFilter rebuilds this list in place, and getItemCount and
     * onBindViewHolder read it.
     */
    public final List<Mvpd> visibleProviders = new ArrayList<>();

    /**
     * Held by reference as passed to setProviders, not copied; it starts empty, so filtering
     * before any data gives no rows.
     */
    public List<Mvpd> allProviders = CollectionsKt.emptyList();

    public TveIntegratedLoginProvidersViewModel.Mode filterMode = TveIntegratedLoginProvidersViewModel.Mode.PROMOTED;

    /**
     * Used only in ALL mode; the empty default matches every name.
     */
    public String searchQuery = "";
    public Function1<? super Mvpd, Unit> providerSelectedListener;

    public final TveIntegratedLoginProvidersViewModel.Mode getMode() {
        return filterMode;
    }

    public final void setSearchQuery( String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        searchQuery = value;
        applyFilter();
    }

    public final void setProviders( List<Mvpd> value) {
        Intrinsics.checkNotNullParameter(value, "value");
        allProviders = value;
        applyFilter();
    }

    public final void setFilterMode( TveIntegratedLoginProvidersViewModel.Mode value) {
        Intrinsics.checkNotNullParameter(value, "value");
        filterMode = value;
        applyFilter();
    }

    public final void setProviderSelectedListener(Function1<? super Mvpd, Unit> listener) {
        providerSelectedListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so all rows switch style together when the mode
        // changes and notifyDataSetChanged rebinds them.
        return filterMode.ordinal();
    }

    @Override
    public ProviderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The PROMOTED ordinal gets the promoted row; any other type gets the all-providers row.
        return viewType == TveIntegratedLoginProvidersViewModel.Mode.PROMOTED.ordinal() ?
                new PromotedProviderViewHolder(parent) :
                new AllProviderViewHolder(parent);
    }

    @Override
    public void onBindViewHolder( ProviderViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Mvpd mvpd = visibleProviders.get(position);

        holder.getTitleView().setText(mvpd.getName());

        var logoView = holder.getLogoView();
        // Rows with a logo hide the title on every bind before loading, so a reused holder starts
        // hidden again.
        if (logoView != null) {
            logoView.setContentDescription(mvpd.getName());
            holder.getTitleView().setVisibility(View.GONE);
            // Kotlin default-argument bridge; the mask 38 selects the defaulted parameters.
            ResourceLoader.loadImage$default(
                    ResourceLoader.INSTANCE, logoView, mvpd.getLogoUrl(), null, false, null, false, null,
                    new ImageLoadCallback(holder), 38, null
            );

        }

        // A new listener is set on each bind, so a click reports the provider that is in this row
        // now.
        holder.itemView.setOnClickListener(view -> onItemClick(this,mvpd, view));
    }

    public static final void onItemClick( ProvidersAdapter adapter, Mvpd mvpd, View view) {
        Intrinsics.checkNotNullParameter(mvpd, "$mvpd");

        // The listener is read at click time, so one set after binding still gets clicks; with
        // none, the click does nothing.
        if (adapter.providerSelectedListener != null) {
            adapter.providerSelectedListener.invoke(mvpd);
        }
    }

    public final void applyFilter() {

        visibleProviders.clear();

        final Collection<Mvpd> collection;

        // Example: with Alpha (promoted) and Beta, PROMOTED shows only Alpha whatever the query,
        // and ALL with the query "ET" shows only Beta, because the match ignores case.
        switch (filterMode) {
            case PROMOTED:
                collection = new ArrayList<>();

                for (Mvpd provider : allProviders) {
                    if (provider.getPromoted()) {
                        collection.add(provider);
                    }
                }

                break;

            case ALL:
                collection = new ArrayList<>();

                for (Mvpd provider : allProviders) {
                    if (StringsKt.contains(provider.getName(), searchQuery, true)) {
                        collection.add(provider);
                    }
                }

                break;

            default:
                throw new NoWhenBranchMatchedException();
        }

        visibleProviders.addAll(collection);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return visibleProviders.size();
    }

    /**
     * Handed to ResourceLoader along with the logo load. When it is invoked, it shows the row's
     * title again and undoes the hiding done in onBindViewHolder.
     */
    public static final class ImageLoadCallback extends Lambda implements Function0 {
        public final ProviderViewHolder holder;

        public ImageLoadCallback( ProviderViewHolder holder) {
            // An arity of 0 matches the no-argument invoke of Function0.
            super(0);
            this.holder = holder;
        }

        @Override
        public Object invoke() {
            showTitle();
            return Unit.INSTANCE;
        }

        public final void showTitle() {
            this.holder.getTitleView().setVisibility(View.VISIBLE);
        }
    }
}
