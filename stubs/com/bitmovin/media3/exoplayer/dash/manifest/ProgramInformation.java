// Stands in for media3's ProgramInformation (plain; the stand-in parser leaves it unset).
package com.bitmovin.media3.exoplayer.dash.manifest;

public final class ProgramInformation {}
