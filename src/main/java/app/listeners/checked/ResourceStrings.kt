package app.listeners.checked

import android.view.View
import kotlin.jvm.internal.Intrinsics

/**
 * Pairs a resource lookup with a Kotlin null check.
 */
object ResourceStrings {
   // expression is the text reported when the resource string is null
   fun getResourceString(view: View, resId: Int, expression: String): String {
       val string = view.resources.getString(resId)
       // Throws with expression as the message when getString returned null.
       Intrinsics.checkNotNullExpressionValue(string, expression)
       return string
   }
}
