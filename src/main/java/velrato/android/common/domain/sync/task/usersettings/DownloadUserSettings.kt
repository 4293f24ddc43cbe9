/*
 * Downloads the list of user settings, stores each entry through the prefs data mapper and reports
 * the outcome to the waiting subscriber through shared success and error handlers, the success one
 * tied to the USER_SETTINGS tracker option.
 */
package velrato.android.common.domain.sync.task.usersettings

import velrato.android.common.domain.api.usersettings.requester.UserSettingsRequester
import velrato.android.common.domain.prefs.UserSettingsPrefsDataMapper
import velrato.android.common.domain.sync.CommonOnSuccessUpdateSyncTimestamp
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.domain.sync.OnSyncError
import velrato.android.common.domain.sync.task.club.ActivityDataListSelector
import rx.Single
import rx.SingleSubscriber
import javax.inject.Inject

class DownloadUserSettings @Inject constructor() : Single.OnSubscribe<Number> {
    @Inject lateinit var userSettingsRequester: UserSettingsRequester
    @Inject lateinit var userSettingsPrefsDataMapper: UserSettingsPrefsDataMapper

    override fun call(singleSubscriber: SingleSubscriber<in Number>) {
        val onSuccessUpdateSyncTimestamp = CommonOnSuccessUpdateSyncTimestamp(singleSubscriber, "user settings downloaded : sync task finished", CommonSyncTimestampTracker.Options.USER_SETTINGS)
        val onSyncError = OnSyncError(singleSubscriber)
        // The map step returns Unit after the forEach, so the success handler gets Unit rather
        // than the list; an empty list saves nothing and still succeeds.
        userSettingsRequester.downloadUserSettings()
                .map { userSettings -> userSettings.forEach { userSettingsPrefsDataMapper.saveUserSettings(it) } }
                .subscribe(onSuccessUpdateSyncTimestamp, onSyncError)
    }
}
