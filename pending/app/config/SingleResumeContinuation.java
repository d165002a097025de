/*
 * Wraps a CancellableContinuation and forwards every call to it. The one exception is
 * resume(value, onCancellation) and resumeWith, which share one AtomicBoolean: only the first of
 * them to run reaches the delegate, and later calls to either are dropped without error. The check
 * and the set happen in one compareAndSet, so two threads racing to resume produce a single
 * delivery. The try-resume methods, resumeUndispatched, completeResume and the state queries go
 * straight to the delegate without touching the flag.
 */
package app.config;

import kotlin.Unit;

import kotlin.coroutines.CoroutineContext;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineDispatcher;

import kotlin.jvm.internal.Intrinsics;

/** Delegating continuation that forwards only the first resume call. */
public class SingleResumeContinuation<T> implements CancellableContinuation<T> {
    public final CancellableContinuation<T> delegate;
    /**
     * Goes from false to true once, on the first guarded resume, and is never reset, so a wrapper
     * delivers at most one guarded resume in its lifetime.
     */
    public final AtomicBoolean resumed = new AtomicBoolean();

    public SingleResumeContinuation(CancellableContinuation<? super T> continuation) {
        Intrinsics.checkNotNullParameter(continuation, "continuation");
        this.delegate = (CancellableContinuation<T>) continuation;
    }

    @Override
    public void invokeOnCancellation(Function1<? super Throwable, Unit> handler) {
        Intrinsics.checkNotNullParameter(handler, "handler");
        this.delegate.invokeOnCancellation(handler);
    }

    @Override
    public boolean s() {
        return this.delegate.s();
    }

    @Override
    public boolean isCancelled() {
        return this.delegate.isCancelled();
    }

    @Override
    public void completeResume(Object token) {
        Intrinsics.checkNotNullParameter(token, "token");
        this.delegate.completeResume(token);
    }

    @Override
    public void resume(T value, Function1<? super Throwable, Unit> onCancellation) {
        // Example: resume(a) followed by resumeWith(b). The first compareAndSet succeeds and
        // forwards a; the second finds true, so b is discarded.
        if (this.resumed.compareAndSet(false, true)) {
            this.delegate.resume(value, onCancellation);
        }
    }

    @Override
    public void resumeUndispatched(CoroutineDispatcher dispatcher, T value) {
        Intrinsics.checkNotNullParameter(dispatcher, "<this>");
        this.delegate.resumeUndispatched(dispatcher, value);
    }

    @Override
    public Object tryResume(T value, Object idempotent, Function1<? super Throwable, Unit> onCancellation) {
        // Not guarded by the flag: this reaches the delegate even after a guarded resume, and it
        // does not block a later guarded resume from being forwarded.
        return this.delegate.tryResume(value, idempotent, onCancellation);
    }

    @Override
    public Object tryResumeWithException(Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        return this.delegate.tryResumeWithException(exception);
    }

    @Override
    public CoroutineContext getContext() {
        return this.delegate.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        if (this.resumed.compareAndSet(false, true)) {
            this.delegate.resumeWith(result);
        }
    }

    @Override
    public Object tryResume(T value, Object idempotent) {
        return this.delegate.tryResume(value, idempotent);
    }
}
