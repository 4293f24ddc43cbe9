/*
 * Drives an activity video widget through initial, downloading, playing and paused states, each
 * drawn by a State object onto the IActivityVideoView. prepareActivityInfoForPlay is the entry
 * point: it stores the ActivityInfo, then resolves a YouTube or local video URI, plays without
 * video for an optional-video activity, or falls back to the initial state. The view reports back
 * through onVideoPrepared and onYouTubePrepared, and playVideo picks among the same paths or
 * starts a download whose success re-enters prepareActivityInfoForPlay. Each start of a local or
 * no-video playback runs through runAfterCountdown and then publishes the ActivityInfo on the view
 * bus.
 */
package velrato.android.ui.activity.presentation.widget.video.activity.presenter

import velrato.android.ui.activity.presentation.widget.video.activity.model.isDownloadable
import velrato.android.ui.activity.presentation.widget.video.activity.model.isVideoOptional
import android.content.Context
import android.net.Uri
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.widget.secondscounter.view.SecondsCounter
import velrato.android.logging.Logger
import velrato.android.ui.activity.domain.activityplayer.ActivityPlayerBus
import velrato.android.ui.activity.presentation.widget.activity.cardio.ActivityCardioDataBus
import velrato.android.ui.activity.presentation.widget.activity.strength.ActivityStrengthDataBus
import velrato.android.ui.activity.presentation.widget.video.activity.model.LocalUriRetrieveInteractor
import velrato.android.ui.activity.presentation.widget.video.activity.model.LocalVideoDownloadInteractor
import velrato.android.ui.activity.presentation.widget.video.activity.model.state.ActivityVideoViewStateDownloading
import velrato.android.ui.activity.presentation.widget.video.activity.model.state.ActivityVideoViewStateInitial
import velrato.android.ui.activity.presentation.widget.video.activity.model.state.ActivityVideoViewStatePaused
import velrato.android.ui.activity.presentation.widget.video.activity.model.state.ActivityVideoViewStatePlaying
import velrato.android.ui.activity.presentation.widget.video.activity.model.state.State
import velrato.android.ui.activity.presentation.widget.video.activity.view.IActivityVideoView
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import rx.Single
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**
 * A presenter / state machine that will play videos from [IActivityVideoView]
 */
class ActivityVideoViewPresenter @Inject
constructor() {

    // Set from outside rather than injected. applyState and every view call read it, so it must be
    // assigned before prepareActivityInfoForPlay runs.
    lateinit var view: IActivityVideoView

    @Inject lateinit var context: Context
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var bus: ActivityPlayerViewBus
    @Inject lateinit var playerBus: ActivityPlayerBus
    @Inject lateinit var cardioDataBus: ActivityCardioDataBus
    @Inject lateinit var strengthDataBus: ActivityStrengthDataBus
    @Inject lateinit var localUriRetrieveInteractor: LocalUriRetrieveInteractor
    @Inject lateinit var localVideoDownloadInteractor: LocalVideoDownloadInteractor

    // Replaced on each prepareActivityInfoForPlay. playVideo returns early if it was never set,
    // but the other methods read it without checking.
    lateinit var activityInfo: ActivityInfo
    // When true, onVideoPrepared and onYouTubePrepared start playback themselves instead of
    // showing the initial state. startPlayback clears it.
    var autoPlay: Boolean = false
    private var pendingPlay: Boolean = false
    // Set by a user pause. The next start then calls restartVideo (or hideStill for YouTube)
    // instead of startVideo and clears the flag, so only that one start is affected.
    private var userPaused: Boolean = false
    // Consumed by the first runAfterCountdown that sees it. playVideo clears it before choosing a
    // path, so only starts reached from prepareActivityInfoForPlay or the prepared callbacks can
    // count down.
    private var countdownEnabled: Boolean = false

    // Set by onVideoPrepared and reset on every prepareActivityInfoForPlay, so playVideo starts a
    // local video directly only after the view has reported it prepared.
    private var videoPrepared: Boolean = false
    private var youTubePrepared: Boolean = false
    // Each start path checks it, so a second start while playing does nothing. pauseVideo resets
    // it.
    var playbackStarted: Boolean = false
    // True from the start of a countdown until it finishes or is stopped; pauseVideo acts during
    // this window as well as during playback.
    var countingDown: Boolean = false

    var enabled = true
    var isInitialized = false
    // Reset to false when an activity with a different id is prepared. It gates startPlayback and
    // picks the YouTube branch after the countdown.
    var readyForPlay = false

    var subscriptions = CompositeSubscription()
    // The latest URI lookup, kept apart so the next prepare can remove it from subscriptions
    // (CompositeSubscription.remove also unsubscribes it) and stop a late result for the previous
    // activity.
    private var uriSubscription: Subscription? = null

    // False only when the definition requires pro and the user is not a pro member; with
    // requiresPro false it is true whatever the membership.
    private val hasAccess: Boolean
        get() = !(activityInfo.definition.requiresPro && !userDetails.isProMember())

    fun log(message: String) {
        Logger.log(message, TAG)
        Logger.debug("$TAG : $message")
    }

    // Called when a local video is ready. With autoPlay and access it starts playback after an
    // optional countdown; otherwise it shows the initial state.
    fun onVideoPrepared() {
        log("onVideoPrepared")
        videoPrepared = true
        playbackStarted = false
        if (autoPlay && hasAccess) {
            log("playPreparedVideo")
            if (!playbackStarted) {
                runAfterCountdown(3) {
                    transitionToPlaying()

                    // A reps-based activity, or one the user paused, goes through restartVideo
                    // instead of startVideo.
                    if (!userPaused && !activityInfo.isRepsBased()) {
                        view.startVideo()
                    } else {
                        userPaused = false
                        view.restartVideo()
                    }

                    // The duration is read from the view after the start call, so the published
                    // ActivityInfo carries the player's value instead of the default.
                    activityInfo.defaultDuration = view.getDuration()
                    bus.publish(activityInfo)
                    playbackStarted = true
                    pendingPlay = false
                }
            }
        } else {
            showInitialState()
        }
    }

    // Mirrors onVideoPrepared for YouTube, but copies no duration and publishes nothing on the
    // bus; startPlayback does the publishing once readyForPlay is true.
    fun onYouTubePrepared() {
        log("onYouTubePrepared")
        youTubePrepared = true
        playbackStarted = false
        if (autoPlay && hasAccess) {
            log("playYouTubeVideoOnPreparedPlayer")
            if (!playbackStarted) {
                runAfterCountdown(3) {
                    transitionToPlaying()

                    if (readyForPlay) {
                        if (!userPaused && !activityInfo.isRepsBased()) {
                            view.showError()
                        } else {
                            userPaused = false
                            view.hideStill()
                        }
                    } else {
                        // youTubeUrl is asserted non-null; a YouTube definition without a URL
                        // throws here.
                        val youTubeUri = Uri.parse(activityInfo.definition.youTubeUrl!!)
                        view.shareVideo(youTubeUri)
                    }
                }
            }
        } else {
            showInitialState()
        }
    }

    // Does nothing until readyForPlay. Clearing autoPlay stops the prepared callbacks from
    // starting playback again on their own.
    fun startPlayback() {
        if (readyForPlay) {
            bus.publish(activityInfo)
            playbackStarted = true
            autoPlay = false
            pendingPlay = false
        }
    }

    // Acts only during a countdown or playback. A YouTube video is sent to onVideoReady, while a
    // local one is paused on the view.
    fun pauseVideo(fromUser: Boolean) {
        if (countingDown || playbackStarted) {
            log("pauseVideo")
            if (activityInfo.definition.isYouTube) {
                view.onVideoReady()
            } else {
                view.pauseVideo()
            }

            // Marks the pause as the user's, so the next start restarts rather than continues.
            if (fromUser) {
                userPaused = true
                applyState(ActivityVideoViewStatePaused())
            }

            applyState(ActivityVideoViewStatePaused())
            // Emits a bare signal to subscribers of the shared pause subject.
            ActivityPlayerViewBus.pauseSubject.onNext(null)

            // Cleared last, so the next playVideo passes its playbackStarted guard.
            playbackStarted = false
        }
    }

    /** Plays the current video again from a paused state. */
    fun restartVideo() {
        // Pausing first resets playbackStarted; without it playVideo's guard would skip the start
        // while playback is running.
        pauseVideo(false)
        playVideo()
    }

    // Checks run in order: no info, no access, optional video while the view is playing, prepared
    // YouTube, prepared local video, then download or initial state. Countdown is disabled first,
    // so every start from here is immediate.
    fun playVideo() {
        if (!this::activityInfo.isInitialized) {
            Logger.error("play2DVideo - no activity info prepared")
            return
        }

        countdownEnabled = false
        log("play2DVideo")

        if (!hasAccess) {
            view.showNoAccess()
            return
        }

        // Playback goes on without video here and only the bus is told.
        if (activityInfo.definition.isVideoOptional
                && view.isPlaying()) {
            log("playWithoutVideo")
            if (!playbackStarted) {
                runAfterCountdown(3) {
                    transitionToPlaying()
                    bus.publish(activityInfo)
                    playbackStarted = true
                    pendingPlay = false
                }
            }
        } else if (youTubePrepared && activityInfo.definition.isYouTube) {
            log("playYouTubeVideoOnPreparedPlayer")
            if (!playbackStarted) {
                runAfterCountdown(3) {
                    transitionToPlaying()

                    if (readyForPlay) {
                        if (!userPaused && !activityInfo.isRepsBased()) {
                            view.showError()
                        } else {
                            userPaused = false
                            view.hideStill()
                        }
                    } else {
                        val youTubeUri = Uri.parse(activityInfo.definition.youTubeUrl!!)
                        view.shareVideo(youTubeUri)
                    }
                }
            }
        } else if (videoPrepared) {
            log("playPreparedVideo")
            if (!playbackStarted) {
                runAfterCountdown(3) {
                    transitionToPlaying()

                    if (!userPaused && !activityInfo.isRepsBased()) {
                        view.startVideo()
                    } else {
                        userPaused = false
                        view.restartVideo()
                    }

                    activityInfo.defaultDuration = view.getDuration()
                    bus.publish(activityInfo)
                    playbackStarted = true
                    pendingPlay = false
                }
            }
        } else {
            // Check if the video is on the filesystem before we start downloading it
            val videoNotDownloaded = activityInfo.definition.isDownloadable
                    && !File(context.filesDir, activityInfo.definition.videoFileName!!).exists()

            // A download starts only for a downloadable definition whose file is absent from
            // filesDir; if the file is present but not yet prepared, the initial state shows
            // instead.
            if (videoNotDownloaded) {
                startDownloadingVideo(true)
            } else {
                showInitialState()
            }
        }
    }

    // Resets videoPrepared so that the view's next onVideoPrepared decides what happens for this
    // activity.
    fun prepareActivityInfoForPlay(activityInfo: ActivityInfo,
                                   autoPlay: Boolean,
                                   pendingPlay: Boolean,
                                   countdownEnabled: Boolean) {
        log("prepareActivityInfoForPlay")
        this.autoPlay = autoPlay
        this.pendingPlay = pendingPlay
        this.countdownEnabled = countdownEnabled
        videoPrepared = false

        // The still is reloaded and readyForPlay reset only on the first call or when the activity
        // id changes; re-preparing the same id keeps both.
        if (!this::activityInfo.isInitialized || this.activityInfo.definition.id != activityInfo.definition.id) {
            readyForPlay = false

            val youTubeId = activityInfo.definition.youtubeId
            view.loadStill(youTubeId.orEmpty())
        }

        this.activityInfo = activityInfo

        // Drops the previous lookup before a new one starts.
        uriSubscription?.let { subscriptions.remove(it) }
        uriSubscription = null

        view.showOverlay()

        if (activityInfo.definition.hasVideo) {
            log("getVideoUri")
            val single: Single<Uri>
            // A YouTube URI is known at once, so it is wrapped in Single.just with the loader
            // shown. A local lookup runs on io, is delayed 75 ms on the computation scheduler and
            // is delivered on the main thread.
            if (activityInfo.definition.isYouTube) {
                view.fadeOutStartPauseButton()
                view.showLoader()
                log("getYouTubeUri")
                val uri = Uri.parse(this.activityInfo.definition.youTubeUrl!!)
                single = Single.just(uri)
            } else {
                log("getLocalVideoUri")
                single = localUriRetrieveInteractor.createSingle(this.activityInfo)
                        .delay(75L, TimeUnit.MILLISECONDS, Schedulers.computation())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }

            val subscription = single.subscribe({ uri ->
                        view.hideLoading()

                        // A null URI means no local file. Playback without video then happens only
                        // for an optional-video activity with access while the view is playing;
                        // every other case, including an error, shows the initial state.
                        if (uri != null) {
                            // If we have a file, set and start the video
                            log("preparePlaybackWithUri " + uri)
                            view.setVideoPath(uri.toString())
                        } else if (this.activityInfo.definition.isVideoOptional
                                && hasAccess
                                && view.isPlaying()) {
                            // If we don't have a file and video is optional, but we are playing, we want to play
                            log("playWithoutVideo")
                            if (!playbackStarted) {
                                runAfterCountdown(3) {
                                    transitionToPlaying()
                                    bus.publish(this.activityInfo)
                                    playbackStarted = true
                                    this.pendingPlay = false
                                }
                            }
                        } else {
                            // Last resort: Show initial state
                            showInitialState()
                        }
                    }, { t ->
                        Logger.error("Failed while loading activity video. Activity info: " + activityInfo + " autoPlay: " + autoPlay + " exception " + t)
                        showInitialState()
                    })
            // Tracked both in the composite and in uriSubscription so the next prepare can remove
            // it.
            subscriptions.add(subscription)
            uriSubscription = subscription
        } else if (this.autoPlay
                && activityInfo.definition.isVideoOptional
                && hasAccess
                && view.isPlaying()) {
            // If this playable has no video and we are playing, we want to be playing too.
            log("playWithoutVideo")
            // Same no-video start as in playVideo, reached only when autoPlay was requested.
            if (!playbackStarted) {
                runAfterCountdown(3) {
                    transitionToPlaying()
                    bus.publish(this.activityInfo)
                    playbackStarted = true
                    this.pendingPlay = false
                }
            }
        } else {
            // We have no video, so we aren't playing: transition to the initial state.
            showInitialState()
        }
    }

    private fun transitionToPlaying() {
        applyState(ActivityVideoViewStatePlaying())
    }

    fun showInitialState() {
        applyState(ActivityVideoViewStateInitial())
    }

    // Renders with the current activityInfo, so it must be initialized before any state change.
    private fun applyState(state: State) {
        state.render(view, activityInfo)
    }

    // With countdownEnabled, the flag is consumed, the play button shown and a countdown started;
    // finishing runs the listener and stopping counts as a user pause. Otherwise the listener runs
    // at once. Example: prepare with countdownEnabled true, then onVideoPrepared counts 3 seconds
    // before starting, while a later restart starts immediately.
    private fun runAfterCountdown(seconds: Int, listener: () -> Unit) {
        if (countdownEnabled) {
            countdownEnabled = false
            view.showPlayButton()

            countingDown = true
            view.startCountdown(seconds, object : SecondsCounter.Listener {
                override fun onCountdownFinished() {
                    countingDown = false
                    listener()
                }

                override fun onCountdownStopped() {
                    // countingDown is still true at this point, which lets pauseVideo act; it is
                    // cleared only afterwards.
                    pauseVideo(true)
                    countingDown = false
                }
            })
        } else {
            listener()
        }
    }

    // Shows the downloading state and requests the file by videoFileName on io. On success it
    // re-enters prepareActivityInfoForPlay with the activityInfo current at completion, the stored
    // autoPlay and no countdown; on failure it shows the initial state.
    fun startDownloadingVideo(autoPlay: Boolean) {
        log("startDownloadingVideo")
        this.autoPlay = autoPlay
        applyState(ActivityVideoViewStateDownloading())

        log("downloadVideo")
        pendingPlay = false
        val activityDefinition = activityInfo.definition
        val subscription = localVideoDownloadInteractor.videoRequester
                .requestVideo(activityDefinition.videoFileName!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A result that arrives while the view was never assigned is dropped, since
                    // the following calls render onto it.
                    if (!this::view.isInitialized) {
                        return@subscribe
                    }
                    // The stored file is handed to the player, which plays it once prepared.
                    prepareActivityInfoForPlay(activityInfo, this.autoPlay, false, false)
                }, {
                    if (!this::view.isInitialized) {
                        return@subscribe
                    }
                    showInitialState()
                })

        subscriptions.add(subscription)
    }

    companion object {

        /**
         * Used by log, which writes every message both to the log and to debug output under this
         * tag.
         */
        private val TAG = ActivityVideoViewPresenter::class.java.simpleName
    }
}
