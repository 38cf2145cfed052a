package player;

import app.cast.BaseCastSessionListener;

import android.view.MenuItem;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide singleton. Whichever of getInstance or the init methods runs first fixes the app
 * id, namespace and receiver class for the life of the process.
 */
public class CastManager {
    private static CastManager instance;

    /**
     * Initializes with defaults on first use. Because initCustom checks again, a later init call
     * cannot replace the instance. Registers with the cast context once the player has made it.
     */
    public static CastManager getInstance() {
        if (!isInitialized()) {
            initDefault();
        }
        instance.castContext();
        return instance;
    }

    /**
     * Initializes the CastManager with the default receiver settings and {@link CastMenuActivity}
     */
    public static void initDefault() {
        CastManager.init(CastMenuActivity.class);
    }

    /**
     * Initializes the CastManager with the default receiver settings and the passed activity class
     */
    public static void init(Class actionBarActivity) {
        CastManager.initCustom(null, null, actionBarActivity);
    }

    /**
     * Once an instance exists, further calls are ignored, even with different arguments.
     */
    public synchronized static void initCustom(String customAppId, String customNamespace, Class actionBarActivity) {
        if (isInitialized()) {
            return;
        }

        // A null app id selects the default id and namespace together, dropping any
        // customNamespace passed alongside it.
        if (customAppId == null) {
            customAppId = "CAST_APP_ID";
            customNamespace = "urn:x-cast:com.bitmovin.player.caf";
        }
        CastManager.instance = new CastManager(customAppId, customNamespace, actionBarActivity);
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    /**
     * Copy-on-write, so dispatch can iterate while listeners change without a
     * ConcurrentModificationException.
     */
    private List<Cast.MessageReceivedCallback> listeners;

    private String appId;
    private String namespace;
    private Class receiverClass;
    private final Gson gson = new GsonBuilder().create();
    // state codes: 1 inactive, 3 connecting, 4 connected
    private int state = 1;
    private CastContext castContext;
    private MenuItem mediaRouteItem;

    public String getAppId() {
        return appId;
    }

    public Class getReceiverClass() {
        return receiverClass;
    }

    /**
     * Any code other than 1 counts as active, including connecting.
     */
    public boolean isActive() {
        return state != 1;
    }

    public boolean isConnected() {
        return state == 4;
    }

    public boolean isConnecting() {
        return state == 3;
    }

    public boolean isCasting() {
        return isConnected();
    }

    public boolean isCastAvailable() {
        return isActive();
    }

    public boolean isCastActive() {
        return isConnecting() || isConnected();
    }

    /**
     * Opens the device chooser through the route button of the menu that showed it last; false
     * while no device is available or no such menu is shown.
     */
    public boolean showCastDialog() {
        return isCastAvailable() && mediaRouteItem != null && mediaRouteItem.getActionProvider().onPerformDefaultAction();
    }

    public void setMediaRouteItem(MenuItem mediaRouteItem) {
        this.mediaRouteItem = mediaRouteItem;
    }

    /**
     * The shared cast context, once the player has made it; the listeners are registered with it
     * the first time it is found.
     */
    private CastContext castContext() {
        if (castContext == null && (castContext = CastContext.getSharedInstance()) != null) {
            setState(castContext.getCastState());
            castContext.addCastStateListener(stateListener);
            castContext.getSessionManager().addSessionManagerListener(sessionListener, CastSession.class);
        }
        return castContext;
    }

    private Cast.MessageReceivedCallback deviceListener = (castDevice, oldState, newState) -> {
        dispatchDeviceEvent(castDevice, oldState, newState);
    };

    private void dispatchDeviceEvent(CastDevice castDevice, String oldState, String newState) {
        for (Cast.MessageReceivedCallback listener: listeners) {
            listener.onMessageReceived(castDevice, oldState, newState);
        }
    }

    /**
     * Stores the listener's state code unchanged, so the codes noted above have to match what
     * CastStateListener reports.
     */
    private CastStateListener stateListener = castState -> {
        setState(castState);
    };

    private void setState(int i) {
        state = i;
    }

    /**
     * Only session start is handled here. Other session events are left to
     * BaseCastSessionListener.
     */
    private BaseCastSessionListener sessionListener = new BaseCastSessionListener() {
        @Override
        public void onCastSessionStarted(CastSession castSession, String s) {
            onSession(castSession, s);
        }

        public void onSession(CastSession session, String s) {
            registerSession(session);
        }
    };

    /**
     * A failure to register the message callback is printed and swallowed. The session then
     * proceeds without message delivery.
     */
    private void registerSession(CastSession session) {
        try {
            session.setMessageReceivedCallbacks(namespace, deviceListener);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private CastManager(String customAppId, String customNamespace, Class actionBarActivity) {
        this.appId = customAppId;
        this.namespace = customNamespace;
        receiverClass = actionBarActivity;
        listeners = new CopyOnWriteArrayList<>();
    }
}
