package velrato.android.common.domain.sync.task.club

import rx.functions.Func1

object ClubSyncMappers {
    /** Whether the future plan days query (limited to one row) found any activity. */
    @JvmField
    val futurePlanDaysMapper = Func1<Any?, Boolean> { (it as List<*>?)?.isNotEmpty() == true }
}
