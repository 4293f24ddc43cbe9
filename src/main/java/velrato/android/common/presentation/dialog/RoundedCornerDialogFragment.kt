/*
 * Call styleDialogView before onStart, because it stores the width share that onStart applies to
 * the window; a later call waits for the next onStart, and until then the share is 100.
 */
package velrato.android.common.presentation.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * Dialog fragment whose content is a white card with rounded corners, as wide as the given share
 * of the screen.
 */
open class RoundedCornerDialogFragment : DialogFragment() {

    private var widthPercentage = 100

    fun styleDialogView(dialogView: View, widthPercentage: Int) {
        this.widthPercentage = widthPercentage
        dialogView.background = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = resources.getDimension(R.dimen.items_corner_radius)
        }
        // Skipped silently while no dialog exists yet.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onStart() {
        super.onStart()
        // Integer math: a 1080-pixel-wide screen at share 85 gives 1080*85/100 = 918 pixels, and
        // the height wraps the content.
        val width = resources.displayMetrics.widthPixels * widthPercentage / 100
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
