/*
 * Shows the values of a device measurement as a list the user can save. The measurement arrives as
 * JSON in the "extra_measurement" intent extra and is parsed by getMeasurement. The presenter
 * drives the screen through the View callbacks, which fill the list, set the image and tint the
 * save button. onCreate must inflate the layout, inject dependencies and build the adapter before
 * calling presenter.onViewCreated, because the presenter may call back at once.
 */
package velrato.android.virtuagym.presentation.screen.measurement.result.view

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.domain.UserDetails
import velrato.android.common.extensions.applyTopInsets
import velrato.android.common.extensions.syncScrollWith
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.features.zallafen.domain.model.onyx.response.ZallaFenOnyxMeasurement
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.measurement.result.model.ZallaFenOnyxMeasurementItem
import velrato.android.virtuagym.presentation.screen.measurement.result.presenter.ZallaFenOnyxMeasurementPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_device_measurement_list.*

class ZallaFenOnyxMeasurementActivity : BaseActivity(), ZallaFenOnyxMeasurementPresenter.View {

    @Inject lateinit var presenter: ZallaFenOnyxMeasurementPresenter
    @Inject lateinit var userDetails: UserDetails

    // Assigned in onCreate before presenter.onViewCreated, so showMeasurementItems finds it
    // initialised; reading it earlier would throw UninitializedPropertyAccessException.
    lateinit var adapter: ZallaFenOnyxMeasurementAdapter

    companion object {}

    override fun showMeasurementItems(items: List<ZallaFenOnyxMeasurementItem>) {
        // The whole list is replaced and every row is rebound, with no diffing.
        adapter.items = items
        adapter.notifyDataSetChanged()
    }

    override fun getMeasurement(): ZallaFenOnyxMeasurement {
        // Parsed anew on each call, so each call returns a separate object built from the same
        // JSON.
        val measurementJson = intent.getStringExtra("extra_measurement")
        return Gson().fromJson(measurementJson, ZallaFenOnyxMeasurement::class.java)
    }

    override fun setImage(resourceId: Int) {
        this.image.setImageResource(resourceId)
    }

    override fun setAccentColor(color: Int) {
        device_measurement_save.setBackgroundColor(color)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_measurement_list)
        // Must run before the presenter or userDetails are used below, since both are lateinit
        // injected fields.
        Injector.activityComponent(this).inject(this)

        setSupportActionBar(toolbar)
        supportActionBar!!.setTitle(R.string.new_data_received)
        displayCancel(toolbar)
        scroll_view.syncScrollWith(toolbar)
        setSystemUI(SystemUiDisplayOptions.WHITE_STATUSBAR_REGULAR_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, screen_container)

        adapter = ZallaFenOnyxMeasurementAdapter()
        device_measurement_list.layoutManager = LinearLayoutManager(this)
        device_measurement_list.adapter = adapter

        device_measurement_save.setOnClickListener({ presenter.saveMeasurement() })

        // The save button gets top insets only when isCoachClientLocal() returns false.
        if (!userDetails.isCoachClientLocal()) {
            device_measurement_save.applyTopInsets()
        }

        // Called last, so any callback the presenter makes lands on a fully set up adapter and
        // button.
        presenter.onViewCreated(this)
    }

    override fun onPause() {
        super.onPause()
        // Pending subscriptions are dropped whenever the screen leaves the foreground, so their
        // results never reach a paused view.
        presenter.subscriptions.clear()
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so returning to the screen counts as another view.
        presenter.analyticsInteractor.logScreen(AnalyticsScreen.NEO_HEALTH_ONYX_MEASUREMENT)
    }
}
