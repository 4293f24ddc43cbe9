package velrato.android.virtuagym.presentation.screen.diary.overview.model

import velrato.android.common.data.unit.Timestamp
import velrato.android.ui.activity.presentation.screen.activity.browser.Flow
import java.io.Serializable

/**
 * Carries details of a modified diary entry. It is Serializable so it can be passed inside a
 * Bundle or Intent. Every field has a default, so callers set only the fields that matter for the
 * kind of change.
 */
data class DiaryModifiedActivitiesData(
    val timestamp: Timestamp = Timestamp.now(),
    val diaryViewType: Int = 0,
    val amountOfActivities: Int = 0,
    val planInstanceLocalId: Long = 0,
    val planInstanceRemoteId: Long = 0,
    val eventId: String = "",
    val eventName: String = "",
    val eventFlow: Flow = Flow.EVENT_BOOKED,
    val videoId: Long = 0,
    val isMultiDayPlan: Boolean = false,
    /** Set when the change should land on the calendar rather than on the modified day. */
    val redirectToCalendar: Boolean = false,
    val elraLorLocalId: Long = 0
) : Serializable
