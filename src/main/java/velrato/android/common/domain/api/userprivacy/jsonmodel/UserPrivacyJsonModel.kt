package velrato.android.common.domain.api.userprivacy.jsonmodel

import com.squareup.moshi.Json
import velrato.android.common.data.api.jsonModel.JsonModel

/** Who may see each part of the user's profile; each value is a setting's technical value. */
class UserPrivacyJsonModel(
    @Json(name = "visible_name") var visibleName: String = "",
    @Json(name = "fit_profile") var fitProfile: String = "",
    @Json(name = "post_and_follow") var postAndFollow: String = "",
    @Json(name = "progress_pictures") var progressPictures: String = "",
    @Json(name = "nutrition_updates") var nutritionUpdates: String = "",
    @Json(name = "progress_challenges") var progressChallenges: String = "",
    @Json(name = "followers_and_following") var followersAndFollowing: String = "",
    @Json(name = "activity_updates") var activityUpdates: String = "",
    var leaderboard: String = ""
) : JsonModel
