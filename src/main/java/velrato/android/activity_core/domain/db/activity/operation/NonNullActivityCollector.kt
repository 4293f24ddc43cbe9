/*
 * Zip combiner that collects the zipped results into a new list of activities, skipping null
 * entries and keeping the rest in argument order.
 */
package velrato.android.activity_core.domain.db.activity.operation

import velrato.android.activity_core.domain.model.activity.Activity
import rx.functions.FuncN

/**
 * Collects the non-null zipped results as a list of activities.
 */
object NonNullActivityCollector : FuncN<List<Activity>> {

    override fun call(vararg args: Any?): List<Activity> {
        return ArrayList<Activity>()
                .also { nonNullActivities ->
                    for (activity in args) {
                        if (activity != null) {
                            // Each non-null argument is cast to Activity, so a value of any other
                            // type throws ClassCastException.
                            nonNullActivities.add(activity as Activity)
                        }
                    }
                }
    }

}
