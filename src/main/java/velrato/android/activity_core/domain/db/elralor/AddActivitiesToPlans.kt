/*
 * Attaches each plan's activities, grouped by day, to the plan and emits the plans in input order.
 * call starts one repository query per plan, each mapped through AddActivitiesToPlan. That step
 * mutates the plan and appends it to the shared plans list. Single.zip waits for every query, then
 * SortPlans sorts plans by input position and returns the zipped results.
 */
package velrato.android.activity_core.domain.db.elralor

import velrato.android.activity_core.domain.db.activity.ActivityRepository
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.elralor.ElraLor
import java.util.Collections
import rx.Single
import rx.functions.Func1
import rx.functions.FuncN

class AddActivitiesToPlans(private val activityRepository: ActivityRepository) : Func1<List<ElraLor>, Single<out List<ElraLor>>> {
    /**
     * Appended as each query completes, so its order follows completion until SortPlans sorts it.
     */
    val plans: MutableList<ElraLor> = ArrayList()

    /**
     * Each plan must have a localId; a null one throws NullPointerException from call itself. If
     * any query fails, the zipped Single fails as a whole.
     */
    override fun call(planDefinitions: List<ElraLor>): Single<out List<ElraLor>> {
        return if (planDefinitions.isEmpty()) {
            Single.just(planDefinitions)
        } else {
            val addActivityListToPlan = planDefinitions.map { elraLor ->
                activityRepository.findAllByPlanId(elraLor.localId!!).map(AddActivitiesToPlan(elraLor))
            }
            if (addActivityListToPlan.isEmpty()) {
                Single.just(ArrayList<ElraLor>())
            } else {
                // SortPlans returns the zipped results, which keep the order of the input
                // list.
                Single.zip(addActivityListToPlan, SortPlans(planDefinitions))
            }
        }
    }

    private inner class AddActivitiesToPlan(val mPlan: ElraLor) : Func1<List<Activity>, ElraLor> {
        override fun call(activities: List<Activity>): ElraLor {
            // groupBy keeps first-appearance order, so activities with day ids 7, 7, 3 give days
            // [[a, b], [c]]. Every activity needs a non-null elraLorDayId.
            val daysWithActivities = ArrayList(activities.groupBy { activity -> activity.elraLorDayId!! }.values)

            with(mPlan) {
                this.daysWithActivities = daysWithActivities
            }

            plans.add(mPlan)
            return mPlan
        }
    }

    private inner class SortPlans(val initialList: List<ElraLor>) : FuncN<List<ElraLor>> {
        override fun call(vararg args: Any?): List<ElraLor> {
            Collections.sort(plans, SortPlanDefinitions(initialList))
            return args.map { it as ElraLor }
        }
    }

    inner class SortPlanDefinitions(val mInitialList: List<ElraLor>) : Comparator<ElraLor> {
        override fun compare(lhs: ElraLor, rhs: ElraLor): Int {
            // A plan missing from the list gets index -1 and sorts ahead of every listed one.
            val lhsIndex = mInitialList.indexOf(lhs)
            val rhsIndex = mInitialList.indexOf(rhs)
            return when {
                lhsIndex < rhsIndex -> -1
                lhsIndex == rhsIndex -> 0
                else -> 1
            }
        }
    }
}
