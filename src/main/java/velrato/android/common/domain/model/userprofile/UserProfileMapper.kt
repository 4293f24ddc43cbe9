/*
 * Converts user profile JSON models into UserProfile objects, mostly copying fields unchanged. The
 * derived values are the pro flag and the privacy flag. The privacy flag reads the injected
 * userDetails, so map needs injection to be complete first. mapList maps each element in order.
 */
package velrato.android.common.domain.model.userprofile

import velrato.android.common.data.Mapper
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.api.userprofile.jsonmodel.UserProfileJsonModel
import javax.inject.Inject

class UserProfileMapper @Inject constructor() : Mapper(), Mapper.JsonModelMapper<UserProfileJsonModel, UserProfile> {

    /**
     * Must be injected before map runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var userDetails: UserDetails

    public override fun mapList(jsonModels: List<UserProfileJsonModel>): List<UserProfile> {
        val result = ArrayList<UserProfile>(jsonModels.size)
        jsonModels.mapTo(result) { map(it) }
        return result
    }

    public override fun map(jsonModel: UserProfileJsonModel): UserProfile {
        // For example, a local id of 42 and a profile id of 42 give isSelf true, which keeps a
        // hidden profile visible to its owner.
        val isSelf = userDetails.localUserId == jsonModel.id

        // The profile is private when it is hidden and not the user's own. proUser counts only when it equals exactly 1.
        return UserProfile(
                jsonModel.id,
                jsonModel.name,
                jsonModel.nameUrl,
                jsonModel.firstName,
                jsonModel.lastName,
                jsonModel.proUser == 1,
                jsonModel.avatarUrl,
                jsonModel.genderInitial,
                jsonModel.birthDate,
                jsonModel.nrLikes,
                jsonModel.nrFollowers,
                jsonModel.nrFollowing,
                jsonModel.hasCoach,
                jsonModel.heightCurrent,
                jsonModel.weightCurrent,
                jsonModel.weightUnit,
                jsonModel.hidden && !isSelf,
                jsonModel.city,
                jsonModel.country,
                jsonModel.bio,
                jsonModel.isLiked,
                jsonModel.isFollowed,
                jsonModel.nrWorkouts,
                jsonModel.nrActivities,
                jsonModel.totalActivities,
                jsonModel.totalMin,
                jsonModel.totalKcal,
                jsonModel.totalKm
        )
    }
}
