/*
 * Stands in for an ad manager when only the lightweight ads SDK is present. Most callbacks do
 * nothing, and every getter returns null, false, zero or an empty Bundle. t2 is the only method
 * that keeps state, storing the listener. U2 is the only other call with an effect: it logs that
 * up-to-date Google Play services are required, posts a task built with this object to uya.b and
 * returns false.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.ads.internal.client.zzfw;
import com.google.android.gms.ads.internal.client.zzm;
import com.google.android.gms.ads.internal.client.zzr;
import com.google.android.gms.ads.internal.client.zzx;

public final class LightweightAdManager extends iy9 {
    /**
     * Listener stored by t2; the field is public, and the task posted in U2 receives this
     * instance.
     */
    public vp9 adListener;

    @Override
    public final void h3(final String s) {
    }

    @Override
    public final void L1(final fl3 value) {
    }

    @Override
    public final void B() {
    }

    @Override
    public final boolean u() {
        return false;
    }

    @Override
    public final Bundle h() {
        // A new empty Bundle on each call, never null.
        return new Bundle();
    }

    @Override
    public final void M() {
    }

    @Override
    public final void q() {
    }

    @Override
    public final boolean f() {
        return false;
    }

    @Override
    public final void b() {
    }

    @Override
    public final void j() {
    }

    @Override
    public final void j1() {
    }

    @Override
    public final void i() {
    }

    @Override
    public final void q0(final boolean b) {
    }

    @Override
    public final boolean P() {
        return false;
    }

    @Override
    public final boolean U2(final zzm parcel) {
        // The load request always fails: the warning is logged, a task is posted rather than run
        // inline, and false is returned at once.
        xoa.f("This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.");
        uya.b.post(new lca(this, (byte)25));
        return false;
    }

    @Override
    public final void c() {
    }

    @Override
    public final void Z0(final dq9 value) {
    }

    @Override
    public final void p() {
    }

    @Override
    public final void j4(final hka value) {
    }

    @Override
    public final fl3 a() {
        return null;
    }

    @Override
    public final void S2(final zn9 value) {
    }

    @Override
    public final void a1(final zzm parcel, final dt9 value) {
    }

    @Override
    public final void c3(final zzx parcel) {
    }

    @Override
    public final void t2(final vp9 listener) {
        this.adListener = listener;
    }

    @Override
    public final zzr n() {
        return null;
    }

    @Override
    public final void T3(final zzr parcel) {
    }

    @Override
    public final void y2(final boolean b) {
    }

    @Override
    public final void B2() {
    }

    @Override
    public final void x3(final kba value) {
    }

    @Override
    public final void C1(final j8a value) {
    }

    @Override
    public final j8a y() {
        return null;
    }

    @Override
    public final void y0(final long n) {
    }

    @Override
    public final String m() {
        return null;
    }

    @Override
    public final String w() {
        return null;
    }

    @Override
    public final void o1(final ht9 value) {
    }

    @Override
    public final void n1(final zzfw parcel) {
    }

    @Override
    public final long i0() {
        return 0L;
    }

    @Override
    public final void f3(final jaa value) {
    }

    @Override
    public final cpa X() {
        return null;
    }

    @Override
    public final vp9 K() {
        return null;
    }

    @Override
    public final void t1(final a4a value) {
    }

    @Override
    public final String D() {
        return null;
    }

    @Override
    public final mna z() {
        return null;
    }
}
