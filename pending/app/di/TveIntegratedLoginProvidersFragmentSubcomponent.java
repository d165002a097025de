package app.di;

import dd.b_2;
import tv.accedo.one.app.authentication.pages.login.tve.integrated.TveIntegratedLoginProvidersFragment;

/**
 * Builder uses the same TveIntegratedLoginProvidersFragment type argument as this interface.
 */
public interface TveIntegratedLoginProvidersFragmentSubcomponent extends b_2<TveIntegratedLoginProvidersFragment> {

    public interface Builder extends b_2.a_2<TveIntegratedLoginProvidersFragment> {}
}
