package velrato.android.features.zallafen.domain.model.jstyle.common.response.model

/**
 * Collects the values of one day of band activity for [ActivityForDay]; month is zero-based.
 */
class ActivityForDayBuilder {
    var daysAgo = 0
    var year = 0
    var month = 0
    var day = 0
    var totalSteps = 0
    var calories = 0
    var distanceInKm = 0f
    var durationInMinutes = 0
}
