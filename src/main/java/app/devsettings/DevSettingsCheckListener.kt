/*
 * Stores developer-setting flags in shared preferences when a checkbox is toggled, and the integer
 * type given at construction picks the preference key. Each branch tells the activity's presenter
 * that a setting changed, then saves the new checked state.
 */
package app.devsettings

import android.widget.CompoundButton
import velrato.android.common.VelratoAppBase
import velrato.android.common.presentation.screen.devsettings.view.DevSettingsActivity
import velrato.android.common.presentation.widget.checkbox.BrandAwareCheckBox
import velrato.android.virtuagym.pro.lasalle45.R

class DevSettingsCheckListener(
    val view: DevSettingsActivity,
    val type: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, checked: Boolean) {
        // Types 0 to 3 each have their own key, and any other value, such as 4, falls through to
        // the OAuth key.
        when (type) {
            0 -> {
                view.presenter.onSettingChanged()
                VelratoAppBase.Companion.prefs().putBoolean("dev.use_acceptance", checked)
            }
            1 -> {
                view.presenter.onSettingChanged()
                VelratoAppBase.Companion.prefs().putBoolean("dev.usetest", checked)
            }
            3 -> {
                view.presenter.onSettingChanged()
                VelratoAppBase.Companion.prefs().putBoolean("dev.force_cma_access_screen", checked)
            }
            2 -> {
                view.presenter.onSettingChanged()
                VelratoAppBase.Companion.prefs().putBoolean("dev.act_as_user", checked)
            }
            else -> {
                view.presenter.onSettingChanged()
                VelratoAppBase.Companion.prefs().putBoolean("dev.force_vg_oauth_authentication", checked)

                // OAuth authentication also forces the CMA access screen
                if (checked) {
                    // Only checking OAuth ticks the CMA access box. Unchecking OAuth leaves that
                    // box in whatever state it already had.
                    view.findViewById<BrandAwareCheckBox>(R.id.devsettings_use_cma_access_screen).isChecked = true
                }
            }
        }
    }
}
