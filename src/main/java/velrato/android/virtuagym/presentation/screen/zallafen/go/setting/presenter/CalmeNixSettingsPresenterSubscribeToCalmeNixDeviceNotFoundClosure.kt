/*
 * Reacts to a device-not-found event by stopping the sync through the presenter, then shows a long
 * toast saying the device is out of range.
 */
package velrato.android.virtuagym.presentation.screen.zallafen.go.setting.presenter

import android.widget.Toast

import velrato.android.virtuagym.pro.lasalle45.R

import rx.functions.Action1

class CalmeNixSettingsPresenterSubscribeToCalmeNixDeviceNotFoundClosure(private val presenter: CalmeNixSettingsPresenter) : Action1<Any> {

    override fun call(t: Any?) {
        presenter.stopSync()
        val message = presenter.resourceRetriever.getString(R.string.bluetooth_device_not_in_range)
        Toast.makeText(presenter.activity, message, Toast.LENGTH_LONG).show()
    }
}
