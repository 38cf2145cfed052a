/*
 * Deprecated static player info: a fixed version, debugBuild from DeviceInfo2's emulator check and
 * buildInfo from its build type, set at class load.
 */
package player.api;

import app.scope.DeviceInfo2;

/**
 * Player information holder.
 */
@Deprecated
public final class PlayerInfo {
    @Deprecated
    public static final String VERSION = "3.87.0";
    @Deprecated
    public static final boolean debugBuild = DeviceInfo2.INSTANCE.isEmulator();
    @Deprecated
    public static final String buildInfo = DeviceInfo2.INSTANCE.getBuildType();
}
