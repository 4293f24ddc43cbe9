package velrato.android.virtuagym.domain.model.connection.googlefit

/**
 * Google Fit activity types that are imported, with the activity definition each becomes
 * (Google Fit id 7 is walking). Types not listed here are not imported.
 */
enum class GoogleFitActivityTypes(val googleFitId: Int, val virtuagymActDefId: Int) {
    ACTIVITY_WALKING(7, 1)
}
