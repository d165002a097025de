/*
 * Shows message and error dialogs from fragments or activities, using a fragment's child
 * FragmentManager or an activity's support FragmentManager. Every public dialog helper ends in
 * showDialog, which translates the title and message keys through GlobalContext and shows a
 * MessageDialog under the given tag. Button labels are translated earlier, when the buttons are
 * built. showErrorForResource picks the keys, buttons and icon from the failure's network error
 * code, and the $default variants fill in omitted arguments from a bit mask before delegating.
 */
package app.ui;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.config.FeatureFlags;
import app.config.IconNames;
import app.config.repository.ConfigRepository;
import app.remote.ApiResult;

import binding.GlobalContext;

import app.dialog.LinkDialog;
import app.dialog.MessageDialog;

import kotlin.jvm.internal.Intrinsics;

import tv.accedo.one.core.databinding.BindingContext;
import tv.accedo.one.core.network.NetworkErrorCodes;

public final class ErrorDialogKt {
    public static final void finishIfNoBackStack(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        // The activity is finished only when popBackStack() returns false. A fragment with no activity is
        // left alone.
        if (!androidx.navigation.fragment.FragmentKt.findNavController(fragment).popBackStack()) {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.finish();
            }

        }
    }

    /**
     * The child FragmentManager ties the dialog to this fragment. iconName is passed on as given,
     * without IconNames.resolve, and there is no secondary button.
     */
    public static final void showMessageDialog(Fragment fragment, String titleKey, String messageKey, String buttonKey, String iconName, String tag) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(titleKey, "titleKey");
        Intrinsics.checkNotNullParameter(messageKey, "messageKey");
        Intrinsics.checkNotNullParameter(buttonKey, "buttonKey");
        Intrinsics.checkNotNullParameter(iconName, "iconName");
        FragmentManager childFragmentManager = fragment.getChildFragmentManager();
        showDialog(childFragmentManager, titleKey, messageKey, new MessageDialog.Button(GlobalContext.INSTANCE.translate(buttonKey), null), null, iconName, tag);
    }

    /**
     * Each mask bit stands for one omitted argument, in parameter order after the receiver: 1
     * title, 2 message, 4 button, 8 icon, 16 tag. For example mask 12 keeps the given title and
     * message but uses "button.dismiss" and "generic_error".
     */
    public static void showMessageDialog$default(Fragment fragment, String titleKey, String messageKey, String buttonKey, String iconName, String tag, int mask, Object marker) {
        if ((mask & 1) != 0) {
            titleKey = "error.generic.title";
        }
        if ((mask & 2) != 0) {
            messageKey = "error.generic.message";
        }
        if ((mask & 4) != 0) {
            buttonKey = "button.dismiss";
        }
        if ((mask & 8) != 0) {
            iconName = "generic_error";
        }
        if ((mask & 16) != 0) {
            tag = null;
        }
        showMessageDialog(fragment, titleKey, messageKey, buttonKey, iconName, tag);
    }

    public static final void showErrorDialog(Fragment fragment, ConfigRepository configRepository, ApiResult.Failure<?> failure, String tag) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(configRepository, "configRepository");
        FragmentManager childFragmentManager = fragment.getChildFragmentManager();
        showErrorForResource(childFragmentManager, configRepository, failure, tag);
    }

    /**
     * Only bit 4, the tag, has a default; failure may still be passed as null and then gives the
     * generic dialog.
     */
    public static void showErrorDialog$default(Fragment fragment, ConfigRepository configRepository, ApiResult.Failure failure, String tag, int mask, Object marker) {
        if ((mask & 4) != 0) {
            tag = null;
        }
        showErrorDialog(fragment, configRepository, failure, tag);
    }

    public static final void showActivityMessageDialog(final FragmentActivity activity, String titleKey, String messageKey, String buttonKey, String iconName, String tag) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(titleKey, "titleKey");
        Intrinsics.checkNotNullParameter(messageKey, "messageKey");
        Intrinsics.checkNotNullParameter(buttonKey, "buttonKey");
        Intrinsics.checkNotNullParameter(iconName, "iconName");
        // Nothing is shown once the activity is destroyed.
        if (!activity.isDestroyed()) {
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            showDialog(supportFragmentManager, titleKey, messageKey, new MessageDialog.Button(GlobalContext.INSTANCE.translate(buttonKey), null), null, iconName, tag);
        }
    }

    /**
     * Same mask layout as showMessageDialog$default: 1 title, 2 message, 4 button, 8 icon, 16 tag.
     */
    public static void showActivityMessageDialog$default(FragmentActivity activity, String titleKey, String messageKey, String buttonKey, String iconName, String tag, int mask, Object marker) {
        if ((mask & 1) != 0) {
            titleKey = "error.generic.title";
        }
        if ((mask & 2) != 0) {
            messageKey = "error.generic.message";
        }
        if ((mask & 4) != 0) {
            buttonKey = "button.dismiss";
        }
        if ((mask & 8) != 0) {
            iconName = "generic_error";
        }
        if ((mask & 16) != 0) {
            tag = null;
        }
        showActivityMessageDialog(activity, titleKey, messageKey, buttonKey, iconName, tag);
    }

    public static final void showActivityErrorDialog(FragmentActivity activity, ConfigRepository configRepository, ApiResult.Failure<?> resource, String tag) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(configRepository, "configRepository");
        Intrinsics.checkNotNullParameter(resource, "resource");
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        showErrorForResource(supportFragmentManager, configRepository, resource, tag);
    }

    /**
     * Only bit 4, the tag, has a default here.
     */
    public static void showActivityErrorDialog$default(FragmentActivity activity, ConfigRepository configRepository, ApiResult.Failure resource, String tag, int mask, Object marker) {
        if ((mask & 4) != 0) {
            tag = null;
        }
        showActivityErrorDialog(activity, configRepository, resource, tag);
    }

    /**
     * title and message are translation keys and are translated here, while both Button objects
     * arrive with labels the callers already translated.
     */
    public static final void showDialog(FragmentManager fragmentManager, String title, String message, MessageDialog.Button buttonPrimary, MessageDialog.Button buttonSecondary, String iconKey, String tag) {
        MessageDialog messageDialog = MessageDialog.Companion.create(GlobalContext.INSTANCE.translate(title), GlobalContext.INSTANCE.translate(message), buttonPrimary, buttonSecondary, iconKey);
        messageDialog.show(fragmentManager, tag);
    }

    /**
     * Starts from a generic error with one dismiss button and the resolved generic_error icon;
     * each case then overrides keys, buttons or icon.
     */
    public static final void showErrorForResource(final FragmentManager fragmentManager, final ConfigRepository configRepository, ApiResult.Failure<?> failure, String tag) {
        String iconName = IconNames.resolve("generic_error");
        GlobalContext variations = GlobalContext.INSTANCE;
        MessageDialog.Button primaryButton = new MessageDialog.Button(variations.translate("button.dismiss"), null);
        NetworkErrorCodes errorCode = failure != null ? failure.getErrorCode() : null;
        // A null failure or null error code gives -1 and so the default dialog. WhenMappings turns
        // the enum ordinal into a case number; OTHER maps to 6 and, like any code left at 0, falls
        // to default. Example: GEO_BLOCKED gives 4, so the geo-restriction keys and icon with the
        // dismiss button.
        int errorKind = errorCode == null ? -1 : WhenMappings.$EnumSwitchMapping$0[errorCode.ordinal()];
        String title;
        String message;
        MessageDialog.Button secondaryButton;
        switch (errorKind) {
            case 1: {
                title = "error.networkConnection.title";
                message = "error.networkConnection.message";
                secondaryButton = null;
                break;
            }
            // Login becomes the primary button with the action string "login", and the dismiss
            // button is replaced rather than kept.
            case 2: {
                primaryButton = new MessageDialog.Button(variations.translate("button.login"), "login");
                secondaryButton = new MessageDialog.Button(variations.translate("button.backToBrowse"), null);
                title = "error.authenticationRequired.title";
                message = "error.authenticationRequired.message";
                break;
            }
            case 3: {
                // Offer a subscribe action only when subscriptions are available.
                if (FeatureFlags.hasIap(configRepository.getS3Config())) {
                    primaryButton = new MessageDialog.Button(variations.translate("error.entitlementRequired.button"), "subscribe");
                    secondaryButton = new MessageDialog.Button(variations.translate("button.backToBrowse"), null);
                } else {
                    // Without IAP the single button is back-to-browse, replacing the default
                    // dismiss button.
                    primaryButton = new MessageDialog.Button(variations.translate("button.backToBrowse"), null);
                    secondaryButton = null;
                }
                title = "error.entitlementRequired.title";
                message = "error.entitlementRequired.message";
                break;
            }
            case 4: {
                // The only case that changes the icon.
                iconName = IconNames.resolve("geo_restriction");
                title = "app.geoRestriction.title";
                message = "app.geoRestriction.message";
                secondaryButton = null;
                break;
            }
            case 5: {
                title = "error.playbackConcurrency.title";
                message = "error.playbackConcurrency.message";
                secondaryButton = null;
                break;
            }
            // Covers null failures, OTHER and any code without a mapping.
            default: {
                title = "error.generic.title";
                message = "error.generic.message";
                secondaryButton = null;
                break;
            }
        }
        showDialog(fragmentManager, title, message, primaryButton, secondaryButton, iconName, tag);
    }

    /**
     * title is not null-checked here and goes to LinkDialog as given; the dialog is shown without
     * a tag.
     */
    public static final void showLinkDialog(final FragmentActivity activity, String link, String title) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(link, "link");
        LinkDialog linkDialog = LinkDialog.Companion.create(link, title);
        linkDialog.show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Maps NetworkErrorCodes ordinals to the case numbers used in showErrorForResource; unlisted
     * entries stay 0.
     */
    public static final class WhenMappings {
        public static final int[] $EnumSwitchMapping$0;

        static {
            // Sized from values() so every ordinal is a valid index. Each try skips a constant
            // missing at runtime instead of failing class initialisation.
            int[] mapping = new int[NetworkErrorCodes.values().length];
            try {
                mapping[NetworkErrorCodes.NO_CONNECTION.ordinal()] = 1;
            } catch (NoSuchFieldError ignored) {}
            try {
                mapping[NetworkErrorCodes.AUTHENTICATION_REQUIRED.ordinal()] = 2;
            } catch (NoSuchFieldError ignored) {}
            try {
                mapping[NetworkErrorCodes.ENTITLEMENT_REQUIRED.ordinal()] = 3;
            } catch (NoSuchFieldError ignored) {}
            try {
                mapping[NetworkErrorCodes.GEO_BLOCKED.ordinal()] = 4;
            } catch (NoSuchFieldError ignored) {}
            try {
                mapping[NetworkErrorCodes.DEVICE_CONCURRENCY.ordinal()] = 5;
            } catch (NoSuchFieldError ignored) {}
            try {
                mapping[NetworkErrorCodes.OTHER.ordinal()] = 6;
            } catch (NoSuchFieldError ignored) {}
            $EnumSwitchMapping$0 = mapping;
        }
    }
}
