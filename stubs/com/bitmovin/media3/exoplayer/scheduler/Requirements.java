// Stands in for media3's Requirements: the device conditions downloads wait for, as flags.
package com.bitmovin.media3.exoplayer.scheduler;

public final class Requirements {
    public static final int NETWORK = 1;
    public static final int NETWORK_UNMETERED = 1 << 1;
    public static final int DEVICE_IDLE = 1 << 2;
    public static final int DEVICE_CHARGING = 1 << 3;
    public static final int DEVICE_STORAGE_NOT_LOW = 1 << 4;

    private final int requirements;

    public Requirements(int requirements) {
        // Media3 adds NETWORK whenever NETWORK_UNMETERED is set, but this stub keeps the flags as
        // given.
        this.requirements = requirements;
    }

    public int getRequirements() {
        return requirements;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Requirements && ((Requirements) o).requirements == requirements;
    }

    @Override
    public int hashCode() {
        return requirements;
    }

    /** The requirements the device does not meet now: network (and unmetered), charging, idle, storage. */
    public int getNotMetRequirements(android.content.Context context) {
        int notMet = 0;
        android.net.ConnectivityManager connectivity =
                (android.net.ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity != null ? connectivity.getActiveNetworkInfo() : null;
        if ((requirements & (NETWORK | NETWORK_UNMETERED)) != 0) {
            if (network == null || !network.isConnected()) {
                notMet |= requirements & (NETWORK | NETWORK_UNMETERED);
            } else if ((requirements & NETWORK_UNMETERED) != 0 && connectivity.isActiveNetworkMetered()) {
                notMet |= NETWORK_UNMETERED;
            }
        }
        android.os.BatteryManager battery = (android.os.BatteryManager) context.getSystemService(android.content.Context.BATTERY_SERVICE);
        if ((requirements & DEVICE_CHARGING) != 0 && (battery == null || !battery.isCharging())) {
            notMet |= DEVICE_CHARGING;
        }
        android.os.PowerManager power = (android.os.PowerManager) context.getSystemService(android.content.Context.POWER_SERVICE);
        if ((requirements & DEVICE_IDLE) != 0 && (power == null || !power.isDeviceIdleMode())) {
            notMet |= DEVICE_IDLE;
        }
        // Storage counts as low here below 500 MiB of usable space; media3 instead checks whether
        // the sticky ACTION_DEVICE_STORAGE_LOW broadcast is present.
        if ((requirements & DEVICE_STORAGE_NOT_LOW) != 0 && context.getFilesDir().getUsableSpace() < 500L * 1024 * 1024) {
            notMet |= DEVICE_STORAGE_NOT_LOW;
        }
        return notMet;
    }
}
