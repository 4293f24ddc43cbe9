/*
 * Loads a plan with its activities and marks activity instances as deleted through injected
 * repositories and data mappers. deleteActivities looks up each item by local id, removes the
 * activity it finds and combines the per-item results with zipSingles. getElraLor queries the plan
 * table by row id and maps the first row it returns. Both return Singles built from repository
 * calls.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.model

import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import velrato.android.activity_core.domain.db.activity.ActivityRepository
import velrato.android.activity_core.domain.db.activity.create
import velrato.android.activity_core.domain.db.elralor.ElraLorDataMapper
import velrato.android.activity_core.domain.db.elralor.ElraLorEquipmentRepository
import velrato.android.activity_core.domain.db.elralor.ElraLorRepository
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activity.ActivityDurationCalculator
import velrato.android.activity_core.domain.model.elralor.ElraLor
import velrato.android.common.data.rxjava.GetOne
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.zipSingles
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.model.MappingFunc
import javax.inject.Inject
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.schedulers.Schedulers

class WorkoutEditorModel @Inject constructor() {

    var plan: ElraLor? = null

    @Inject
    lateinit var planRepository: ElraLorRepository

    @Inject
    lateinit var activityRepository: ActivityRepository

    @Inject
    lateinit var activityDataMapper: ActivityDataMapper

    @Inject
    lateinit var elraLorDataMapper: ElraLorDataMapper

    @Inject
    lateinit var planEquipmentRepository: ElraLorEquipmentRepository

    @Inject
    lateinit var activityDurationCalculator: ActivityDurationCalculator

    fun deleteActivities(items: List<WorkoutEditorActivityItem>): Single<List<Int>> {
        // One Single per item. With an empty items list, tasks stays empty and zipSingles alone
        // decides the result.
        val tasks = mutableListOf<Single<Int>>()

        for (item in items) {
            // Each lookup result is passed to MarkActivityDeleted, which hands that activity to
            // removeActivity.
            val deleteSingle = activityRepository.findByLocalId(item.localId).flatMap(MarkActivityDeleted())
            tasks.add(deleteSingle)
        }
        return tasks.zipSingles()
    }

    /**
     * An inner class, so call can reach the outer activityDataMapper. A null lookup result makes
     * call throw at the !!.
     */
    inner class MarkActivityDeleted : Func1<Activity?, Single<Int>> {
        override fun call(activity: Activity?): Single<Int> {
            return activityDataMapper.removeActivity(activity!!)
        }
    }

    /**
     * Builds a query for the plan row whose _id equals planId and runs it through
     * queryWithActivities, so the mapped plan comes with its activities.
     */
    fun getElraLor(planId: Long): Single<ElraLor> = create()
            .from("plan")
            .where("_id")
            .isEqualTo(planId)
            .let {
                // Expects at least one matching plan row, and only the first is mapped to a
                // ElraLor.
                planRepository
                        .queryWithActivities(it.build())
                        .map(GetOne())
                        .map { MappingFunc(this).call(it) as ElraLor }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .singleIoMain()
            }

}
