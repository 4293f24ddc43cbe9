/*
 * Builds the localized confirmation messages shown after adding activities or joining or
 * cancelling an event. Each text method turns its timestamp into a day label with getDayLabel and
 * fills it, with a count or event name, into a resource string.
 */
package velrato.android.common.presentation.widget.confirmation.model

import android.text.format.DateUtils
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class ConfirmationTextFactory @Inject constructor() {

    /**
     * This is field-injected, so it must be set before any method here runs, or reading it throws.
     */
    @Inject lateinit var resourceRetriever: ResourceRetriever

    fun getAddedActivitiesText(activitiesCount: Int, dateOfActivities: Timestamp?): String {
            // A missing date is labelled as the current moment.
            val dateOfActivitiesForText: Timestamp = dateOfActivities ?: Timestamp.now()
            // The count is passed twice: first to choose the plural form, then as the first format
            // argument, followed by the day label.
            return resourceRetriever.getQuantityString(R.plurals.confirmation_added_activities, activitiesCount, activitiesCount, getDayLabel(dateOfActivitiesForText))
    }

    fun getJoinedEventText(eventName: String, dateEvent: Timestamp): String {
        val dayLabel = getDayLabel(dateEvent)

        return resourceRetriever.getFormattedString(R.string.confirmation_joined_event, eventName, dayLabel)
    }

    fun getCancelledEventText(eventName: String, dateEvent: Timestamp): String {
        val dayLabel = getDayLabel(dateEvent)

        return resourceRetriever.getFormattedString(R.string.confirmation_cancelled_event, eventName, dayLabel)
    }

    /**
     * The relative words are checked in the order today, tomorrow, yesterday. Any other date
     * becomes the day of month followed by the full month name from DateUtils.
     */
    fun getDayLabel(timestamp: Timestamp): String? {
        return when {
            timestamp.isToday() -> {
                resourceRetriever.getString(R.string.today)
            }
            timestamp.isTomorrow() -> {
                resourceRetriever.getString(R.string.tomorrow)
            }
            timestamp.isYesterday() -> {
                resourceRetriever.getString(R.string.yesterday)
            }
            else -> {
                "${timestamp.getDayOfMonth()} ${DateUtils.getMonthString(timestamp.getMonth(), DateUtils.LENGTH_LONG)}"
            }
        }
    }
}
