/*
 * Names the outside sources an activity can come from, each with the lowercase technical name it
 * is stored or sent under.
 */
package velrato.android.activity_core.domain.model.activity

enum class ExternalOrigin(val technicalName: String) {
    GOOGLE_FIT("google_fit"),
    APPLE_HEALTH_KIT("apple_health_kit"),
    FOD_VIDEO("fod_video"),
    NEO_HEALTH_ONE("neo_health_one"),
    NEO_HEALTH_GO("neo_health_go"),
    NEO_HEALTH_PULSE("neo_health_pulse"),
    NEO_HEALTH_ONYX("neo_health_onyx"),
    NEO_HEALTH_ONYX_SE("neo_health_onyx_se");

    companion object {
        /**
         * Case is ignored, so "GOOGLE_FIT" finds GOOGLE_FIT. A null or unmatched value gives null.
         */
        fun fromValue(value: String?): ExternalOrigin? = values().firstOrNull { it.technicalName.equals(value, true) }
    }
}
