package velrato.android.activity_core.domain.sync.activity

import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.common.data.api.errorhandling.HttpError
import rx.Single
import rx.functions.Func1

/**
 * kind 0 handles a successful delete, 1 a failed delete and 2 a failed post; the owner is cast to
 * match, so the kind must agree with the owner type.
 */
class ActivityDeleteHandler private constructor(val kind: Int, val owner: Any, val activity: Activity) : Func1<Any, Single<*>> {

    constructor(owner: SendDeletedActivities, activity: Activity, kind: Int) : this(kind, owner, activity)

    /**
     * The post path always uses kind 2.
     */
    constructor(owner: SendUnSyncedActivities.SendActivitiesAsPostRequests, activity: Activity) : this(2, owner, activity)

    /**
     * Removes the local activity after the server has responded, or after an HttpError
     * flagged by isNotFoundOrRejected; any other error resolves to 0
     */
    override fun call(any: Any): Single<*> {
        when (kind) {
            0 -> return (owner as SendDeletedActivities).activityDataMapper.deleteByLocalId(activity)
            1 -> {
                if (any is HttpError && any.isNotFoundOrRejected) {
                    return (owner as SendDeletedActivities).activityDataMapper.deleteByLocalId(activity)
                }
                // Any other error becomes 0 so the grouped batch still completes.
                return Single.just(0)
            }
            else -> {
                if (any is HttpError && any.isNotFoundOrRejected) {
                    return (owner as SendUnSyncedActivities.SendActivitiesAsPostRequests)
                            .outer.activityDataMapper.deleteByLocalId(activity)
                }
                return Single.just(0)
            }
        }
    }

}
