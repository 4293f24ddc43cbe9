/*
 * Reads, writes and removes Long timestamps by key in the given SharedPreferences. A missing key
 * reads as 0, and each write opens its own editor and applies asynchronously.
 */
package velrato.android.common.domain.prefs

import android.content.SharedPreferences

class SyncPrefs(val sharedPreferences: SharedPreferences) {

    fun getTimestamp(key: String): Long = sharedPreferences.getLong(key, 0L)

    fun setTimestamp(key: String, timestamp: Long) = sharedPreferences.edit().putLong(key, timestamp).apply()

    fun remove(key: String) = sharedPreferences.edit().remove(key).apply()
}
