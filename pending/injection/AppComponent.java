package injection;

import tv.accedo.one.app.OneApplication;

/**
 * Built through the nested Factory from the running OneApplication instance.
 */
public interface AppComponent extends dd.b_2<OneApplication> {

    interface Factory {
        AppComponent create(OneApplication application);
    }
}
