/*
 * Injects the bus, accent color, club features and context when created. bind redraws every part
 * of the cell from its arguments, so a recycled holder keeps nothing from its last day except the
 * day field. Taps are published on the static dayClickedSubject of ActivityCalendarPageBus, not
 * through the injected bus.
 */
package velrato.android.ui.activity.presentation.widget.monthcalendar._page.view

import android.content.Context
import android.graphics.Typeface
import velrato.android.common.domain.model.club.ClubFeatures
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.ui.activity.injection.InjectorActivityUI
import velrato.android.ui.activity.presentation.widget.monthcalendar._page.ActivityCalendarPageBus
import velrato.android.ui.activity.presentation.widget.monthcalendar._page.model.MonthCalendarItem
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

// One day of the month grid: its number, and a mark when activities or classes fall on it
// (filled when all of them are done).
class ActivityCalendarDayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    @Inject
    lateinit var bus: ActivityCalendarPageBus

    @Inject
    lateinit var accentColor: AccentColor

    @Inject
    lateinit var clubFeatures: ClubFeatures

    @Inject
    lateinit var context: Context

    /**
     * Set only when bind receives a non-null day; reading it earlier throws.
     */
    lateinit var day: Timestamp

    /**
     * The number's original colors are saved once at creation, so an unselected day can return to
     * them after being shown in the accent color.
     */
    private val defaultNumberColors = itemView.findViewById<TextView>(R.id.day_number).textColors

    init {
        InjectorActivityUI.viewComponent(itemView).injectActivityCalendarDayViewHolder(this)
    }

    fun bind(day: Timestamp?, items: List<MonthCalendarItem>, selected: Boolean, enabled: Boolean) {
        val number = itemView.findViewById<TextView>(R.id.day_number)
        val indicator = itemView.findViewById<ImageView>(R.id.indicator)
        // A null day is an empty grid cell: no number, no mark and no click.
        if (day == null) {
            number.text = null
            indicator.setGone()
            itemView.setOnClickListener(null)
            return
        }
        this.day = day
        number.text = day.getDayOfMonth().toString()
        number.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        if (selected) number.setTextColor(accentColor.getColor()) else number.setTextColor(defaultNumberColors)
        // Disabled days fade to 30% opacity and, below, get no click listener.
        number.alpha = if (enabled) 1f else 0.3f
        val first = items.firstOrNull()
        if (first == null) {
            indicator.setGone()
        } else {
            // The image type comes from the first item only, and the done image needs every item
            // done. Items done, done, undone show the first item type's undone image.
            indicator.setImageResource(if (items.all { it.isDone }) first.type.resIdDoneState else first.type.resIdUndoneState)
            indicator.setVisible()
        }
        // The lambda captures this call's day parameter, so a tap reports the day that was bound
        // with this listener.
        itemView.setOnClickListener(if (enabled) View.OnClickListener { ActivityCalendarPageBus.dayClickedSubject.onNext(day) } else null)
    }
}
