/*
 * Passes training settings changes from the screen through to storage. A new display density goes
 * to the display density interactor, which keeps it in the app preferences. The rep ticker, voice
 * feedback and sound effect toggles go to AudioPreferences. Each setter only writes through and
 * returns whatever the callee returns.
 */
package velrato.android.ui.activity.presentation.screen.settings.training.presenter

import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.DisplayDensity
import velrato.android.ui.activity.presentation.screen.activity.player.model.audio.AudioPreferences
import velrato.android.ui.activity.presentation.screen.settings.training.model.TrainingSettingsDisplayDensityInteractor
import javax.inject.Inject

class TrainingSettingsPresenter @Inject constructor() : ScreenPresenter() {

    @Inject
    lateinit var audioPreferences: AudioPreferences

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    @Inject
    lateinit var displayDensityInteractor: TrainingSettingsDisplayDensityInteractor

    interface View {
        fun onSettingsChanged()
    }

    var view: View? = null

    /**
     * The saved value is what getDisplayDensity, and with it the onboarding example item, reads
     * afterwards.
     */
    fun setNewDisplayDensity(displayDensity: DisplayDensity) = displayDensityInteractor.saveDisplayDensity(displayDensity)

    fun setRepTickerEnabled(enabled: Boolean) = audioPreferences.setReptickerEnabled(enabled)

    fun setVoiceFeedbackEnabled(enabled: Boolean) = audioPreferences.setVoiceFeedbackEnabled(enabled)

    fun setSoundEffectsEnabled(enabled: Boolean) = audioPreferences.setSoundEffectsEnabled(enabled)
}
