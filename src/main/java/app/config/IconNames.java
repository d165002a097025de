package app.config;

import binding.GlobalContext;

import tv.accedo.one.core.model.config.Theme;

/**
 * Turns a base icon name into the name of its drawable in the theme's icon style, e.g.
 * "generic_error" into "generic_error_outline".
 */
public final class IconNames {
    public static String resolve(String name, Theme.IconType style) {
        return name + ContentUtilsKt.getIconSuffix(style);
    }

    /**
     * The style is the navigation icon style of the theme in the global context.
     */
    public static String resolve(String name) {
        return resolve(name, BindingContextHelpers.getTheme(GlobalContext.INSTANCE).getIcon().getNavigation().getStyle());
    }
}
