// Stand-in for the client library's listener holder (written for the carried code, which the served play-services packages do not fit).
package com.google.android.gms.common.api.internal;

/**
 * Holds a listener and hands it to the notifiers it dispatches.
 */
public final class ListenerHolder<L> {

    private final L listener;

    public ListenerHolder(L listener) {
        this.listener = listener;
    }

    /**
     * Calls the notifier at once on the caller's thread; the library's ListenerHolder posts
     * notifications to its looper.
     */
    public void dispatch(Notifier<? super L> notifier) {
        notifier.notifyListener(listener);
        notifier.onFinished();
    }

    public interface Notifier<L> {
        void notifyListener(L listener);

        void onFinished();
    }

    /** Identifies a held listener. */
    public static final class ListenerKey<L> {
    }
}
