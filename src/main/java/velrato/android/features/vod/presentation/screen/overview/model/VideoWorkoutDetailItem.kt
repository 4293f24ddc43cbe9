/*
 * Holds what a detail screen shows for one video workout; because the class is Serializable, every
 * property type, including Duration, must also be serializable for Java serialization to succeed.
 */
package velrato.android.features.vod.presentation.screen.overview.model

import velrato.android.common.domain.conversion.Duration
import java.io.Serializable

class VideoWorkoutDetailItem(
    val activityDefinitionRemoteId: Long,
    val videoId: Long,
    val thumbUrl: String,
    val isProOnly: Boolean,
    val name: String,
    val level: String,
    val duration: Duration,
    val calories: Int,
    val categoryText: String,
    val description: String,
    val instructorText: String,
    val equipmentText: String
) : Serializable
