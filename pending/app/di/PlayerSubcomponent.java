package app.di;

import dd.b_2;
import ui.PlayerActivity;

/**
 * Builder uses the same PlayerActivity type argument as this interface.
 */
public interface PlayerSubcomponent extends b_2<PlayerActivity> {
    public interface Builder extends b_2.a_2<PlayerActivity> {}
}
