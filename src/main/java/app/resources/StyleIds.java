package app.resources;

public final class StyleIds {
    // Raw resource id.
    public static final int THEME_STYLE = 2131951648;
}
