/*
 * CalmeNix variant of JStyleService: it builds its Dagger component on first use, injects itself,
 * creates its own Bluetooth interactor and records when a sync finished.
 */
package velrato.android.features.zallafen.domain.model.jstyle.device.go

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.injection.CommonInjector
import velrato.android.features.zallafen.domain.model.jstyle.common.service.JStyleService
import velrato.android.features.zallafen.injection.component.DaggerJStyleServiceComponent
import velrato.android.features.zallafen.injection.component.JStyleServiceComponent
import velrato.android.features.zallafen.injection.module.CalmeNixServiceModuleProvider
import velrato.android.libraries.bluetooth.BluetoothDeviceInteractor
import javax.inject.Inject

class CalmeNixService : JStyleService() {

    @Inject
    lateinit var calmeNix: CalmeNix

    private var serviceComponent: JStyleServiceComponent? = null

    /**
     * Builds the component on first use and returns the cached one afterwards.
     */
    override fun getComponent(): JStyleServiceComponent {
        if (serviceComponent == null) {
            serviceComponent = DaggerJStyleServiceComponent.builder()
                .applicationComponent(CommonInjector.applicationComponent)
                .jStyleServiceModule(CalmeNixServiceModuleProvider.getModule())
                .build()
        }
        return serviceComponent!!
    }

    /**
     * getComponent runs first and builds the component, so the later serviceComponent!! cannot be
     * null.
     */
    override fun inject() {
        getComponent().injectService(this)
        bluetoothInteractor = BluetoothDeviceInteractor(context)
        serviceComponent!!.injectCalmeNixService(this)
    }

    /**
     * Saves the current time in milliseconds under the device's last-sync preference key.
     */
    override fun onSyncComplete() {
        VelratoAppBase.prefs
            .putLong("device.neo_health_go.last_sync", Timestamp.now().millis)
    }
}
