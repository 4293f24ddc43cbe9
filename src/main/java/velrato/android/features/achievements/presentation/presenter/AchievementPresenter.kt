/*
 * Loads achievements for the screen and keeps them current. attachView shows the stored list once,
 * and each resume records the visit time, subscribes to item clicks and enqueues a sync whose
 * success reloads the list. achievementId holds a pending achievement to open in a dialog, and the
 * first load that finds it opens it.
 */
package velrato.android.features.achievements.presentation.presenter

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.common.extensions.observeWorkState
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.common.presentation.widget.confetti.ResultDispatcher
import velrato.android.features.achievements.domain.model.achievement.Achievement
import velrato.android.features.achievements.domain.sync.AchievementSyncWorkerType
import velrato.android.features.achievements.presentation.AchievementBus
import velrato.android.features.achievements.presentation.model.AchievementModel
import velrato.android.features.achievements.presentation.view.AchievementActivity
import kotlinx.coroutines.launch
import javax.inject.Inject
import rx.subscriptions.CompositeSubscription

class AchievementPresenter @Inject constructor() : ScreenPresenter() {

    @Inject
    lateinit var model: AchievementModel

    @Inject
    lateinit var bus: AchievementBus

    @Inject
    lateinit var syncWorkerManager: SyncWorkerManager

    /**
     * attachView sets this, and the sync callback in onViewResumed reads it, so attachView must
     * run first; the activity calls it in onCreate, before onResume.
     */
    lateinit var view: View

    private var achievementId: Long = 0

    val subscriptions = CompositeSubscription()

    fun attachView(view: View) {
        this.view = view
        // The cast throws ClassCastException unless the view is an AchievementActivity.
        val activity = view as AchievementActivity
        activity.setupToolbar()
        achievementId = activity.achievementId

        scope.launch {
            val achievements = model.findAllAchievements()
            // Zero means no dialog is pending. Resetting to 0 keeps a later reload, such as the
            // one after the sync, from opening the same dialog again. An id missing from the list
            // stays pending for the next load.
            if (achievementId > 0) {
                achievements.firstOrNull { it.achId == achievementId }?.let {
                    achievementId = 0
                    view.showAchievementDialog(it)
                }
            }
            view.showAchievements(achievements)
        }
    }

    fun onViewResumed() {
        VelratoAppBase.prefs.putLong("achievements_last_visited", Timestamp.now().toLong())

        // Added on every resume; the activity's onPause calls subscriptions.clear() to drop these
        // subscriptions again.
        subscriptions.add(bus.subscribe(AchievementBus.achievementItemClickedObservable, ResultDispatcher(this)))

        // On sync success the list is reloaded from the model, with the same pending-dialog check
        // as attachView.
        syncWorkerManager.enqueueSync(AchievementSyncWorkerType.ACHIEVEMENT_SYNC.type).observeWorkState(onSuccess = {
            scope.launch {
                val achievements = model.findAllAchievements()
                if (achievementId > 0) {
                    achievements.firstOrNull { it.achId == achievementId }?.let {
                        achievementId = 0
                        view.showAchievementDialog(it)
                    }
                }
                view.showAchievements(achievements)
            }
        })
    }

    interface View {
        fun showAchievements(achievements: List<Achievement>)
        fun showAchievementDialog(achievement: Achievement)
    }
}
