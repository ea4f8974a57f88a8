// Stand-in for the client library's task completion listener (no registry serves it).
package com.google.android.gms.g;

public interface c<T> {
    /** Called on the main thread once the task has completed. */
    void a(g<T> task);
}
