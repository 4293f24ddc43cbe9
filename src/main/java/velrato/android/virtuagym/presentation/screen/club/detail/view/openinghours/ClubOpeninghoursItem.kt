/*
 * Opening periods and optional notes for the opening-hours card; null or empty notes add no row.
 */
package velrato.android.virtuagym.presentation.screen.club.detail.view.openinghours

import velrato.android.common.domain.model.club.openingperiod.ClubOpeningPeriod
import java.io.Serializable

class ClubOpeninghoursItem(
        val openingPeriods: List<ClubOpeningPeriod>,
        val openingNotes: String?
) : Serializable
