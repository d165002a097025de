package app.di;

import dd.b_2;
import ui.ScreenActivity;

/**
 * Builder uses the same ScreenActivity type argument as this interface.
 */
public interface ScreenSubcomponent extends b_2<ScreenActivity> {

    public interface Builder extends b_2.a_2<ScreenActivity> {}
}
