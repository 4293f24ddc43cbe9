package velrato.android.common.presentation.widget.bottomsheet

import android.content.Context
import android.os.Build
import android.view.View
import android.view.WindowInsetsController
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * The bottom sheet dialog always uses BottomSheetDialogTheme. When attached, it draws edge to edge
 * behind the navigation bar with a translucent white bar and light-bar styling.
 */
class CustomBottomSheetDialog(context: Context) : BottomSheetDialog(context, R.style.BottomSheetDialogTheme) {

    /**
     * Runs after super, so the dialog's container and coordinator views already exist. Safe calls
     * skip any view that is missing.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        window?.apply {
            findViewById<FrameLayout>(R.id.container)?.apply {
                // Turning off fitsSystemWindows on the container and the coordinator stops them
                // padding for system insets, so the sheet can extend under the navigation bar.
                fitsSystemWindows = false

                findViewById<CoordinatorLayout>(R.id.coordinator)?.apply {
                    fitsSystemWindows = false
                }
            }

            navigationBarColor = ContextCompat.getColor(context, R.color.white_fifty_percent_alpha)

            // From API 30 onward the insets controller is used. Passing the same flag as value and
            // mask turns the light navigation bar appearance on without touching other appearance
            // bits.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowCompat.setDecorFitsSystemWindows(this, false)
                decorView.windowInsetsController?.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                )
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26 to 29 the legacy flags lay content out behind the navigation bar and
                // request a light bar. LIGHT_NAVIGATION_BAR exists only from API 26.
                @Suppress("DEPRECATION")
                decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            } else {
                // Below API 26 only the layout flag is set, since the light navigation bar flag is
                // unavailable.
                @Suppress("DEPRECATION")
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            }
        }
    }
}
