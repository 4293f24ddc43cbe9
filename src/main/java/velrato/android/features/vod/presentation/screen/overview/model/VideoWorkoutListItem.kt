/*
 * activityDefinitionRemoteId is a plain constructor parameter rather than a property, so it is
 * neither stored nor serialized.
 */
package velrato.android.features.vod.presentation.screen.overview.model

import java.io.Serializable

class VideoWorkoutListItem(
    activityDefinitionRemoteId: Long,
    val videoId: Long,
    val thumbUrl: String,
    val isProOnly: Boolean,
    val name: String,
    val subtitle: String,
    val contentType: VideoWorkoutContentType
) : Serializable
