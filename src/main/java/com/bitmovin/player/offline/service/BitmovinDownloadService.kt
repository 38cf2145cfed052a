package com.bitmovin.player.offline.service

import com.bitmovin.media3.exoplayer.offline.DownloadService

/** The download service the offline content managers use unless the application sets its own. */
class BitmovinDownloadService : DownloadService()
