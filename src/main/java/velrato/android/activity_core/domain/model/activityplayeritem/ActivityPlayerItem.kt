/*
 * Serializable pairing of an activity local id and a remote definition id.
 */
package velrato.android.activity_core.domain.model.activityplayeritem

import java.io.Serializable

class ActivityPlayerItem(
    val activityLocalId: Long,
    val activityDefinitionRemoteId: Long
) : Serializable
