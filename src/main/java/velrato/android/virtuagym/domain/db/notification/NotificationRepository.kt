/*
 * Counts notifications not yet viewed. countUnviewed builds a query on the notification table
 * filtered to viewed = 0, runs it through select and maps the result with
 * ActivityDataListSelector.cursorCount.
 */
package velrato.android.virtuagym.domain.db.notification

import velrato.android.activity_core.domain.db.activity.create
import velrato.android.activity_core.domain.db.activity.select
import velrato.android.common.data.db.Repository
import velrato.android.common.domain.sync.task.club.ActivityDataListSelector
import velrato.android.virtuagym.domain.model.notification.NotificationMapper
import rx.Single
import javax.inject.Inject

class NotificationRepository @Inject constructor() : Repository<Any>() {
    @Inject
    lateinit var mapper: NotificationMapper

    fun countUnviewed(): Single<Int> {
        val query = create()
                .from(NotificationTable.TABLE_NAME)
                .where("viewed").equalTo(0)
                .build()

        // The cast narrows the mapped Single to Single<Int>; because of type erasure it is not
        // checked at runtime.
        @Suppress("UNCHECKED_CAST")
        return select(query).map(ActivityDataListSelector.cursorCount) as Single<Int>
    }
}
