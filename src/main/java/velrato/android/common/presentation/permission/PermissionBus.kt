/*
 * Holds one process-wide permission result subject, shared by every bus instance, plus a factory
 * for fresh buses.
 */
package velrato.android.common.presentation.permission

import velrato.android.common.data.RxBus
import rx.subjects.PublishSubject

class PermissionBus : RxBus() {
    companion object {
        val permissionResultSubject = PublishSubject.create<PermissionResult>()
        fun create() = PermissionBus()
    }
}
