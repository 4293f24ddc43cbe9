package velrato.android.ui.activity.domain.activityplayer

/** Plays one kind of playlist item: counts it, announces it and tells when it is done. */
interface ActivityPlayer {

    fun release()

    fun stop()

    interface OnActivityFinishedListener {
        fun onActivityFinished()
    }
}
