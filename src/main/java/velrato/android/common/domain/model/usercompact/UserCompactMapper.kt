/*
 * Converts compact user JSON models into UserCompact objects by copying the id, name, name URL and
 * avatar unchanged. mapList maps each element in order into a list presized to the input.
 */
package velrato.android.common.domain.model.usercompact

import velrato.android.common.data.Mapper
import velrato.android.common.domain.api.usercompact.jsonmodel.UserCompactJsonModel
import javax.inject.Inject

class UserCompactMapper @Inject constructor() : Mapper(), Mapper.JsonModelMapper<UserCompactJsonModel, UserCompact> {

    public override fun mapList(jsonModels: List<UserCompactJsonModel>): List<UserCompact> {
        val result = ArrayList<UserCompact>(jsonModels.size)
        jsonModels.mapTo(result) { map(it) }
        return result
    }

    public override fun map(jsonModel: UserCompactJsonModel): UserCompact {
        return UserCompact(
                jsonModel.id,
                jsonModel.name,
                jsonModel.nameUrl,
                jsonModel.avatar
        )
    }
}
