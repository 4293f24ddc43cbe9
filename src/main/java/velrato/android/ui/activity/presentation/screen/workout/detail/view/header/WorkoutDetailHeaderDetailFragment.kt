/*
 * Fills the Details tab of the workout header from a WorkoutDetailHeaderItem: duration,
 * difficulty, an optional QR code, plan name, goal and equipment. The creator must set headerItem
 * and builder before the view is created. Injection in onCreate supplies the QR generator and the
 * dimension converter that onViewCreated uses later. When headerItem is null, the layout stays as
 * inflated.
 */
package velrato.android.ui.activity.presentation.screen.workout.detail.view.header

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import velrato.android.common.data.qr.QrCodeGenerator
import velrato.android.common.domain.conversion.DimensionConverter
import velrato.android.common.extensions.setGone
import velrato.android.ui.activity.injection.InjectorActivityUI
import velrato.android.ui.activity.presentation.screen.workout.detail.model.WorkoutDetailHeaderItem
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class WorkoutDetailHeaderDetailFragment : Fragment() {

    @Inject lateinit var qrCodeGenerator: QrCodeGenerator
    @Inject lateinit var dimensionConverter: DimensionConverter

    /**
     * Neither field is kept in arguments or saved state, so an instance recreated by the framework
     * starts with both null and shows nothing.
     */
    var builder: WorkoutDetailHeaderItemViewHolder.DetailHeaderBuilder? = null
    var headerItem: WorkoutDetailHeaderItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onViewCreated, which reads both injected fields when a QR code is shown.
        InjectorActivityUI.fragmentComponent(this).injectWorkoutDetailHeaderDetailFragment(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_workout_detail_header_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val headerItem = headerItem
        if (headerItem != null) {
            // A header item without a builder is treated as a setup error and throws.
            val builder = builder
                ?: throw UninitializedPropertyAccessException("""builder""")
            val builderDuration = builder.showDuration
            val workoutTimeView = requireView().findViewById<TextView>(R.id.workout_duration)
            workoutTimeView.text = headerItem.duration
            // The duration text is always set, and the whole holder is hidden afterwards when the
            // builder turns duration off.
            if (!builderDuration) {
                requireView().findViewById<View>(R.id.duration_holder).setGone()
            }
            val workoutLevel = headerItem.difficulty
            requireView().findViewById<TextView>(R.id.workout_level).setText(
                workoutLevel.titleResId
            )
            if (builder.showQrCode) {
                // The 90 dp size is converted to pixels, so the bitmap size follows the screen
                // density.
                val qrCodeSize = dimensionConverter.dpToPx(90F)
                // The code content is a fixed scheme prefix followed by the header item's
                // pinnedDate.
                val qrCodeContent = "fitapp://plan/" + headerItem.pinnedDate
                // L is the lowest QR error correction level, so the code needs the fewest modules
                // for this content.
                requireView().findViewById<ImageView>(R.id.qr_code)
                    .setImageBitmap(
                        qrCodeGenerator.generateBitmap(
                            qrCodeContent,
                            qrCodeSize,
                            ErrorCorrectionLevel.L
                        )
                    )
            } else {
                requireView().findViewById<View>(R.id.qr_code).visibility = View.GONE
            }
            var creatorName = headerItem.planName
            // TextUtils.isEmpty treats null and an empty string alike, so both show a dash.
            // Equipment below follows the same rule.
            if (TextUtils.isEmpty(creatorName)) creatorName = "-"
            requireView().findViewById<TextView>(R.id.workout_description).text = creatorName
            requireView().findViewById<TextView>(R.id.workout_goal).setText(headerItem.goal.name)
            var equipment = headerItem.equipment
            if (TextUtils.isEmpty(equipment)) equipment = "-"
            requireView().findViewById<TextView>(R.id.workout_equipment).text = equipment
        }
    }

    companion object
}
