/*
 * Converts coach profiles between the server's JSON model and the domain model. toRequestBody
 * reverses map: gender goes back to its initial, skills to their names and products to JSON
 * models. phoneNumber is neither read nor sent.
 */
package velrato.android.coaching.domain.model.coachprofile

import velrato.android.coaching.domain.api.coachprofile.jsonmodel.CoachProfileJsonModel
import velrato.android.coaching.domain.api.coachprofile.jsonmodel.CoachProfileProductJsonModel
import velrato.android.coaching.domain.api.coachprofile.requestbody.CoachProfileRequestBody
import velrato.android.common.data.Gender
import velrato.android.common.data.Mapper
import velrato.android.common.domain.UserDetails
import javax.inject.Inject

class CoachProfileMapper @Inject constructor() : Mapper(),
    Mapper.JsonModelMapper<CoachProfileJsonModel, CoachProfile> {

    @Inject
    lateinit var userDetails: UserDetails

    /**
     * Missing skills or products become empty lists. Each skill is wrapped by its name, and each
     * product copies its name, price and currency.
     */
    override fun map(jsonModel: CoachProfileJsonModel) = CoachProfile(
        jsonModel.user_id,
        jsonModel.id,
        jsonModel.firstname,
        jsonModel.lastname,
        jsonModel.country_code,
        jsonModel.image,
        Gender.fromInitial(jsonModel.gender),
        jsonModel.title,
        jsonModel.description,
        jsonModel.email,
        jsonModel.website,
        jsonModel.skills.orEmpty().map { CoachSkill(it) },
        jsonModel.products.orEmpty().map { CoachProfileProduct(it.name, it.price, it.currency) }
    )

    /**
     * Maps each profile in order.
     */
    override fun mapList(list: List<CoachProfileJsonModel>) = list.map { map(it) }

    /** The profile as the profile endpoints take it. */
    fun toRequestBody(profile: CoachProfile) = CoachProfileRequestBody(CoachProfileJsonModel(
        profile.userId, profile.id, profile.firstName, profile.lastName, profile.countryCode, profile.image,
        profile.gender?.initial, profile.title, profile.description, profile.email, profile.website,
        profile.skills.map { it.name }, profile.products.map { CoachProfileProductJsonModel(it.name, it.price, it.currency) }
    ))
}
