/*
 * Enum giving each image use a fixed pixel size; the number suffix of every constant matches its
 * arguments. Several uses share a size, seven of them 220 by 220, so a size string does not
 * identify one constant.
 */
package velrato.android.common.presentation.image.loader

/**
 * Size of a thumbnail that the image host renders, as the path segment "<width>x<height>".
 */
enum class ImageQualityPath(private val width: Int, private val height: Int) {
    ACTIVITY_STILL_600_600(600, 600),
    ACTIVITY_STREAM_THUMB_64_64(64, 64),
    ACTIVITY_THUMB_180_180(180, 180),
    CHALLENGE_THUMB_600_600(600, 600),
    CLUB_BANNER_WIDGET_THUMB_640_300(640, 300),
    CLUB_IMAGE_300_120(300, 120),
    CLUB_MEMBER_THUMB_220_220(220, 220),
    COACH_HOME_THUMB_220_220(220, 220),
    COMMUNITY_THUMB_220_220(220, 220),
    DISCONNECTED_CLIENT_THUMB_220_220(220, 220),
    GROUP_THUMB_600_600(600, 600),
    IMAGE_1280_720(1280, 720),
    IMAGE_ZOOM_THUMB_1280_1280(1280, 1280),
    NOTE_THUMB_220_220(220, 220),
    NOTIFICATION_THUMB_140_140(140, 140),
    PROFILE_PICTURE_THUMB_220_220(220, 220),
    SCHEDULE_STILL_600_600(600, 600),
    SEARCH_GROUPS_ITEM_120_120(120, 120),
    STREAM_ITEM_DETAIL_THUMB_220_220(220, 220),
    WORKOUT_THUMB_800_380(800, 380);

    /**
     * width and height are private, so this string is the only way callers read them;
     * IMAGE_1280_720 yields "1280x720".
     */
    fun getImageQuality(): String = "${width}x$height"
}
