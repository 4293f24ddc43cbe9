/*
 * Shares one Boolean publish subject across all instances, because the subject lives in the
 * companion object.
 */
package velrato.android.virtuagym.data.location

import velrato.android.common.data.RxBus

import javax.inject.Inject

import rx.subjects.PublishSubject

class LocationSettingsBus
@Inject constructor() : RxBus() {
    companion object {
        @JvmField
        val settingsSubject: PublishSubject<Boolean> = PublishSubject.create<Boolean>()
    }
}
