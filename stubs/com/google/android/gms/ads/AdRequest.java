// Stand-in for the AdMob SDK's ad request (no ad server is reached).
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code a load reports when the network has no ad to give. */
    static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        /**
         * Drops deviceId; the SDK's builder records it.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
