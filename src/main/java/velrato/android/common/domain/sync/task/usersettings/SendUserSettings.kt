/*
 * Sends the locally kept user settings to the server and settles the pending-change marker. Two
 * prefs values are packed into a UserSettings; SendUserSettingsCallback in mode 0 runs after a
 * successful put and writes 0 to usersettings.lastmodified, and in mode 1 handles an error,
 * clearing that marker only for a not-found or rejected HttpError before resuming with 0.
 * UserSettingsSyncTask sends only while that marker is above 0, so clearing it makes the next sync
 * download instead.
 */
package velrato.android.common.domain.sync.task.usersettings

import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.api.usersettings.requester.UserSettingsRequester
import velrato.android.common.domain.model.usersettings.UserSettings
import velrato.android.common.domain.model.usersettings.UserSettingsBuilder
import velrato.android.common.domain.model.usersettings.UserSettingsMapper
import velrato.android.common.domain.prefs.UserSettingsPrefsDataMapper
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.OnSyncError
import velrato.android.common.domain.sync.task.club.ActivityDataListSelector
import rx.Single
import rx.SingleSubscriber
import rx.functions.Func1
import javax.inject.Inject

class SendUserSettings @Inject constructor() : Single.OnSubscribe<Number> {
    @Inject lateinit var userSettingsRequester: UserSettingsRequester
    @Inject lateinit var userSettingsMapper: UserSettingsMapper
    @Inject lateinit var userSettingsPrefsDataMapper: UserSettingsPrefsDataMapper

    override fun call(singleSubscriber: SingleSubscriber<in Number>) {
        val onSuccessLogTime = OnSuccessLogTime<Any>(singleSubscriber, "user settings sent")
        val onSyncError = OnSyncError(singleSubscriber)
        val requester = userSettingsRequester
        // Fails when the mapper has not been injected
        userSettingsMapper
        val addNutritionExerciseCalories = VelratoAppBase.prefs.getBoolean("usersettings.nutrition_add_calories_burned", false)
        val lastAvatarType = VelratoAppBase.prefs.getInt("usersettings.avatar_type", 0)
        val currentUserSettingsBuilder = UserSettingsBuilder()
        // true is sent as 1 and false as 0; the avatar type defaults to 0 when never stored.
        currentUserSettingsBuilder.set(UserSettings.UserSettingsOption.ADD_NUTRITION_EXERCISE_CALORIES, if (addNutritionExerciseCalories) 1 else 0)
        currentUserSettingsBuilder.set(UserSettings.UserSettingsOption.AVATAR_TYPE, lastAvatarType)
        val currentUserSettings = UserSettings(currentUserSettingsBuilder.options)
        val saveLastModifiedOnSuccess = SendUserSettingsCallback(this, 0)

        val single = requester.putUserSettings(currentUserSettings)
                .map(saveLastModifiedOnSuccess)
        @Suppress("UNCHECKED_CAST")
        val resumeOnError = SendUserSettingsCallback(this, 1) as Func1<Throwable, Single<Number>>
        single.onErrorResumeNext(resumeOnError)
                .subscribe(onSuccessLogTime, onSyncError)
    }
}
