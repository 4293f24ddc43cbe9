/*
 * attachView must be called first: it stores the view and subscribes to both activity subjects.
 * Every published ActivityInfo goes through showActivity to setActiveSet, which writes the active
 * set's title, unit and value into the view. The active index is kept across new activity data and
 * clamped to the new number of sets.
 */
package velrato.android.ui.activity.presentation.widget.activity.strength

import velrato.android.activity_core.domain.model.activity.set.SetType
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.ui.activity.presentation.navigation.NavigatorActivityUI
import velrato.android.ui.activity.presentation.widget.video.activity.presenter.ActivityPlayerViewBus
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

// Shows the sets of the strength activity that the bus publishes, with the active set's reps or
// seconds as the main stat.
class ActivityStrengthDataPresenter @Inject constructor() {

    @Inject
    lateinit var bus: ActivityStrengthDataBus

    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    @Inject
    lateinit var dialogFactory: DialogFactory

    @Inject
    lateinit var activityPlayerViewBus: ActivityPlayerViewBus

    @Inject
    lateinit var navigatorActivityUI: NavigatorActivityUI

    lateinit var view: ActivityStrengthDataView
    var activityInfo: ActivityInfo? = null
    /**
     * Zero-based index of the set shown as the main stat; only setActiveSet changes it.
     */
    var activeSet = 0
        private set

    fun attachView(view: ActivityStrengthDataView) {
        this.view = view
        bus.subscribe(ActivityStrengthDataBus.activityInfoSubject) { showActivity(it) }
        bus.subscribe(ActivityStrengthDataBus.activityInfoUpdateSubject) { showActivity(it) }
    }

    fun showActivity(activityInfo: ActivityInfo) {
        this.activityInfo = activityInfo
        setActiveSet(activeSet)
    }

    fun setActiveSet(setNum: Int = activeSet) {
        // Returns without changes while there is no activity, no strength sets, or an empty list
        // of sets.
        val sets = activityInfo?.activity?.strengthSets ?: return
        if (sets.isEmpty()) return
        // Clamped so that a stale or tapped index stays valid: with 3 sets, 5 becomes 2 and -1
        // becomes 0.
        activeSet = setNum.coerceIn(0, sets.size - 1)
        val set = sets[activeSet]
        // The title counts sets from 1, so index 2 reads as set 3.
        view.setMainSetTitleText(resourceRetriever.getFormattedString(R.string.activity_strength_set_title, activeSet + 1))
        // A SECONDS set shows its duration; any other set type shows its reps.
        if (set.setType == SetType.SECONDS) {
            view.setMainSetUnit(resourceRetriever.getString(R.string.activity_strength_unit_seconds))
            view.setMainSetValue(set.duration)
        } else {
            view.setMainSetUnit(resourceRetriever.getString(R.string.activity_strength_unit_reps))
            view.setMainSetValue(set.reps)
        }
    }

    fun openNoteEditor() {
        // activityInfo is null here until the first activity has been published.
        navigatorActivityUI.openActivityNotes(activityInfo, true, false)
    }
}
