/*
 * Downloads the user's own and used plan definitions as one merged stream on the I/O scheduler and
 * reports the combined result to the outer subscriber. An error from either download goes to
 * OnSyncError, while completion of both goes through CommonOnSuccessUpdateSyncTimestamp with the
 * PLAN_DEFINITION_MINE option.
 */
package velrato.android.activity_core.domain.sync.elralor.download

import velrato.android.common.domain.sync.CommonOnSuccessUpdateSyncTimestamp
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.domain.sync.OnSyncError
import javax.inject.Inject
import rx.Single
import rx.SingleSubscriber
import rx.schedulers.Schedulers

/**
 * Downloads all the user's plan definitions.
 */
class DownloadAllUserPlanDefinitions @Inject constructor() : Single.OnSubscribe<Long> {

    @Inject lateinit var downloadUserMinePlanDefinitions: DownloadUserMinePlanDefinitions
    @Inject lateinit var downloadUserUsedPlanDefinitions: DownloadUserUsedPlanDefinitions

    override fun call(singleSubscriber: SingleSubscriber<in Long>) {
        // In RxJava 1, Single.merge yields an Observable that completes only after both Singles
        // succeed and errors as soon as either fails, so the success handler never runs after a
        // partial download.
        val merge = Single.merge(
                Single.create(downloadUserMinePlanDefinitions),
                Single.create(downloadUserUsedPlanDefinitions)
        )
        // The subscription starts on an I/O thread, so call returns before either download
        // finishes and the handlers run later on that thread.
        merge.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                        DownloadActionHandler.FIRST_LONG_NO_OP,
                        OnSyncError(singleSubscriber),
                        CommonOnSuccessUpdateSyncTimestamp(
                                singleSubscriber,
                                "user plan definitions synced",
                                CommonSyncTimestampTracker.Options.PLAN_DEFINITION_MINE
                        )
                )
    }
}
