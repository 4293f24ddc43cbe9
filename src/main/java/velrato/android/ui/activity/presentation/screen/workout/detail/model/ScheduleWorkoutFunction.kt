/*
 * Bundles two unrelated scheduling steps into one Func1, with the step chosen by the modus that
 * each public constructor sets. The arguments are kept in untyped fields and cast back inside
 * call, so each field's meaning depends on modus. Modus 0 ignores its input, inserts a new
 * PlanInstance for the given ElraLor and user, and emits that PlanInstance. Modus 1 receives an
 * ElraLor, or null, and schedules it through the presenter once for each user weight. It emits a
 * Pair of the ElraLor and the zipped results.
 */
package velrato.android.ui.activity.presentation.screen.workout.detail.model

import velrato.android.common.extensions.zipSingles
import velrato.android.activity_core.domain.model.elralor.ElraLor
import velrato.android.activity_core.domain.model.planinstance.PlanInstance
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.model.user.UserWeight
import velrato.android.logging.Logger
import velrato.android.virtuagym.presentation.screen.workout.schedule.presenter.ScheduleWorkoutPresenter
import rx.Single
import rx.functions.Func1

class ScheduleWorkoutFunction : Func1<Any?, Any> {

    private var parent: Any? = null
    private var startDate: Timestamp? = null
    private var endDate: Timestamp? = null
    private var target: Any? = null
    private var others: Any? = null
    private var modus: Int = 0

    /**
     * Field roles per modus: parent is the ScheduleWorkout or the user-weight list, target is the
     * ElraLor or the presenter, and others is the UserWeight or the selected days.
     */
    private constructor(modus: Int, parent: Any, target: Any, startDate: Timestamp, endDate: Timestamp, others: Any) {
        this.modus = modus
        this.parent = parent
        this.target = target
        this.startDate = startDate
        this.endDate = endDate
        this.others = others
    }

    @JvmOverloads
    constructor(scheduleWorkout: ScheduleWorkout, elraLor: ElraLor, startDate: Timestamp, endDate: Timestamp, userWeight: UserWeight) : this(0, scheduleWorkout, elraLor, startDate, endDate, userWeight)

    @JvmOverloads
    constructor(userWeights: List<UserWeight>, presenter: ScheduleWorkoutPresenter, startDate: Timestamp, endDate: Timestamp, selectedDays: Set<Any>) : this(1, userWeights, presenter, startDate, endDate, selectedDays)

    override fun call(t: Any?): Any {
        when (modus) {
            0 -> {
                val scheduleWorkout = parent as ScheduleWorkout
                val elraLor = target as ElraLor
                val startDate = startDate as Timestamp
                val endDate = endDate as Timestamp
                val userWeight = others as UserWeight
                // The PlanInstance is built from the ElraLor's ids, the date range and the
                // weight's userId, and its own ids are left null.
                val planInstance = PlanInstance(null, null, elraLor.localId, elraLor.remoteId, startDate, endDate, userWeight.userId, false, true)
                // The insert result is replaced by the PlanInstance itself, because
                // WorkoutStepFunction in PlanInstance mode returns its stored object.
                return scheduleWorkout.planInstanceDataMapper.insert(listOf(planInstance)).map(WorkoutStepFunction(planInstance))
            }

            else -> {
                val userWeights = parent as List<UserWeight>
                val presenter = target as ScheduleWorkoutPresenter
                val startDate = startDate as Timestamp
                val endDate = endDate as Timestamp
                val selectedDays = others as Set<Int>

                val elraLor = t as ElraLor?
                val singles: Single<*>
                if (elraLor != null) {
                    // Each user weight gets one scheduling Single, and they are zipped in the same
                    // order as the weights.
                    val planInstanceSingles = ArrayList<Single<*>>(userWeights.size)
                    for (userWeight in userWeights) {
                        planInstanceSingles.add(presenter.scheduleWorkout.scheduleWorkout(elraLor, startDate, endDate, selectedDays, userWeight))
                    }
                    @Suppress("UNCHECKED_CAST")
                    singles = (planInstanceSingles as List<Single<Any?>>).zipSingles().map { Pair(elraLor, it) }
                } else {
                    Logger.log("Plan definition not found to schedule : " + presenter.view.elraLorLocalId)
                    // A missing plan still yields a value, the Pair of null and an empty list, so
                    // the chain continues instead of failing.
                    singles = Single.just(Pair(t, emptyList<Any>()))
                }

                return singles
            }
        }
    }
}
