/*
 * Lists the preset lead times for class reminders, each stored in seconds together with a format
 * string. The display text converts the seconds back into the unit that string names, and the
 * companion map turns a stored seconds value back into a preset.
 */
package velrato.android.virtuagym.presentation.screen.settings.notification.model

import android.content.Context
import androidx.annotation.StringRes
import velrato.android.virtuagym.pro.lasalle45.R

enum class ReminderInAdvance(val timeInSeconds: Long, @StringRes val nameResId: Int) {
    FIVE_MINUTES(5L * 60L, R.string.x_minutes_before_class),
    FIFTEEN_MINUTES(15L * 60L, R.string.x_minutes_before_class),
    THIRTY_MINUTES(30L * 60L, R.string.x_minutes_before_class),
    ONE_HOUR(60L * 60L, R.string.x_hour_before_class),
    ONE_DAY(24L * 3600L, R.string.x_day_before_class);

    /**
     * The argument is the count in the resource's unit. For example, ONE_HOUR gives 3600 / 3600 =
     * 1, and FIFTEEN_MINUTES gives 900 / 60 = 15.
     */
    fun toDisplayableString(context: Context): String {
        return when (this) {
            ONE_HOUR -> context.getString(nameResId, timeInSeconds / 3600L)
            ONE_DAY -> context.getString(nameResId, timeInSeconds / (24L * 3600L))
            FIVE_MINUTES, FIFTEEN_MINUTES, THIRTY_MINUTES -> context.getString(nameResId, timeInSeconds / 60L)
        }
    }

    companion object {

        /**
         * Keyed by seconds, so a stored 1800 looks up THIRTY_MINUTES. A value that matches no
         * preset gives null.
         */
        val map = ReminderInAdvance.values().associateBy(ReminderInAdvance::timeInSeconds)

    }
}
