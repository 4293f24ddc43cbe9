/*
 * Shows and edits the user's notification settings: push, vibrate, the per-event push checkboxes
 * and two reminder rows. onCreate injects the presenter, gives each switch or checkbox a
 * SettingCheckedListener with its own integer and each reminder row a ReminderClickListener, then
 * sets presenter.view to this activity and fills in the reminder checkboxes. Each onResume
 * rebuilds the visible state from connectivity, the system notification permission and club
 * features, then zips the schedule-feature flag with the profile settings and passes the result to
 * NotificationSettingsCallback. onPause stops that observation and clears the subscriptions. The
 * presenter answers through the view methods below and through three dialogs: exact-alarm prompt,
 * time picker and reminder-in-advance choice.
 */
package velrato.android.virtuagym.presentation.screen.settings.notification.view

import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.format.DateFormat
import android.view.View

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.DialogFragment

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.extensions.applyStatusInsets
import velrato.android.common.extensions.postToParent
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setStatusBarPadding
import velrato.android.common.extensions.setVisible
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.syncScrollWith
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.dialog.view.RadioGroupDialogImpl
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.common.presentation.widget.dialog.base.RadioGroupDialog
import velrato.android.common.domain.db.clubmember.ClubMemberPairFunc
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.model.MappingFunc
import velrato.android.virtuagym.presentation.screen.settings.notification.model.ReminderInAdvance
import velrato.android.virtuagym.presentation.screen.settings.notification.presenter.NotificationSettingsCallback
import velrato.android.virtuagym.presentation.screen.settings.notification.presenter.NotificationSettingsPresenter
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_notification_settings.*

import rx.Single

/**
 * Screen for push, vibrate and reminder settings. The presenter drives every state change and
 * calls back into the view methods below, each named after the widget it sets, shows or hides.
 */
class NotificationSettingsActivity : BaseActivity(), NotificationSettingsView {
    /**
     * Both fields stay unset until inject runs in onCreate; reading either before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var presenter : NotificationSettingsPresenter
    @Inject lateinit var dialogFactory: DialogFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_settings)
        // Injection comes after setContentView and before every presenter access below, because
        // presenter and dialogFactory are lateinit.
        Injector.activityComponent(this).inject(this)

        toolbar.setTitle(R.string.notifications)
        setSupportActionBar(toolbar)
        displayBackArrow(toolbar)
        toolbar.setStatusBarPadding()
        scroll_view.syncScrollWith(toolbar)

        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, screen_container)

        scroll_view.applyStatusInsets()
        // Each listener gets this activity and an integer: 0 to 13 across the controls here, and
        // 14 for notifications_switch in setNotificationsEnabled.
        vibrate_switch.setOnCheckedChangeListener(SettingCheckedListener(this, 0))

        settings_checkbox_reminder_workout.postToParent()
        settings_checkbox_reminder_workout.setOnCheckedChangeListener(SettingCheckedListener(this, 5))
        settings_checkbox_reminder_booked_events.postToParent()
        settings_checkbox_reminder_booked_events.setOnCheckedChangeListener(SettingCheckedListener(this, 6))
        checkbox_schedule_event.setOnCheckedChangeListener(SettingCheckedListener(this, 7))
        checkbox_like.setOnCheckedChangeListener(SettingCheckedListener(this, 8))
        checkbox_social_comments_group_messages.setOnCheckedChangeListener(SettingCheckedListener(this, 9))
        checkbox_social_comments_blog.setOnCheckedChangeListener(SettingCheckedListener(this, 10))
        checkbox_social_comments_group_messages_comment.setOnCheckedChangeListener(SettingCheckedListener(this, 11))
        checkbox_social_comments_blog_comment.setOnCheckedChangeListener(SettingCheckedListener(this, 12))
        checkbox_social_private_message.setOnCheckedChangeListener(SettingCheckedListener(this, 13))
        checkbox_social_new_group_message.setOnCheckedChangeListener(SettingCheckedListener(this, 1))
        checkbox_social_follower.setOnCheckedChangeListener(SettingCheckedListener(this, 2))
        checkbox_social_new_profile_message.setOnCheckedChangeListener(SettingCheckedListener(this, 3))
        checkbox_social_achievement.setOnCheckedChangeListener(SettingCheckedListener(this, 4))

        // The two reminder rows get ReminderClickListener with 0 for the workout row and 1 for the
        // joined-event row.
        workout_reminder_container.setOnClickListener(ReminderClickListener(this, 0))
        joined_event_reminder_container.setOnClickListener(ReminderClickListener(this, 1))

        notifications_disabled_text.setOnClickWithDefaultDelay(NotificationSettingsActivityInitClickListenersClosure3(this))

        // This must come before the presenter.view calls below, which therefore run this
        // activity's own methods.
        presenter.view = this

        if (!presenter.clubFeatures.isScheduleEnabled()) {
            presenter.view.hideScheduleSettings()
        }

        // The checked-change listeners are already attached. So when this setChecked value differs
        // from the checkbox's current state, SettingCheckedListener 5 is called, and the same
        // holds for 6 just below.
        presenter.view.setWorkoutReminderEnabled(
                presenter.reminderNotificationController.isWorkoutReminderEnabled()
        )
        presenter.view.setJoinedEventsReminderEnabled(
                presenter.model.reminderJoinedEventsEnabled()
        )

        presenter.updateReminderUi()

    }

    override fun onPause() {
        super.onPause()

        // The zip is built again in each onResume. Stopping the observation and clearing here
        // means a subscription added during one visible period does not outlive onPause.
        presenter.model.stopObservingProfileSettings()
        presenter.subscriptions.clear()
    }

    override fun onResume() {
        super.onResume()

        // Content and the no-connection view are toggled as a pair, so exactly one of them is
        // visible after this check.
        if (presenter.networkDetector.isConnected()) {
            presenter.view.showContent()
            presenter.view.hideNoConnection()

        } else {
            presenter.view.hideContent()
            presenter.view.showNoConnection()
        }

        // This is read on every resume, so returning from the system notification settings updates
        // the banner. It uses the application context from VelratoAppBase, not this activity.
        val notificationsEnabled = NotificationManagerCompat.from(VelratoAppBase.instance.applicationContext).areNotificationsEnabled()


        if (notificationsEnabled) {
            presenter.view.hideNotificationsDisabled()
        } else {
            presenter.view.showNotificationsDisabled()
        }


        // When workouts are off, the reminders header is hidden together with the workout row (see
        // hideWorkoutReminder).
        if (presenter.clubFeatures.isWorkoutsEnabled()) {
            presenter.view.showWorkoutReminder()

        } else {
            presenter.view.hideWorkoutReminder()
        }

        // setNotificationsEnabled drives notifications_switch, and setVibrateEnabled drives
        // vibrate_switch.
        presenter.view.setNotificationsEnabled(
                presenter.model.isPushEnabled()
        )
        presenter.view.setVibrateEnabled(
                presenter.model.profileVibrateOnPush()
        )


        // The loader is shown only when push is enabled, and hideLoading is the only method in
        // this activity that hides it again.
        if (presenter.model.isPushEnabled()) {
            presenter.view.showLoading()
        }

        // This callback handles failures; its call method is passed below as the error handler of
        // the subscription.
        val mainThreadObserver = NotificationSettingsCallback(presenter, NotificationSettingsCallback.CALLBACK_ERROR)
        // The zip emits one combined value only after both singles succeed, and an error from
        // either one goes to the error handler. Nothing runs until subscribe is called below.
        val settingsObservable = Single.zip(
                presenter.reminderNotificationController.observeScheduleFeatureEnabled(),
                presenter.model.observeProfileSettings().map(MappingFunc(presenter.model)),
                ClubMemberPairFunc.SCHEDULE_AND_SETTINGS_PAIR
        )
        // Successful results go to a NotificationSettingsCallback built with 1, and errors go to
        // the one built with CALLBACK_ERROR. The subscription is added to presenter.subscriptions,
        // so onPause can clear it.
        presenter.subscriptions.add(
                settingsObservable.singleIoMain().subscribe(NotificationSettingsCallback(presenter, 1), mainThreadObserver::call)
        )

        // The screen is logged on every resume, so returning from another screen or from system
        // settings logs it again.
        presenter.firebaseAnalyticsInteractor.logScreen(AnalyticsScreen.SETTINGS_NOTFICATIONS)

    }

    override fun showNotificationsDisabled() {
        notifications_disabled_text.setVisible()
    }

    override fun hideLoading() {
        loader.setGone()
    }

    override fun showVibrateSwitch() {
        vibrate_switch.setVisible()
    }

    override fun showContent() {
        scroll_view.setVisible()
    }

    override fun hideContent() {
        scroll_view.setGone()
    }

    override fun hideNotificationsDisabled() {
        notifications_disabled_text.setGone()
    }

    override fun hideNoConnection() {
        no_connection.setGone()
    }

    override fun showLoading() {
        loader.setVisible()
    }

    override fun hideVibrateSwitch() {
        vibrate_switch.setGone()
    }

    override fun showNoConnection() {
        no_connection.setVisible()
    }

    override fun showWorkoutReminder() {
        // The reminders header follows the workout row only. Hiding workouts also hides the header
        // while joined_event_reminder_container stays visible.
        workout_reminder_container.setVisible()
        settings_header_reminders.setVisible()
    }

    override fun hideWorkoutReminder() {
        workout_reminder_container.setGone()
        settings_header_reminders.setGone()
    }

    override fun showReminderRows() {
        workout_reminder_container.setVisible()
        joined_event_reminder_container.setVisible()

        // The divider is shown only while the workout row is visible; if the row is gone, the
        // divider is left as it was.
        if (workout_reminder_container.visibility == View.VISIBLE) {
            workout_reminder_divider.setVisible()
        }
    }

    override fun hideScheduleSettings() {
        notification_header_schedule.setGone()
        checkbox_schedule_event.setGone()
    }

    override fun setWorkoutReminderEnabled(enabled: Boolean) {
        settings_checkbox_reminder_workout.setChecked(enabled)
    }

    override fun setNotificationsEnabled(enabled: Boolean) {
        // Removing the listener during setChecked keeps a presenter-driven update from reaching
        // SettingCheckedListener. The other setters below do not detach their listeners, so their
        // changes do reach them.
        notifications_switch.setOnCheckedChangeListener(null)
        notifications_switch.setChecked(enabled)
        notifications_switch.setOnCheckedChangeListener(SettingCheckedListener(this, 14))
    }

    override fun setVibrateEnabled(enabled: Boolean) {
        vibrate_switch.setChecked(enabled)
    }

    override fun setSocialPrivateMessageEnabled(enabled: Boolean) {
        checkbox_social_private_message.setChecked(enabled)
    }

    override fun setSocialCommentAfterBlogCommentEnabled(enabled: Boolean) {
        checkbox_social_comments_blog_comment.setChecked(enabled)
    }

    override fun showExactAlarmWarning() {
        // The grant-access button opens the system screen for exact alarms through
        // openExactAlarmSettings.
        val dialog = dialogFactory.createPromptDialogWithIconAndExtra(R.string.warning, R.string.exact_reminder_dialog_warning, R.string.settings_grant_access, R.string.cancel)

        // The listener is set before show so either button already has a handler. Both paths
        // cancel the dialog; only OK also opens the exact-alarm settings.
        dialog.listener = object : OkCancelDialog.Listener {
            override fun onCancelClicked(dialog: Dialog?) {
                dialog?.cancel()
            }

            override fun onOkClicked(dialog: Dialog?) {
                // This goes through presenter.view, which is this activity. openExactAlarmSettings
                // needs Android 12 (S) or higher, and showExactAlarmWarning has no version check
                // of its own.
                presenter.view.openExactAlarmSettings()
                dialog?.cancel()
            }
        }

        dialog.show()

    }


    override fun setReminderTimeText(time: String) {
        settings_reminder_workout_value.text = time
    }

    /**
     * The fragment keeps hour, minute and listener only as fields; a recreated fragment takes a
     * new listener from its activity, and its dialog restores its own state.
     */
    override fun showTimePickerDialog(hourOfDay: Int, minute: Int) {
        // A new fragment is created on each call, and every one is shown under the same
        // "timePicker" tag.
        val timeFragment = TimePickerFragment()
        timeFragment.hour = hourOfDay
        timeFragment.minute = minute
        timeFragment.listener = TimeSetListener(this)

        timeFragment.show(supportFragmentManager, "timePicker")

    }



    override fun setReminderInAdvance(bookedEventReminder: ReminderInAdvance) {
        // The label comes from the enum value's toDisplayableString, given this activity as
        // context.
        settings_reminder_booked_events.text = bookedEventReminder.toDisplayableString(this)
    }
    override fun setJoinedEventsReminderEnabled(enabled: Boolean) {
        settings_checkbox_reminder_booked_events.setChecked(enabled)
    }

    override fun hideJoinedEventReminder() {
        // The divider is hidden only while the workout row is visible. With that row already gone,
        // the divider keeps whatever visibility it had.
        if (workout_reminder_container.visibility == View.VISIBLE) {
            workout_reminder_divider.setGone()
        }
        joined_event_reminder_container.setGone()
    }



    override fun selectReminderInAdvance(selectedReminder: ReminderInAdvance) {
        val titleCard = getString(R.string.joined_event_reminder)
        // The labels follow the enum's declaration order, so a dialog position maps straight back
        // to ReminderInAdvance.values()[position].
        val options = ReminderInAdvance.values()
                .map { it.toDisplayableString(this) }
                .toList()
        val onOptionSelectedListener = object : RadioGroupDialog.Listener {
            override fun onOptionSelected(position: Int) {
                // position indexes the same values() order used for the labels; reordering the
                // enum changes both sides together.
                presenter.onReminderInAdvanceSelected(ReminderInAdvance.values()[position])
            }
        }
        // selectedReminder is a non-null enum value, so indexOf always finds it. For example, the
        // second declared value gives 1, and that radio button starts checked.
        val selectedIndex = ReminderInAdvance.values().indexOf(selectedReminder)
        // The dialog is built on dialogFactory.activity rather than on this.
        val dialog = RadioGroupDialogImpl(dialogFactory.activity, titleCard, options, onOptionSelectedListener, selectedIndex)
        dialog.show()
    }


    override fun setSocialCommentAfterBlogEnabled(enabled: Boolean) {
        checkbox_social_comments_blog.setChecked(enabled)
    }

    override fun setSocialCommentAfterGroupMsgEnabled(enabled: Boolean) {
        checkbox_social_comments_group_messages.setChecked(enabled)

    }

    override fun setSocialCommentAfterGroupCommentEnabled(enabled: Boolean) {
        checkbox_social_comments_group_messages_comment.setChecked(enabled)
    }

    override fun setSocialAchievementEnabled(enabled: Boolean) {
        checkbox_social_achievement.setChecked(enabled)
    }

    override fun setSocialLikesEnabled(enabled: Boolean) {
        checkbox_like.setChecked(enabled)
    }

    override fun setScheduleBookingEnabled(enabled: Boolean) {
        checkbox_schedule_event.setChecked(enabled)
    }

    override fun setSocialFollowerEnabled(enabled: Boolean) {
        checkbox_social_follower.setChecked(enabled)
    }

    override fun setSocialGroupMessageEnabled(enabled: Boolean) {
        checkbox_social_new_group_message.setChecked(enabled)
    }

    override fun setSocialProfileReactionEnabled(enabled: Boolean) {
        checkbox_social_new_profile_message.setChecked(enabled)
    }

    @RequiresApi(Build.VERSION_CODES.S)
    override fun openExactAlarmSettings() {
        val intent = Intent()
        // The intent carries only the action, with no package data. The system screen it opens is
        // where the user grants the exact-alarm permission.
        intent.action = Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
        startActivity(intent)
    }

    override fun showPushCheckboxes() {
        push_checkboxes.setVisible()
    }

    override fun hidePushCheckboxes() {
        push_checkboxes.setGone()
    }



    override fun finish() {
        super.finish()
        // The transition is overridden right after super.finish, so leaving this screen uses these
        // two animations instead of the default ones.
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    companion object {}

    class TimePickerFragment : DialogFragment() {
        /**
         * Both default to 0 and are set only by showTimePickerDialog before show. They are read
         * once, in onCreateDialog.
         */
        var hour: Int = 0
        var minute: Int = 0

        lateinit var listener: TimePickerDialog.OnTimeSetListener

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // A fragment recreated after a rotation has no listener yet; it sets the time on the
            // new activity.
            if (!this::listener.isInitialized) listener = TimeSetListener(activity as NotificationSettingsActivity)
            // The picker follows the device's 12- or 24-hour setting, read from the hosting
            // activity.
            val is24HourFormat = DateFormat.is24HourFormat(activity)
            return TimePickerDialog(context, this.listener, this.hour, this.minute, is24HourFormat)
        }
    }
}
