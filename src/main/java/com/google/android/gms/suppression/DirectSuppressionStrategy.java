package com.google.android.gms.suppression;

/**
 * Suppression strategy that delegates to Throwable.addSuppressed.
 */
final class DirectSuppressionStrategy extends SuppressionStrategy {

    /**
     * Needs a runtime whose Throwable provides addSuppressed.
     */
    @Override
    public final void addSuppressed(Throwable suppressor, Throwable suppressed) {
        suppressor.addSuppressed(suppressed); // Throwable supplies necessary throwable checks
    }
}
