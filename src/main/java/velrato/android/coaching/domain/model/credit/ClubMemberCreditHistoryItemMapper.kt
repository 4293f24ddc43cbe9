/*
 * Maps credit history JSON into history items, one per element.
 */
package velrato.android.coaching.domain.model.credit

import velrato.android.coaching.domain.api.credit.jsonmodel.ClubMemberCreditHistoryJsonModel
import velrato.android.common.data.Mapper
import velrato.android.common.data.unit.Timestamp
import javax.inject.Inject

class ClubMemberCreditHistoryItemMapper @Inject constructor() : Mapper(),
    Mapper.JsonModelMapper<ClubMemberCreditHistoryJsonModel, ClubMemberCreditHistoryItem> {

    /**
     * The JSON timestamp is read as milliseconds. A missing unlimited flag becomes false, and
     * missing remaining credits become 0.
     */
    override fun map(jsonModel: ClubMemberCreditHistoryJsonModel) = ClubMemberCreditHistoryItem(
        jsonModel.id,
        jsonModel.amount,
        jsonModel.name,
        Timestamp.fromMillis(jsonModel.timestamp),
        jsonModel.unlimited ?: false,
        jsonModel.credits_remaining ?: 0,
        jsonModel.note
    )

    /**
     * Keeps the list order.
     */
    override fun mapList(list: List<ClubMemberCreditHistoryJsonModel>) = list.map { map(it) }
}
