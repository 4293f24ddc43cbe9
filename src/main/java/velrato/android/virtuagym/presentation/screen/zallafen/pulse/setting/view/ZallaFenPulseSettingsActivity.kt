/*
 * Shows the pulse device settings screen and is itself the presenter's View. onCreate inflates the
 * layout, injects the presenter and dialog factory, and registers itself as the presenter's view.
 * It then fills in the device image, the heart tint from the accent colour and the profile's max
 * heart rate. Tapping the max heart rate row opens an edit dialog, and its OK button re-reads the
 * value from userDetails.
 */
package velrato.android.virtuagym.presentation.screen.zallafen.pulse.setting.view

import android.app.Dialog
import android.graphics.PorterDuff
import android.os.Bundle
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.zallafen.pulse.setting.presenter.ZallaFenPulseSettingsPresenter
import velrato.android.virtuagym.presentation.widget.dialog.EditMaxHeartRateDialog
import velrato.android.virtuagym.presentation.widget.dialog.FitnessDialogFactory
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.activity_device_settings_neo_health_pulse.*
import javax.inject.Inject

class ZallaFenPulseSettingsActivity : BaseActivity(), velrato.android.virtuagym.presentation.screen.zallafen.pulse.setting.presenter.View {

    @Inject
    lateinit var presenter: ZallaFenPulseSettingsPresenter
    @Inject
    lateinit var fitnessDialogFactory: FitnessDialogFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_settings_neo_health_pulse)

        // Injection follows setContentView and must come before any use of the lateinit presenter
        // or fitnessDialogFactory, which would otherwise throw
        // UninitializedPropertyAccessException.
        Injector.activityComponent(this).inject(this)

        toolbar.setTitle(R.string.device_settings)
        setSupportActionBar(toolbar)
        displayBackArrow(toolbar)
        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_REGULAR_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, screen_container)

        device_setting_max_heart_rate_container.setOnClickListener { showEditMaxHeartRateDialog() }

        // Set before the calls below, which go through presenter.view.
        presenter.view = this
        // the presenter needs its injected device before the device image is shown
        presenter.zallaFenPulse
        setImage(R.drawable.neo_health_pulse_detail)
        // The heart is tinted with the accent colour current at creation and is not re-read on
        // resume.
        presenter.view.showHeartColor(presenter.accentColor.currentColor())
        presenter.view.showMaxHeartRate(presenter.userDetails.profileMaxHeartRate)
    }

    override fun setImage(imageRes: Int) {
        image.setBackgroundResource(imageRes)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the screen logs it again.
        presenter.analyticsInteractor.logScreen(AnalyticsScreen.NEO_HEALTH_PULSE_SETTINGS)
    }

    override fun finish() {
        super.finish()
        // Called after super.finish() so that this exit animation replaces the default one.
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    override fun showMaxHeartRate(maxHeartRate: Int) {
        device_setting_max_heart_rate.text = maxHeartRate.toString()
    }

    override fun showHeartColor(color: Int) {
        heart.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }

    override fun showEditMaxHeartRateDialog() {
        val editMaxHeartRateDialog = EditMaxHeartRateDialog(fitnessDialogFactory.context)
        editMaxHeartRateDialog.listener = object : OkCancelDialog.Listener {
            override fun onCancelClicked(dialog: Dialog?) {
                dialog!!.cancel()
            }

            // OK passes no value from the dialog, and the shown number is re-read from
            // userDetails.profileMaxHeartRate.
            override fun onOkClicked(dialog: Dialog?) {
                presenter.view.showMaxHeartRate(presenter.userDetails.profileMaxHeartRate)
                dialog!!.dismiss()
            }
        }
        editMaxHeartRateDialog.show()
    }

    companion object {}
}
