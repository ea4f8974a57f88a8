// Stand-in for the Facebook Audience Network SDK's banner size (no ad server is reached).
package com.facebook.ads;

public class AdSize {
    /** Full width, 50 dp high. */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);

    final int widthDp;
    final int heightDp;

    private AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
