/*
 * Builds the JSON body of a new plan from its settings and the activities of each day, sending
 * goal, difficulty and privacy as their ids.
 */
package velrato.android.activity_core.domain.api.elralor.requestbody

import org.json.JSONArray
import org.json.JSONObject
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activity.set.SetType
import velrato.android.activity_core.domain.model.elralor.Privacy
import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.domain.model.goal.Goal

/** A plan with the activities of each of its days, in day order. */
class ElraLorJsonRequestBody(
    name: String,
    goal: Goal,
    difficulty: Difficulty,
    privacy: Privacy,
    duration: Long,
    description: String,
    equipment: String?,
    daysWithActivities: List<List<Activity>>,
    thumbnail: String?,
    dayNames: List<String>
) : JSONObject() {
    init {
        put("name", name)
        put("goal", goal.id)
        put("difficulty", difficulty.id)
        put("privacy_setting", privacy.id)
        put("duration", duration)
        put("description", description)
        // JSONObject.put with a null value removes the key, so a null equipment or thumbnail
        // leaves that field out of the body.
        put("equipment", equipment)
        put("thumbnail", thumbnail)
        put("day_names", JSONArray(dayNames))
        // Each day's activities are sorted by order before they are written, so the order of the
        // input list within a day does not matter. reps and rest_sets are both taken from
        // strengthSets, so index i in each belongs to the same set. time_based is true only for
        // SetType.SECONDS, and duration is sent in total seconds.
        put("days", JSONArray(daysWithActivities.map { day ->
            JSONArray(day.sortedBy { it.order }.map { activity ->
                JSONObject()
                    .put("act_id", activity.definitionId)
                    .put("order", activity.order)
                    .put("duration", activity.duration.getTotalSeconds())
                    .put("distance", activity.distance.value)
                    .put("time_based", activity.setType == SetType.SECONDS)
                    .put("reps", JSONArray(activity.strengthSets.map { it.reps }))
                    .put("rest_sets", JSONArray(activity.strengthSets.map { it.duration }))
                    .put("superset_with_next_act", activity.linkedToNextInOrder)
            })
        }))
    }
}
