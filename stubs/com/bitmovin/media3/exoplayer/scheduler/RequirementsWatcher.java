// Stands in for media3's RequirementsWatcher: tells its listener when the not-met requirements change
// (connectivity, charging and storage broadcasts).
package com.bitmovin.media3.exoplayer.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class RequirementsWatcher {
    public interface Listener {
        void onRequirementsStateChanged(RequirementsWatcher requirementsWatcher, int notMetRequirements);
    }

    private final Context context;
    private final Listener listener;
    private final Requirements requirements;
    private BroadcastReceiver receiver;
    private int notMetRequirements;

    public RequirementsWatcher(Context context, Listener listener, Requirements requirements) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.requirements = requirements;
    }

    public int start() {
        notMetRequirements = requirements.getNotMetRequirements(context);
        IntentFilter filter = new IntentFilter();
        // Unlike media3, every action is registered whatever the requirements, and none for
        // device-idle changes, so an idle change on its own is noticed only when another broadcast
        // arrives.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_DEVICE_STORAGE_LOW);
        filter.addAction(Intent.ACTION_DEVICE_STORAGE_OK);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int notMet = requirements.getNotMetRequirements(context);
                if (notMet != notMetRequirements) {
                    notMetRequirements = notMet;
                    listener.onRequirementsStateChanged(RequirementsWatcher.this, notMet);
                }
            }
        };
        context.registerReceiver(receiver, filter);
        return notMetRequirements;
    }

    public void stop() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public Requirements getRequirements() {
        return requirements;
    }
}
