package velrato.android.common.domain.api.clubmember.requestbody

import velrato.android.common.domain.api.JsonObject
import velrato.android.common.domain.encryption.CryptLib
import velrato.android.common.domain.model.club.member.ClubMemberIdentifier
import org.json.JSONObject

/**
 * Asks the club to connect the user to its member record; the credentials and identifiers travel
 * encrypted with the club's key.
 */
class ClubMemberConnectUserJsonRequestBody(
        clubId: Long,
        cryptLib: CryptLib,
        username: String?,
        password: String?,
        identifiers: List<ClubMemberIdentifier>,
        allowConnect: Boolean,
        ipAddress: String
) : JsonObject() {
    init {
        val data = JSONObject()
                .put("email", username)
                .put("password", password)
                .put("allow_connect", if (allowConnect) 1 else 0)
                .put("ipaddress", ipAddress)
        identifiers.forEach { data.put(it.type.name.lowercase(), it.value) }
        put("club_id", clubId)
        put("data", cryptLib.encrypt(data.toString(), cryptLib.createKey(clubId.toString())))
    }
}
