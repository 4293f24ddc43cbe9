package velrato.android.activity_core.domain.sync.elralor

import velrato.android.activity_core.domain.sync.elralor.download.DownloadAllUserPlanDefinitions
import velrato.android.activity_core.domain.sync.elralor.download.DownloadClubPlanDefinitions
import velrato.android.activity_core.domain.sync.elralor.download.DownloadClubSubscribedContentPlanDefinitions
import velrato.android.activity_core.domain.sync.elralor.download.DownloadPlatformPlanDefinitions
import velrato.android.activity_core.domain.sync.elralor.send.SendAllUserPlanDefinitions
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.OnSyncError
import velrato.android.common.domain.sync.permissions.SyncPermissionInteractor
import velrato.android.common.domain.sync.task.SyncTask
import velrato.android.logging.Logger

import javax.inject.Inject

import rx.Single
import rx.SingleSubscriber
import rx.schedulers.Schedulers

/**
 * Builds the list of plan definition downloads and sends from the club sync permission that holds
 * when the task is subscribed.
 */
class ElraLorSyncTask @Inject constructor() : SyncTask() {

    @Inject lateinit var downloadPlatformPlanDefinitions: DownloadPlatformPlanDefinitions
    @Inject lateinit var downloadUserPlanDefinitions: DownloadAllUserPlanDefinitions
    @Inject lateinit var downloadClubPlanDefinitions: DownloadClubPlanDefinitions
    @Inject lateinit var sendAllUserPlanDefinitions: SendAllUserPlanDefinitions
    @Inject lateinit var syncPermissionInteractor: SyncPermissionInteractor
    @Inject lateinit var downloadClubSubscribedContentPlanDefinitions: DownloadClubSubscribedContentPlanDefinitions

    fun syncPlanDefinitions(): Single<Number> {
        return Single.create(SyncPlanDefinitions())
    }

    inner class SyncPlanDefinitions : Single.OnSubscribe<Number> {
        override fun call(subscriber: SingleSubscriber<in Number>) {
            Logger.debug("Run plan definition sync task")

            // This list is filled anew on each subscription, so a permission change takes effect
            // on the next sync.
            val singles = ArrayList<Single<*>>()

            // Download (default) plan definitions for all the user's clubs.
            if (syncPermissionInteractor.isFitnessClubSyncAllowed()) {
                // Download the predefined plans from the platform
                singles.add(Single.create(downloadPlatformPlanDefinitions))

                //Ask the server for all the user's club plan definitions
                singles.add(Single.create(downloadClubPlanDefinitions))

                // Ask the server for all the user's "club-subscribed-content"
                singles.add(Single.create(downloadClubSubscribedContentPlanDefinitions))

                //Send all the general user plan definitions to the BE, then ask the BE for the updated list.
                singles.add(
                    Single.create(sendAllUserPlanDefinitions)
                        .flatMap(UserPlanDefinitionsLoader(this@ElraLorSyncTask))
                )
            } else {
                //If the user is not allowed to use the fitness club features then just send the user plan definitions
                singles.add(Single.create(sendAllUserPlanDefinitions))
            }

            val logTime = OnSuccessLogTime<Any>(subscriber, "plan definition sync task finished")
            val onSyncError = OnSyncError(subscriber)

            // The singles are combined through ElraLorZeroFuncN, so the task fails if any
            // download or send fails.
            Single
                .zip(singles, ElraLorZeroFuncN.INSTANCE)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(logTime, onSyncError)
        }
    }

}
