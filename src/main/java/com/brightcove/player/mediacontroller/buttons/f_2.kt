package com.brightcove.player.mediacontroller.buttons

import android.content.Context
import android.content.Intent

/**
 * App helper the shrinker moved into this package: an explicit intent for [target], after a null check of the
 * parameter named [name].
 */
object f_2 {
    fun a(value: Any?, name: String, context: Context, target: Class<*>): Intent {
        requireNotNull(value) { "Parameter specified as non-null is null: $name" }
        return Intent(context, target)
    }
}
