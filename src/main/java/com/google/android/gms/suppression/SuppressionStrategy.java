package com.google.android.gms.suppression;

/**
 * Abstract superclass for adding suppressed throwables to suppressor.
 */
abstract class SuppressionStrategy {

    /** An empty throwable array. */
    private static final Throwable[] EMPTY_THROWABLE_ARRAY = new Throwable[0];

    /**
     * Records suppressed against suppressor; each implementation chooses where that record is
     * kept.
     */
    public abstract void addSuppressed(Throwable suppressor, Throwable suppressed);
}
