/*
 * Answers stateless questions about which app features an S3Config turns on. Each feature is a
 * list of configs, and most checks just ask whether any entry in the list is enabled. The account
 * checks instead pick the first enabled account, or the first enabled account keyed "tve", and
 * read its properties. Every call walks the lists again from the start, and isOfflineAvailable
 * also depends on whether the device is a TV.
 */
package app.config;

import android.content.Context;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import tv.accedo.one.core.model.config.Account;
import tv.accedo.one.core.model.config.BingeWatch;
import tv.accedo.one.core.model.config.Cast;
import tv.accedo.one.core.model.config.GenericFeatureConfig;
import tv.accedo.one.core.model.config.OfflineConfig;
import tv.accedo.one.core.model.config.S3Config;
import tv.accedo.one.core.model.config.Schedule;
import tv.accedo.one.core.model.config.Search;
import tv.accedo.one.core.model.config.UpNext;
import tv.accedo.one.core.model.config.VideoPlayerConfig;
import tv.accedo.one.core.model.config.WatchHistory;
import tv.accedo.one.core.model.config.WatchNext;

public final class FeatureFlags {
    /**
     * Looks only at the first enabled account, even if a later enabled account has properties.
     * Returns false when no account is enabled or that account's properties are null.
     */
    public static final boolean isForgotPasswordEnabled(S3Config config) {
        Object obj;
        Account.Properties properties;
        Intrinsics.checkNotNullParameter(config, "<this>");
        Iterator it = config.getFeatures().getAccounts().iterator();
        while (true) {
            // After the loop, obj holds the first enabled account, or null if none is enabled.
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            Object element = it.next();
            if (((Account) element).getEnabled()) {
                obj = element;
                break;
            }
        }
        Account account = (Account) obj;
        // The properties assignment inside the condition runs only when account is non-null.
        if (account == null || (properties = account.getProperties()) == null) {
            return false;
        }
        return properties.getForgotPasswordEnabled();
    }

    /**
     * Uses the same first-enabled-account rule, but the default is the opposite: with no enabled
     * account, or null properties, registration is reported as enabled.
     */
    public static final boolean isRegistrationEnabled(S3Config config) {
        Object obj;
        Account.Properties properties;
        Intrinsics.checkNotNullParameter(config, "<this>");
        Iterator it = config.getFeatures().getAccounts().iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            Object element = it.next();
            if (((Account) element).getEnabled()) {
                obj = element;
                break;
            }
        }
        Account account = (Account) obj;
        if (account == null || (properties = account.getProperties()) == null) {
            return true;
        }
        return properties.getRegistrationEnabled();
    }

    /**
     * Finds the first enabled account keyed "tve", then the first actionable MVPD whose id equals
     * id, and returns its url. Any miss along the way (no such account, null properties, a null
     * action list, no matching id, or a null url) gives "" rather than null.
     */
    public static final String getMvpdActionUrl(S3Config config, String id) {
        Object tveAccount;
        Object matchingAction;
        Iterable<Account.MvpdAction> actionableMvpds;
        Account.Properties properties;
        Intrinsics.checkNotNullParameter(config, "<this>");
        Intrinsics.checkNotNullParameter(id, "id");
        Iterator it = config.getFeatures().getAccounts().iterator();
        while (true) {
            if (!it.hasNext()) {
                tveAccount = null;
                break;
            }
            Object element = it.next();
            Account candidate = (Account) element;
            if (candidate.getEnabled() && Intrinsics.areEqual(candidate.getKey(), "tve")) {
                tveAccount = element;
                break;
            }
        }
        Account account = (Account) tveAccount;
        if (account != null && (properties = account.getProperties()) != null && (actionableMvpds = properties.getActionableMvpds()) != null) {
            Iterator actionIterator = actionableMvpds.iterator();
            while (true) {
                if (!actionIterator.hasNext()) {
                    matchingAction = null;
                    break;
                }
                // matchingAction holds the current element, so breaking leaves it on the match.
                // Running off the end sets it to null instead.
                matchingAction = actionIterator.next();
                if (Intrinsics.areEqual(((Account.MvpdAction) matchingAction).getId(), id)) {
                    break;
                }
            }
            Account.MvpdAction action = (Account.MvpdAction) matchingAction;
            if (action != null) {
                String url = action.getUrl();
                if (url != null) {
                    return url;
                }
            }
        }
        return "";
    }

    /**
     * True only for an account that is both enabled and keyed "tve"; a disabled "tve" account
     * doesn't count.
     */
    public static final boolean hasTveAccount(S3Config config) {
        Intrinsics.checkNotNullParameter(config, "<this>");
        List<Account> accounts = config.getFeatures().getAccounts();
        // The empty-list check is a shortcut; the loop alone would also return false for an empty
        // list.
        if ((accounts instanceof Collection) && accounts.isEmpty()) {
            return false;
        }
        Iterator<Account> iterator = accounts.iterator();
        while (iterator.hasNext()) {
            Account account = iterator.next();
            if (account.getEnabled() && Intrinsics.areEqual(account.getKey(), "tve")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs at least one enabled offline config and a device that is not a TV. On a TV the result
     * is false whatever the config says.
     */
    public static final boolean isOfflineAvailable(S3Config config, Context context) {
        Intrinsics.checkNotNullParameter(config, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        List<OfflineConfig> offline = config.getFeatures().getOffline();
        boolean anyEnabled = false;
        if (!(offline instanceof Collection)) {
            Iterator<OfflineConfig> it = offline.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                OfflineConfig element = it.next();
                if (element.getEnabled()) {
                    anyEnabled = true;
                    break;
                }
            }
        } else if (!offline.isEmpty()) {
            Iterator<OfflineConfig> iterator = offline.iterator();
            while (true) {
                if (iterator.hasNext()) {
                    if (iterator.next().getEnabled()) {
                        anyEnabled = true;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        // Example: offline configs [disabled, enabled] make anyEnabled true, so the result depends
        // only on isTv.
        if (anyEnabled && !ActivityExtensions.isTv(context)) {
            return true;
        }
        return false;
    }

    /**
     * Any enabled entry turns the feature on; an empty list, or a list where every entry is
     * disabled, gives false.
     */
    public static final boolean hasVoiceCommand(S3Config config) {
        Intrinsics.checkNotNullParameter(config, "<this>");
        List<GenericFeatureConfig> voiceCommand = config.getFeatures().getVoiceCommand();
        if ((voiceCommand instanceof Collection) && voiceCommand.isEmpty()) {
            return false;
        }
        Iterator<GenericFeatureConfig> iterator = voiceCommand.iterator();
        // Stops at the first enabled entry. For [disabled, enabled], it returns true on the second
        // element.
        while (iterator.hasNext()) {
            if (iterator.next().getEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same any-enabled rule, applied to the cast configs.
     */
    public static final boolean hasCast(S3Config config) {
        Intrinsics.checkNotNullParameter(config, "<this>");
        List<Cast> cast = config.getFeatures().getCast();
        if ((cast instanceof Collection) && cast.isEmpty()) {
            return false;
        }
        Iterator<Cast> iterator = cast.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same any-enabled rule, applied to the favorites configs.
     */
    public static final boolean hasFavorites(S3Config config) {
        Intrinsics.checkNotNullParameter(config, "<this>");
        List<GenericFeatureConfig> favorites = config.getFeatures().getFavorites();
        if ((favorites instanceof Collection) && favorites.isEmpty()) {
            return false;
        }
        Iterator<GenericFeatureConfig> iterator = favorites.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same any-enabled rule, applied to the watch-history configs.
     */
    public static final boolean hasWatchHistory(S3Config config) {
        Intrinsics.checkNotNullParameter(config, "<this>");
        List<WatchHistory> watchHistory = config.getFeatures().getWatchHistory();
        if ((watchHistory instanceof Collection) && watchHistory.isEmpty()) {
            return false;
        }
        Iterator<WatchHistory> iterator = watchHistory.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same any-enabled rule, applied to the watch-next configs.
     */
    public static final boolean hasWatchNext(S3Config config) {
        Intrinsics.checkNotNullParameter(config, "<this>");
        List<WatchNext> watchNext = config.getFeatures().getWatchNext();
        if ((watchNext instanceof Collection) && watchNext.isEmpty()) {
            return false;
        }
        Iterator<WatchNext> iterator = watchNext.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same any-enabled rule, applied to the up-next configs.
     */
    public static final boolean hasUpNext(S3Config config) {
        Intrinsics.checkNotNullParameter(config, "<this>");
        List<UpNext> upNext = config.getFeatures().getUpNext();
        if ((upNext instanceof Collection) && upNext.isEmpty()) {
            return false;
        }
        Iterator<UpNext> iterator = upNext.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same any-enabled rule, applied to the binge-watch configs.
     */
    public static final boolean hasBingeWatch(S3Config config) {
        Intrinsics.checkNotNullParameter(config, "<this>");
        List<BingeWatch> bingeWatch = config.getFeatures().getBingeWatch();
        if ((bingeWatch instanceof Collection) && bingeWatch.isEmpty()) {
            return false;
        }
        Iterator<BingeWatch> iterator = bingeWatch.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same any-enabled rule, applied to the search configs.
     */
    public static final boolean hasSearch(S3Config config) {
        Intrinsics.checkNotNullParameter(config, "<this>");
        List<Search> search = config.getFeatures().getSearch();
        if ((search instanceof Collection) && search.isEmpty()) {
            return false;
        }
        Iterator<Search> iterator = search.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True exactly when findEnabledIap would return a non-null config.
     */
    public static final boolean hasIap(S3Config $this$hasIap) {
        Intrinsics.checkNotNullParameter($this$hasIap, "<this>");
        List<GenericFeatureConfig> iap = $this$hasIap.getFeatures().getIap();
        if ((iap instanceof Collection) && iap.isEmpty()) {
            return false;
        }
        Iterator<GenericFeatureConfig> iterator = iap.iterator();
        while (iterator.hasNext()) {
            if (((GenericFeatureConfig) iterator.next()).getEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first enabled IAP config, or null when none is enabled. Later enabled entries
     * are ignored.
     */
    public static final GenericFeatureConfig findEnabledIap(S3Config $this$findEnabledIap) {
        Object obj;
        Intrinsics.checkNotNullParameter($this$findEnabledIap, "<this>");
        Iterator it = $this$findEnabledIap.getFeatures().getIap().iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            Object element = it.next();
            if (((GenericFeatureConfig) element).getEnabled()) {
                obj = element;
                break;
            }
        }
        return (GenericFeatureConfig) obj;
    }

    /**
     * Same any-enabled rule, applied to the video player configs.
     */
    public static final boolean hasVideoPlayer(S3Config config) {
        Intrinsics.checkNotNullParameter(config, "<this>");
        List<VideoPlayerConfig> videoPlayer = config.getFeatures().getVideoPlayer();
        if ((videoPlayer instanceof Collection) && videoPlayer.isEmpty()) {
            return false;
        }
        Iterator<VideoPlayerConfig> iterator = videoPlayer.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any enabled account counts whatever its key, unlike hasTveAccount, which also requires the
     * key "tve".
     */
    public static final boolean hasEnabledAccounts(S3Config config) {
        Intrinsics.checkNotNullParameter(config, "<this>");
        List<Account> accounts = config.getFeatures().getAccounts();
        if ((accounts instanceof Collection) && accounts.isEmpty()) {
            return false;
        }
        Iterator<Account> iterator = accounts.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs one entry that is both enabled and keyed "programList". For example, an enabled "epg"
     * entry plus a disabled "programList" entry gives false.
     */
    public static final boolean hasProgramListSchedule(S3Config config) {
        Intrinsics.checkNotNullParameter(config, "<this>");
        List<Schedule> schedules = config.getFeatures().getSchedule();
        if ((schedules instanceof Collection) && schedules.isEmpty()) {
            return false;
        }
        Iterator<Schedule> iterator = schedules.iterator();
        while (iterator.hasNext()) {
            Schedule schedule = iterator.next();
            if (schedule.getEnabled() && Intrinsics.areEqual(schedule.getKey(), "programList")) {
                return true;
            }
        }
        return false;
    }
}
