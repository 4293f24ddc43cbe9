package velrato.android.activity_core.domain.sync.activity

import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.common.data.api.errorhandling.HttpError
import rx.Single
import rx.functions.Func1

/**
 * kind 0 handles a successful update, 1 a failed one; any other value acts like 1.
 */
class ActivityUpdateHandler(val activities: SendUpdatedActivities, val activity: Activity, val kind: Int) : Func1<Any?, Single<*>> {

    override fun call(p: Any?): Single<*> {
        when (kind) {
            0 -> return activities.activityDataMapper.markAsUndeleted(activity)
            // The error path calls markAsUndeleted only for a not-found or rejected HttpError.
            1 -> if (p is HttpError && p.isNotFoundOrRejected) {
                return activities.activityDataMapper.markAsUndeleted(activity)
            }
            else -> if (p is HttpError && p.isNotFoundOrRejected) {
                return activities.activityDataMapper.markAsUndeleted(activity)
            }
        }
        // Any case not matched above resolves to 0, so an error never reaches the grouped batch.
        return Single.just(0) // Consume error
    }

}
