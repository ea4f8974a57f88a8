// Stand-in for the Facebook Audience Network SDK's ad type (no ad server is reached).
package com.facebook.ads;

/**
 * Declares no methods here; the SDK's Ad declares destroy and getPlacementId.
 */
public interface Ad {
}
