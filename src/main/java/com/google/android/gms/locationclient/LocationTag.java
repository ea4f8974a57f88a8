/*
 * Package-private marker interface with no members; LocationBinderStub declares a static field of
 * this type.
 */
package com.google.android.gms.locationclient;

interface LocationTag {
}
