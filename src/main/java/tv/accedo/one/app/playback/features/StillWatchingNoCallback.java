/*
 * Dialog callback for a No answer: invoking it resumes the waiting isAllowedToContinue coroutine
 * with false.
 */
package tv.accedo.one.app.playback.features;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class StillWatchingNoCallback extends Lambda implements Function0 {
   public final Continuation<Boolean> continuation;

   public StillWatchingNoCallback(Continuation<? super Boolean> completion) {
      super(0);
      // The cast narrows the wildcard type; resuming only ever writes a Boolean.
      this.continuation = (Continuation<Boolean>)completion;
   }

   public final void resume() {
      this.continuation.resumeWith(Boolean.FALSE);
   }

   @Override
   public Object invoke() {
      this.resume();
      return Unit.INSTANCE;
   }
}
