/*
 * Holds style resource ids as int constants, one per text class. Code that knows a component's
 * text class takes the matching id, for example TITLE_1, and hands it to TextView.applyStyle,
 * which passes it on to TextViewCompat.setTextAppearance.
 */
package style;

import com.goalcast.goalcast.R;

/**
 * The text appearance styles that each text class of the server-driven components maps to.
 */
public final class TextStyles {
    public static final int BODY = R.style.TextAppearance_One_Body;
    public static final int CALLOUT = R.style.TextAppearance_One_Callout;
    public static final int CAPTION_1 = R.style.TextAppearance_One_Caption1;
    public static final int CAPTION_2 = R.style.TextAppearance_One_Caption2;
    public static final int FOOTNOTE = R.style.TextAppearance_One_Footnote;
    public static final int HEADLINE = R.style.TextAppearance_One_Headline;
    public static final int SUBTITLE = R.style.TextAppearance_One_Subtitle;
    public static final int TITLE = R.style.TextAppearance_One_Title;
    public static final int TITLE_1 = R.style.TextAppearance_One_Title1;
    public static final int TITLE_2 = R.style.TextAppearance_One_Title2;
    public static final int TITLE_3 = R.style.TextAppearance_One_Title3;

    /**
     * Private, so the class is only a holder of constants and is never instantiated.
     */
    private TextStyles() {
    }
}
