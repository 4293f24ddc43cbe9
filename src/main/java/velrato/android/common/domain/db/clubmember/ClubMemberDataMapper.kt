/*
 * Stores the club memberships of a user by running InsertClubMembers, with the result exposed as
 * an rx Single.
 */
package velrato.android.common.domain.db.clubmember

import velrato.android.common.data.db.DataMapper
import velrato.android.common.domain.db.clubmember.operation.InsertClubMembers
import velrato.android.common.domain.model.user.User
import rx.Single
import javax.inject.Inject

class ClubMemberDataMapper @Inject constructor() : DataMapper() {

    /**
     * Only user.clubMembers is used. No other field of the user is read here.
     */
    fun insertClubMembers(user: User): Single<Int> = InsertClubMembers(user.clubMembers).toSingle()
}
