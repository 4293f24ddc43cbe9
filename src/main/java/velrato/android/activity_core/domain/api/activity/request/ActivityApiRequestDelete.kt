/*
 * Builds the relative URL for deleting one activity: its remote id as a path segment and the
 * active user id as act_as_club.
 */
package velrato.android.activity_core.domain.api.activity.request

import android.net.Uri
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.api.request.ApiRequestDelete

class ActivityApiRequestDelete(val activity: Activity, val sendUserIdAsClientUserId: Boolean) : ApiRequestDelete() {

    override fun getUrl(): String {
        val builder = Uri.parse("activity").buildUpon()
                .appendPath(activity.remoteId.toString())
                .appendQueryParameter("act_as_club", VelratoAppBase.userDetails.activeUserId.toString())

        val userId = activity.userId
        // client_user_id is added only when the flag is set and the user id is present and
        // positive; a null or 0 id leaves it off.
        if (sendUserIdAsClientUserId && userId != null && userId > 0) {
            builder.appendQueryParameter("client_user_id", userId.toString())
        }
        return builder.build().toString()
    }

}
