package app.intents

import android.content.Context
import android.content.Intent
import kotlin.jvm.internal.Intrinsics

/**
 * Generic intent factory
 */
object IntentFactory {
    // context must be non-null; parameterName is reported when it is null
    fun <T : Any>createIntent(context: Context?, parameterName: String, packageContext: Context, `class`: Class<T>) : Intent {
        // Throws with parameterName as the message when context is null.
        Intrinsics.checkNotNullParameter(context, parameterName)
        return Intent(packageContext, `class`)
    }
}
