/*
 * One page of activities from the activity GET, with the reported result count.
 */
package velrato.android.activity_core.domain.api.activity.response

import velrato.android.activity_core.domain.api.activity.jsonmodel.ActivityJsonModel

class ActivityGetResponse(val result: List<ActivityJsonModel>, val result_count: Int)
