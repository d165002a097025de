/*
 * Declares the injector for IAPValidationService, which the nested dagger-android Builder creates
 * from a service instance.
 */
package app.di;

import dagger.android.AndroidInjector;
import tv.accedo.one.app.iap.IAPValidationService;

public interface IapValidationServiceSubcomponent extends AndroidInjector<IAPValidationService> {

    public interface Builder extends AndroidInjector.Factory<IAPValidationService> {}
}
