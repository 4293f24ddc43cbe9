/*
 * Converts credit JSON into ClubMemberCredit and builds the JSON body for changing a credit.
 */
package velrato.android.coaching.domain.model.credit

import velrato.android.coaching.domain.api.credit.jsonmodel.ClubMemberCreditJsonModel
import velrato.android.common.data.Mapper
import velrato.android.common.data.unit.Timestamp
import javax.inject.Inject

class ClubMemberCreditMapper @Inject constructor() : Mapper(),
    Mapper.JsonModelMapper<ClubMemberCreditJsonModel, ClubMemberCredit> {

    /**
     * A missing balance reads as 0, and unlimited is true only when the JSON value is exactly 1.
     */
    override fun map(jsonModel: ClubMemberCreditJsonModel) = ClubMemberCredit(
        jsonModel.club_id,
        jsonModel.member_id,
        jsonModel.type,
        jsonModel.name,
        jsonModel.balance ?: 0,
        jsonModel.unlimited == 1
    )

    override fun mapList(list: List<ClubMemberCreditJsonModel>) = list.map { map(it) }

    /**
     * Copies the credit's own fields back, with unlimited as 1 or 0. It adds the given value and
     * note, plus modifiedOn in milliseconds, or null when that is absent.
     */
    fun andThenBody(credit: ClubMemberCredit, value: Int, note: String, modifiedOn: Timestamp?) = ClubMemberCreditJsonModel(
        credit.clubId,
        credit.memberId,
        credit.type,
        credit.name,
        credit.balance,
        if (credit.isUnlimited) 1 else 0,
        value,
        note,
        modifiedOn?.millis
    )
}
