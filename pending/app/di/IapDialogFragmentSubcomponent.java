package app.di;

import dd.b_2;
import tv.accedo.one.app.iap.IAPDialogFragment;

/**
 * Builder uses the same IAPDialogFragment type argument as this interface.
 */
public interface IapDialogFragmentSubcomponent extends b_2<IAPDialogFragment> {

    interface Builder extends b_2.a_2<IAPDialogFragment> {}
}
