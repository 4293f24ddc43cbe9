package com.brightcove.player.mediacontroller.buttons

import android.app.Activity
import android.content.Intent
import kotlin.jvm.internal.Intrinsics

/**
 * Builds an Intent for cls from context after a not-null check.
 */
object IntentHelper {
    // Throws a NullPointerException naming the given parameter when activity is null.
    @JvmStatic
    fun createIntent(activity: Activity?, parameterName: String?, context: Activity, cls: Class<*>): Intent {
        // Activity is checked for null with parameterName passed as the name for the error, and is not
        // otherwise used.
        Intrinsics.checkNotNullParameter(activity, parameterName)
        return Intent(context, cls)
    }
}
