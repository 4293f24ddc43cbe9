/*
 * Names the analytics event parameters; each constant carries the snake-case name used as its key
 * in AnalyticsParameterBuilder.
 */
package velrato.android.common.data.analytics

enum class AnalyticsParameterEvent(val parameterName: String) {
    CONTENT_ID("content_id"),
    CONTENT_NAME("content_name"),
    CONTENT_TYPE("content_type"),
    DURATION("duration"),
    FILTER("filter"),
    INSTRUCTOR_ID("instructor_id"),
    METHOD("method"),
    SCREEN_NAME("screen_name"),
    SEARCH_QUERY("search_query"),
    SOURCE("source"),
    TARGET_LINK("target_link"),
    TARGET_SCREEN("target_screen"),
    VIEW_MODE("view_mode")
}
