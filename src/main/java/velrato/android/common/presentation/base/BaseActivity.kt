/*
 * Shared activity base that wires the toolbar up and cancel buttons to finish the activity,
 * forwards permission results to PermissionBus, and styles the system bars. setSystemUI maps each
 * SystemUiDisplayOptions value to one private helper, which sets the status bar color, picks light
 * or dark bar icons by API level and decides whether content draws behind the bars.
 * setNavigationBarColor instead installs an insets listener, so its color is re-applied on every
 * insets dispatch.
 */
package velrato.android.common.presentation.base

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowInsetsController
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import velrato.android.common.presentation.permission.PermissionBus
import velrato.android.common.presentation.permission.PermissionResult
import velrato.android.logging.Logger
import velrato.android.virtuagym.pro.lasalle45.R

open class BaseActivity : AppCompatActivity() {

    /**
     * Each constant is handled by exactly one branch of setSystemUI, which calls the matching
     * private helper.
     */
    enum class SystemUiDisplayOptions {
        WHITE_STATUSBAR_REGULAR_NAV,
        WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV,
        TRANSPARENT_STATUSBAR_REGULAR_NAV,
        TRANSPARENT_STATUSBAR_LIGHT_TRANSPARENT_NAV,
        TRANSPARENT_STATUSBAR_DARK_TRANSPARENT_NAV
    }

    /**
     * Action bar options and the icon are applied only when a support action bar exists, but the
     * click handler is set whenever toolbar is non-null. useLightStyle picks the white arrow,
     * otherwise the black one.
     */
    open fun displayBackArrow(toolbar: Toolbar?, useLightStyle: Boolean = false) {
        if (supportActionBar != null) {
            supportActionBar?.setHomeButtonEnabled(true)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)

            if (useLightStyle) {
                supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp)
            } else {
                supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp)
            }
        }
        toolbar?.setNavigationOnClickListener { view ->
            finishOnBackArrow(this, view)
        }
    }

    /**
     * Like displayBackArrow but with a clear icon and the home button disabled while the up
     * indicator stays shown. A click also finishes the activity.
     */
    open fun displayCancel(toolbar: Toolbar?, useLight: Boolean = false) {
        if (supportActionBar != null) {
            supportActionBar?.setHomeButtonEnabled(false)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            if (useLight) {
                supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_clear_white_24dp)
            } else {
                supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_clear_black_24dp)
            }
        }
        toolbar?.setNavigationOnClickListener { view ->
            finishOnCancel(this, view)
        }
    }

    @Suppress("DEPRECATION")
    fun getStatusBarHeight(): Int {
        var result = 0
        // Looks up the platform status_bar_height dimen by name. getIdentifier returns 0 when it
        // is absent, so the method then returns 0 instead of throwing.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // super runs first. The result is then wrapped and pushed onto
        // PermissionBus.permissionResultSubject, so subscribers get every outcome whatever its
        // requestCode.
        val permissionResult = PermissionResult(permissions, grantResults)
        Logger.debug("onRequestPermissionsResult : granted : ${permissionResult.isGranted()}")
        PermissionBus.permissionResultSubject.onNext(permissionResult)
    }

    fun setSystemUI(systemUiDisplayOptions: SystemUiDisplayOptions) {
        when (systemUiDisplayOptions) {
            SystemUiDisplayOptions.WHITE_STATUSBAR_REGULAR_NAV -> {
                showWhiteStatusBarWithRegularNavigationBar()
            }
            SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV -> {
                showWhiteStatusBarWithTransparentNavigationBar()
            }
            SystemUiDisplayOptions.TRANSPARENT_STATUSBAR_REGULAR_NAV -> {
                showTransparentStatusBarWithRegularNavigationBar()
            }
            SystemUiDisplayOptions.TRANSPARENT_STATUSBAR_LIGHT_TRANSPARENT_NAV -> {
                showTransparentStatusBarWithLightTransparentNavigationBar()
            }
            SystemUiDisplayOptions.TRANSPARENT_STATUSBAR_DARK_TRANSPARENT_NAV -> {
                showTransparentStatusBarWithDarkTransparentNavigationBar()
            }
        }
    }

    fun setNavigationBarColor(@ColorRes colorInt: Int, rootView: View) {
        // The color is chosen each time insets reach rootView, not once. On API 29 and above, a
        // tappable bottom inset of 0 gives transparent, while 48 keeps colorInt. Below 29 colorInt
        // is always used. It is a color resource id resolved through ContextCompat.getColor.
        rootView.setOnApplyWindowInsetsListener(View.OnApplyWindowInsetsListener { view, insets ->
            var newColorInt = colorInt
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val navBarTouchableInset = insets.tappableElementInsets.bottom
                if (navBarTouchableInset == 0) {
                    newColorInt = R.color.transparent
                }
            }
            this.window.navigationBarColor = ContextCompat.getColor(this, newColorInt)
            // Insets are returned unchanged so they still dispatch onward to rootView's children.
            insets
        })
    }

    private fun setNavigationBarColor(@ColorRes color: Int) {
        window.navigationBarColor = ContextCompat.getColor(this, color)
    }

    private fun setStatusBarColorWhite() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = Color.WHITE
        } else {
            window.statusBarColor = resources.getColor(R.color.black_twenty_percent_alpha)
        }
    }

    @SuppressLint("InlinedApi")
    private fun showRegularNavigationBar() {
        WindowCompat.setDecorFitsSystemWindows(window, true)

        // On API 30 and above the mask limits the change to the light-status bit, giving dark
        // status icons and leaving other appearance bits alone. On 26 to 29 the assignment
        // replaces all flags with the light status and light navigation flags. Below 26 only light
        // status icons are requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.decorView.windowInsetsController?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    private fun showTransparentStatusBarWithDarkTransparentNavigationBar() {
        window.statusBarColor = ContextCompat.getColor(this, R.color.transparent)

        // On API 30 and above, value 0 with the light-status mask clears that bit, giving light
        // status icons. Older releases replace all flags with LAYOUT_HIDE_NAVIGATION, which also
        // drops any earlier light-status flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.decorView.windowInsetsController?.setSystemBarsAppearance(
                0,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        }

        // Runs after the flag assignment above, which replaces every systemUiVisibility flag, so
        // that assignment cannot undo this edge-to-edge layout change.
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }

    @SuppressLint("InlinedApi")
    private fun showTransparentStatusBarWithLightTransparentNavigationBar() {
        window.statusBarColor = ContextCompat.getColor(this, R.color.transparent)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.decorView.windowInsetsController?.setSystemBarsAppearance(
                0,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else {
            // Differs from the dark variant only by the light navigation flag on older releases.
            // On API 30 and above just the status icons change.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }

        WindowCompat.setDecorFitsSystemWindows(window, false)
    }

    private fun showTransparentStatusBarWithRegularNavigationBar() {
        window.statusBarColor = ContextCompat.getColor(this, R.color.transparent)
        // The shared helper also requests dark status icons, so the icons stay dark over the
        // transparent status bar.
        showRegularNavigationBar()
    }

    private fun showWhiteStatusBarWithRegularNavigationBar() {
        window.statusBarColor = ContextCompat.getColor(this, com.brightcove.player.R.color.white)
        showRegularNavigationBar()
    }

    @SuppressLint("InlinedApi")
    private fun showWhiteStatusBarWithTransparentNavigationBar() {
        window.statusBarColor = ContextCompat.getColor(this, com.brightcove.player.R.color.white)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Only API 30 and above switch to edge-to-edge layout here. Older releases set
            // LAYOUT_HIDE_NAVIGATION with the light navigation and light status flags instead,
            // replacing any other flags.
            WindowCompat.setDecorFitsSystemWindows(window, false)
            window.decorView.windowInsetsController?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    companion object {
        /**
         * Called by the toolbar navigation listeners set in displayBackArrow and displayCancel,
         * and each simply finishes the given activity.
         */
        fun finishOnBackArrow(activity: BaseActivity, view: View) {
            activity.finish()
        }

        fun finishOnCancel(activity: BaseActivity, view: View) {
            activity.finish()
        }
    }
}
