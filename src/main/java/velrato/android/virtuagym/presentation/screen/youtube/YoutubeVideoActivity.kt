/*
 * Shows one YouTube video full screen, with no title bar and a black navigation bar, taking the
 * video id from the launch intent under EXTRA_VIDEO_ID. Injection runs first in onCreate, so
 * networkDetector is set before the connection check. Without a connection, only a short toast
 * appears and no video is loaded.
 */
package velrato.android.virtuagym.presentation.screen.youtube

import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.ui.activity.presentation.widget.video.youtube.view.YoutubeVideoView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class YoutubeVideoActivity : BaseActivity() {

    @Inject
    lateinit var networkDetector: NetworkDetector

    override fun finish() {
        super.finish()
        // Calling overridePendingTransition right after super.finish sets the closing animation,
        // which slides the screen out to the right.
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Injector.activityComponent(this).inject(this)

        // Android requires window features to be requested before setContentView, so this step has
        // to stay ahead of the layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_youtube_player)
        window.navigationBarColor = ContextCompat.getColor(this, R.color.black)

        if (networkDetector.isConnected()) {
            val video: YoutubeVideoView = findViewById(R.id.video) as YoutubeVideoView
            // A missing extra is passed on as an empty id rather than null.
            video.setVideo(intent.getStringExtra(EXTRA_VIDEO_ID) ?: "")
        } else {
            Toast.makeText(this, R.string.error_no_network_connection, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        const val EXTRA_VIDEO_ID = "extra_video_id"
    }
}
