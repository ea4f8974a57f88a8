// Stand-in for the client library's task completion listener (written for the carried code, which the served play-services packages do not fit).
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    /** Called on the main thread once the task has completed. */
    void onComplete(Task<T> task);
}
