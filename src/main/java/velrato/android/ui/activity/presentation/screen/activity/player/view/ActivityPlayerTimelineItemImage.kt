/*
 * Shows one activity's image cell in the player timeline. The constructor inflates the cell layout
 * into itself and then requests injection from the view component. The row view calls markCurrent
 * or markPending to switch the cell between its two looks, and only the pending look reacts to
 * taps.
 */
package velrato.android.ui.activity.presentation.screen.activity.player.view

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.common.extensions.setOnClickWithDelay
import velrato.android.common.extensions.setSelectableBackground
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.ui.activity.injection.InjectorActivityUI
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class ActivityPlayerTimelineItemImage(context: Context, val activityInfo: ActivityInfo, private val itemListener: ActivityPlayerTimelineView.ItemListener) : LinearLayout(context) {
    @Inject lateinit var imageLoader: ImageLoader

    init {
        inflate(context, R.layout.view_activity_player_timeline_image, this)
        InjectorActivityUI.viewComponent(this).injectActivityPlayerTimelineItemImage(this)
    }

    fun markCurrent() {
        // The current cell is fully opaque, with its background removed and its click listener
        // dropped.
        findViewById<ImageView>(R.id.activity_image).alpha = 1f
        setBackgroundResource(0)
        setOnClickListener(null)
    }

    fun markPending() {
        findViewById<ImageView>(R.id.activity_image).alpha = 0.4f
        setSelectableBackground()
        // Taps go through setOnClickWithDelay with 1000 and report this cell's activityInfo to
        // itemListener.
        setOnClickWithDelay({ itemListener.onItemClick(activityInfo) }, 1000)
    }
}
