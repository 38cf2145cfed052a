package app.playback3;

import com.bitmovin.media3.common.PlaybackException;

import g2.a0_2;
import g2.b0_2;
import g2.e0_2;
import g2.f0_2;
import g2.g0_2;
import g2.l0_2;
import g2.o0_2;
import g2.p0_2;
import g2.s0_2;
import g2.y_2;

import java.util.List;

/**
 * Base listener so subclasses override only the callbacks they need.
 */
public abstract class DefaultPlayerListener implements f0_2.d_2 {
    /**
     * Empty overrides drop the event entirely.
     */
    @Override
    public void A(boolean shuffleModeEnabled) {
    }

    /**
     * Others delegate to the shared default implementation in g0_2, so behaviour stays consistent
     * with listeners that do not override.
     */
    @Override
    public void A0(o0_2 parameters) {
        g0_2.z(this, parameters);
    }

    @Override
    public void B(int trackType) {
    }

    @Override
    public void C0(p0_2 mediaPeriod) {
        g0_2.A(this, mediaPeriod);
    }

    @Override
    public void F(boolean isLoading) {
        g0_2.g(this, isLoading);
    }

    @Override
    public void G0(PlaybackException playbackException) {
        // A subclass overriding this without calling super skips that default handling.
        g0_2.r(this, playbackException);
    }

    @Override
    public void H(int index) {
        g0_2.o(this, index);
    }

    @Override
    public void J(b0_2 timeline) {
        g0_2.l(this, timeline);
    }

    @Override
    public void K(int period, boolean hasTrigger) {
        g0_2.e(this, period, hasTrigger);
    }

    @Override
    public void K0(f0_2.e_2 oldPosition, f0_2.e_2 newPosition, int reason) {
        g0_2.u(this, oldPosition, newPosition, reason);
    }

    @Override
    public void L(boolean isPlayingAd, int reason) {
    }

    @Override
    public void L0(a0_2 arg0) {
        g0_2.k(this, arg0);
    }

    @Override
    public void M0(f0_2 player, f0_2.c_2 events) {
        g0_2.f(this, player, events);
    }

    @Override
    public void N() {
        g0_2.v(this);
    }

    @Override
    public void Q(e0_2 playbackParameters) {
    }

    @Override
    public void R(boolean playWhenReady, int positionDiscontinuityReason) {
        g0_2.m(this, playWhenReady, positionDiscontinuityReason);
    }

    @Override
    public void V(int width, int height) {
        g0_2.x(this, width, height);
    }

    @Override
    public void W0(g2.n_2 audioAttributes) {
        g0_2.d(this, audioAttributes);
    }

    /**
     * Unlike G0, this error callback is left empty and does nothing by default.
     */
    @Override
    public void X0(PlaybackException playbackException) {
    }

    @Override
    public void Y(boolean volume) {
        g0_2.h(this, volume);
    }

    @Override
    public void b(boolean isNetworkReachable) {
        g0_2.w(this, isNetworkReachable);
    }

    @Override
    public void d0(y_2 mediaItem, int reason) {
        g0_2.j(this, mediaItem, reason);
    }

    @Override
    public void f0(float volume) {
        g0_2.C(this, volume);
    }

    @Override
    public void j0(l0_2 tracks, int arg1) {
        g0_2.y(this, tracks, arg1);
    }

    @Override
    public void m(List playbackState) {
        g0_2.c(this, playbackState);
    }

    @Override
    public void v(s0_2 mediaMetadata) {
        g0_2.B(this, mediaMetadata);
    }

    @Override
    public void y0(f0_2.b_2 beat) {
        g0_2.a(this, beat);
    }

    @Override
    public void z(int player) {
        g0_2.p(this, player);
    }
}
