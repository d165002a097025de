package app.di;

import dd.b_2;
import tv.accedo.one.app.iap.IAPValidationService;

/**
 * Builder uses the same IAPValidationService type argument as this interface.
 */
public interface IapValidationServiceSubcomponent extends b_2<IAPValidationService> {

    public interface Builder extends b_2.a_2<IAPValidationService> {}
}
