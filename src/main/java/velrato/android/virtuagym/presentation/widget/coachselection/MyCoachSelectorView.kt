/*
 * Lets the user pick a male or female coach. The choice is stored as avatar type 0 or 1 in app
 * prefs, the settings' lastModified is stamped, and a listener is told. A tap on the unselected
 * side saves the choice and plays that coach's bundled video. When the video completes, the view
 * loads the other coach's video at its start without playing it. isVideoPlaying blocks further
 * taps until then.
 */
package velrato.android.virtuagym.presentation.widget.coachselection

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.Gender
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.prefs.UserSettingsPrefsDataMapper
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.ui.activity.presentation.widget.video.activity.view.HackedVideoView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

class MyCoachSelectorView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var userSettingsPrefsDataMapper: UserSettingsPrefsDataMapper
    private var listener: Listener? = null
    /**
     * This is set in playVideo and cleared only by the video's completion listener.
     */
    var isVideoPlaying: Boolean = false
    private var isMaleSelected: Boolean = true

    init {
        Injector.viewComponent(this).inject(this)
        inflate(getContext(), R.layout.widget_my_coach_selector, this)
        // The resolved gender is written straight back, so the prefs always hold 0 or 1 after the
        // view is built. The listener is still null here, so no callback fires.
        isMaleSelected = getIsMaleGender()
        saveSelectedGender()
        findViewById<HackedVideoView>(R.id.video_view).setOnCompletionListener {
            isVideoPlaying = false
            showPreviewFrame()
        }
        findViewById<View>(R.id.male_coach_selected).setOnClickWithDefaultDelay {
            // A tap is ignored if its side is already selected or a video is still playing.
            if (!isMaleSelected && !isVideoPlaying) {
                isMaleSelected = true
                saveSelectedGender()
                playVideo()
            }
        }
        findViewById<View>(R.id.female_coach_selected).setOnClickWithDefaultDelay {
            if (isMaleSelected && !isVideoPlaying) {
                isMaleSelected = false
                saveSelectedGender()
                playVideo()
            }
        }
    }

    private fun getIsMaleGender(): Boolean {
        // A missing key reads as 0, so it counts as male. Only a stored value other than 0 or 1
        // falls back to the user's gender.
        val savedGender = VelratoAppBase.prefs.getInt("usersettings.avatar_type", 0)
        return when (savedGender) {
            0 -> true
            1 -> false
            else -> userDetails.genderFromPrefs == Gender.MALE
        }
    }

    private fun getVideoIdForGender() = if (isMaleSelected) R.raw.coach_selected_male else R.raw.coach_selected_female

    private fun getVideoPath(): String {
        return buildResourceUri(getVideoIdForGender())
    }

    fun buildResourceUri(resourceId: Int): String {
        // Builds an android.resource URI from the app's package name and the numeric resource id,
        // which VideoView can open directly.
        return "android.resource://" + context.packageName + '/' + resourceId
    }

    fun showPreviewFrame() {
        findViewById<HackedVideoView>(R.id.video_view).requestFocus()
        // The video loaded is the one for the coach that is not selected.
        val idToShow = if (isMaleSelected) R.raw.coach_selected_female else R.raw.coach_selected_male
        findViewById<HackedVideoView>(R.id.video_view).setVideoURI(Uri.parse(buildResourceUri(idToShow)))
        // The video is positioned at 1 ms and not started.
        findViewById<HackedVideoView>(R.id.video_view).seekTo(1)
    }

    fun playVideo() {
        isVideoPlaying = true
        findViewById<HackedVideoView>(R.id.video_view).setVideoURI(Uri.parse(getVideoPath()))
        findViewById<HackedVideoView>(R.id.video_view).seekTo(1)
        findViewById<HackedVideoView>(R.id.video_view).start()
    }

    fun saveSelectedGender() {
        // This uses the same 0 and 1 mapping that getIsMaleGender reads back.
        val avatar = if (isMaleSelected) 0 else 1
        VelratoAppBase.prefs.putInt("usersettings.avatar_type", avatar)
        userSettingsPrefsDataMapper.lastModified =
            Timestamp.now().millis
        listener?.onCoachSelectionChanged()
    }

    /**
     * Only choices made after this call are reported; the save during init happens before any
     * listener can be set.
     */
    fun setListener(listener: Listener) {
        this.listener = listener
    }

    interface Listener {
        fun onCoachSelectionChanged()
    }
}
