package velrato.android.ui.activity.presentation.widget.activity.strength

import android.view.View

import velrato.android.ui.activity.presentation.widget.video.activity.presenter.ActivityPlayerViewBus

/**
 * Click handler for the strength data view. [action] selects the handler: 0 for the note button,
 * 1 for the skip button, any other value for the main stat holder.
 */
internal class ActivityStrengthDataClickListener(private val owner: ActivityStrengthDataView, private val action: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                owner.presenter.openNoteEditor()
            }
            1 -> {
                // The emission goes to the shared companion subject, not to the instance being
                // scoped here; any ActivityPlayerViewBus subscriber receives this clear.
                with(owner.presenter.activityPlayerViewBus) {
                    ActivityPlayerViewBus.clearSubject.onNext(null)
                }
            }
            else -> {
                owner.presenter.setActiveSet()
            }
        }
    }
}
