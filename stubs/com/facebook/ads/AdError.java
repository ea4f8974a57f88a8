// Stand-in for the Facebook Audience Network SDK's ad error (no ad server is reached).
package com.facebook.ads;

public class AdError {
    /** What every load reports when the network has no ad to give. */
    static final AdError NO_FILL = new AdError("No fill");

    /**
     * Message only; the SDK's AdError also has getErrorCode.
     */
    private final String errorMessage;

    AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
