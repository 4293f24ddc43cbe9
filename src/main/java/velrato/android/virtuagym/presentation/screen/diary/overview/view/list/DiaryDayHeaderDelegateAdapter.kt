/*
 * Fills the day column from a DiaryHeaderItem. The timestamp is formatted as a short weekday and a
 * day of month in the default locale. Today is coloured with the accent colour; any other day gets
 * back the colours the layout had when the holder was created. An expanded header starts with
 * invisible text and posts two DiaryDayHeaderAnimationTask runs on the item view.
 */
package velrato.android.virtuagym.presentation.screen.diary.overview.view.list

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryHeaderItem
import velrato.android.virtuagym.pro.lasalle45.R
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject

/**
 * The day column of the diary: day of the week and day of the month, today in the accent colour;
 * a newly expanded header fades them in.
 */
class DiaryDayHeaderDelegateAdapter : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(parent.inflate(R.layout.view_holder_diary_day_header))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        holder as ViewHolder
        item as DiaryHeaderItem
        holder.item = item
        val date = item.timestamp.toDate()
        val dayOfWeek = holder.itemView.findViewById<TextView>(R.id.day_of_week)
        val numberOfMonth = holder.itemView.findViewById<TextView>(R.id.number_of_month)
        // "EEE" gives the abbreviated weekday. "d" gives the day without a leading zero, so the
        // fifth shows "5".
        dayOfWeek.text = SimpleDateFormat("EEE", Locale.getDefault()).format(date)
        numberOfMonth.text = SimpleDateFormat("d", Locale.getDefault()).format(date)
        // The else branch is needed because holders are recycled. A holder once bound to today
        // would otherwise keep the accent colour on other days.
        if (item.timestamp.isToday()) {
            dayOfWeek.setTextColor(holder.accentColor.getColor())
            numberOfMonth.setTextColor(holder.accentColor.getColor())
        } else {
            dayOfWeek.setTextColor(holder.defaultDayOfWeekColors)
            numberOfMonth.setTextColor(holder.defaultNumberOfMonthColors)
        }
        if (item.isExpanded) {
            // Alpha is zeroed before posting, so both texts start hidden until the posted tasks
            // run.
            dayOfWeek.alpha = 0f
            numberOfMonth.alpha = 0f
            // post queues the tasks on the view's message queue, so they run after this bind
            // returns, task 1 before task 0.
            holder.itemView.post(DiaryDayHeaderAnimationTask(holder, 1))
            holder.itemView.post(DiaryDayHeaderAnimationTask(holder, 0))
        }
    }

    /**
     * A plain ViewHolder rather than DiaryDayViewHolder, so the header has no keyline handling.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @Inject lateinit var accentColor: AccentColor
        lateinit var item: DiaryHeaderItem
        /**
         * Read right after inflation, before any bind recolours the texts. This lets the not-today
         * branch restore them.
         */
        val defaultDayOfWeekColors = itemView.findViewById<TextView>(R.id.day_of_week).textColors
        val defaultNumberOfMonthColors = itemView.findViewById<TextView>(R.id.number_of_month).textColors

        init {
            Injector.viewComponent(itemView).inject(this)
        }
    }
}
