package velrato.android.coaching.domain.model.medicalinfo

/** Predefined injury values, matched by name (upper-cased) against the server value; none are named in the app. */
enum class Injury(val nameResId: Int)
