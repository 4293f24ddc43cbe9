/*
 * TextToSpeech init callback. On ERROR it sets the shared ActivityAudioPlayer.speechEngine to
 * null, and on any other status it runs onSpeechInitialized.
 */
package velrato.android.ui.activity.presentation.screen.activity.player.model.audio

import android.speech.tts.TextToSpeech

class SpeechInitListener(private val onSpeechInitialized : (() -> Unit)) : TextToSpeech.OnInitListener {

    override fun onInit(status: Int) {
        if (status == TextToSpeech.ERROR) {
            ActivityAudioPlayer.speechEngine = null
        } else {
            onSpeechInitialized()
        }
    }
}
