package com.teldalio.android.gms.locationclient;

/**
 * Interface with no members; nothing needs to be implemented.
 */
interface LocationTag {
}
