/*
 * Shows a row of gray dots under a progress bar tinted with the injected brand primary color, and
 * maps a step index onto the bar's percentage. Injection has to happen in init before primaryColor
 * is read. setAmountOfSteps builds the dots and setProgress picks the step, and both recompute the
 * bar through updateProgress.
 */
package velrato.android.virtuagym.presentation.widget.progressindicator

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.extensions.dpToPxInt
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import kotlin.math.roundToInt

class BrandAwareStepsProgressIndicator(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    init {
        Injector.viewComponent(this)
            .inject(this)
        inflate(context, R.layout.widget_progress_indicator, this)
        val color = primaryColor.currentColor()
        findViewById<ProgressBar>(R.id.progress_bar).progressTintList = ColorStateList.valueOf(color)
    }

    private var amountOfSteps = 1
    private var currentStep = 1

    @Inject
    lateinit var primaryColor: PrimaryColor

    /**
     * Counts positions as dots plus the gaps between them (2n - 1) and puts step k on position 2k
     * - 1, so each step lands on a dot. Example: 3 steps give 5 positions; step 1 is 1/5 = 20%,
     * step 2 is 3/5 = 60% and step 3 is 5/5 = 100%.
     */
    fun updateProgress() {
        var realTotalSteps = (amountOfSteps * 2 - 1)
        val realCurrentStep = if (currentStep == 1) {
            currentStep
        } else {
            (currentStep * 2 - 1)
        }

        var wanted = (realCurrentStep.toDouble() / realTotalSteps) * 100
        val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
        // The animated setProgress overload exists only from API 24 (N) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            progressBar.setProgress(wanted.roundToInt(), true)
        } else {
            progressBar.setProgress(wanted.roundToInt())
        }
    }

    fun setAmountOfSteps(amountOfSteps: Int) {
        this.amountOfSteps = amountOfSteps
        if (amountOfSteps > 0) {
            // Each dot is 8dp square, and every dot except the first gets an 8dp left margin as
            // spacing.
            for (i in 0 until amountOfSteps) {
                val dot = ImageView(context)
                dot.setImageResource(R.drawable.circle_filled_grey)
                findViewById<LinearLayout>(R.id.dots_holder).addView(dot)
                // The cast works because addView gave the dot LinearLayout params from its parent.
                val dotLayoutParams = dot.layoutParams as LinearLayout.LayoutParams

                val dotSizeInDp = 8.dpToPxInt(context)
                dotLayoutParams.height = dotSizeInDp
                dotLayoutParams.width = dotSizeInDp
                if (i != 0) {
                    dotLayoutParams.setMargins(dotSizeInDp, 0, 0, 0)
                }
            }
        }
        updateProgress()
    }

    /**
     * Takes a zero-based index: progress 0 becomes step 1.
     */
    fun setProgress(progress: Int) {
        this.currentStep = progress + 1
        updateProgress()
    }
}
