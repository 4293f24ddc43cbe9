/*
 * Holds one opening period: a day number with start and end strings.
 */
package velrato.android.common.domain.api.club.jsonmodel

import velrato.android.common.data.api.jsonModel.JsonModel

class ClubOpeningPeriodJsonModel : JsonModel {
    var day: Int = 0
    var start: String = ""
    var end: String = ""
}
