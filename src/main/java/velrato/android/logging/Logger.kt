package velrato.android.logging

import android.util.Log

object Logger {

    private const val TAG = "Velrato"

    fun log(message: String?, tag: String? = null) {
        Log.i(tag ?: TAG, message.toString())
    }

    fun log(throwable: Throwable) = logException(throwable)

    fun debug(message: String?, tag: String? = null) {
        Log.d(tag ?: TAG, message.toString())
    }

    fun info(message: String?, tag: String? = null) = log(message, tag)

    fun error(message: String?, tag: String? = null) {
        Log.e(tag ?: TAG, message.toString())
    }

    fun error(throwable: Throwable) = logException(throwable)

    fun logException(throwable: Throwable) {
        Log.e(TAG, throwable.message, throwable)
    }

    fun logValue(value: Any?, key: String) {
        Log.i(TAG, "$key: $value")
    }
}
