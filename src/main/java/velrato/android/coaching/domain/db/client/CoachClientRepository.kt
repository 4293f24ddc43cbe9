/*
 * Reads coach clients from the coach_client table and finds the currently selected one from
 * preferences. Queries are built with SqlQueryBuilder and mapped through CoachClientMapper, either
 * on Dispatchers.Default in suspend functions or as Rx Singles through select. The selected client
 * is found only by the local member id that CoachClientDataMapper stored under the keys in the
 * companion object.
 */
package velrato.android.coaching.domain.db.client

import android.provider.BaseColumns

import velrato.android.activity_core.domain.db.activity.ActivityResultMapper
import velrato.android.activity_core.domain.db.activity.select
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.coaching.domain.model.client.CoachClientMapper
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.db.MapCursorToEntitiesFunction
import velrato.android.common.data.db.Repository
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.extensions.mapWith
import velrato.android.common.extensions.queryCursor
import velrato.android.logging.Logger

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import rx.Single

class CoachClientRepository @Inject constructor() : Repository<Any>() {

    @Inject
    lateinit var mapper: CoachClientMapper

    /**
     * Filters on club_id and maps every matching row; if nothing matches, the result is an empty
     * list.
     */
    suspend fun findAllForClub(clubId: Long): List<CoachClient> = withContext(Dispatchers.Default) {
        SqlQueryBuilder().apply {
            from("coach_client")
            where("club_id").equalTo(clubId)
        }.build().run {
            queryCursor()
        }.mapWith(mapper)
    }

    /**
     * Matches the row's _ID; firstOrNull returns null when no row has that id.
     */
    suspend fun findByLocalMemberId(localId: Long): CoachClient? = withContext(Dispatchers.Default) {
        SqlQueryBuilder().apply {
            from("coach_client")
            where(BaseColumns._ID).equalTo(localId)
        }.build().run {
            queryCursor()
        }.mapWith(mapper).firstOrNull()
    }

    /**
     * Only the local id drives the query; the remote id is read just for the log line. When
     * nothing is stored the id is 0, the preference default.
     */
    fun findSelected(): Single<CoachClient?> {
        Logger.log("Find selected coach client : local member id : $selectedLocalMemberId", null)
        Logger.log("Find selected coach client : remote member id: $selectedMemberId", null)

        return SqlQueryBuilder().apply {
            from("coach_client")
            where(BaseColumns._ID).equalTo(selectedLocalMemberId)
        }.build().run {
            queryCoachClients(this).map(ActivityResultMapper.FIRST_MEMBER)
        }
    }

    /**
     * Same lookup as findSelected but as a suspend call; the nested withContext keeps it on
     * Dispatchers.Default.
     */
    suspend fun findSelectedAsync(): CoachClient? = withContext(Dispatchers.Default) {
        findByLocalMemberId(selectedLocalMemberId)
    }

    /**
     * Read from preferences on every access rather than cached, so it reflects the latest
     * storeSelectedCoachClient call; the stored Int is widened back to Long.
     */
    val selectedLocalMemberId get() = VelratoAppBase.prefs.getInt(PREF_SELECTED_COACH_CLIENT_LOCAL_MEMBER_ID, 0).toLong()

    val selectedMemberId get() = VelratoAppBase.prefs.getInt(PREF_SELECTED_COACH_CLIENT_MEMBER_ID, 0).toLong()

    /**
     * Runs the query through select and turns the resulting cursor into a list of clients with the
     * shared mapper.
     */
    fun queryCoachClients(query: SqlQueryBuilder.SqlQuery): Single<List<CoachClient>> {
        return select(query).map(MapCursorToEntitiesFunction(mapper))
    }

    companion object {
        /**
         * These strings are preference keys shared with CoachClientDataMapper; renaming one loses
         * any value already stored under the old key.
         */
        const val PREF_SELECTED_COACH_CLIENT_LOCAL_MEMBER_ID = "selected_coach_client.local_member_id"
        const val PREF_SELECTED_COACH_CLIENT_MEMBER_ID = "selected_coach_client.member_id"
        const val PREF_SELECTED_COACH_CLIENT_USER_ID = "selected_coach_client.user_id"
        const val PREF_SELECTED_COACH_CLIENT_NAME = "selected_coach_client.name"
        const val PREF_SELECTED_COACH_CLIENT_LENGTH = "selected_coach_client.length"
        const val PREF_SELECTED_COACH_CLIENT_WEIGHT = "selected_coach_client.weight"
        const val PREF_SELECTED_COACH_CLIENT_BIRTHDAY = "selected_coach_client.birthday"
        const val PREF_SELECTED_COACH_CLIENT_PICTURE = "selected_coach_client.picture"
        const val PREF_SELECTED_COACH_CLIENT_IS_PENDING = "selected_coach_client.is_pending"
        const val PREF_SELECTED_COACH_CLIENT_IS_PRO = "selected_coach_client.is_pro"
        const val PREF_SELECTED_COACH_CLIENT_MAX_HEART_RATE = "selected_coach_client.max_heart_rate"
        const val PREF_SELECTED_COACH_CLIENT_GENDER = "selected_coach_client.gender"
    }
}
