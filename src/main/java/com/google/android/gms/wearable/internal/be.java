/*
 * Declares the result callbacks a binder peer invokes: one overload of a per result type, plus
 * DataHolder and Status, and b as a second callback for m. bf decodes each incoming transaction
 * and calls the matching method.
 */
package com.google.android.gms.wearable.internal;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

public interface be extends IInterface {
    void a(ab response);

    void a(ad response);

    void a(af response);

    void a(ah response);

    void a(aj response);

    void a(am response);

    void a(ao response);

    void a(bn response);

    void a(bt response);

    void a(bx response);

    void a(bz response);

    void a(aw response);

    void a(cc response);

    void a(cf response);

    void a(ar response);

    void a(at response);

    void a(DataHolder dataHolder);

    void a(ba response);

    void a(i response);

    void a(bc response);

    void a(aq response);

    void a(k response);

    void a(m response);

    /**
     * bf routes transaction code 16 here and code 15 to a(m), so the two differ by code, not by
     * payload type.
     */
    void b(m response);

    void a(ay response);

    void a(Status status);
}
