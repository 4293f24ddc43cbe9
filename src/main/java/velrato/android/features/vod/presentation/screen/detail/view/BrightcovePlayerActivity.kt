/*
 * Base activity that ties a Brightcove video view to the Android activity lifecycle. When
 * setContentView runs, the content view is searched recursively for the video view. A
 * LifecycleUtil is then built for that view, picture-in-picture is registered and an event logger
 * is attached. After that, each lifecycle callback forwards to the LifecycleUtil, so videoView and
 * lifecycleUtil must be set before onStart, onResume and the later callbacks run, or their !!
 * operators throw. A bundle that onCreate receives before the view is known is held in savedState
 * until initializeLifecycleUtil passes it on.
 */
package velrato.android.features.vod.presentation.screen.detail.view

import android.app.PictureInPictureParams
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.brightcove.player.event.Component
import com.brightcove.player.event.EventLogger
import com.brightcove.player.event.ListensFor
import com.brightcove.player.pictureinpicture.PictureInPictureManager
import com.brightcove.player.util.LifecycleUtil
import com.brightcove.player.view.BaseVideoView
import com.brightcove.player.view.BrightcovePlayer
import velrato.android.common.presentation.base.BaseActivity

/**
 * Declares this component as a listener for activitySaveInstanceState, the event that
 * onSaveInstanceState waits for before calling the superclass.
 */
@ListensFor(events = arrayOf("activitySaveInstanceState"))
open class BrightcovePlayerActivity : BaseActivity(), Component {

    companion object

    var videoView: BaseVideoView? = null
    var lifecycleUtil: LifecycleUtil? = null
    var eventLogger: EventLogger? = null
    var savedState: Bundle? = null
    var pictureInPictureEnabled: Boolean = false
    /**
     * Token returned by eventEmitter.on for the changeOrientation listener; -1 means no listener
     * is currently registered.
     */
    private var changeOrientationToken: Int = -1

    /**
     * Register the Picture-in-Picture activity.
     */
    fun registerPictureInPicture() {
        // PictureInPictureParams exists only from API 26, so on older devices
        // pictureInPictureEnabled stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                setPictureInPictureParams(PictureInPictureParams.Builder().build())
                PictureInPictureManager.getInstance().registerActivity(this, videoView!!)
                pictureInPictureEnabled = true
            } catch (e: IllegalStateException) {
                pictureInPictureEnabled = false
                Log.w(BrightcovePlayer.TAG,
                        "This activity was not set to use Picture-in-Picture.")
            }

        }
    }


    /**
     * Find the BaseVideoView or subclass instance in the View hierarchy.
     *
     * @param aView to inspect.
     */
    fun findBaseVideoView(aView: View) {
        // Depth-first search: a child that is not a BaseVideoView has its own subtree searched
        // before the next sibling is checked, and a view that is not a ViewGroup ends the
        // recursion.
        if (aView is ViewGroup) {
            val viewGroup = aView as ViewGroup?
            val numberOfChildren = viewGroup!!.childCount

            if (numberOfChildren > 0) {
                for (i in 0 until numberOfChildren) {
                    val child = viewGroup.getChildAt(i)
                    if (child is BaseVideoView) {
                        videoView = child
                        break
                    } else {
                        findBaseVideoView(child)
                    }
                }
            }
        }
    }

    /**
     * Called from every setContentView overload, but setup runs only while no video view is known.
     * For example, onCreate(bundle) runs before setContentView and stores the bundle;
     * setContentView then finds the view and hands that bundle to lifecycleUtil.onCreate.
     */
    fun initializeLifecycleUtil(view: View) {
        if (videoView == null) {
            findBaseVideoView(view)

            // error throws IllegalStateException when no BaseVideoView exists anywhere under the
            // given view.
            videoView ?: error("A BaseVideoView must be wired up to the layout.")

            lifecycleUtil = LifecycleUtil(videoView!!)
            registerPictureInPicture()

            // savedState is the bundle stored by onCreate and is null on a first launch.
            lifecycleUtil!!.onCreate(savedState, this)

            eventLogger = EventLogger(videoView!!.eventEmitter, true,
                    javaClass.simpleName)
        }
        // Cleared even when setup was skipped, so an old bundle is never handed to a later setup.
        savedState = null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Needs lifecycleUtil, so setContentView must already have run.
        lifecycleUtil!!.onConfigurationChanged(newConfig)
        super.onConfigurationChanged(newConfig)
    }

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Sets up here only when a video view is already known and lifecycleUtil is missing or
        // bound to a different view; the usual order, onCreate before setContentView, takes the
        // else branch.
        if (videoView != null && (lifecycleUtil == null || lifecycleUtil!!.baseVideoView !== videoView)) {
            lifecycleUtil = LifecycleUtil(videoView!!)
            registerPictureInPicture()

            lifecycleUtil!!.onCreate(bundle, this)

            eventLogger = EventLogger(videoView!!.eventEmitter, true,
                    javaClass.simpleName)
        } else {
            // save the bundle for later in case we haven't called setContentView
            // on the subclass yet.
            savedState = bundle
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Registered before activityOnDestroy, so if LifecycleUtil emits activityDestroyed during
        // that call, the mode 1 handler stops the event logger.
        videoView!!.eventEmitter.on("activityDestroyed", BrightcoveEventHandler(this, 1))
        lifecycleUtil!!.activityOnDestroy()

        // The Activity has been destroyed.
        // Unregister from this event -- it cannot be used anymore.
        PictureInPictureManager.getInstance().unregisterActivity(this)
    }

    public override fun onPause() {
        super.onPause()
        // Removes the listener added in onResume so that repeated pause and resume cycles do not
        // stack listeners; resetting to -1 prevents a second off call.
        if (changeOrientationToken != -1) {
            videoView!!.eventEmitter.off("changeOrientation", changeOrientationToken)
            changeOrientationToken = -1
        }
        lifecycleUtil!!.activityOnPause()
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean,
                                               newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)

        PictureInPictureManager.getInstance().onPictureInPictureModeChanged(
                isInPictureInPictureMode, newConfig)
    }

    public override fun onRestart() {
        super.onRestart()
        lifecycleUtil!!.onRestart()
    }

    public override fun onResume() {
        super.onResume()
        // Registered on every resume and removed on pause; the player's requestedOrientation
        // property is applied to the activity.
        changeOrientationToken = videoView!!.eventEmitter.on("changeOrientation", BrightcoveEventHandler(this, 0))
        lifecycleUtil!!.activityOnResume()
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        // The superclass save runs only when the player emits activitySaveInstanceState, after
        // LifecycleUtil has written its state into outState; the listener is removed after it.
        videoView!!.eventEmitter.once("activitySaveInstanceState") {
            super.onSaveInstanceState(outState)
        }
        lifecycleUtil!!.activityOnSaveInstanceState(outState)
    }

    public override fun onStart() {
        super.onStart()
        lifecycleUtil!!.activityOnStart()
    }

    public override fun onStop() {
        super.onStop()
        lifecycleUtil!!.activityOnStop()
    }

    /**
     * Called when the user is about to leave the application.
     */
    public override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // Forwards only when registerPictureInPicture succeeded.
        if (pictureInPictureEnabled) {
            PictureInPictureManager.getInstance().onUserLeaveHint()
        }
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        initializeLifecycleUtil(view)
    }

    override fun setContentView(resId: Int) {
        super.setContentView(resId)
        // The android.R.id.content frame is used as the search root because only a resource id is
        // available here.
        val view = findViewById<View>(android.R.id.content)
        initializeLifecycleUtil(view)
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams) {
        super.setContentView(view, params)
        initializeLifecycleUtil(view)
    }
}
