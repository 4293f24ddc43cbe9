/*
 * Reads and writes the player's three audio switches in VelratoAppBase.prefs, each under a key
 * string taken from resources.
 */
package velrato.android.ui.activity.presentation.screen.activity.player.model.audio

import velrato.android.common.VelratoAppBase
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

// The user's sound settings for the activity player; each is on until the user turns it off.
class AudioPreferences @Inject constructor() {

    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    fun reptickerEnabled(): Boolean = isEnabled(R.string.key_audio_repticker)

    fun voiceFeedbackEnabled(): Boolean = isEnabled(R.string.key_audio_voice_feedback)

    fun soundEffectsEnabled(): Boolean = isEnabled(R.string.key_audio_sound_effects)

    fun setReptickerEnabled(enabled: Boolean) = setEnabled(R.string.key_audio_repticker, enabled)

    fun setVoiceFeedbackEnabled(enabled: Boolean) = setEnabled(R.string.key_audio_voice_feedback, enabled)

    fun setSoundEffectsEnabled(enabled: Boolean) = setEnabled(R.string.key_audio_sound_effects, enabled)

    /**
     * A key that was never written reads as true, so every switch starts on.
     */
    private fun isEnabled(keyResId: Int): Boolean = VelratoAppBase.prefs.getBoolean(resourceRetriever.getString(keyResId), true)

    /**
     * Writes under the same resource key that isEnabled reads, so a change shows on the next read.
     */
    private fun setEnabled(keyResId: Int, enabled: Boolean) = VelratoAppBase.prefs.putBoolean(resourceRetriever.getString(keyResId), enabled)
}
