package velrato.android.virtuagym.presentation.screen.settings.training.view

import android.os.Bundle
import velrato.android.common.extensions.applyStatusInsets
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setStatusBarPadding
import velrato.android.common.extensions.syncScrollWith
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.widget.confirmation.view.SwitchingTouchListener
import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.DisplayDensity
import velrato.android.ui.activity.presentation.screen.activity.player.model.audio.AudioPreferences
import velrato.android.ui.activity.presentation.screen.settings.training.presenter.TrainingSettingsPresenter
import velrato.android.ui.activity.presentation.screen.training.onboarding.view.ActivityListDisplayDensitySelectorView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.widget.coachselection.MyCoachSelectorView
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.activity_training_settings.*
import javax.inject.Inject

class TrainingSettingsActivity : BaseActivity(), TrainingSettingsPresenter.View {

    @Inject
    lateinit var presenter: TrainingSettingsPresenter

    @Inject
    lateinit var audioPreferences: AudioPreferences

    /**
     * True only between the density selector's drag start and drag stop callbacks.
     */
    var densitySelectorOpen = false

    override fun finish() {
        super.finish()
        // The exit animation is set right after super.finish() so it applies to this closing
        // transition.
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_training_settings)

        // Injection has to run before the presenter and audioPreferences fields below are first
        // read.
        Injector.activityComponent(this).inject(this)

        setSupportActionBar(toolbar)
        supportActionBar?.setTitle(R.string.training)
        displayBackArrow(toolbar)
        toolbar.setStatusBarPadding()
        scroll_view.syncScrollWith(toolbar)

        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, root_view)
        scroll_view.applyStatusInsets()

        // The touch listener receives the whole activity, so anything it reads from it, such as
        // densitySelectorOpen, must be set up by the time scrolling starts.
        scroll_view.setOnTouchListener(SwitchingTouchListener(this))

        // The checkboxes are seeded from the stored audio preferences before their click handlers
        // exist, so restoring the state does not write it back.
        settings_checkbox_audio_repetition_ticker.isChecked = audioPreferences.reptickerEnabled()
        settings_checkbox_audio_voice_feedback.isChecked = audioPreferences.voiceFeedbackEnabled()
        settings_checkbox_sound_effects.isChecked = audioPreferences.soundEffectsEnabled()

        settings_display_density_selector.listener = object : ActivityListDisplayDensitySelectorView.Listener {
            override fun onDragStarted() {
                densitySelectorOpen = true
            }

            override fun onDragStopped() {
                densitySelectorOpen = false
            }

            override fun onDisplayDensityChanged(displayDensity: DisplayDensity) {
                presenter.setNewDisplayDensity(displayDensity)
            }
        }
        // The checkbox has already toggled when the click runs, so isChecked is the new value
        // being saved.
        settings_checkbox_audio_repetition_ticker.setOnClickWithDefaultDelay {
            presenter.setRepTickerEnabled(settings_checkbox_audio_repetition_ticker.isChecked)
        }
        settings_checkbox_audio_voice_feedback.setOnClickWithDefaultDelay {
            presenter.setVoiceFeedbackEnabled(settings_checkbox_audio_voice_feedback.isChecked)
        }
        settings_checkbox_sound_effects.setOnClickWithDefaultDelay {
            presenter.setSoundEffectsEnabled(settings_checkbox_sound_effects.isChecked)
        }

        select_coach_view.listener = object : MyCoachSelectorView.Listener {
            override fun onCoachSelectionChanged() {
                // This goes through presenter.view, which is only assigned at the end of onCreate,
                // so it relies on the callback not firing before then.
                presenter.view?.onSettingsChanged()
            }
        }

        // Resetting the scroll position to 0 (top position).
        scroll_view.smoothScrollTo(0, -scroll_view.top)

        // The presenter gets its view last, after every widget and listener is wired, so nothing
        // it triggers can reach a half-built screen.
        presenter.view = this
    }

    override fun onResume() {
        super.onResume()
        // The presenter is told about the resume on every return to this screen, not just on the
        // first creation.
        presenter.viewResumed()
        select_coach_view.showPreviewFrame()
    }

    override fun onSettingsChanged() {
        settings_display_density_selector.updateDisplayDensityOption()
    }

    companion object {

    }

}
