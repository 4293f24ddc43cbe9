/*
 * Renders a settings screen with rows for gender, birthday, height and activity level, plus a
 * measure button, and opens a picker for each of those settings. The presenter drives the screen
 * through the View methods, which fill in text, grey out rows and show pickers or message dialogs.
 * A picker never hands its value to the presenter directly: it emits the value on a static subject
 * of ZallaFenSettingsBus, and the subscriptions added in onResume route it to a
 * SettingChangeAction. Those subscriptions live only between onResume and onPause, and injection
 * in onCreate must finish before any injected field or attachView is used.
 */
package velrato.android.virtuagym.presentation.screen.zallafen.onyx.setting.view

import android.app.Dialog
import android.os.Bundle
import android.widget.ImageView
import androidx.core.content.ContextCompat
import velrato.android.common.data.Gender
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.domain.conversion.DateFormatter
import velrato.android.common.extensions.applyTopInsets
import velrato.android.common.extensions.syncScrollWith
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.common.presentation.widget.dialog.date.DatePickerDialog
import velrato.android.common.presentation.widget.dialog.gender.GenderDialog
import velrato.android.common.presentation.widget.dialog.height.UserHeightDialog
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyxActivityLevel
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyxSe
import velrato.android.libraries.bluetooth.BluetoothDeviceScanner
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.zallafen.onyx.setting.model.ZallaFenOnyxSettings
import velrato.android.virtuagym.presentation.screen.zallafen.onyx.setting.presenter.ZallaFenOnyxSettingsPresenter
import velrato.android.virtuagym.presentation.screen.zallafen.onyx.setting.presenter.SettingChangeAction
import velrato.android.virtuagym.presentation.screen.zallafen.setting.ZallaFenSettingsBus
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.activity_device_settings_neo_health_onyx.*
import java.util.Calendar
import javax.inject.Inject

class ZallaFenOnyxSettingsActivity : BaseActivity(), ZallaFenOnyxSettingsPresenter.View {

    @Inject
    lateinit var presenter: ZallaFenOnyxSettingsPresenter

    @Inject lateinit var primaryColor: PrimaryColor
    @Inject lateinit var accentColor: AccentColor

    @Inject lateinit var dateFormatter: DateFormatter
    @Inject lateinit var dialogFactory: DialogFactory

    @Inject lateinit var userDetails: UserDetails

    @Inject lateinit var zallaFenOnyx: ZallaFenOnyxSe

    /**
     * Built with this activity on first access, not at construction.
     */
    val bluetoothDeviceScanner: BluetoothDeviceScanner by lazy {
        BluetoothDeviceScanner(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_settings_neo_health_onyx)
        // Must run before the next lines: primaryColor, userDetails and presenter are lateinit and
        // would throw if read before injection.
        Injector.activityComponent(this).inject(this)
        toolbar.setTitle(R.string.device_settings)
        setSupportActionBar(toolbar)
        displayBackArrow(toolbar)
        scroll_view.syncScrollWith(toolbar)
        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_REGULAR_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, screen_container)
        device_setting_header.setTextColor(primaryColor.currentColor())

        // The numbers 0 to 4 tell the shared listener class which row was tapped: gender,
        // birthday, height, activity level, then measure.
        device_setting_gender_container.setOnClickListener(ZallaFenOnyxSettingsClickListener(this, 0))
        device_setting_birthday_container.setOnClickListener(ZallaFenOnyxSettingsClickListener(this, 1))
        device_setting_height_container.setOnClickListener(ZallaFenOnyxSettingsClickListener(this, 2))
        device_setting_activity_level_container.setOnClickListener(ZallaFenOnyxSettingsClickListener(this, 3))
        device_measure_now.setOnClickListener(ZallaFenOnyxSettingsClickListener(this, 4))

        // Top insets are applied to the measure button only for users who are not pro members.
        if (!userDetails.isProMember()) {
            device_measure_now.applyTopInsets()
        }

        // Called last, after injection and after every row has its click listener.
        presenter.attachView(this)
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume, which adds four new subscriptions on each resume; without this
        // clear they would pile up, and a single pick would be handled more than once. Picks
        // emitted while paused are not routed.
        presenter.subscriptions.clear()
    }

    override fun onResume() {
        super.onResume()
        presenter.apply {
            // The SettingChangeAction numbers follow their own numbering, separate from the click
            // codes: gender is 2 here but 0 on its row. Change both together only with the
            // presenter's action code in view.
            subscriptions.add(settingsBus.onSettingChanged(ZallaFenSettingsBus.onEditGenderOkClickedObservable, SettingChangeAction(this, 2)))
            subscriptions.add(settingsBus.onSettingChanged(ZallaFenSettingsBus.onEditHeightOkClickedObservable, SettingChangeAction(this, 0)))
            subscriptions.add(settingsBus.onSettingChanged(ZallaFenSettingsBus.onEditBirthdayOkClickedObservable, SettingChangeAction(this, 3)))
            subscriptions.add(settingsBus.onSettingChanged(ZallaFenSettingsBus.onEditActivityLevelOkClickedObservable, SettingChangeAction(this, 1)))
            // Logged on every resume, so returning to the screen counts as another view.
            analyticsInteractor.logScreen(AnalyticsScreen.NEO_HEALTH_ONYX_SETTINGS)
        }
    }

    fun setImage(image: Int) {
        findViewById<ImageView>(androidx.mediarouter.R.id.image).setImageResource(image)
    }

    override fun setHeight(userHeightFormatted: String) {
        device_setting_height.text = userHeightFormatted
    }

    override fun setGender(gender: Gender?) {
        // A null gender shows "-"; otherwise the gender's name string is shown.
        device_setting_gender.text = gender?.let { resources.getString(it.nameResId) } ?: "-"
    }

    override fun setActivityLevel(activityLevel: ZallaFenOnyxActivityLevel?) {
        device_setting_activity_level.text = activityLevel?.let { resources.getString(it.activityLevelResId) } ?: "-"
    }

    override fun showGenderPicker(gender: Gender) {
        val genderDialog = GenderDialog(this, gender, object : GenderDialog.GenderSelectedListener {
            override fun onGenderSelected(gender: Gender) {
                presenter.settingsBus
                // The picked gender goes out on the bus subject; the gender subscription made in
                // onResume carries it to the presenter.
                ZallaFenSettingsBus.onEditGenderOkClickedObservable.onNext(gender)
            }
        })
        genderDialog.show()
    }

    override fun disableBirthdaySetting() {
        // The row stops reacting to taps, and both label and value switch to the secondary text
        // colour so it looks inactive.
        device_setting_birthday_container.isClickable = false
        device_setting_birthday_label.setTextColor(ContextCompat.getColor(this, R.color.fg_text_secondary))
        device_setting_birthday.setTextColor(ContextCompat.getColor(this, R.color.fg_text_secondary))
    }

    override fun disableGenderSetting() {
        device_setting_gender_container.isClickable = false
        device_setting_gender_label.setTextColor(ContextCompat.getColor(this, R.color.fg_text_secondary))
        device_setting_gender.setTextColor(ContextCompat.getColor(this, R.color.fg_text_secondary))
    }

    override fun disableHeightSetting() {
        device_setting_height_container.isClickable = false
        device_setting_height_label.setTextColor(ContextCompat.getColor(this, R.color.fg_text_secondary))
        device_setting_height.setTextColor(ContextCompat.getColor(this, R.color.fg_text_secondary))
    }

    override fun showBirthday(settings: ZallaFenOnyxSettings) {
        // Shown as the localized date followed by the age in parentheses; with no birthday the
        // text is "-".
        device_setting_birthday.text = settings.birthday?.let {
            "${dateFormatter.formatLocalizedDate(DateFormatter.DateFormat._1_01_1970_HYPHENATED, it)} (${settings.age})"
        } ?: "-"
    }

    override fun showMeasureError() {
        dialogFactory.createMessageDialog(resources.getString(R.string.measure_error_fitness_app)).show()
    }

    override fun showIncompleteSettingsMessage() {
        dialogFactory.createMessageDialog(resources.getString(R.string.device_settings_incomplete)).show()
    }

    override fun showHeightPicker() {
        val userHeightDialog = UserHeightDialog(this)
        userHeightDialog.listener = object : OkCancelDialog.Listener {
            override fun onOkClicked(dialog: Dialog?) {
                // The callback's dialog is cast back to read the chosen height, which is emitted
                // before the dialog is dismissed.
                val userHeight = (dialog as UserHeightDialog).height
                presenter.settingsBus
                ZallaFenSettingsBus.onEditHeightOkClickedObservable.onNext(userHeight)
                dialog.dismiss()
            }

            override fun onCancelClicked(dialog: Dialog?) {
                dialog?.cancel()
            }
        }
        userHeightDialog.show()
    }

    override fun showBirthdayPicker(birthday: Timestamp?) {
        DatePickerDialog(this).apply {
            // This first date is overwritten by the later setDate call, so the dialog opens on the
            // known birthday or the default.
            this.setDate(Calendar.getInstance())
            val listener = object : OkCancelDialog.Listener {
                override fun onOkClicked(dialog: Dialog?) {
                    val calendar = (dialog as DatePickerDialog).getSelectedCalendar()
                    presenter.settingsBus
                    // The selected Calendar is emitted as is; turning it into a birthday is left
                    // to the bus subscriber.
                    ZallaFenSettingsBus.onEditBirthdayOkClickedObservable.onNext(calendar)
                    dialog.dismiss()
                }

                override fun onCancelClicked(dialog: Dialog?) {
                    dialog?.dismiss()
                }
            }
            this.listener = listener

            // Default birthday when none is known: 1 January 1980
            val calendar = Calendar.getInstance().apply {
                // The day is set first so the resulting date is always valid.
                this.set(Calendar.DAY_OF_MONTH, 1)
                this.set(Calendar.MONTH, Calendar.JANUARY)
                this.set(Calendar.YEAR, 1980)
            }
            // With a null birthday the 1 January 1980 calendar is used, keeping the current time
            // of day from getInstance.
            this.setDate(birthday?.toCalendar() ?: calendar)
            this.textColor = accentColor.currentColor()
            this.forceSpinner = true
            this.show()
        }
    }

    override fun showActivityLevelPicker(activityLevel: ZallaFenOnyxActivityLevel?) {
        val dialog = ZallaFenOnyxActivityLevelDialog(this, object : ZallaFenOnyxActivityLevelDialog.OnActivityLevelPickedListener {
            override fun onActivityLevelPicked(activityLevel: ZallaFenOnyxActivityLevel) {
                presenter.settingsBus
                ZallaFenSettingsBus.onEditActivityLevelOkClickedObservable.onNext(activityLevel)
            }
        })
        // Set before show so the dialog's setupContentViews can check the current level; null
        // leaves every option unchecked.
        dialog.selectedLevel = activityLevel
        dialog.show()
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so the slide-out-to-the-right animation replaces the default
        // exit transition.
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    companion object {}
}
