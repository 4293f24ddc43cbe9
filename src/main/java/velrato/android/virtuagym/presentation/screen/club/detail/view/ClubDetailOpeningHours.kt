/*
 * Lays out a club's opening hours as a LinearLayout whose inner view holder fills one row with a
 * day name and its hours text. The holder makes a highlighted row bold and shows the closed text
 * for a closed day. formatTime turns a Calendar's time into that hours text, using the 24-hour or
 * 12-hour form according to the device setting. The holder is an inner class, so it uses the outer
 * view's context and resources.
 */
package velrato.android.virtuagym.presentation.screen.club.detail.view

import android.content.Context
import android.graphics.Typeface
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import velrato.android.virtuagym.pro.lasalle45.R
import java.util.Calendar
import java.util.Locale

class ClubDetailOpeningHours @JvmOverloads constructor(val mContext: Context, attrs: AttributeSet) : LinearLayout(mContext, attrs) {
    inner class OpeningHoursViewHolder(val itemView: View) {

        fun bind(dayName:String, dayOpeningHours: String, highlighted: Boolean, closed: Boolean) {
            itemView.findViewById<TextView>(R.id.week_day).text = dayName
            itemView.findViewById<TextView>(R.id.opening_hours).text = dayOpeningHours

            // A highlighted day is shown in bold, and a closed day, highlighted or not, shows
            // "closed".
            if (highlighted) {
                // The typeface keeps its current family and only gains the bold style.
                itemView.findViewById<TextView>(R.id.week_day).setTypeface(itemView.findViewById<TextView>(R.id.week_day).typeface, Typeface.BOLD)
                itemView.findViewById<TextView>(R.id.opening_hours).setTypeface(itemView.findViewById<TextView>(R.id.opening_hours).typeface, Typeface.BOLD)
                itemView.findViewById<TextView>(R.id.week_day).setTextColor(ContextCompat.getColor(context, R.color.fg_text_primary))
                itemView.findViewById<TextView>(R.id.opening_hours).setTextColor(ContextCompat.getColor(context, R.color.fg_text_primary))
            }
            // This check runs after the highlight, so a closed day shows the closed text in the
            // tertiary colour even when it is highlighted, while its day name stays bold.
            if (closed) {
                itemView.findViewById<TextView>(R.id.opening_hours).text = resources.getString(R.string.closed)
                itemView.findViewById<TextView>(R.id.opening_hours).setTextColor(ContextCompat.getColor(context, R.color.fg_text_tertiary))
            }
        }
    }

    fun formatTime(calendar: Calendar): String {
        // Locale.ENGLISH keeps the digits and the AM/PM text the same whatever the device locale
        // is. For example, 13:05 gives "13:05" in 24-hour mode and "01:05 PM" otherwise.
        return if (DateFormat.is24HourFormat(mContext)) {
            String.format(
                    Locale.ENGLISH,
                    "%02d:%02d",
                    calendar[Calendar.HOUR_OF_DAY],
                    calendar[Calendar.MINUTE]
            )
        } else {
            var hours = calendar[Calendar.HOUR]
            // Calendar.HOUR runs from 0 to 11, so noon and midnight read 0 and are shown as 12.
            // For example, 00:30 becomes "12:30 AM".
            if (hours == 0) {
                hours = 12
            }
            String.format(
                    Locale.ENGLISH,
                    "%02d:%02d %s",
                    hours,
                    calendar[Calendar.MINUTE],
                    if (calendar[Calendar.AM_PM] == Calendar.PM) "PM" else "AM"
            )

        }
    }
}
