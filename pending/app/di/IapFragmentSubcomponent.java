package app.di;

import dd.b_2;
import tv.accedo.one.app.iap.IAPFragment;

/**
 * Builder uses the same IAPFragment type argument as this interface.
 */
public interface IapFragmentSubcomponent extends b_2<IAPFragment> {

    interface Builder extends b_2.a_2<IAPFragment> {}
}
