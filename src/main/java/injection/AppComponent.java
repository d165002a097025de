/*
 * Dagger injector for OneApplication, created by the nested Factory from that application
 * instance.
 */
package injection;

import tv.accedo.one.app.OneApplication;

public interface AppComponent extends dagger.android.AndroidInjector<OneApplication> {

    interface Factory {
        AppComponent create(OneApplication application);
    }
}
