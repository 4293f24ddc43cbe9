package velrato.android.common

import android.content.Context
import velrato.android.virtuagym.pro.lasalle45.R

/** The white-label build's flags (res/values/bools_common_ui.xml). */
class AppSettings(private val context: Context) {
    /** Buying (devices, memberships) is hidden in this build. */
    fun isPurchaseRestricted(): Boolean = context.resources.getBoolean(R.bool.purchase_restricted)

    /** The button container draws its own bar, so no navigation insets are added. */
    fun hasBrandedButtons(): Boolean = context.resources.getBoolean(R.bool.has_branded_buttons)
}
