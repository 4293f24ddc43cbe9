/*
 * Turns an incoming ActivityInfo into the next step of loading the activity player page, in one of
 * two modes chosen by type. Mode 0 stores the info on the model and returns whatever loadPage
 * gives. Any other mode builds a Single. When 1RM applies, it queries up to ten recent done,
 * non-deleted instances of the same definition for the same user. It picks one with
 * ActivityDataListSelector.firstRepsActivity, maps that through
 * apply1Rm.Add1RMCalculatedSet(info), and then hands the result to DispatchingFunc1. Otherwise it
 * wraps the info, or null, unchanged.
 */
package app.activityplayer.rm

import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.db.elralor.DispatchingFunc1
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activity.set.SetType
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.domain.sync.task.club.ActivityDataListSelector
import velrato.android.ui.activity.presentation.screen.activity.player._page.model.ActivityPlayerPageModel
import rx.Single
import rx.functions.Func1
import rx.internal.util.ScalarSynchronousSingle

class ActivityInfoRmFunc(val model: ActivityPlayerPageModel, val type: Int) : Func1<Any?, Any?> {

    override fun call(value: Any?): Any? {
        when(type) {
            0 -> {
                // A null or non-ActivityInfo value throws here, unlike the other branch, which
                // accepts null.
                model.activityInfo = value as ActivityInfo
                return model.loadPage()
            }
            else -> {
                val info = value as ActivityInfo?
                val single: Single<*> = if (info != null) {
                    val act = info.activity
                    val def = info.definition
                    // act!! is only reached when oneRmEnabled is true, because the &&
                    // short-circuits, and it throws at that point if the info has no activity.
                    if (def.oneRmEnabled && !act!!.excludedFromOneRm && act.setType == SetType.REPS) {
                        val apply1Rm = model.Apply1RMToActivityInfo()
                        // This is the fallback when there is no user id: the info itself goes on
                        // to the dispatch step without the history query.
                        var oneRmSingle: Single<*> = ScalarSynchronousSingle.create(info)
                        var userId: Long? = null

                        if (act.setType == SetType.REPS) {
                            userId = act.userId
                        }
                        if (userId != null) {
                            // latest done, non-deleted instances of this definition
                            var historyQueryBuilder = SqlQueryBuilder().apply {
                                select()
                                from("actinst")
                                where(ActivityTable.ACTIVITY_DEFINITION_ID)
                                equalTo(def.id)
                                and(ActivityTable.DONE)
                                equalTo(1)
                                and(ActivityTable.DELETED)
                                equalTo(0)
                                and(ActivityTable.USER_ID)
                                equalTo(userId)
                                orderBy("${ActivityTable.TIMESTAMP} DESC", "${ActivityTable.ORD} DESC")
                                // Rows come newest first by timestamp, ties are broken by ord
                                // descending, and at most ten rows are returned.
                                limit(10)
                            }
                            @Suppress("UNCHECKED_CAST")
                            oneRmSingle = (model.activityRepository.queryActivities(historyQueryBuilder.build())
                                .map(ActivityDataListSelector.firstRepsActivity) as Single<Activity>)
                                .map(apply1Rm.Add1RMCalculatedSet(info))

                        }

                        // Both paths, with or without the history query, end in DispatchingFunc1,
                        // whose result must be a Single or the cast throws.
                        oneRmSingle.flatMap { DispatchingFunc1(model, info).call(it) as Single<*> }
                    }
                    else {
                        ScalarSynchronousSingle.create(info)
                    }
                }
                else {
                    // A null info yields a Single of null rather than an error.
                    ScalarSynchronousSingle.create<ActivityInfo?>(null)
                }

                return single
            }
        }



    }
}
