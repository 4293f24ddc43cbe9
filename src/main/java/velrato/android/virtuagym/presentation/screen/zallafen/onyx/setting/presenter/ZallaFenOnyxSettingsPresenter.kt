/*
 * Drives the Onyx scale settings screen. attachView stores the view, greys out rows for coaching
 * accounts and fills every row from one model load. Later edits arrive through
 * SettingChangeAction, which reaches into this presenter's model, view and subscriptions. A view
 * must be attached before any such action runs, because view is lateinit.
 */
package velrato.android.virtuagym.presentation.screen.zallafen.onyx.setting.presenter

import velrato.android.common.data.Gender
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyxActivityLevel
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.zallafen.onyx.setting.model.ZallaFenOnyxSettings
import velrato.android.virtuagym.presentation.screen.zallafen.onyx.setting.model.ZallaFenOnyxSettingsModel
import velrato.android.virtuagym.presentation.screen.zallafen.onyx.setting.view.ZallaFenOnyxSettingsActivity
import velrato.android.virtuagym.presentation.screen.zallafen.setting.ZallaFenSettingsBus
import velrato.android.virtuagym.pro.lasalle45.R
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class ZallaFenOnyxSettingsPresenter @Inject constructor() : ScreenPresenter() {

    @Inject lateinit var model: ZallaFenOnyxSettingsModel
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var settingsBus: ZallaFenSettingsBus
    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    lateinit var view: View

    /**
     * Holds the load subscriptions started here and by SettingChangeAction, so one unsubscribe
     * ends all of them.
     */
    val subscriptions = CompositeSubscription()

    /**
     * For coaching users the gender, birthday and height rows are greyed out and cannot be
     * tapped.
     */
    fun attachView(view: View) {
        this.view = view
        model.zallaFenOnyx
        (view as ZallaFenOnyxSettingsActivity).setImage(R.drawable.neo_health_onyx_detail)
        if (userDetails.hasCoachingFeatures()) {
            this.view.disableGenderSetting()
            this.view.disableBirthdaySetting()
            this.view.disableHeightSetting()
        }
        // The load is moved to IO and back to the main thread. Its result fills the birthday,
        // gender, height and activity level rows in one pass.
        subscriptions.add(
                model.loadSettings().singleIoMain().subscribeOnSuccess { settings ->
                    this.view.showBirthday(settings)
                    // The birthday is shown from the full settings object, together with the age.
                    this.view.setGender(settings.gender)
                    this.view.setHeight(settings.formattedHeight)
                    this.view.setActivityLevel(settings.activityLevel)
                })
    }

    /**
     * The screen implements this contract. After an edit, SettingChangeAction calls setHeight,
     * setActivityLevel, setGender or showBirthday to refresh one row. attachView calls the disable
     * methods for coaching accounts.
     */
    interface View {
        fun showBirthday(settings: ZallaFenOnyxSettings)
        fun showBirthdayPicker(birthday: Timestamp?)
        fun setHeight(height: String)
        fun setActivityLevel(activityLevel: ZallaFenOnyxActivityLevel?)
        fun setGender(gender: Gender?)
        fun showGenderPicker(gender: Gender)
        fun disableGenderSetting()
        fun disableBirthdaySetting()
        fun disableHeightSetting()
        fun showActivityLevelPicker(activityLevel: ZallaFenOnyxActivityLevel?)
        fun showHeightPicker()
        fun showMeasureError()
        fun showIncompleteSettingsMessage()
    }
}
