package velrato.android.coaching.domain.model.medicalinfo

/** Predefined chronic-disease values, matched by name (upper-cased) against the server value; none are named in the app. */
enum class ChronicDisease(val nameResId: Int)
