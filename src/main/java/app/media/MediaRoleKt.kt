/*
 * Turns a media3 Format's role and selection bit fields into player-side values. toMediaRoles
 * reads roleFlags and emits DASH role descriptors. hasAccessibilityRole and isEssential test
 * single values through BitUtils.hasBit. MediaFilter.includes maps each filter level to a minimum
 * accepted role value.
 */
package app.media

import activeperiod.RoleType
import app.hls.BitUtils
import com.bitmovin.media3.common.Format
import com.bitmovin.player.api.media.MediaFilter
import com.bitmovin.player.api.media.MediaTrackRole

/**
 * Private short names for roleFlags and selectionFlags, read by the checks below.
 */
private val Format.roles get() = roleFlags
private val Format.flags get() = selectionFlags

/**
 * Each roleFlags bit tested below adds one role under the DASH 2011 scheme, in the order of the
 * checks rather than by bit value. For example, 0x5 gives Main then Supplementary. Bits not tested
 * are ignored, and zero gives an empty list.
 */
fun Format.toMediaRoles(): List<MediaTrackRole> {
  val roles = mutableListOf<MediaTrackRole>()

  if (this.roles and 0x1 != 0) {
    roles.add(MediaTrackRole("urn:mpeg:dash:role:2011", RoleType.Main.value))
  }
  if (this.roles and 0x2 != 0) {
    roles.add(MediaTrackRole("urn:mpeg:dash:role:2011", RoleType.Alternate.value))
  }
  if (this.roles and 0x4 != 0) {
    roles.add(MediaTrackRole("urn:mpeg:dash:role:2011", RoleType.Supplementary.value))
  }
  if (this.roles and 0x8 != 0) {
    roles.add(MediaTrackRole("urn:mpeg:dash:role:2011", RoleType.Commentary.value))
  }
  if (this.roles and 0x10 != 0) {
    roles.add(MediaTrackRole("urn:mpeg:dash:role:2011", RoleType.Dub.value))
  }
  if (this.roles and 0x20 != 0) {
    roles.add(MediaTrackRole("urn:mpeg:dash:role:2011", RoleType.Emergency.value))
  }
  if (this.roles and 0x40 != 0) {
    roles.add(MediaTrackRole("urn:mpeg:dash:role:2011", RoleType.Caption.value))
  }

  if (this.roles and 0x80 != 0) {
    roles.add(MediaTrackRole("urn:mpeg:dash:role:2011", RoleType.Subtitle.value))
  }
  if (this.roles and 0x100 != 0) {
    roles.add(MediaTrackRole("urn:mpeg:dash:role:2011", RoleType.Sign.value))
  }

  if (this.roles and 0x200 != 0) {
    roles.add(MediaTrackRole("urn:mpeg:dash:role:2011", RoleType.Description.value))
  }

  if (this.roles and 0x100000 != 0) {
    roles.add(MediaTrackRole("urn:mpeg:dash:role:2011", RoleType.ForcedSubtitle.value))
  }

  if (this.roles and 0x800 != 0) {
    roles.add(MediaTrackRole("urn:mpeg:dash:role:2011", RoleType.EnhancedAudioIntelligibility.value))
  }


  return roles.toList()
}

/**
 * Strict accepts values of 4 and above, Loose accepts 3 and above, and None accepts everything.
 * For example, a role of 3 passes Loose but not Strict.
 */
fun MediaFilter.includes(role: Int): Boolean {
  when (this) {
    MediaFilter.Strict -> {
      return role >= 4
    }

    MediaFilter.Loose -> {
      return role >= 3
    }

    MediaFilter.None -> return true
  }
}


/**
 * Uses the same 0x100000 roleFlags bit that toMediaRoles maps to ForcedSubtitle, or else the value
 * 2 in selectionFlags.
 */
fun Format.hasAccessibilityRole(): Boolean {
  return BitUtils.hasBit(this.roles, 0x100000) ||
    BitUtils.hasBit(this.flags, 2)
}


fun Format.isEssential(): Boolean {
  return BitUtils.hasBit(this.roles, 16384)
}
