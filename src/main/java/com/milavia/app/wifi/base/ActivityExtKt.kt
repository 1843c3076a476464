package com.milavia.app.wifi.base

import android.app.Activity

/**
 * Returns whether the activity is neither finishing nor destroyed.
 */
fun Activity.isAlive(): Boolean {
    // `and` does not short-circuit, so both flags are always read.
    return !isFinishing and !isDestroyed
}
