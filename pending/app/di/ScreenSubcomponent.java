/*
 * Injector type for ScreenActivity; its nested Builder creates one from a given activity.
 */
package app.di;

import dagger.android.AndroidInjector;
import ui.ScreenActivity;

public interface ScreenSubcomponent extends AndroidInjector<ScreenActivity> {

    public interface Builder extends AndroidInjector.Factory<ScreenActivity> {}
}
