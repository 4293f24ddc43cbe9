/*
 * Converts raw results into single typed values as an RxJava Func1, with the conversion chosen by
 * the integer caseId given at construction. The inputs are Cursors, entity lists, ApiResponse
 * objects or numbers. call forwards to map and casts the result to R without a runtime check, so
 * each preset's type argument has to match what its case returns. The companion holds one instance
 * for each case from 0 to 29. Seven of the eight cursor cases read what they need and close the
 * cursor, so the caller must not use it afterwards; case 10 leaves it open.
 */
package velrato.android.activity_core.domain.db.activity

import android.database.Cursor
import android.database.DatabaseUtils
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinition
import velrato.android.activity_core.domain.model.activitydefinition.Type
import velrato.android.activity_core.domain.model.elralor.ElraLor
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfo
import velrato.android.coaching.domain.model.note.MemberNote
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.domain.api.access.AccessResponse
import velrato.android.common.domain.model.club.Club
import velrato.android.common.domain.model.club.customhomescreensettings.CustomHomeScreenSettings
import velrato.android.common.domain.model.club.member.ClubMember
import velrato.android.common.domain.model.fooddefinition.FoodDefinition
import velrato.android.common.domain.model.foodinstance.FoodInstance
import velrato.android.common.domain.model.foodplan.FoodPlan
import velrato.android.common.domain.model.socialupdate.SocialUpdate
import velrato.android.common.domain.model.user.User
import velrato.android.logging.Logger
import org.json.JSONException
import org.json.JSONObject
import rx.functions.Func1
import rx.internal.util.ScalarSynchronousSingle

// Shared mapping function; the mapping applied is selected by caseId.
class ActivityResultMapper<R>(@JvmField val caseId: Int) : Func1<Any?, R> {
    /**
     * Because of erasure this cast checks nothing at runtime; a wrong R only fails later, where
     * the caller uses the value.
     */
    @Suppress("UNCHECKED_CAST")
    override fun call(r: Any?): R = map(r) as R

    /**
     * Any caseId outside 0..28 lands in the else branch and treats the input as a List of
     * SocialUpdate.
     */
    fun map(r: Any?): Any? {
        return when (caseId) {
            0 -> {
                // This is the only list case that accepts a null input: null and an empty list
                // both give null, and otherwise the first element is returned.
                val actList = r as List<Activity>?
                if (actList.isNullOrEmpty()) null
                else actList[0]
            }
            1 -> {
                // Expects a query that exposes an aggregate under the column name "count" and
                // reads it from the first row; for example a count of 3 gives true and 0 gives
                // false.
                val cursor = r as Cursor
                cursor.moveToFirst()
                val count = CursorHelper.getInt(cursor, "count")
                cursor.close()
                count > 0
            }
            // Builds a map from actdefid to activity Type over every row; a later row with the
            // same actdefid overwrites the earlier entry.
            2 -> {
                val dbResponse = r as Cursor
                val hash = HashMap<Long, Type?>()
                // Starting from the fresh cursor's position before the first row, moveToNext
                // visits each row once.
                while (dbResponse.moveToNext()) {
                    val localActdefid = CursorHelper.getLong(dbResponse, "actdefid")
                    var type: Type? = null
                    try {
                        type = Type.fromValue(CursorHelper.getInt(dbResponse, "activitytype"))
                    } catch (e: Type.UnknownActivityDefinitionType) {
                        // An unrecognised activitytype value is printed and the row is skipped, so
                        // although the map's values are typed Type?, no null is ever stored.
                        e.printStackTrace()
                    }
                    if (type != null) {
                        hash.put(localActdefid, type)
                    }
                }
                dbResponse.close()
                hash
            }
            3 -> {
                // Unlike case 0, the non-null cast throws on a null input; an empty list gives
                // null.
                val definitions = r as List<ActivityDefinition>
                if (definitions.isEmpty()) null
                else definitions[0]
            }
            // Wraps the Int in RxJava's scalar Single, which emits the value synchronously on
            // subscribe.
            4 -> ScalarSynchronousSingle.create(r as Int)
            5 -> {
                val pds = r as List<ElraLor>
                if (pds.isEmpty()) null
                else pds[0]
            }
            6 -> {
                val cursor = r as Cursor
                // Keeps the dayid of every row in cursor order, duplicates included.
                val dayIds = ArrayList<Int>()
                while (cursor.moveToNext()) {
                    dayIds.add(CursorHelper.getInt(cursor, ActivityTable.dayId))
                }
                cursor.close()
                dayIds
            }
            7 -> {
                val cursor = r as Cursor
                // The dump walks the rows, so moveToFirst follows it to make sure the reads come
                // from the first row.
                Logger.debug(DatabaseUtils.dumpCursorToString(cursor))
                cursor.moveToFirst()
                val id = CursorHelper.getLong(cursor, "_id")
                val planInstId = CursorHelper.getLong(cursor, "plan_inst_id")
                cursor.close()
                // Only the first row's _id and plan_inst_id are returned; any other rows are
                // ignored.
                Pair(id, planInstId)
            }
            // A null input throws NullPointerException at the !! before any Single is created.
            8 -> ScalarSynchronousSingle.create((r as Activity?)!!)
            // first() throws NoSuchElementException on an empty list; cases 16, 20, 22, 25, 27, 28
            // and the else branch behave the same way.
            9 -> (r as List<CoachClient>).first()
            // Returns the row count and leaves the cursor open, so closing it stays with the
            // caller.
            10 -> (r as Cursor).count
            11 -> {
                val list = r as List<MedicalInfo>
                if (list.isEmpty()) null
                else list[0]
            }
            12 -> {
                val memberNotes = r as List<MemberNote>
                // Takes the last note rather than the first, and throws on an empty list.
                memberNotes.last()
            }
            13 -> {
                val api = r as ApiResponse
                // Copies only the status code and message; the response body is dropped.
                AccessResponse(api.statusCode, api.message)
            }
            14 -> r as ApiResponse
            15 -> {
                // Only a successful response is parsed. An unsuccessful response, a JSON error or
                // a missing key all end as an empty string, while a body like
                // {"result":[{"message":"x"}]} gives "x".
                val message = (r as ApiResponse).takeIf {
                    it.isSuccessful()
                }?.let {
                    try {
                        JSONObject(it.body).getJSONArray("result").getJSONObject(0).getString("message")
                    } catch (e: JSONException) {
                        Logger.logException(e)
                        null
                    }
                }
                message.orEmpty()
            }
            16 -> (r as List<User>).first()
            17 -> {
                val list = r as List<Club>
                if (list.isEmpty()) null
                else list[0]
            }
            18 -> {
                val cursor = r as Cursor
                cursor.moveToFirst()
                // Reads the name column from the first row; a null or empty name is replaced by
                // "-".
                var clubOwnerName = CursorHelper.getString(cursor, "name")
                cursor.close()
                if (clubOwnerName.isNullOrEmpty()) {
                    clubOwnerName = "-"
                }
                clubOwnerName
            }
            // Emits true for a list with at least one user and false for an empty one.
            19 -> ScalarSynchronousSingle.create((r as List<User>).isNotEmpty())
            20 -> (r as List<ClubMember>).first()
            21 -> {
                val cursor = r as Cursor
                // An empty cursor gives null.
                if (cursor.count > 0) {
                    // The count check comes before moveToNext so that an empty cursor is never
                    // read; both branches close the cursor.
                    cursor.moveToNext()
                    val id = CursorHelper.getString(cursor, "external_member_id")
                    cursor.close()
                    id
                } else {
                    cursor.close()
                    null
                }
            }
            22 -> {
                val list = r as List<ClubMember>
                list.first()
            }
            23 -> {
                val cursor = r as Cursor
                if (cursor.count > 0) {
                    cursor.moveToNext()
                    // Follows the same pattern as case 21 with the club_member_id column: only the
                    // first row is read, and an empty cursor gives null.
                    val clubMemberId = CursorHelper.getString(cursor, "club_member_id")
                    cursor.close()
                    clubMemberId
                } else {
                    cursor.close()
                    null
                }
            }
            // firstOrNull makes an empty list give null instead of throwing.
            24 -> (r as List<CustomHomeScreenSettings>).firstOrNull()
            25 -> {
                val list = r as List<FoodDefinition>
                list.first()
            }
            26 -> {
                // Accepts any Number and truncates it: a Double 3.9 becomes 3, and a Long outside
                // the Int range keeps only its low 32 bits.
                val response = r as Number
                response.toInt()
            }
            27 -> {
                val instances = r as List<FoodInstance>
                instances.first()
            }
            28 -> {
                val result = r as List<FoodPlan>
                result.first()
            }
            else -> (r as List<SocialUpdate>).first()
        }
    }

    /**
     * A mapper holds no state besides caseId, so one instance per case can be shared by every
     * caller.
     */
    companion object {
        @JvmField val CURSOR_COUNT = ActivityResultMapper<Int>(10)
        @JvmField val HAS_COUNT = ActivityResultMapper<Boolean>(1)
        @JvmField val INT_VALUE = ActivityResultMapper<Int>(26)
        @JvmField val FIRST_ACTIVITY = ActivityResultMapper<Activity?>(0)
        @JvmField val ACTIVITY_SINGLE = ActivityResultMapper<rx.Single<Activity>>(8)
        @JvmField val FIRST_MEDICAL_INFO = ActivityResultMapper<MedicalInfo?>(11)
        @JvmField val FIRST_MEMBER_NOTE = ActivityResultMapper<MemberNote>(12)
        /**
         * 29 has no branch of its own and is handled by the else branch of map.
         */
        @JvmField val FIRST_SOCIAL_UPDATE = ActivityResultMapper<SocialUpdate>(29)
        @JvmField val FIRST_DEFINITION = ActivityResultMapper<ActivityDefinition?>(3)
        /**
         * The value type is declared as Type?, but case 2 never puts a null into the map.
         */
        @JvmField val TYPE_BY_DEFINITION_ID = ActivityResultMapper<HashMap<Long, Type?>>(2)
        @JvmField val FIRST_PLAN_DEFINITION = ActivityResultMapper<ElraLor?>(5)
        @JvmField val DAY_IDS = ActivityResultMapper<ArrayList<Int>>(6)
        @JvmField val ID_PAIR = ActivityResultMapper<Pair<Long, Long>>(7)
        @JvmField val INTEGER_SINGLE = ActivityResultMapper<rx.Single<Int>>(4)
        @JvmField val ACCESS_RESPONSE = ActivityResultMapper<AccessResponse>(13)
        @JvmField val API_RESPONSE = ActivityResultMapper<ApiResponse>(14)
        @JvmField val ERROR_MESSAGE = ActivityResultMapper<String>(15)
        @JvmField val FIRST_CLUB = ActivityResultMapper<Club?>(17)
        @JvmField val FIRST_USER = ActivityResultMapper<User>(16)
        @JvmField val FIRST_MEMBER = ActivityResultMapper<CoachClient>(9)
        @JvmField val FIRST_HOME_SCREEN_SETTINGS = ActivityResultMapper<CustomHomeScreenSettings?>(24)
        @JvmField val FIRST_CLUB_MEMBER = ActivityResultMapper<ClubMember>(20)
        @JvmField val FIRST_FOOD_DEFINITION = ActivityResultMapper<FoodDefinition>(25)
        @JvmField val FIRST_FOOD_INSTANCE = ActivityResultMapper<FoodInstance>(27)
        @JvmField val FIRST_FOOD_PLAN = ActivityResultMapper<FoodPlan>(28)
        @JvmField val FIRST_CLUB_MEMBER_RESULT = ActivityResultMapper<ClubMember>(22)
        @JvmField val EXTERNAL_MEMBER_ID = ActivityResultMapper<String?>(21)
        @JvmField val NON_EMPTY_SINGLE = ActivityResultMapper<rx.Single<Boolean>>(19)
        @JvmField val CLUB_MEMBER_ID = ActivityResultMapper<String?>(23)
        @JvmField val NAME_OR_DASH = ActivityResultMapper<String>(18)
    }
}
