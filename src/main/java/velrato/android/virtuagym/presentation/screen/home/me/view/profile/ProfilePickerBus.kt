/*
 * Exposes two static publish subjects shared by every instance on top of RxBus, one emitting bare
 * Void signals and one emitting Bitmaps.
 */
package velrato.android.virtuagym.presentation.screen.home.me.view.profile

import android.graphics.Bitmap

import velrato.android.common.data.RxBus

import javax.inject.Inject

import rx.subjects.PublishSubject

class ProfilePickerBus @Inject constructor() : RxBus() {

    companion object {
        @JvmField
        val pickerSignals = PublishSubject.create<Void>()
        @JvmField
        val pickedBitmaps = PublishSubject.create<Bitmap>()
    }
}
