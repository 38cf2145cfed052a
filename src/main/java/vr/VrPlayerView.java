/*
 * Hosts the player's output in either a plain SurfaceView or a VrView, swaps between them, and
 * reports the current drawing Surface to a BitmovinSurfaceListener. refreshRenderer picks the
 * VrView when the current source has a VR content type other than None and the SurfaceView
 * otherwise, while setVrRendering forces the choice. Each attach removes the previous child first,
 * pausing a VrView, so only one renderer is present at a time. The host forwards onResume and
 * onPause to the VrView and calls release to drop the listener and views.
 */
package vr;

import android.content.Context;
import android.graphics.Color;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import app.vr.VrView;

import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.vr.BitmovinSurfaceListener;
import com.bitmovin.player.api.vr.VrContentType;
import com.bitmovin.player.api.vr.VrRenderer;

public class VrPlayerView extends RelativeLayout{

    private Context context;

    private VrView glView;
    private SurfaceView surfaceView;

    private Player player;
    private BitmovinSurfaceListener surfaceListener;

    /**
     * Surface creation and destruction are forwarded as the surface and as null, so the listener
     * learns when the surface goes away; size changes are not reported.
     */
    private void attachSurfaceView()
    {
        this.removeAllViews();
        if(glView != null) {
            glView.onPause();
            glView = null;
        }
        surfaceView = new SurfaceView(context);
        surfaceView.setBackgroundColor(Color.TRANSPARENT);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                notifySurfaceChanged(holder.getSurface());
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                notifySurfaceChanged(null);
            }
        });
        this.addView(surfaceView);
    }

    /**
     * setPlayer runs refreshRenderer straight away, so a renderer child exists as soon as
     * construction finishes.
     */
    private void init(Context context, Player player) {
        this.context = context;
        this.setBackgroundColor(Color.TRANSPARENT);
        setPlayer(player);
    }

    /**
     * The listener may be null, for example after release; surface events are then dropped.
     */
    private void notifySurfaceChanged(Surface surface) {
        if(surfaceListener != null) {
            surfaceListener.onSurfaceChanged(surface);
        }
    }

    private void attachGlView()
    {
        this.removeAllViews();
        if(surfaceView != null) {
            surfaceView = null;
        }
        // VrView takes the player directly and reports its display surface through
        // onSurfaceAvailable rather than SurfaceHolder callbacks.
        glView = new VrView(context, player);
        glView.setBackgroundColor(Color.TRANSPARENT);
        glView.setSurfaceListener(new VrView.SurfaceListener() {
            @Override
            public void onSurfaceAvailable(Surface displaySurface) {
                notifySurfaceChanged(displaySurface);
            }
        });
        this.addView(glView);
    }

    public boolean isGlViewAttached(){
        return glView != null;
    }

    public void release() {
        // The listener is cleared first, so surface callbacks set off by removing the views are
        // dropped.
        setBitmovinSurfaceListener(null);
        this.removeAllViews();
        if(glView != null) {
            glView.onPause();
            glView = null;
        }
        if(surfaceView != null) {
            surfaceView = null;
        }
    }

    /**
     * Returns null while the SurfaceView is in use, so callers must check before driving VR
     * rendering.
     */
    public VrRenderer getVrController() {
        if(isGlViewAttached()) {
            return glView.getVrController();
        }
        return null;
    }

    public void onHostStart() {
    }

    public void onHostStop() {
    }

    public void onResume() {
        if(glView != null) {
            glView.onResume();
        }
    }

    public void onPause() {
        if(glView != null) {
            glView.onPause();
        }
    }

    public void refreshRenderer() {
        // A missing player, no source, a null content type or None all select the plain
        // SurfaceView.
        if(player != null && player.getSource() != null && player.getSource().getConfig().getVrConfig().getVrContentType() != null && player.getSource().getConfig().getVrConfig().getVrContentType() != VrContentType.None) {
            attachGlView();
        } else {
            attachSurfaceView();
        }
    }

    /**
     * Replacing the listener does not resend the current surface; only later surface events reach
     * it.
     */
    public void setBitmovinSurfaceListener(BitmovinSurfaceListener listener) {
        this.surfaceListener = listener;
    }

    public VrPlayerView(Context context, Player player) {
        super(context);
        init(context, player);
    }

    public void setPlayer(Player player) {
        this.player = player;
        refreshRenderer();
    }

    public void setVrRendering(boolean vrRendering) {
        // Does nothing when the requested mode is already attached, so repeated calls keep the
        // existing view and its surface.
        if(isGlViewAttached() == vrRendering) {
            return;
        }

        if(vrRendering) {
            attachGlView();
        } else {
            attachSurfaceView();
        }
    }
}
