package velrato.android.virtuagym.presentation.widget.discoverworkouts.model

import velrato.android.activity_core.domain.model.elralor.ElraLor
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.presentation.adapter.workoutcompact.model.WorkoutPreviewListItem
import org.json.JSONObject
import rx.functions.Func1

class DiscoverWorkoutsTransform(private val interactor: DiscoverWorkoutsInteractor, private val mode: Int) :
    Func1<Any?, Any?> {

    /**
     * The mode selects the step: 0 and 2 map to preview items, 1 picks the plans, and any other
     * value stores the result.
     */
    override fun call(input: Any?): Any {
        when (mode) {
            /**
             * Turns list of [ElraLor] into a list of [WorkoutPreviewListItem]
             */
            0 -> {
                val models = input as List<ElraLor>
                return interactor.toPreviewItems(models)
            }
            /**
             * Selects at most 10 [ElraLor] out of the original list, alternating between free and pro
             * workouts as long as both are available.
             */
            1 -> {
                val models = input as List<ElraLor>
                if (models.isEmpty()) {
                    return emptyList<ElraLor>()
                }

                // Create Free/Pro lists
                val pro = models.filter { it.proOnly }.toMutableList()
                val free = models.filter { !it.proOnly }.toMutableList()
                val result = mutableListOf<ElraLor>()

                // The cap is at most 10 and never more than the input holds, so the loop below
                // always finds a plan in one of the two lists. Example: 3 free and 12 pro give
                // free, pro, free, pro, free, pro, then four pro.
                val size = minOf(10, models.size)
                while (result.size < size) {
                    // Even positions take a free plan, odd positions a pro plan
                    val pick = result.size % 2 == 0

                    // Fall back to the other list when the preferred one is empty
                    if ((free.isEmpty() || !pick) && pro.isNotEmpty()) {
                        result.add(pro.first())
                        pro.removeAt(0)
                    } else {
                        result.add(free.first())
                        free.removeAt(0)
                    }
                }
                return result
            }
            /**
             * Turns list of [ElraLor] into a list of [WorkoutPreviewListItem]
             */
            2 -> {
                val models = input as List<ElraLor>
                return interactor.toPreviewItems(models)
            }
            /**
             * Stores the ids of the discovered [WorkoutPreviewListItem]s in the preferences so they can be reused
             */
            else -> {
                // This branch receives preview items, not plan definitions, so it must run after
                // the preview transform. An empty list leaves the stored value untouched.
                val models = input as List<WorkoutPreviewListItem>

                if (models.isNotEmpty()) {
                    val json = JSONObject()
                    // Produces a comma-separated list of local ids, such as "12,40,7", which is
                    // later pasted unchanged into an SQL IN clause.
                    val ids = models.joinToString(",", transform = DiscoverWorkoutsPlanIdFunc)

                    // The primary club id is stored under "club_id" and compared on the next load,
                    // so a cached list is never reused for another club.
                    json.put("club_id", interactor.userDetails.clubId)
                    json.put("timestamp_millis", Timestamp.now().millis)
                    json.put("plan_ids", ids)

                    VelratoAppBase.prefs.putString(DiscoverWorkoutsInteractor.DISCOVER_WORKOUT_JSON, json.toString())
                }
                return models
            }
        }
    }
}
