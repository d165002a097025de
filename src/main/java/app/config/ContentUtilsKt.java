package app.config;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Unit;

import android.content.pm.ActivityInfo;
import android.net.Uri;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import kotlin.jvm.internal.Intrinsics;

import tv.accedo.one.core.databinding.BindingContext;
import tv.accedo.one.core.model.ItemSearchParams;
import tv.accedo.one.core.model.OneAction;
import tv.accedo.one.core.model.OneActionAuthenticate;
import tv.accedo.one.core.model.OneActionNavigateInternal;
import tv.accedo.one.core.model.components.Condition;
import tv.accedo.one.core.model.components.TextClass;
import tv.accedo.one.core.model.config.General;
import tv.accedo.one.core.model.config.MoreItem;
import tv.accedo.one.core.model.config.Theme;
import tv.accedo.one.core.model.content.ContentItem;
import tv.accedo.one.core.model.content.DownloadDescriptor;
import tv.accedo.one.core.model.content.PaginatedResponse;
import tv.accedo.one.core.model.content.PlaybackDescriptor;
import tv.accedo.one.core.model.content.VideoStream;
import tv.accedo.one.core.plugins.interfaces.ConsentManagementPlugin;
import tv.accedo.one.core.plugins.interfaces.IapPlugin;
import tv.accedo.one.core.plugins.interfaces.VideoAds;

import binding.Bindable;
import binding.ContextBuilder;
import binding.ConditionEvaluator;
import binding.KeyPathException;
import binding.GlobalContext;

import kotlin.jvm.functions.Function1;

import logging.Logger;

import style.TextStyles;

import ads.AdSnapper;

import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class ContentUtilsKt {

    /** Navigation destinations that filterMoreItems hides when authentication is enabled but the user is not signed in. */
    public static final List<String> signedInOnlyDestinations = CollectionsKt.listOf(new String[]{"WATCH_HISTORY", "FAVORITES"});

    public static final int textClassToStyleRes(TextClass tc) {
        switch (tc) {
            case BODY:      return TextStyles.BODY;
            case CALLOUT:   return TextStyles.CALLOUT;
            case CAPTION_1:  return TextStyles.CAPTION_1;
            case CAPTION_2:  return TextStyles.CAPTION_2;
            case FOOTNOTE:  return TextStyles.FOOTNOTE;
            case HEADLINE:  return TextStyles.HEADLINE;
            case SUBTITLE:  return TextStyles.SUBTITLE;
            case TITLE_1:    return TextStyles.TITLE_1;
            case TITLE_2:    return TextStyles.TITLE_2;
            case TITLE_3:    return TextStyles.TITLE_3;
            case TITLE:     return TextStyles.TITLE;
            default:
                // This branch is unreachable for the TextClass constants listed above; a constant
                // added without a case throws here.
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Passes a position in milliseconds, in whole seconds, through the first AdSnapper plugin in the list.
     * Returns [seekMs] unchanged when there is no such plugin.
     */
    public static final int snapToAdBoundary(List<? extends VideoAds> videoAdsPlugins, int seekMs) {
        VideoAds snapperAds;
        Object obj;
        if (videoAdsPlugins != null) {
            Iterator it = videoAdsPlugins.iterator();
            while (true) {
                if (!it.hasNext()) {
                    obj = null;
                    break;
                }
                obj = it.next();
                // Only the first AdSnapper in list order is used, and other ad plugins are
                // skipped.
                if (obj instanceof AdSnapper) {
                    break;
                }
            }
            snapperAds = (VideoAds) obj;
        } else {
            snapperAds = null;
        }
        AdSnapper snapper = snapperAds instanceof AdSnapper ? (AdSnapper) snapperAds : null;
        if (snapper != null) {
            // Integer division drops the sub-second part before snapping, and the result is scaled
            // back to milliseconds. Example: 12,345 ms is snapped as 12 s; if the plugin returns
            // 10, the result is 10,000 ms.
            return snapper.snap(seekMs / 1000) * 1000;
        }
        return seekMs;
    }

    /**
     * Filters More Items list based on authentication state (authenticate actions, and
     * WATCH_HISTORY/FAVORITES destinations while not signed in) and visibility conditions.
     */
    public static final List<MoreItem> filterMoreItems(List<MoreItem> list, BindingContext bindingContext, boolean authenticationEnabled, boolean signedIn) {
        List<MoreItem> authFiltered = new ArrayList<>();
        for (MoreItem moreItem : list) {
            // Pass 1 drops authenticate actions, but only when authentication is disabled.
            if (!(!authenticationEnabled && (moreItem.getAction() instanceof OneActionAuthenticate))) {
                authFiltered.add(moreItem);
            }
        }
        List<MoreItem> destinationFiltered = new ArrayList<>();
        for (MoreItem moreItem : authFiltered) {
            OneAction action = moreItem.getAction();
            OneActionNavigateInternal internal = action instanceof OneActionNavigateInternal ? (OneActionNavigateInternal) action : null;
            String destination = null;
            if (internal != null) {
                OneActionNavigateInternal.Parameters parameters = internal.getParameters();
                if (parameters != null) {
                    destination = parameters.getDestination();
                }
            }
            // Pass 2 drops the excluded destinations only when authentication is enabled and the
            // user is not signed in. Items that are not internal navigations have a null
            // destination and are kept.
            if (!(authenticationEnabled && !signedIn && CollectionsKt.contains(signedInOnlyDestinations, destination))) {
                destinationFiltered.add(moreItem);
            }
        }
        List<MoreItem> visibleItems = new ArrayList<>();
        for (MoreItem moreItem : destinationFiltered) {
            Condition visibility = moreItem.getVisibility();
            // Pass 3 keeps an item without a visibility condition, and keeps one with a condition
            // only when it evaluates true. Only the top-level list is filtered; nested items are
            // left as they are.
            if (!(visibility != null ? ConditionEvaluator.INSTANCE.evaluate(visibility, bindingContext) ^ true : false)) {
                visibleItems.add(moreItem);
            }
        }
        return visibleItems;
    }

    /**
     * Recursively finds a MoreItem by its internal ID.
     */
    public static final MoreItem findMoreItemById(List<MoreItem> list, String internalId) {
        for (MoreItem moreItem : list) {
            // This is a pre-order search: a parent is matched before its children, and the first
            // match in list order wins. A null id matches an item whose internal id is null.
            if (Intrinsics.areEqual(moreItem.getInternalId(), internalId)) {
                return moreItem;
            }
            MoreItem found = findMoreItemById(moreItem.getItems(), internalId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Applies [action] to every [MoreItem] in the list tree and recursively to its children.
     */
    public static final void forEachMoreItem(List<MoreItem> list, Function1<? super MoreItem, Unit> action) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            MoreItem moreItem = (MoreItem) it.next();
            action.invoke(moreItem);
            // Each item's children are visited right after the item itself, depth first.
            forEachMoreItem(moreItem.getItems(), action);
        }
    }

    /**
     * Selects a video stream from the playback info.
     * Keeps streams without DRM or with Widevine, matches their stream or container type against [types], and returns
     * the stream with the lowest resolution order.
     */
    public static final VideoStream selectPreferredVideoStream(PlaybackDescriptor.PlaybackInfo playbackInfo, List<? extends Enum<?>> types) {
        List<VideoStream> supportedStreams = new ArrayList<>();
        for (VideoStream videoStream : playbackInfo.getVideoStreams()) {
            boolean keep = true;
            // A stream with an empty DRM list is kept. A stream with any DRM entries is kept only
            // if one of them has type "WIDEVINE".
            if (!videoStream.getDrms().isEmpty()) {
                List<VideoStream.Drm> drms = videoStream.getDrms();
                boolean hasWidevine = false;
                if (!(drms instanceof Collection) || !drms.isEmpty()) {
                    Iterator<VideoStream.Drm> it = drms.iterator();
                    while (it.hasNext()) {
                        if (Intrinsics.areEqual(it.next().getType(), "WIDEVINE")) {
                            hasWidevine = true;
                            break;
                        }
                    }
                }
                if (!hasWidevine) {
                    keep = false;
                }
            }
            if (keep) {
                supportedStreams.add(videoStream);
            }
        }
        List<VideoStream> matchingStreams = new ArrayList<>();
        for (VideoStream videoStream : supportedStreams) {
            // A stream passes if either its stream type or its container type is listed, so types
            // may mix both kinds of enum.
            if (types.contains(videoStream.getStreamType()) || types.contains(videoStream.getContainerType())) {
                matchingStreams.add(videoStream);
            }
        }
        Iterator<VideoStream> iterator = matchingStreams.iterator();
        VideoStream best = !iterator.hasNext() ? null : iterator.next();
        if (iterator.hasNext()) {
            int order = best.getResolution().getOrder();
            do {
                VideoStream next = iterator.next();
                int nextOrder = next.getResolution().getOrder();
                // The comparison is strict, so among streams sharing the lowest order the earliest
                // one wins. The result is null when no stream passes both filters.
                if (order > nextOrder) {
                    best = next;
                    order = nextOrder;
                }
            } while (iterator.hasNext());
        }
        return best;
    }

    /**
     * Evaluates a KeyPath (series of strings as parts in the path) over a multi-nested object, returning out the
     * value of the last path element behind the combined nest path if found or null otherwise.
     */
    public static final Object getValueByKeyPath(Object obj, List<String> keyPath) {
        if (keyPath.isEmpty()) {
            return null;
        }
        Object result;
        if (obj instanceof Map) {
            result = ((Map) obj).get(CollectionsKt.first(keyPath));
        } else {
            try {
                // getDeclaredField sees only fields declared on the object's own class, not
                // inherited ones. A null obj also ends up in the catch through getClass, so it is
                // logged and yields null.
                Field declaredField = obj.getClass().getDeclaredField(CollectionsKt.first(keyPath));
                declaredField.setAccessible(true);
                result = declaredField.get(obj);
            } catch (Exception e) {
                Logger.i(e, "Failed to extract " + CollectionsKt.first(keyPath) + " from object " + obj + '.');
                result = null;
            }
        }
        // On the last path element the found value is returned as is, null included. On earlier
        // elements a null value stops the walk.
        if (keyPath.size() == 1) {
            return result;
        }
        if (result == null) {
            return null;
        }
        // Recurses without the first path element. For example, ["a", "b", "c"] continues with
        // ["b", "c"] on the value found for "a".
        return getValueByKeyPath(result, CollectionsKt.takeLast(keyPath, keyPath.size() - 1));
    }

    /**
     * Calls [selectPreferredVideoStream], using HLS and DASH as the types when bit 0 of [mask] is set.
     */
    public static VideoStream selectVideoStreamOrDefault(PlaybackDescriptor.PlaybackInfo playbackInfo, List types, int mask, Object obj) {
        // When bit 0 of mask is set, types is ignored entirely; the other bits have no effect.
        return selectPreferredVideoStream(playbackInfo,
                (mask & 1) != 0
                ? CollectionsKt.listOf(new VideoStream.StreamType[]{VideoStream.StreamType.HLS, VideoStream.StreamType.DASH})
                : types);
    }

    /**
     * Checks if the map contains the key and returns the value, or the default if the key is not present.
     */
    public static final <V> V getValueOrDefault(Map<String, ? extends V> map, String key, V defaultValue) {
        // A key that is present but mapped to null yields null, not the default.
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    public static final Pair<String, String> getParentalRating(List<? extends Map<String, String>> list) {
        BindingContext context = GlobalContext.INSTANCE;
        Object value = getValueByKeyPath(context.getValues(), StringsKt.split("app.parentalGuidanceSystem", new String[]{"."}, false, 0));
        String guidanceSystem = value instanceof String ? (String) value : null;
        // The guidance system must resolve to a String in the service data, otherwise this throws.
        // That happens before the list is checked, so it applies even to a null or empty list.
        if (guidanceSystem == null) {
            throw new KeyPathException("KeyPath lookup for path 'app.parentalGuidanceSystem' has failed.", null, 2, null);
        }
        if (list == null || list.isEmpty()) {
            return null;
        }
        // A single entry, or an empty guidance system name, yields the first entry whatever its
        // type. Otherwise only an entry whose "type" equals the system name is used, and with no
        // match the result is null.
        if (list.size() != 1 && !Intrinsics.areEqual(guidanceSystem, "")) {
            Iterator it = list.iterator();
            Object obj = null;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Object next = it.next();
                if (Intrinsics.areEqual(((Map) next).get("type"), guidanceSystem)) {
                    obj = next;
                    break;
                }
            }
            return toRatingPair((Map) obj);
        }
        return toRatingPair(CollectionsKt.first(list));
    }

    /**
     * Computes the subscription end date from the purchase time based on the subscription period.
     */
    public static final long getSubscriptionEndTime(IapPlugin.OnePurchase onePurchase, IapPlugin.SkuDetails skuDetails) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(onePurchase.getPurchaseTime());
        // The Calendar fields are 2 = MONTH, 5 = DAY_OF_MONTH and 1 = YEAR. A period not listed
        // here returns the purchase time unchanged.
        switch (skuDetails.getSubscriptionPeriod()) {
            case "P1M":
                instance.add(2, 1);
                break;
            case "P1W":
                instance.add(5, 7);
                break;
            case "P1Y":
                instance.add(1, 1);
                break;
            case "P2M":
                instance.add(2, 2);
                break;
            case "P2W":
                instance.add(5, 14);
                break;
            case "P3M":
                instance.add(2, 3);
                break;
            case "P6M":
                instance.add(2, 6);
                break;
        }
        return instance.getTimeInMillis();
    }

    /**
     * Returns a localized label for the subscription period, or an empty string for an unknown period.
     */
    public static final String getSubscriptionLabel(IapPlugin.SkuDetails skuDetails) {
        switch (skuDetails.getSubscriptionPeriod()) {
            case "P1M":
                return GlobalContext.INSTANCE.translate("iap.month", "iap.month", 1);
            case "P1W":
                return GlobalContext.INSTANCE.translate("iap.week", "iap.week", 1);
            case "P1Y":
                return GlobalContext.INSTANCE.translate("iap.year", "iap.year", 1);
            case "P2M":
                // Multi-unit periods reuse the single-unit key with a different numeric argument.
                return GlobalContext.INSTANCE.translate("iap.month", "iap.month", 2);
            case "P2W":
                return GlobalContext.INSTANCE.translate("iap.week", "iap.week", 2);
            case "P3M":
                return GlobalContext.INSTANCE.translate("iap.month", "iap.month", 3);
            case "P6M":
                return GlobalContext.INSTANCE.translate("iap.month", "iap.month", 6);
            default:
                return "";
        }
    }

    /**
     * Returns `true` if this search params carry a season or episode qualifier.
     */
    public static final boolean hasSeasonOrEpisode(ItemSearchParams itemSearchParams) {
        // A zero or negative season or episode number counts as absent.
        return itemSearchParams.getSeason() > 0 || itemSearchParams.getEpisode() > 0;
    }

    /**
     * Returns [true] when at least one of the ad plugins reports being loaded.
     * Returns [false] for null or empty lists.
     */
    public static final boolean hasPlayableAds(List<? extends VideoAds> list) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (VideoAds it : list) {
            if (it.isLoaded()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns `true` if an offline download has expired.
     * A download whose expiresAt is blank is treated as not expired.
     */
    public static final boolean isDownloadExpired(DownloadDescriptor downloadDescriptor, long now) {
        // An expiry timestamp exactly equal to now counts as expired.
        return !StringsKt.isBlank(downloadDescriptor.getValidity().getExpiresAt()) && downloadDescriptor.getValidity().getExpiresAtTimestamp() <= now;
    }

    /**
     * Returns `true` when at least one of the ad plugins reports playing.
     * Returns `false` for null or empty lists.
     */
    public static final boolean hasAnyVideoAd(List<? extends VideoAds> list) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (VideoAds it : list) {
            if (it.isPlaying()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Converts a rating map with "type" and "value" entries into a pair of the key
     * "rating_<type>_<value>" (lowercase, "+" as "plus", "-" as "_") and the raw value.
     * Returns null for a null map.
     */
    public static final Pair<String, String> toRatingPair(Map<String, String> map) {
        if (map != null) {
            try {
                String type = String.valueOf(map.get("type"));
                Locale locale = Locale.ROOT;
                String lowerType = type.toLowerCase(locale);
                String value = String.valueOf(map.get("value"));
                String lowerValue = value.toLowerCase(locale);
                // Example: {"type": "Age", "value": "16+"} gives ("rating_age_16plus", "16+"). A
                // missing key becomes the text "null", and the second element keeps the value's
                // original case.
                return new Pair<>("rating_" + StringsKt.replace(StringsKt.replace(lowerType + '_' + lowerValue, "+", "plus", false), "-", "_", false), String.valueOf(map.get("value")));
            } catch (Exception unused) {
                // any failure yields no rating
            }
        }
        return null;
    }

    /**
     * Returns the part of the list between the two indices, each clamped to the range 0..size.
     */
    public static final <T> List<T> sliceList(List<? extends T> list, int fromIndex, int toIndex) {
        // Example: size 5, from -2 and to 9 give subList(0, 5). If the clamped from is above the
        // clamped to, subList throws.
        return (List<T>) list.subList(RangesKt.coerceAtLeast(RangesKt.coerceAtMost(fromIndex, list.size()), 0), RangesKt.coerceAtLeast(RangesKt.coerceAtMost(toIndex, list.size()), 0));
    }

    /**
     * Returns `true` if the feed has more pages and the items up to this page are fewer than [limit].
     */
    public static final boolean hasMorePages(PaginatedResponse paginatedResponse, int limit) {
        // Pages are treated as 1-based, so the items before this page are (page - 1) * pageSize.
        // Example: page 3, pageSize 20 and 15 items give 55. With limit 60 the feed's hasMore
        // decides; with limit 55 or less the result is false.
        return (paginatedResponse.getPageInfo().getPage() - 1) * paginatedResponse.getPageInfo().getPageSize() + paginatedResponse.getData().size() < limit ? paginatedResponse.getPageInfo().getHasMore() : false;
    }

    /**
     * Returns the items of this page, cut so that the items up to this page do not exceed [limit].
     */
    public static final List<ContentItem> getPageItemsUpTo(PaginatedResponse paginatedResponse, int limit) {
        int offset = (paginatedResponse.getPageInfo().getPage() - 1) * paginatedResponse.getPageInfo().getPageSize();
        int size = paginatedResponse.getData().size() + offset;
        List<ContentItem> data = paginatedResponse.getData();
        // Example: page 3, pageSize 20, 20 items and limit 50 give offset 40 and size 60, so only
        // the first 10 items are kept. When limit equals offset the result is empty, and when
        // limit is below offset take receives a negative count and throws.
        return size >= limit ? CollectionsKt.take(data, limit - offset) : data;
    }

    /**
     * Maps this screen orientation value to the corresponding Android [ActivityInfo] constant.
     */
    public static final int toActivityInfoOrientation(General.ScreenOrientation.Orientation orientation) {
        switch (orientation) {
            case UNSPECIFIED: return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            case PORTRAIT:   return ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
            case LANDSCAPE: return ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Builds a "user" binding data entry holding "consent" from this consent state.
     * Contains type, ccpa/gdpr values, extras, and opt-out flag.
     */
    public static final Bindable toConsentPayload(ConsentManagementPlugin.ConsentState consentState) {
        // The resulting shape is user.consent with type, ccpa, gdpr, extras and optOut, where type
        // is the string form of the consent type.
        Map<String, Object> consent = MapsKt.mapOf(new Pair("type", consentState.getType().toString()), new Pair("ccpa", consentState.getCcpa()), new Pair("gdpr", consentState.getGdpr()), new Pair("extras", consentState.getExtras()), new Pair("optOut", consentState.getOptOut()));
        return ContextBuilder.entry("user", MapsKt.mapOf(new Pair("consent", consent)));
    }

    /**
     * Builds a [BindingContext] carrying feed data.
     * Includes `feed.info`, `feed.collection`, pagination info,
     * optional `searchResults` for search feeds, and total `count`.
     */
    public static final BindingContext buildFeedTrackingContext(PaginatedResponse paginatedResponse, String feed) {
        Bindable feedData = ContextBuilder.entry("feed", MapsKt.mapOf(new Pair("info", feed), new Pair("collection", paginatedResponse.getCollection()), new Pair(
                "pageInfo", MapsKt.mapOf(new Pair("pageSize", paginatedResponse.getPageInfo().getPageSize()), new Pair("total", paginatedResponse.getPageInfo().getTotal())))));
        // searchResults is added only when the feed contains "/search". The query text comes from
        // the "q" parameter and is null when that parameter is absent.
        Bindable searchData = StringsKt.contains(feed, "/search", false) ? ContextBuilder.entry("searchResults", MapsKt.mapOf(new Pair("count", Integer.valueOf(paginatedResponse.getPageInfo().getTotal())), new Pair("searchQuery", MapsKt.mapOf(new Pair("text", Uri.parse(feed).getQueryParameter("q")))))) : null;
        // The top-level count repeats the total that is also in pageInfo.
        return ContextBuilder.create(feedData, searchData, ContextBuilder.entry("count", paginatedResponse.getPageInfo().getTotal()));
    }

    /**
     * Returns the icon filename suffix corresponding to this [Theme.IconType].
     */
    public static final String getIconSuffix(Theme.IconType iconType) {
        switch (iconType) {
            case FILL:   return "_fill";
            case OUTLINE: return "_outline";
            case MODERN: return "_modern";
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
