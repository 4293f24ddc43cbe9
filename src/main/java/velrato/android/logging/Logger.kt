/*
 * Sends app messages to the Android log under one shared tag unless the caller passes its own.
 * Throwables always go to the error level with their stack trace.
 */
package velrato.android.logging

import android.util.Log

object Logger {

    private const val TAG = "Velrato"

    @JvmStatic
    fun log(message: String?, tag: String? = null) {
        // A null message is logged as the text "null", because toString is called on the nullable
        // value.
        Log.i(tag ?: TAG, message.toString())
    }

    @JvmStatic
    fun log(throwable: Throwable) = logException(throwable)

    @JvmStatic
    fun debug(message: String?, tag: String? = null) {
        Log.d(tag ?: TAG, message.toString())
    }

    @JvmStatic
    fun info(message: String?, tag: String? = null) = log(message, tag)

    @JvmStatic
    fun error(message: String?, tag: String? = null) {
        Log.e(tag ?: TAG, message.toString())
    }

    @JvmStatic
    fun error(throwable: Throwable) = logException(throwable)

    @JvmStatic
    fun logException(throwable: Throwable) {
        Log.e(TAG, throwable.message, throwable)
    }

    @JvmStatic
    fun logValue(value: Any?, key: String) {
        Log.i(TAG, "$key: $value")
    }
}
