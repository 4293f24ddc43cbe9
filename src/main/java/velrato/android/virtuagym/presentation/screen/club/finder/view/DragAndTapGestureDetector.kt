package velrato.android.virtuagym.presentation.screen.club.finder.view

import velrato.android.common.extensions.emit

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import velrato.android.virtuagym.presentation.screen.club.finder.view.footer.ClubFinderFooterGestureListener

/**
 * GestureDetector for footer
 * On touch up, emits a footer tap or a footer drag up on the bus
 * Other events go to the default detector
 */
class DragAndTapGestureDetector(context: Context?,
                                val footerListener: ClubFinderFooterGestureListener) :
        GestureDetector(context, footerListener) {

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return when(event.action) {
            MotionEvent.ACTION_UP -> {
                val cancelEvent = MotionEvent.obtain(event)
                cancelEvent.action = MotionEvent.ACTION_CANCEL
                super.onTouchEvent(cancelEvent)
                cancelEvent.recycle()
                // Footer state 0 counts as collapsed and 2 as expanded; state 1 emits nothing on
                // release.
                val collapsed = footerListener.state == 0
                val expanded = footerListener.state == 2

                when {
                    collapsed -> {
                        // The !! makes a release without a target throw even though the emit does
                        // not use the target.
                        footerListener.target!!.run {
                            ClubFinderBus.footerSingleTapSubject.emit(null)
                        }
                    }
                    // Drag-up is only reported when expanded and the last drag direction is 1.
                    expanded && footerListener.dragDirection == 1 -> footerListener.target!!.run {
                        ClubFinderBus.footerDraggedUpSubject.emit(null)
                    }
                }
                // Every ACTION_UP is consumed; the base detector only sees a cancel, so it drops
                // pending callbacks and fires no fling or tap callbacks of its own.
                true
            }
            else -> super.onTouchEvent(event)
        }
    }
}
