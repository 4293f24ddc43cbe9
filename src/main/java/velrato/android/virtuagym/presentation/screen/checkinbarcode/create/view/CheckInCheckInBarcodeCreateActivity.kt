/*
 * Lets the user enter a check-in barcode name and id, and exposes them through
 * CheckInBarcodeCreateView. onCreate inflates the layout before injecting and looking up views,
 * then hands itself to the presenter as its view and keeps the soft keyboard visible. On pause it
 * cancels the presenter's pending inserts, and on resume it logs the screen to analytics.
 */
package velrato.android.virtuagym.presentation.screen.checkinbarcode.create.view

import android.os.Bundle
import android.view.WindowManager
import android.widget.LinearLayout
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.widget.button.BrandAwareRaisedButton
import velrato.android.common.presentation.widget.edittext.BrandAwareEditText
import velrato.android.common.presentation.widget.toolbar.BrandAwareToolbar
import velrato.android.ui.activity.presentation.screen.activity.editor.view.MultiViewClickListener
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.checkinbarcode.create.presenter.CheckInBarcodeCreatePresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class CheckInCheckInBarcodeCreateActivity : BaseActivity(), CheckInBarcodeCreateView {

    @Inject lateinit var presenter: CheckInBarcodeCreatePresenter

    /**
     * Read from the field on every access, never cached. A null text becomes an empty string, so
     * callers always get a non-null value.
     */
    override val barcodeName: String get() {
        return findViewById<BrandAwareEditText>(R.id.barcode_name).text?.toString() ?: ""
    }

    override val barcodeId: String get() {
        return findViewById<BrandAwareEditText>(R.id.barcode_id).text?.toString() ?: ""
    }

    /**
     * Passing null clears the error shown on the id field.
     */
    override fun showIdError(error: String?) {
        findViewById<BrandAwareEditText>(R.id.barcode_id).error = error
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_check_in_barcode_create)

        // Injection fills presenter, which the view assignment below, onPause and onResume all
        // dereference; before it the lateinit field throws.
        Injector.activityComponent(this).inject(this)

        val toolbar = findViewById<BrandAwareToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setTitle(R.string.check_in_barcode_create_title)
        displayCancel(toolbar)

        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_REGULAR_NAV)
        val amAppBar = findViewById<LinearLayout>(R.id.screen_container)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, amAppBar)

        with(findViewById<BrandAwareRaisedButton>(R.id.button)) {
            setOnClickListener(MultiViewClickListener(this@CheckInCheckInBarcodeCreateActivity))
        }

        presenter.view = this
        showSoftInputAdjusted()
    }

    override fun onPause() {
        super.onPause()
        presenter.subscriptions.clear()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen logs it again.
        presenter.analyticsInteractor.logScreen(AnalyticsScreen.CHECK_IN_BARCODE_CREATE)
    }

    override fun showSoftInputAdjusted() {
        this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    companion object {}
}
