/*
 * Loads today's food plan for the active user and turns it into what the nutrition card shows:
 * macronutrient shares of daily calories, pie-chart slices, daily calories, goal weight and a
 * relative goal date. The work runs in a coroutine launched on the base presenter's scope, and
 * each result is pushed out through the NutritionPlanView callbacks. The view and the injected
 * fields are lateinit, so they must be set before loadCurrentPlan's coroutine uses them. When
 * there is no plan for today, a promotion is shown instead, chosen by whether the user has
 * coaching features.
 */
package velrato.android.virtuagym.presentation.widget.card.nutrition.plan.presenter

import android.text.format.DateUtils
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.data.unit.Weight
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.db.foodplan.FoodPlanRepository
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.presentation.navigation.FoodAppNavigator
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.view.chart.PieChartItem
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.coroutines.launch
import velrato.android.common.data.unit.WeightUnit
import javax.inject.Inject
import kotlin.math.roundToLong

class NutritionPlanCardPresenter @Inject constructor() : Presenter() {

    interface NutritionPlanView {
        fun setCarbPercentage(carbPerc: Long)
        fun setDailyIntake(dailyNeed: Int)
        fun setFatPercentage(fatPerc: Long)
        fun setGoalDate(goalEndDate: String)
        fun setGoalWeight(prefWeight: Weight)
        fun setPieChartValues(chartData: List<PieChartItem>)
        fun setProteinPercentage(proteinPerc: Long)
        fun showCoachPromotion()
        fun showPromotion()
        fun hidePromotion()
        fun disableCardClick()
    }

    /**
     * Target of every callback in loadCurrentPlan; reading it before assignment throws, so it must
     * be set before the coroutine reaches its first view call.
     */
    lateinit var view: NutritionPlanView

    @Inject
    lateinit var foodPlanRepository: FoodPlanRepository

    @Inject
    lateinit var foodAppNavigator: FoodAppNavigator

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    fun loadCurrentPlan() {
        scope.launch {
            val today = Timestamp.now()
            // Null means no plan covers today for this user, which sends control to the promotion
            // branch.
            val foodPlan = foodPlanRepository.getPlanForDay(today, userDetails.activeUserId)
            if (foodPlan != null) {
                view.hidePromotion()

                // Each share is grams times calories per gram (4 for protein and carbs, 9 for
                // fat), divided by the plan's daily calories.
                val kcalFromProtein: Double = (foodPlan.protein * 4).toDouble() / foodPlan.dailyKcal
                val kcalFromCarbs: Double = (foodPlan.carbs * 4).toDouble() / foodPlan.dailyKcal
                val kcalFromFat: Double = (foodPlan.fat * 9).toDouble() / foodPlan.dailyKcal
                val percentageFromProtein = (kcalFromProtein * 100).roundToLong()
                val percentageFromCarbs = (kcalFromCarbs * 100).roundToLong()
                var percentageFromFat = (kcalFromFat * 100).roundToLong()
                // Rounding each share on its own can leave the total at 99, so fat takes the
                // missing point. For example, 2000 kcal with 101 g protein, 251 g carbs and 64 g
                // fat gives 20.2, 50.2 and 28.8, which round to 20, 50 and 29. That totals 99, so
                // fat becomes 30. A total above 100 is left as it is, and at most one point is
                // added.
                if (percentageFromProtein + percentageFromCarbs + percentageFromFat < 100) {
                    percentageFromFat++
                }

                view.setProteinPercentage(percentageFromProtein)
                view.setCarbPercentage(percentageFromCarbs)
                view.setFatPercentage(percentageFromFat)

                // The colour order (carbs, protein, fat) must match the percentage list below,
                // since slices pair the two by index.
                val colors = intArrayOf(
                    resourceRetriever.getColor(R.color.food_plan_carb),
                    resourceRetriever.getColor(R.color.food_plan_protein),
                    resourceRetriever.getColor(R.color.food_plan_fat)
                )

                val percentagesFromProteinCarbsFat = listOf(
                    percentageFromCarbs, percentageFromProtein, percentageFromFat
                )

                val chartData = percentagesFromProteinCarbsFat.mapIndexed { index, percentage ->
                    PieChartItem(percentage, colors[index])
                }

                view.setPieChartValues(chartData)
                view.setDailyIntake(foodPlan.dailyKcal)
                // The food plan holds the goal weight in whole kilograms.
                view.setGoalWeight(Weight(foodPlan.goalWeight.toFloat(), WeightUnit.KG))
                // Formats the goal date relative to now, with days as the smallest unit,
                // abbreviated and showing the year.
                view.setGoalDate(
                    DateUtils.getRelativeTimeSpanString(
                        foodPlan.goalDate.millis,
                        System.currentTimeMillis(),
                        DateUtils.DAY_IN_MILLIS,
                        DateUtils.FORMAT_ABBREV_ALL or DateUtils.FORMAT_SHOW_YEAR
                    ).toString()
                )
            } else {
                // No food plan found, show promotion
                if (userDetails.hasCoachingFeatures()) {
                    view.showCoachPromotion()
                } else {
                    view.showPromotion()
                }
            }
        }
    }

}
