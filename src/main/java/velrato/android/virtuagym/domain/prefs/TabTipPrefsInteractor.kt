package velrato.android.virtuagym.domain.prefs

import velrato.android.common.VelratoAppBase
import javax.inject.Inject

/** Whether the one-time tip cards are still to be shown (each is on until dismissed). */
class TabTipPrefsInteractor @Inject constructor() {

    val isCoachNotesTabTipEnabled: Boolean
        get() = VelratoAppBase.prefs.getBoolean("coach.tab_tip_coach_notes_enabled", true)

    fun isScheduleFilterTipEnabled(): Boolean = VelratoAppBase.prefs.getBoolean("schedule_filter_tip_enabled", true)

    fun isStaffScheduleTipEnabled(): Boolean = VelratoAppBase.prefs.getBoolean("staff_schedule_tip_enabled", true)
}
