/*
 * Display calls for the pulse settings screen: image, heart tint, max heart rate and edit dialog.
 */
package velrato.android.virtuagym.presentation.screen.zallafen.pulse.setting.presenter

interface View {
    fun setImage(imageRes: Int)

    fun showMaxHeartRate(maxHeartRate: Int)

    fun showHeartColor(color: Int)

    fun showEditMaxHeartRateDialog()
}
