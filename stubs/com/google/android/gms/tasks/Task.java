// Stand-in for the client library's task (written for the carried code, which the served play-services packages do not fit).
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of an asynchronous call: completed once, with a result or an exception. Completion
 * listeners are called on the main thread, also those added after completion.
 */
public final class Task<T> {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnCompleteListener<T>> listeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    /** Adds a completion listener. */
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        mainHandler.post(() -> listener.onComplete(this));
        return this;
    }

    /**
     * The result; throws the exception if it is of the given type, or an IllegalStateException
     * (wrapping any other exception) if the task failed otherwise or has not completed.
     */
    public synchronized <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exceptionType.isInstance(exception)) {
            throw exceptionType.cast(exception);
        }
        if (exception != null) {
            // A failure of any other type comes out here as an IllegalStateException, whereas the
            // Play services task throws a RuntimeExecutionException.
            throw new IllegalStateException(exception);
        }
        return result;
    }

    /**
     * The Play services task cannot complete itself like this; its result or exception is set
     * through a TaskCompletionSource.
     */
    public void setResult(T result) {
        complete(result, null);
    }

    public void setException(Exception exception) {
        complete(null, exception);
    }

    private void complete(T result, Exception exception) {
        List<OnCompleteListener<T>> toCall;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            this.result = result;
            this.exception = exception;
            toCall = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (OnCompleteListener<T> listener : toCall) {
            mainHandler.post(() -> listener.onComplete(this));
        }
    }
}
