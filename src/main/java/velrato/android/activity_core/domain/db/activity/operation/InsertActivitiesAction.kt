/*
 * Rx function that passes a list of activities to ActivityDataMapper.insertActivities and returns
 * whatever that call returns, so it can act as a map step in an Rx chain.
 */
package velrato.android.activity_core.domain.db.activity.operation

import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.injection.component.DaggerActivityCoreDatabaseOperationComponent
import velrato.android.common.injection.CommonInjector
import javax.inject.Inject
import rx.functions.Func1

class InsertActivitiesAction : Func1<List<Activity>, Any> {

    /**
     * Injection runs at construction, so activityDataMapper is already set before call can be
     * invoked.
     */
    init {
        DaggerActivityCoreDatabaseOperationComponent
                .builder()
                .applicationComponent(CommonInjector.applicationComponent)
                .build()
                .inject(this)
    }

    @Inject lateinit var activityDataMapper: ActivityDataMapper

    override fun call(activities: List<Activity>): Any {
        return activityDataMapper.insertActivities(activities)
    }

}
