package velrato.android.features.zallafen.domain.model.onyx.model

/** The activity level the scale's user profile holds; stored by [id]. No caller names its values. */
enum class ZallaFenOnyxActivityLevel(val id: Int, val activityLevelResId: Int);
