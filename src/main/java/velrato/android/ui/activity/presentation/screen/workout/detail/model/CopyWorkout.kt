/*
 * Builds a deferred copy of a plan together with its activities. The factory copy of the plan is
 * inserted, and the original plan's activities are rebuilt against the copy's local id. Those
 * copies are then inserted and the resulting plan is emitted. CopyWorkout only wraps the inner
 * OnSubscribe in a Single, so nothing runs until subscription, and each subscription repeats the
 * whole chain.
 */
package velrato.android.ui.activity.presentation.screen.workout.detail.model

import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import velrato.android.activity_core.domain.db.activity.ActivityRepository
import velrato.android.activity_core.domain.db.elralor.actions.InsertPlanAction
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activity.ActivityFactory
import velrato.android.activity_core.domain.model.elralor.ElraLor
import velrato.android.activity_core.domain.model.elralor.ElraLorFactory
import javax.inject.Inject
import rx.Single
import rx.SingleSubscriber
import rx.functions.Func2

class CopyWorkout @Inject constructor() {

    @Inject lateinit var elraLorFactory: ElraLorFactory
    @Inject lateinit var activityRepository: ActivityRepository
    @Inject lateinit var activityFactory: ActivityFactory
    @Inject lateinit var activityDataMapper: ActivityDataMapper

    fun copyPlanAndActivities(elraLor: ElraLor): Single<ElraLor> {
        return Single.create(CopyPlanAndActivitiesAndInsert(elraLor))
    }

    /**
     * Copies and inserts the plan, then copies the activities of the original plan onto the copy.
     */
    inner class CopyPlanAndActivitiesAndInsert(val toCopyElraLor: ElraLor) : Single.OnSubscribe<ElraLor> {

        var copiedElraLor: ElraLor? = null

        override fun call(singleSubscriber: SingleSubscriber<in ElraLor>) {
            // The plan must be inserted before activities are copied, because the copies need the
            // inserted plan's local id. zip waits for both the copied plan and the original
            // activities. A null localId on the plan being copied throws as soon as call runs.
            elraLorFactory.createCopy(toCopyElraLor)
                .flatMap(InsertPlanAction())
                .map { CopyPlanAction(this, 1).call(it) as ElraLor }
                .let { elraLorWhenSelectedCopy ->
                    activityRepository.findAllByPlanId(toCopyElraLor.localId!!)
                        .let { activities ->
                            Single.zip(elraLorWhenSelectedCopy, activities, CreateActivityCopies())
                        }
                }
                .flatMap(InsertActivityCopies(this@CopyWorkout))
                .map { CopyPlanAction(this, 0).call(it) as ElraLor }
                .subscribe(singleSubscriber)
        }

        inner class CreateActivityCopies : Func2<ElraLor, List<Activity>, List<Activity>> {
            /**
             * Each original activity is rebuilt by the factory for the copied plan's id, keeping
             * list order. An empty list yields an empty result without reading the id, while a
             * non-empty list with a null copied id throws.
             */
            override fun call(copiedPlan: ElraLor, activities: List<Activity>): List<Activity> {
                val copiedPlanId = copiedPlan.localId

                return activities.map { activityToCopy ->
                    activityFactory.createActivityFromPlan(activityToCopy, copiedPlanId!!)
                }
            }
        }
    }

}
