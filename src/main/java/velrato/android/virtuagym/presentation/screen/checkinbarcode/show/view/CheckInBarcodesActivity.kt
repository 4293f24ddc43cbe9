/*
 * Shows the stored check-in barcodes as swipeable pages with a dot indicator and implements the
 * view the presenter drives. onCreate injects dependencies, builds the toolbar and pager, links
 * itself to the presenter and starts the first load. showBarcodes then receives the list and
 * rebuilds the pages. The delete flow reads the pager's current page to pick a barcode, and the
 * presenter's subscription is cleared on every pause.
 */
package velrato.android.virtuagym.presentation.screen.checkinbarcode.show.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.domain.model.checkinbarcode.CheckInBarcode
import velrato.android.common.extensions.applyTopInsets
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.widget.circlepageindicator.CirclePageIndicator
import velrato.android.common.presentation.widget.toolbar.BrandAwareToolbar
import velrato.android.ui.activity.presentation.screen.activity.editor.view.MultiViewClickListener
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.checkinbarcode.show._page.view.CheckInBarcodeFragment
import velrato.android.virtuagym.presentation.screen.checkinbarcode.show.presenter.CheckInBarcodesPresenter
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

class CheckInBarcodesActivity : BaseActivity(), CheckInBarcodesView {
  lateinit var adapter: CheckInBarcodesPagerAdapter
  @Inject
  lateinit var presenter: CheckInBarcodesPresenter

  override fun finish() {
    super.finish()
    // Runs after super.finish so the exit uses these slide animations instead of the default
    // transition.
    overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
  }


  /**
   * Replaces all pages at once: each barcode gets a new fragment whose arguments carry its id,
   * type and name, so three barcodes give three pages in list order.
   */
  override fun showBarcodes(barcodes: MutableList<CheckInBarcode>) {
    val barCodeViewFragments = mutableListOf<Fragment>()
    barcodes.forEach { barcode ->
      val barCodeViewFragment = CheckInBarcodeFragment()
      val arguments = Bundle().apply {
        putString("extra_barcode_id", barcode.id)
        putSerializable("extra_barcode_type", barcode.barcodeType)
        putString("extra_barcode_name", barcode.name)
      }
      barCodeViewFragment.arguments = arguments
      barCodeViewFragments.add(barCodeViewFragment)
    }
    adapter.fragments = barCodeViewFragments
    adapter.notifyDataSetChanged()
  }

  override val currentPosition: Int
    get() = findViewById<ViewPager>(R.id.pager).currentItem

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // For request code 4, a successful result reloads the list. Any other result closes the screen
    // only when the cache holds no barcodes, so the screen is not left open and empty after that
    // result.
    if (requestCode == 4) {
      if (resultCode == Activity.RESULT_OK) {
        presenter.loadBarcodes()
      } else {
        if (presenter.checkInBarcodeGetInteractor.cachedBarcodes.isEmpty()) {
          presenter.navigator.finishActivity()
        }
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_check_in_barcodes)
    // Injection has to come before any use of the presenter below.
    Injector.activityComponent(this).inject(this)
    setSupportActionBar(findViewById<BrandAwareToolbar>(R.id.toolbar))
    supportActionBar?.setTitle(R.string.check_in_barcodes_title)
    displayBackArrow(findViewById<BrandAwareToolbar>(R.id.toolbar))
    setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_REGULAR_NAV)
    val rootView = findViewById<ConstraintLayout>(R.id.root_view)
    setNavigationBarColor(R.color.white_fifty_percent_alpha, rootView)
    adapter = CheckInBarcodesPagerAdapter(supportFragmentManager)
    findViewById<ViewPager>(R.id.pager).adapter = adapter
    findViewById<CirclePageIndicator>(R.id.indicator).setViewPager(findViewById<ViewPager>(R.id.pager))
    findViewById<CirclePageIndicator>(R.id.indicator).setStrokeColor(ContextCompat.getColor(this, R.color.fg_text_primary))
    findViewById<CirclePageIndicator>(R.id.indicator).setFillColor(ContextCompat.getColor(this, R.color.fg_text_primary))
    findViewById<TextView>(R.id.remove_button).setOnClickListener(MultiViewClickListener(this))
    findViewById<TextView>(R.id.remove_button).applyTopInsets()
    // Assigned before loading because presenter.view is lateinit and the delete listener reads
    // currentPosition through it.
    presenter.view = this
    presenter.loadBarcodes()
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    // The menu is inflated straight into the toolbar rather than into the passed menu; returning
    // true keeps the options menu shown.
    findViewById<BrandAwareToolbar>(R.id.toolbar).inflateMenu(R.menu.menu_checkin_bar_codes)
    return true
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // The add item opens the screen for creating a barcode; other items fall through to the base
    // class.
    if (item.itemId == androidx.appcompat.R.id.add) {
      presenter.navigator.openCheckInBarcodeCreate()
      return true
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onPause() {
    super.onPause()
    // Cancels any running load or delete so no result arrives at a paused activity; the
    // subscription stays reusable for later calls.
    presenter.subscription.clear()
  }

  override fun onResume() {
    super.onResume()
    // Logged on every resume, so coming back from another screen counts as another view.
    presenter.analyticsInteractor.logScreen(AnalyticsScreen.CHECK_IN_BARCODE)
  }

  companion object {}
}
