package velrato.android.common.domain.sync.task.usersettings

import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.OnSyncError
import velrato.android.common.domain.sync.task.SyncTask
import rx.Single
import rx.SingleSubscriber
import rx.schedulers.Schedulers
import javax.inject.Inject

/**
 * This task either downloads all user settings or sends the locally modified ones.
 */
class UserSettingsSyncTask @Inject constructor() : SyncTask() {
    @Inject lateinit var downloadUserSettings: DownloadUserSettings
    @Inject lateinit var sendUserSettings: SendUserSettings

    /**
     * Each call returns a new Single; nothing runs until it is subscribed.
     */
    fun createSingle(): Single<Number> {
        return Single.create(SyncUserSettings())
    }

    /**
     * Determine if local user settings have been updated since the last sync. If they have, send the
     * new configuration, otherwise download user settings.
     */

    inner class SyncUserSettings : Single.OnSubscribe<Number> {
        /**
         * Chooses between sending and downloading each time the Single is subscribed.
         */
        override fun call(singleSubscriber: SingleSubscriber<in Number>) {
            // Determine if local user settings have been updated
            val lastUserSettingsModified = VelratoAppBase.prefs.sharedPreferences.getLong("usersettings.lastmodified", 0L)

            val onSuccessLogTime = OnSuccessLogTime<Any>(singleSubscriber, "user settings sync task finished")
            val onSyncError = OnSyncError(singleSubscriber)

            var nextCall = Single.create(downloadUserSettings)
            // Any positive marker means local changes are pending; a missing key reads as 0 and
            // selects the download.
            if (lastUserSettingsModified > 0) {
                nextCall = Single.create(sendUserSettings)
            }

            // Both subscription and observation run on the IO scheduler, so the prefs and network
            // work stays off the caller's thread.
            nextCall.subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(onSuccessLogTime, onSyncError)
        }
    }
}
