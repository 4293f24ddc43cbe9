/*
 * Timeline header for the activity player: a title reading "<prefix> i/n", a checkmark button, and
 * the activity_list row. That row holds one ActivityPlayerTimelineItemView per activity, each
 * wrapping a single ActivityPlayerTimelineItemImage. showItems stores the listeners and a copy of
 * the activity list, rebuilds the row, then calls updateCurrentActivity, which finds the current
 * entry, highlights it and refreshes the title. setUp wires the checkmark and draws the title. The
 * checkmark's tint and clickability are set separately through showDoneCheckmark,
 * showUndoneCheckmark and setCheckMarkClickable.
 */
package velrato.android.ui.activity.presentation.screen.activity.player.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import velrato.android.common.domain.branding.AccentColor
import velrato.android.ui.activity.domain.activityplayer.ActivityPlaylistItem
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setSelectableBackground
import velrato.android.virtuagym.pro.lasalle45.R

class ActivityPlayerTimelineView(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet){
    interface Listener {
        fun onCheckmarkClick()
    }

    interface ItemListener {
        fun onItemClick(activityInfo: ActivityInfo)
    }

    companion object {
        @JvmField val DEFAULT_POSITION = 0
    }

    /**
     * Set by showItems. The checkmark click handler reads it only when tapped, so setUp can run
     * before showItems as long as no tap comes first.
     */
    lateinit var listener: Listener
    /**
     * Read by createItemView; showItems assigns it before building any row.
     */
    lateinit var itemListener: ItemListener
    var currentPosition: Int = DEFAULT_POSITION
    private var checkMarkClickable : Boolean = false
    var activities = mutableListOf<ActivityInfo>()

    var selectedPosition = -1

    var highlightedPosition = -1

    init {
        inflate(context, R.layout.view_activity_player_timeline, this)
    }

    fun createItemView(): ActivityPlayerTimelineItemView {
        return ActivityPlayerTimelineItemView(context, itemListener)
    }

    fun initCheckmark() {
        val checkmark = findViewById<ImageView>(R.id.checkmark_button)
        checkmark.setOnClickWithDefaultDelay {
            listener.onCheckmarkClick()
        }
    }

    fun updateTitle() {
        val prefix = resources.getString(R.string.challenge_tab_activity)
        // Shown one-based, so position 2 of 5 activities reads "<prefix> 3/5". With no activities,
        // the default position gives "1/0".
        val index = currentPosition + 1
        val amountOfActivities = activities.size
        val message = prefix + " " + index + "/" + amountOfActivities

        findViewById<TextView>(R.id.timeline_title).text = message
    }

    fun setUp() {
        initCheckmark()
        updateTitle()
    }

    /** One item per activity in the timeline's row; [current] is highlighted. */
    fun showItems(listener: Listener, itemListener: ItemListener, activities: List<ActivityInfo>, current: ActivityPlaylistItem) {
        this.listener = listener
        this.itemListener = itemListener
        // toMutableList makes a new list, so later changes to the caller's list do not shift the
        // positions used here.
        this.activities = activities.toMutableList()
        val list = findViewById<LinearLayout>(R.id.activity_list)
        // Clearing first keeps exactly one row per activity when showItems runs again.
        list.removeAllViews()
        activities.forEach { info -> list.addView(createItemView().apply { addView(ActivityPlayerTimelineItemImage(context, info, itemListener)) }) }
        updateCurrentActivity(current)
    }

    fun updateCurrentActivity(item: ActivityPlaylistItem) {
        // indexOf relies on ActivityInfo equality. A missing item gives -1, which is raised to 0
        // so the first entry is highlighted.
        currentPosition = activities.indexOf(item.activityInfo).coerceAtLeast(DEFAULT_POSITION)
        // Every child must be an ActivityPlayerTimelineItemView or the cast throws. Position 0 is
        // passed because each row holds one image, so the highlighted row's only image becomes
        // current.
        findViewById<LinearLayout>(R.id.activity_list).children.forEachIndexed { index, view ->
            (view as ActivityPlayerTimelineItemView).setHighlighted(index == currentPosition, 0)
        }
        updateTitle()
    }

    fun showDoneCheckmark(context: Context) =
        findViewById<ImageView>(R.id.checkmark_button).setColorFilter(AccentColor.resolveColor(context))

    fun showUndoneCheckmark(context: Context) =
        findViewById<ImageView>(R.id.checkmark_button).setColorFilter(ContextCompat.getColor(context, R.color.fg_text_disabled))

    fun setCheckMarkClickable(isClickable: Boolean) {
        // A clickable checkmark gets a selectable background; a non-clickable one gets no
        // background at all.
        findViewById<ImageView>(R.id.checkmark_button).isClickable = isClickable
        if(isClickable) {
            findViewById<ImageView>(R.id.checkmark_button).setSelectableBackground()
        }
        else {
            findViewById<ImageView>(R.id.checkmark_button).background = null
        }
    }
}
