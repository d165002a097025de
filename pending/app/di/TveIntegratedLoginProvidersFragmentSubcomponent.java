/*
 * Injector type for TveIntegratedLoginProvidersFragment under dagger-android; its nested Builder
 * extends AndroidInjector.Factory and builds an injector for a given fragment instance.
 */
package app.di;

import dagger.android.AndroidInjector;
import tv.accedo.one.app.authentication.pages.login.tve.integrated.TveIntegratedLoginProvidersFragment;

public interface TveIntegratedLoginProvidersFragmentSubcomponent extends AndroidInjector<TveIntegratedLoginProvidersFragment> {

    public interface Builder extends AndroidInjector.Factory<TveIntegratedLoginProvidersFragment> {}
}
