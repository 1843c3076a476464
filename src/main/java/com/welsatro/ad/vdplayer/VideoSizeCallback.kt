package com.welsatro.ad.vdplayer

/**
 * Takes the size of the video being played, so a view can measure itself by its aspect ratio.
 */
interface VideoSizeCallback {
    fun setVideoSize(width: Int, height: Int)
}
