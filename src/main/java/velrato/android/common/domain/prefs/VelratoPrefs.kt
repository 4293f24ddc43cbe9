/*
 * Wraps one SharedPreferences with typed getters that fall back to a default, setters that each
 * open their own editor and apply asynchronously, and profile queries built on fixed keys.
 * Credentials can be stored AES-GCM encrypted under a key hashed from the constructor's secret
 * string, and reading one falls back to the raw stored text when it cannot be decoded or
 * decrypted. Selected metrics and club lists are kept as comma- and pipe-delimited strings, so an
 * item holding the delimiter would split. Login state comes only from a positive stored user id.
 */
package velrato.android.common.domain.prefs

import android.content.SharedPreferences
import android.util.Base64
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.pro.lasalle45.R
import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Calendar
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

class VelratoPrefs(val sharedPreferences: SharedPreferences, private val secretKey: String) {

    val userId: Long
        get() = getInt("profile.userid").toLong()

    val email: String?
        get() = getStringOrNull("profile.email")

    val primaryClubId: Long
        get() = getLong("profile.primary_club")

    /**
     * A stored null string also yields the default, so callers never see null here;
     * getStringOrNull is the way to tell an unset key apart.
     */
    fun getString(key: String, default: String = ""): String = sharedPreferences.getString(key, default) ?: default

    fun getStringOrNull(key: String): String? = sharedPreferences.getString(key, null)

    fun getBoolean(key: String, default: Boolean = false): Boolean = sharedPreferences.getBoolean(key, default)

    fun getInt(key: String, default: Int = 0): Int = sharedPreferences.getInt(key, default)

    fun getLong(key: String, default: Long = 0L): Long = sharedPreferences.getLong(key, default)

    fun getFloat(key: String, default: Float = 0f): Float = sharedPreferences.getFloat(key, default)

    fun getStringSet(key: String, default: Set<String> = emptySet()): Set<String> =
        sharedPreferences.getStringSet(key, default) ?: default

    fun putString(key: String, value: String?) = sharedPreferences.edit().putString(key, value).apply()

    fun putBoolean(key: String, value: Boolean) = sharedPreferences.edit().putBoolean(key, value).apply()

    fun putInt(key: String, value: Int) = sharedPreferences.edit().putInt(key, value).apply()

    fun putLong(key: String, value: Long) = sharedPreferences.edit().putLong(key, value).apply()

    fun putFloat(key: String, value: Float) = sharedPreferences.edit().putFloat(key, value).apply()

    fun putStringSet(key: String, value: Set<String>) = sharedPreferences.edit().putStringSet(key, value).apply()

    fun contains(key: String): Boolean = sharedPreferences.contains(key)

    fun remove(key: String) = sharedPreferences.edit().remove(key).apply()

    /**
     * All matching keys are removed through one editor and applied once, so the prefix is cleared
     * in a single write rather than one per key.
     */
    fun removeKeysWithPrefix(prefix: String) {
        val editor = sharedPreferences.edit()
        sharedPreferences.all.keys.filter { it.startsWith(prefix) }.forEach { editor.remove(it) }
        editor.apply()
    }

    /** Reads a value stored by [putCredentialsProtectedString]; a value stored plain (by an earlier install) reads as it is. */
    fun getCredentialsProtectedString(key: String): String? = getStringOrNull(key)?.let { stored ->
        try {
            // The stored bytes are a 12-byte IV followed by the ciphertext with its 128-bit tag,
            // so the IV is read from the front and only the rest is decrypted.
            val bytes = Base64.decode(stored, Base64.NO_WRAP)
            val cipher = Cipher.getInstance(CREDENTIALS_TRANSFORMATION).apply { init(Cipher.DECRYPT_MODE, credentialsKey, GCMParameterSpec(GCM_TAG_BITS, bytes, 0, GCM_IV_LENGTH)) }
            String(cipher.doFinal(bytes, GCM_IV_LENGTH, bytes.size - GCM_IV_LENGTH), Charsets.UTF_8)
        } catch (e: GeneralSecurityException) {
            // A failed decryption or tag check returns the stored text unchanged instead of
            // throwing.
            stored
        } catch (e: IllegalArgumentException) {
            // Text that is not valid Base64 throws IllegalArgumentException and is also returned
            // as stored.
            stored
        }
    }

    /** Stores [value] encrypted (AES/GCM, a key derived from [secretKey], the random IV before the ciphertext, Base64). */
    fun putCredentialsProtectedString(key: String, value: String) {
        // A fresh random IV on every write means the same value stored twice gives different text,
        // and GCM never reuses an IV with this key.
        val iv = ByteArray(GCM_IV_LENGTH).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(CREDENTIALS_TRANSFORMATION).apply { init(Cipher.ENCRYPT_MODE, credentialsKey, GCMParameterSpec(GCM_TAG_BITS, iv)) }
        putString(key, Base64.encodeToString(iv + cipher.doFinal(value.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP))
    }

    /**
     * Recomputed on each access: the SHA-256 of the secret's UTF-8 bytes is 32 bytes, so this is
     * an AES-256 key.
     */
    private val credentialsKey: SecretKeySpec
        get() = SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(secretKey.toByteArray(Charsets.UTF_8)), "AES")

    fun getAuthType(): String? = getStringOrNull("profile.authtype")

    fun getLocalUserId(): Int = getInt(KEY_LOCAL_USER_ID)

    fun hasLocalUser(): Boolean = getLocalUserId() > 0

    /**
     * The Long is narrowed to Int because the id is stored as an Int and read back by
     * getLocalUserId.
     */
    fun setLocalUserId(localUserId: Long) = putInt(KEY_LOCAL_USER_ID, localUserId.toInt())

    fun hasPrimaryClub(): Boolean = contains("profile.primary_club")

    var bodyMetricsTrackables: MutableSet<String>
        get() = getStringSet("device.body_metrics_trackables").toMutableSet()
        set(value) = putStringSet("device.body_metrics_trackables", value)

    /** The progress metrics (body metric types) the user picked, in their order. */
    fun getSelectedProgressMetrics(): List<String> = getString(KEY_SELECTED_METRICS).split(",").filter { it.isNotEmpty() }

    fun setSelectedProgressMetrics(metrics: Collection<String>) = putString(KEY_SELECTED_METRICS, metrics.joinToString(","))

    /**
     * Keeps the stored order for metrics that are still valid and appends new ones in the given
     * order. For example, stored "a,b,c" with metrics [c, a, d] keeps a and c, drops b, appends d,
     * and stores "a,c,d".
     */
    fun removeInvalidMetrics(metrics: Collection<String>) {
        val stored = getString(KEY_SELECTED_METRICS).split(",").filter { it.isNotEmpty() }
        val kept = stored.filter { it in metrics } + metrics.filter { it !in stored }
        putString(KEY_SELECTED_METRICS, kept.joinToString(","))
    }

    /**
     * userId reads an Int key, so an unset profile reads as 0 and counts as logged out.
     */
    fun isLoggedIn(): Boolean = userId > 0

    /** The stored birthdate (profile.birthdate, dd-MM-yyyy); today when unset. */
    val birthdayCalendar: Calendar
        get() = Calendar.getInstance().apply {
            // Parsing with a ParsePosition returns null instead of throwing on bad or empty text,
            // so the calendar then keeps the current time.
            java.text.SimpleDateFormat("dd-MM-yyyy", java.util.Locale.US).parse(getString("profile.birthdate", ""), java.text.ParsePosition(0))?.let { time = it }
        }

    /** The profile fields still to be checked for completion. */
    fun getFieldsForCompletionCheck(): MutableSet<String> = getStringSet("profile.fields_for_completion_check").toMutableSet()

    fun setFieldsForCompletionCheck(fields: Set<String>) = putStringSet("profile.fields_for_completion_check", fields)

    fun getSuperClubId(): Long = sharedPreferences.getLong("primary_club.superclub_id", 0L)

    /**
     * True only when a non-empty email is stored.
     */
    fun hasServerId(): Boolean = !email.isNullOrEmpty()

    fun isGuest(): Boolean = !isLoggedIn()

    fun getIsMetric(): Boolean = getBoolean("profile.length_uses_metric", true)

    fun setIsMetric(isMetric: Boolean) = putBoolean("profile.length_uses_metric", isMetric)

    fun isWeightMetric(): Boolean = getBoolean("profile.weight_uses_metric", true)

    fun getLocalTime(): Calendar = birthdayCalendar

    /**
     * The key holds ids joined by "|"; for example "12|34" with clubId 34 is true, and an empty
     * string splits to [""], so it matches no id.
     */
    fun hasClubInList(clubId: Long, key: String): Boolean = getString(key).split("|").contains(clubId.toString())

    fun hasProStatusFromServer(): Boolean = getBoolean("profile.prouser")

    fun hasPayedForScope(): Boolean = isLoggedIn()

    fun isUserMemberOfPRODomain(): Boolean = hasClubInList(primaryClubId, "profile.clubs")

    /**
     * True when the stored username equals the string resource apple_test_account_username.
     */
    fun isAppleTestAccount(): Boolean =
        getString("profile.username") == VelratoAppBase.instance.getString(R.string.apple_test_account_username)

    companion object {
        private const val KEY_LOCAL_USER_ID = "profile.local_userid"
        private const val KEY_SELECTED_METRICS = "profile.selected_metrics_array"
        const val AUTH_TYPE_KEY = "authtype.key"
        const val AUTH_TYPE_ACCESS_TOKEN = "authtype.access_token"
        private const val CREDENTIALS_TRANSFORMATION = "AES/GCM/NoPadding"
        // A 12-byte IV length, which both encryption and the IV slice in decryption depend on.
        private const val GCM_IV_LENGTH = 12
        private const val GCM_TAG_BITS = 128
    }
}
