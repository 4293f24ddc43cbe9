/*
 * Implements many small RxJava map functions in one Func1 class, and the caseIndex given at
 * construction picks the behaviour. The companion object holds one shared, preconfigured instance
 * per index, which callers pass to map, as ClubSyncTask does with longToZero. Each call casts its
 * untyped input to the type its case expects, so a wrong input type fails with ClassCastException
 * inside the stream. Any index not listed in the when, including 25, falls through to the
 * invite-code parsing branch.
 */
package velrato.android.common.domain.sync.task.club

import android.database.Cursor
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activity.set.SetType
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.domain.conversion.Duration
import velrato.android.common.domain.model.club.Club
import velrato.android.common.domain.model.group.Group
import velrato.android.common.domain.model.message.Message
import velrato.android.common.domain.model.socialupdate.SocialUpdate
import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.domain.model.schedule.ScheduleEvent
import velrato.android.virtuagym.domain.model.schedule.ScheduleEventJsonModel
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.virtuagym.presentation.adapter.clientlist.model.CoachClientListItem
import velrato.android.virtuagym.presentation.widget.stream.model.StreamItem
import org.json.JSONObject
import rx.Single
import rx.functions.Func1

class ActivityDataListSelector(val caseIndex: Int) : Func1<Any?, Any?> {

    /**
     * Each instance holds only its index, so one instance can be reused across streams. Some
     * indices behave alike: 2 and 3 both yield 1, and 12 and 15 to 18 all yield true.
     */
    companion object {

        @JvmField
        val activityListFromInfos = ActivityDataListSelector(4)

        @JvmField
        val activityNotNull = ActivityDataListSelector(20)

        @JvmField
        val activityToList = ActivityDataListSelector(24)

        @JvmField
        val cursorCount = ActivityDataListSelector(10)

        @JvmField
        val lastInList = ActivityDataListSelector(6)

        @JvmField
        val setActivityDuration = ActivityDataListSelector(21)

        @JvmField
        val socialUpdatesToStreamItems = ActivityDataListSelector(13)

        @JvmField
        val unitToInteger = ActivityDataListSelector(2)

        @JvmField
        val integerToTrueAlt = ActivityDataListSelector(15)

        @JvmField
        val firstRepsActivity = ActivityDataListSelector(5)

        @JvmField
        val unitToIntegerAlt = ActivityDataListSelector(3)

        @JvmField
        val firstChallenge = ActivityDataListSelector(7)

        @JvmField
        val firstScheduleEventJson = ActivityDataListSelector(8)

        @JvmField
        val firstGroup = ActivityDataListSelector(9)

        @JvmField
        val listToInteger = ActivityDataListSelector(11)

        @JvmField
        val listToTrue = ActivityDataListSelector(12)

        @JvmField
        val clubId = ActivityDataListSelector(14)

        @JvmField
        val integerToTrueSecond = ActivityDataListSelector(16)

        @JvmField
        val integerToTrueThird = ActivityDataListSelector(17)

        @JvmField
        val integerToTrueFourth = ActivityDataListSelector(18)

        @JvmField
        val coachClientList = ActivityDataListSelector(19)

        @JvmField
        val firstScheduleEvent = ActivityDataListSelector(22)

        @JvmField
        val messageToResult = ActivityDataListSelector(23)

        @JvmField
        val inviteCodeFromResponse = ActivityDataListSelector(25)

        @JvmField
        val singleIdentity = ActivityDataListSelector(1)

        @JvmField
        val longToZero = ActivityDataListSelector(0)

    }

    /**
     * Dispatches on caseIndex. The generic list casts are unchecked, so a list with other element
     * types only fails when one of its elements is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun call(value: Any?): Any? {
        when (caseIndex) {
            // Cases 0, 2, 3 and 11 ignore the input and return a fixed Int.
            0 -> return 0
            1 -> return value as Single<*>?
            2 -> return 1
            3 -> return 1
            4 -> return (value as List<ActivityInfo>)
                .map {
                    // Throws NullPointerException if any ActivityInfo has no activity.
                    it.activity!!
                }

            // Returns null when no activity has both the REPS set type and isRepsBased.
            5 -> return (value as List<Activity>)
                        .firstOrNull { it.setType == SetType.REPS && it.isRepsBased }

            // last() and the first() calls below throw NoSuchElementException on an empty list,
            // while case 9 returns null instead.
            6 -> return (value as List<*>).last()

            7 -> return (value as List<*>).first() as Challenge?
            8 -> return (value as List<*>).first() as ScheduleEventJsonModel?
            9 -> return (value as List<*>).firstOrNull() as Group?
            10 -> {
                // A null cursor and an empty one both give 0, and a cursor with 3 rows gives 3.
                val cursor = value as Cursor?
                return if (cursor != null && cursor.count > 0) cursor.count else 0
            }
            11 -> return 0
            12 -> return true
            13 -> return (value as List<SocialUpdate>)
                .map {
                    StreamItem(it)
                }

            14 -> return (value as Club).id
            15 -> return true
            16 -> return true
            17 -> return true
            18 -> return true
            // Each client becomes a row of the client list (as CoachClientListModel maps them).
            19 -> return (value as List<CoachClient>).map { CoachClientListItem(it) }
            20 -> return (value as Activity?) != null
            21 -> {
                // Mutates the wrapped activity in place and returns the same ActivityInfo, so the
                // next step sees the default duration.
                val info = value as ActivityInfo
                info.activity!!.updateDuration(Duration.DEFAULT)
                return info
            }
            22 -> return (value as List<*>).first() as ScheduleEvent?

            23 -> return (value as Message?)?.withFlag(true)

            // A null activity still yields a one-element list holding null.
            24 -> return listOf(value as Activity?)

            else -> {
                // Reads result.invite_code from the JSON body. A body of
                // {"result":{"invite_code":"AB12"}} returns "AB12", and a missing key throws
                // JSONException.
                val response = value as ApiResponse?
                val body: String? = response?.body
                return JSONObject(body).getJSONObject("result").getString("invite_code")
            }
        }
    }

}
