package velrato.android.common.domain.model.clubsubscribedcontent

/** Kinds of content a club takes over from a content club; [technicalValue] is the content_type value. */
enum class SubscribedContentType(val technicalValue: String) {
    WORKOUTS("workouts")
}
