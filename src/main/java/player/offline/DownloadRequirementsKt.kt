package player.offline

import com.bitmovin.player.api.offline.DeviceStateRequirement

/**
 * Each requirement sets its own bit, so a set of Network and DeviceCharging folds to 1 or 8 = 9;
 * an empty set yields 0.
 */
fun Set<DeviceStateRequirement>.toRequirementFlags(): d3.d_2 {
    return d3.d_2(this.fold(0) { requirementFlags, requirement ->
        requirementFlags or when (requirement) {
            DeviceStateRequirement.Network -> 1
            DeviceStateRequirement.NetworkUnmetered -> 2
            DeviceStateRequirement.DeviceIdle -> 4
            DeviceStateRequirement.DeviceCharging -> 8
            DeviceStateRequirement.DeviceStorageNotLow -> 16
        }
    })
}
