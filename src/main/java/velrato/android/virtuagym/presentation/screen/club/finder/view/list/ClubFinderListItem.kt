/*
 * Wraps a club record as a finder list row, using the club id as the row's stable id. The image
 * falls back from the print logo to the logo, and the icon colour falls back from dark to light
 * gradient to gray. Today's opening periods are filtered again on each read.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view.list

import velrato.android.common.presentation.adapter.ListItem
import android.graphics.Color
import velrato.android.common.domain.api.club.jsonmodel.ClubOpeningPeriodJsonModel
import velrato.android.common.domain.api.club.jsonmodel.ClubV1JsonModel
import java.util.Calendar

/** One club row of the club finder list (and its selected-club footer). */
class ClubFinderListItem(val club: ClubV1JsonModel) : ListItem {
    override val viewType: Int get() = 0
    override val stableId: Long get() = club.club_id

    /** The club's opening periods of today (day 1 is Monday, 7 Sunday). */
    class TodaysTimes(val times: List<ClubOpeningPeriodJsonModel>) {
        /**
         * Periods with an empty start are dropped, and the rest are joined as "start - end" pairs
         * separated by commas.
         */
        fun openingTime(): String = times.filter { it.start.isNotEmpty() }.joinToString(", ") { "${it.start} - ${it.end}" }
    }

    val icon: String? get() = club.icon
    val imageUrl: String? get() = club.print_logo ?: club.logo
    val name: String get() = club.name
    val address: String? get() = club.formatted_address

    val iconColor: Int
        get() = try {
            // parseColor throws IllegalArgumentException on a string it cannot parse, which the
            // catch turns into gray.
            Color.parseColor(club.gradient_dark ?: club.gradient_light ?: "#808080")
        } catch (e: IllegalArgumentException) {
            Color.GRAY
        }

    val todaysTimes: TodaysTimes
        get() {
            // Calendar counts Sunday as 1 and Saturday as 7, so Monday 2 becomes (2+5)%7+1 = 1 and
            // Sunday 1 becomes (1+5)%7+1 = 7.
            val today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1
            return TodaysTimes(club.opening_periods.orEmpty().filter { it.day == today })
        }
}
