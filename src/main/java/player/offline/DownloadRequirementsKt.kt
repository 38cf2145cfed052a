/*
 * Converts a set of device-state requirements into a media3 Requirements value by OR-ing one
 * distinct bit per requirement; for example {Network, DeviceCharging} gives 1 or 8 = 9, and an
 * empty set gives 0.
 */
package player.offline

import com.bitmovin.media3.exoplayer.scheduler.Requirements
import com.bitmovin.player.api.offline.DeviceStateRequirement

fun Set<DeviceStateRequirement>.toRequirementFlags(): Requirements {
    return Requirements(this.fold(0) { requirementFlags, requirement ->
        requirementFlags or when (requirement) {
            DeviceStateRequirement.Network -> 1
            DeviceStateRequirement.NetworkUnmetered -> 2
            DeviceStateRequirement.DeviceIdle -> 4
            DeviceStateRequirement.DeviceCharging -> 8
            DeviceStateRequirement.DeviceStorageNotLow -> 16
        }
    })
}
