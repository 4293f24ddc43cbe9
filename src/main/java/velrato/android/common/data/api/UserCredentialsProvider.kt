/*
 * Supplies the networking layer with the user's server ID and password, adding a private club ID
 * when data segregation is on.
 */
package velrato.android.common.data.api

import android.content.Context
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.UserDetails
import velrato.android.networking.api.auth.IUserCredentialsProvider
import velrato.android.networking.api.auth.UserCredentials
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class UserCredentialsProvider @Inject constructor() : IUserCredentialsProvider {

    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var context: Context

    override val credentials: UserCredentials
        get() =
            if (VelratoAppBase.prefs.getBoolean("authtype.uses_data_segregation", userDetails.context.resources.getBoolean(R.bool.feature_enable_data_segregation))) {
                // The club ID is read from an integer resource through the injected context, not
                // through userDetails.context.
                UserCredentials(
                    serverId = userDetails.serverId,
                    password = userDetails.password,
                    privateClubId = context.resources.getInteger(R.integer.data_segregation_private_club_group_id))
            } else {
                UserCredentials(serverId = userDetails.serverId, password = userDetails.password)
            }
}
