/*
 * Settings screen for a wearable device that shows the user's step target, gender, height,
 * birthday and max heart rate, plus call and WhatsApp notification switches, and opens a dialog to
 * edit each value. onCreate injects dependencies, makes this activity the presenter's view and
 * asks the presenter to fill every field. Each tappable row gets a CalmeNixClickListener with its
 * own index. Dialog OK handlers write the new value into presenter.model or preferences, then ask
 * the presenter to refresh that field and the sync button. onResume adds service bus subscriptions
 * and reloads switch states, and onPause clears them, so the two calls must stay paired.
 */
package velrato.android.virtuagym.presentation.screen.zallafen.go.setting.view

import android.app.Dialog
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.InputType

import app.calmenix.CalmeNixCheckedListener
import app.calmenix.CalmeNixClickListener

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.Gender
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.extensions.applyTopInsets
import velrato.android.common.extensions.disable
import velrato.android.common.extensions.enable
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.syncScrollWith
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.common.presentation.widget.dialog.date.DatePickerDialog
import velrato.android.common.presentation.widget.dialog.gender.GenderDialog
import velrato.android.common.presentation.widget.dialog.height.UserHeightDialog
import velrato.android.common.presentation.widget.edittext.BrandAwareEditText
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNixServiceBus
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.zallafen.go.setting.presenter.CalmeNixSettingsPresenter
import velrato.android.virtuagym.presentation.screen.zallafen.go.setting.presenter.CalmeNixSettingsPresenterSubscribeToCalmeNixDeviceNotFoundClosure
import velrato.android.virtuagym.presentation.screen.zallafen.go.setting.presenter.SyncEventHandler
import velrato.android.virtuagym.presentation.screen.zallafen.go.setting.presenter.View
import velrato.android.virtuagym.presentation.widget.dialog.EditMaxHeartRateDialog
import velrato.android.virtuagym.presentation.widget.dialog.EditTextDialog
import velrato.android.virtuagym.presentation.widget.dialog.FitnessDialogFactory
import velrato.android.virtuagym.pro.lasalle45.R

import java.util.Calendar

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_device_settings_neo_health_go.*

class CalmeNixSettingsActivity : BaseActivity(), View {

    // Filled by the injection call in onCreate, so reading this field before that call throws for
    // an uninitialized lateinit property; the same holds for the three fields below.
    @Inject
    lateinit var presenter: CalmeNixSettingsPresenter

    @Inject
    lateinit var accentColor: AccentColor

    @Inject
    lateinit var dialogFactory: DialogFactory

    @Inject
    lateinit var fitnessDialogFactory: FitnessDialogFactory

    // Overridden methods from View

    override fun setImage(resId: Int) {
        image.setBackgroundResource(resId)
    }

    override fun setHeartColor(color: Int) {
        // SRC_ATOP tints only the heart's non-transparent pixels, so its shape is kept; onCreate
        // passes the current accent color.
        heart.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }

    override fun showHeight(height: String) {
        device_setting_height.text = height
    }

    // Cancel leaves the model untouched, while OK copies the picked height into model.userDetails
    // and refreshes the height text and sync button.
    override fun showHeightDialog() {
        val listener = object : OkCancelDialog.Listener {
            override fun onCancelClicked(dialog: Dialog?) {
                dialog!!.cancel()
            }

            override fun onOkClicked(dialog: Dialog?) {
                presenter.apply {
                    // The dialog handed back here is the UserHeightDialog built below, since this
                    // listener is attached only to it.
                    val selectedHeight = (dialog as UserHeightDialog).height
                    model.userDetails.heightWithUnit = selectedHeight
                    updateHeightText()
                    updateSyncButton()
                }

                (dialog as UserHeightDialog).dismiss()
            }
        }

        val dialog = UserHeightDialog(this)
        dialog.listener = listener
        dialog.show()
    }

    override fun showSteps(dailyTargetText: String) {
        device_setting_target_steps.text = dailyTargetText
    }

    // There is no OK or cancel step here: picking a gender writes it to the model and refreshes
    // the fields at once.
    override fun showGenderDialog(currentGender: Gender) {
        GenderDialog(this, currentGender, object : GenderDialog.GenderSelectedListener {
            override fun onGenderSelected(gender: Gender) {
                presenter.apply {
                    model.userDetails.setGender(gender)
                    updateGenderText()
                    updateSyncButton()
                }
            }
        }).show()
    }

    override fun showGenderText(genderText: String) {
        device_setting_gender.text = genderText
    }

    override fun showMaxHeartRate(maxHeartRate: Int) {
        device_setting_max_heart_rate.text = maxHeartRate.toString()
    }

    // The given calendar only sets the picker's initial date; the stored birthday changes only on
    // OK.
    override fun showBirthdayDialog(calendar: Calendar) {
        val dialog = dialogFactory.createDatePickerDialog()

        dialog.listener = object : OkCancelDialog.Listener {
            override fun onCancelClicked(dialog: Dialog?) {
                dialog!!.cancel()
            }

            override fun onOkClicked(dialog: Dialog?) {
                presenter.apply {
                    val selectedCalendar = (dialog as DatePickerDialog).getSelectedCalendar()
                    // The birthday is stored before updateBirthdayText, which fills the birthday
                    // field, and before the sync button is reevaluated.
                    model.userDetails.setBirthdate(selectedCalendar)
                    updateBirthdayText()
                    updateSyncButton()
                }

                (dialog as DatePickerDialog).dismiss()
            }
        }

        // The initial date, spinner mode and accent text color are all set before show so the
        // picker opens with them.
        dialog.setDate(calendar)
        dialog.forceSpinner = true
        dialog.textColor = accentColor.currentColor()
        dialog.show()
    }

    override fun showBirthday(birthday: String) {
        device_setting_birthday.text = birthday
    }

    override fun showSyncingDialog(dialog: Dialog) {
        // A finishing activity can no longer host a new window, so the syncing dialog is skipped
        // once finish has begun.
        if (!isFinishing) {
            dialog.show()
        }
    }

    override fun showCallNotificationsEnabled() {
        updateCallNotificationsSwitch(true)
    }

    override fun showCallNotificationsDisabled() {
        updateCallNotificationsSwitch(false)
    }

    override fun showWhatsappNotificationsEnabled() {
        updateWhatsappNotificationsSwitch(true)
    }

    override fun showWhatsappNotificationsDisabled() {
        updateWhatsappNotificationsSwitch(false)
    }

    override fun hideNotificationsSection() {
        device_settings_notifications.setGone()
    }

    // Unlike the other fields, the step target is saved in app preferences, not on
    // model.userDetails.
    override fun showDailyTargetDialog(title: String, count: Int) {
        val listener = object : OkCancelDialog.Listener {
            override fun onCancelClicked(dialog: Dialog?) {
                dialog!!.cancel()
            }

            override fun onOkClicked(dialog: Dialog?) {
                presenter.apply {
                    val textFromDialog = (dialog as EditTextDialog).findViewById<BrandAwareEditText>(R.id.input).text.toString()
                    // Text that is empty or not a number, such as the "-" placeholder left
                    // unchanged, falls back to 0; "12000" parses to 12000.
                    val valueFromDialog = try {
                        Integer.parseInt(textFromDialog)
                    } catch (e: NumberFormatException) {
                        0
                    }

                    // prepareForUpdate is called on the model before the new target is written,
                    // and the text and sync button are refreshed after.
                    model.prepareForUpdate()
                    VelratoAppBase.prefs.putInt("device.neo_health_go.daily_target", valueFromDialog)

                    updateStepsText()
                    updateSyncButton()
                }

                (dialog as EditTextDialog).dismiss()
            }
        }

        val dialog = EditTextDialog(this, listener)
        // Five digits with numeric input caps entries at 99999, which fits an Int, so parseInt can
        // only fail on empty or placeholder text.
        dialog.maxLength = 5
        dialog.title = title
        dialog.hint = title
        dialog.inputType = InputType.TYPE_CLASS_NUMBER
        // A count of 0 or less shows "-"; for example, count 8000 shows "8000".
        dialog.text = if (count > 0) "$count" else "-"

        dialog.show()
    }

    override fun showSyncButton() {
        // The enabled sync button takes the current accent color; hideSyncButton disables it
        // instead of removing it.
        device_sync_now.enable(accentColor.currentColor())
    }

    override fun hideSyncButton() {
        device_sync_now.disable()
    }

    override fun showMaxHeartRateDialog() {
        // Built from the fitness dialog factory's context instead of this activity.
        val dialog = EditMaxHeartRateDialog(fitnessDialogFactory.context)
        val listener = object : OkCancelDialog.Listener {
            override fun onCancelClicked(dialog: Dialog?) {
                dialog!!.cancel()
            }

            override fun onOkClicked(dialog: Dialog?) {
                // OK only asks the presenter to refresh the max heart rate text; this listener
                // writes nothing to the model itself.
                presenter.updateMaxHeartRateText()
                dialog!!.dismiss()
            }
        }
        // The same listener object is set for both the generic OK/cancel callbacks and the max
        // heart rate callbacks.
        dialog.listener = listener
        dialog.maxHeartRateListener = listener
        dialog.show()
    }

    // Notification switches

    fun updateCallNotificationsSwitch(switchState: Boolean) {
        // The listener is detached before setting isChecked so that the programmatic change does
        // not fire CalmeNixCheckedListener, then reattached so later user taps reach it.
        device_setting_call_notifications_switch.apply {
            setOnCheckedChangeListener(null)
            isChecked = switchState
            // Index 0 marks the call notifications switch for CalmeNixCheckedListener, and
            // index 1 below marks the WhatsApp switch.
            setOnCheckedChangeListener(CalmeNixCheckedListener(this@CalmeNixSettingsActivity, 0))
        }
    }

    fun updateWhatsappNotificationsSwitch(switchState: Boolean) {
        device_setting_whatsapp_notifications_switch.apply {
            // Detaching the listener first keeps the programmatic state change from reaching
            // CalmeNixCheckedListener, which is reattached afterwards for user taps.
            setOnCheckedChangeListener(null)
            isChecked = switchState
            // Index 1 marks this as the WhatsApp switch for CalmeNixCheckedListener.
            setOnCheckedChangeListener(CalmeNixCheckedListener(this@CalmeNixSettingsActivity, 1))
        }
    }

    // Lifecycle

    override fun onPause() {
        super.onPause()

        // Subscriptions added in onResume are handed back through subscriptions.clear() here, so each
        // resume/pause pair leaves no service bus subscription behind after pausing.
        presenter.subscriptions.clear()
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the closing screen slides out to the right.
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run first, because every @Inject field and the presenter used below are set by this
        // call.
        Injector.activityComponent(this).inject(this)

        // The layout has to be set before any synthetic view property, such as toolbar, is
        // touched.
        setContentView(R.layout.activity_device_settings_neo_health_go)

        // Toolbar setup
        toolbar.setTitle(R.string.device_settings)
        setSupportActionBar(toolbar)
        displayBackArrow(toolbar)
        // Ties the toolbar to scroll_view's scrolling.
        scroll_view.syncScrollWith(toolbar)

        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_REGULAR_NAV)

        setNavigationBarColor(R.color.white_fifty_percent_alpha, screen_container)

        // Listeners
        device_setting_target_steps.setOnClickListener(CalmeNixClickListener(this, 0))
        // Indices 1 to 7 name the gender, height, birthday, max heart rate, sync, call and
        // WhatsApp rows, with 0 for the step target row above; CalmeNixClickListener tells the
        // taps apart by these numbers.
        device_setting_gender_container.setOnClickListener(CalmeNixClickListener(this, 1))
        device_setting_height_container.setOnClickListener(CalmeNixClickListener(this, 2))
        device_setting_birthday_container.setOnClickListener(CalmeNixClickListener(this, 3))
        device_setting_max_heart_rate_container.setOnClickListener(CalmeNixClickListener(this, 4))
        device_sync_now.setOnClickListener(CalmeNixClickListener(this, 5))
        device_setting_call_notifications_container.setOnClickListener(CalmeNixClickListener(this, 6))
        device_setting_whatsapp_notifications_container.setOnClickListener(CalmeNixClickListener(this, 7))

        // Insets are applied once the sync button and its listener exist.
        device_sync_now.applyTopInsets()

        presenter.apply {
            // The view is assigned before any presenter call below, since those calls reach this
            // activity through view.
            presenter.view = this@CalmeNixSettingsActivity
            // Fails early when the device has not been injected
            calmeNix
            view.setImage(R.drawable.neo_health_go_detail)
            view.setHeartColor(accentColor.currentColor())
            // Devices without telephony cannot get call notifications, so the whole notifications
            // section is hidden.
            if (!packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                view.hideNotificationsSection()
            }
            // The syncing dialog is created once here, before the fields are filled.
            createSyncingDialog()
            // Each update call fills one field from the presenter's data, and updateSyncButton
            // runs last, after all fields are filled.
            updateStepsText()
            updateGenderText()
            updateHeightText()
            updateBirthdayText()
            updateMaxHeartRateText()
            updateSyncButton()
        }
    }

    override fun onResume() {
        super.onResume()

        presenter.apply {
            // Sync progress goes to SyncEventHandler with index 1 and an empty packet queue to
            // index 0. Each subscription is added to presenter.subscriptions so onPause can clear
            // it.
            subscriptions.add(serviceBus.subscribe(CalmeNixServiceBus.syncProgress, SyncEventHandler(presenter, 1)))
            subscriptions.add(serviceBus.subscribe(CalmeNixServiceBus.sCalmeNixDeviceNotFoundObservable, CalmeNixSettingsPresenterSubscribeToCalmeNixDeviceNotFoundClosure(presenter)))
            subscriptions.add(serviceBus.subscribe(CalmeNixServiceBus.sCalmeNixPacketQueueEmptyObservable, SyncEventHandler(presenter, 0)))
            // Switch states are reloaded from the reminder interactor on every resume; the update
            // methods set them without firing the checked listeners.
            if (calmeNixReminderInteractor.isCallReminderEnabled()) {
                view.showCallNotificationsEnabled()
            } else {
                view.showCallNotificationsDisabled()
            }
            if (calmeNixReminderInteractor.isWhatsappReminderEnabled()) {
                view.showWhatsappNotificationsEnabled()
            } else {
                view.showWhatsappNotificationsDisabled()
            }
            // Logged on every resume, so each return to this screen counts as a new screen view.
            analyticsInteractor.logScreen(AnalyticsScreen.NEO_HEALTH_GO_SETTINGS)
        }
    }

    companion object {}
}
