/*
 * Renders one column of the history card: four bars for calories, carbs, proteins and fats, under
 * a day-and-month label. Each bar's height animates to the item's percentage. The constructor
 * inflates the layout, injects dimensionConverter, sets weight 1 so columns share the parent's
 * width, and then sizes the bars and formats the date.
 */
package velrato.android.virtuagym.presentation.widget.card.nutrition.history.view

import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import velrato.android.common.data.Language
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.conversion.DimensionConverter
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.coach.membership.view.ViewAnimationUpdateListener
import velrato.android.virtuagym.presentation.widget.card.nutrition.history.model.NutritionHistoryItemJsonModel
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.widget_nutrition_history_card_item.view.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import kotlin.math.roundToInt

class NutritionHistoryItemView(context: Context, var nutritionHistory: NutritionHistoryItemJsonModel, var shouldAnimate: Boolean) : LinearLayout(context) {

    @Inject
    lateinit var dimensionConverter: DimensionConverter

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_nutrition_history_card_item, this, true)
        // Injection must come before the animateProgress calls, because they read
        // dimensionConverter.
        Injector.viewComponent(this).inject(this)
        layoutParams = LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
        animateProgress(kcal_progress, nutritionHistory.caloriesPercent)
        animateProgress(carb_progress, nutritionHistory.carbsPercent)
        animateProgress(protein_progress, nutritionHistory.proteinsPercent)
        animateProgress(fats_progress, nutritionHistory.fatsPercent)
        // The date must be in yyyy-MM-dd form. Otherwise SimpleDateFormat.parse throws
        // ParseException out of the constructor.
        val timestamp = Timestamp.fromMillis(Calendar.getInstance().apply {
            time = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(nutritionHistory.date)
        }.timeInMillis)
        // The label is the day of month without zero padding, followed by the short month name in
        // the app's default language.
        date.text = String.format(
            "%s %s",
            timestamp.getDayOfMonth().toString(),
            SimpleDateFormat("MMM", Language.getDefaultLocale()).format(timestamp.toCalendar().time)
        )
    }

    fun animateProgress(view: View, percent: Int) {
        // At 75 percent the bar is half of 84dp. At 0 it is raised to the 3dp minimum. Above 150
        // percent it grows taller than the container.
        val containerHeight = dimensionConverter.dpToPx(84f)
        val minHeight = dimensionConverter.dpToPx(3f)
        // 150 percent fills the whole container height
        val h = (containerHeight * (percent / 150f)).roundToInt().coerceAtLeast(minHeight)
        // A new item's measuredHeight is 0 before its first layout pass, so the animation starts
        // from 0.
        val anim = ValueAnimator.ofInt(view.measuredHeight, h)
        // A duration of 0 sets the final height at once, without visible motion.
        anim.duration = if (shouldAnimate) 300L else 0L
        anim.addUpdateListener(ViewAnimationUpdateListener(view, 1))
        anim.interpolator = DecelerateInterpolator()
        anim.start()
    }

    companion object
}
