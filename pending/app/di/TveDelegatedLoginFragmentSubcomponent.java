package app.di;

import dd.b_2;
import tv.accedo.one.app.authentication.pages.login.tve.delegated.TveDelegatedLoginFragment;

/**
 * Builder uses the same TveDelegatedLoginFragment type argument as this interface.
 */
public interface TveDelegatedLoginFragmentSubcomponent extends b_2<TveDelegatedLoginFragment> {

    public interface Builder extends b_2.a_2<TveDelegatedLoginFragment> {}
}
