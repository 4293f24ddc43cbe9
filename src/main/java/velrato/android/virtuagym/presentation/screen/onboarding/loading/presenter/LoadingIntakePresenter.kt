/*
 * Drives the onboarding loading step from a coroutine in the presenter's scope. With the habit
 * feature enabled, it shows the habits section only when no local habits exist. It then finishes
 * at once, unless an intake weight or height unit change was flagged, in which case it first runs
 * a full fitness sync.
 */
package velrato.android.virtuagym.presentation.screen.onboarding.loading.presenter

import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.common.extensions.observeWorkState
import velrato.android.common.presentation.base.Presenter
import velrato.android.features.habits.domain.HabitInteractor
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject

class LoadingIntakePresenter @Inject constructor() : Presenter() {

    @Inject
    lateinit var syncWorkerManager: SyncWorkerManager

    @Inject
    lateinit var clubFeatures: ClubFeatures

    @Inject
    lateinit var habitInteractor: HabitInteractor

    private lateinit var view: View

    interface View {
        fun onSyncCompleted()

        fun setHabitsVisible(visible: Boolean)
    }

    fun onViewCreated(view: View) {
        this.view = view
        scope.launch {
            if (clubFeatures.hasHabitFeature) {
                // The habit lookup runs off the main thread, and the result comes back to the
                // scope's context before it touches the view.
                val hasNoLocalHabits = withContext(Dispatchers.IO) {
                    !habitInteractor.hasHabits()
                }
                view.setHabitsVisible(hasNoLocalHabits)
            }

            val prefs = VelratoAppBase.prefs

            val weightUnitChanged = prefs.getBoolean("intake_weight_unit_changed", false)
            val heightUnitChanged = prefs.getBoolean("intake_height_unit_changed", false)

            // Missing keys read as false, so when no unit change was flagged, no sync is queued.
            if (!weightUnitChanged && !heightUnitChanged) {
                view.onSyncCompleted()
            } else {
                // Success and failure both call onSyncCompleted, so the step continues even when
                // the sync fails.
                syncWorkerManager.enqueueSync(FitnessSyncWorkerType.FULL_SYNC.type)
                    .observeWorkState(onSuccess = {
                        this@LoadingIntakePresenter.view.onSyncCompleted()
                    }, onFailure = {
                        this@LoadingIntakePresenter.view.onSyncCompleted()
                    })
            }
        }
    }
}
