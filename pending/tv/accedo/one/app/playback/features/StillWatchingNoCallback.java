package tv.accedo.one.app.playback.features;

import af.j0_2;
import af.s_2;

import cf.d_2;

import kf.a_2;

import lf.t_2;

/**
 * Resumes the waiting isAllowedToContinue call with false, so playback does not continue, when the
 * user answers No.
 */
public final class StillWatchingNoCallback extends t_2 implements a_2 {
   public final d_2<Boolean> continuation;

   public StillWatchingNoCallback(d_2<? super Boolean> completion) {
      super(0);
      this.continuation = (d_2<Boolean>)completion;
   }

   public final void resume() {
      d_2<Boolean> target = this.continuation;
      s_2.a_2 companion = s_2.b;
      target.i(s_2.b(Boolean.FALSE));
   }

   @Override
   public Object invoke() {
      this.resume();
      return j0_2.a;
   }
}
