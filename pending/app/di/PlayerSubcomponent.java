/*
 * Dagger-android injector for PlayerActivity, which the nested Builder creates for each activity
 * instance.
 */
package app.di;

import dagger.android.AndroidInjector;
import ui.PlayerActivity;

public interface PlayerSubcomponent extends AndroidInjector<PlayerActivity> {
    public interface Builder extends AndroidInjector.Factory<PlayerActivity> {}
}
