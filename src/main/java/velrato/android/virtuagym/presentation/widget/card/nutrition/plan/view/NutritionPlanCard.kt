/*
 * A card view shows the active user's nutrition plan by acting as the presenter's
 * NutritionPlanView and filling text fields, a pie chart and a promotion area from its callbacks.
 * Dependencies are injected in initContentViews. In onContentVisible the layout is inflated, the
 * click behaviour is set and the presenter's view is assigned, while refreshContent asks the
 * presenter to load today's plan. Users with coaching features get a non-clickable card and, when
 * they have no plan, the coach promotion.
 */
package velrato.android.virtuagym.presentation.widget.card.nutrition.plan.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.data.PieData
import velrato.android.common.data.unit.Weight
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.extensions.capitalize
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.widget.card.base.BaseCardView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.view.chart.PieChartDataSet
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.view.chart.PieChartItem
import velrato.android.virtuagym.presentation.widget.card.nutrition.plan.presenter.NutritionPlanCardPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.widget_nutrition_plan_card.view.*
import javax.inject.Inject

class NutritionPlanCard @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    BaseCardView(context, attrs), NutritionPlanCardPresenter.NutritionPlanView {

    @Inject
    lateinit var presenter: NutritionPlanCardPresenter

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var clubFeatures: ClubFeatures

    @Inject
    lateinit var navigator: Navigator

    /**
     * Content is available only when the club has nutrition enabled and the user is either a coach
     * client or has no coaching features at all.
     */
    override fun isContentAvailable(): Boolean {
        return clubFeatures.isNutritionEnabled() && (userDetails.hasCoachClient() || !userDetails.hasCoachingFeatures())
    }

    override fun initContentViews() {
        // Fills the lateinit fields; any use of presenter, userDetails, clubFeatures or navigator
        // before this throws.
        Injector.viewComponent(this).inject(this)
    }

    override fun refreshContent() {
        presenter.loadCurrentPlan()
    }

    override fun onContentVisible() {
        val contentView = inflate(context, R.layout.widget_nutrition_plan_card, null)
        setContentView(contentView)

        setTitle(resources.getString(R.string.nutrition_plan_card_title))

        // A tap opens the food app only for users without coaching features; for coaching users
        // the card is also made non-clickable below.
        setCardClickListener {
            if (!presenter.userDetails.hasCoachingFeatures()) {
                presenter.foodAppNavigator.switchToFoodApp()
            }
        }

        daily_advice_label.text = resources.getString(R.string.kcal).capitalize()
        // Must happen before the presenter's coroutine calls back, since the presenter's view
        // field is lateinit.
        presenter.view = this

        if (presenter.userDetails.hasCoachingFeatures()) {
            disableCardClick()
        }
    }

    override fun hidePromotion() {
        promotion_container.setGone()
    }

    override fun setCarbPercentage(carbPerc: Long) {
        carb_value.text = "$carbPerc%"
    }

    override fun setDailyIntake(dailyNeed: Int) {
        daily_advice_value.text = dailyNeed.toString()
    }

    override fun setFatPercentage(fatPerc: Long) {
        fats_value.text = "$fatPerc%"
    }

    override fun setGoalDate(goalEndDate: String) {
        subtitle.text = goalEndDate
    }

    override fun setGoalWeight(prefWeight: Weight) {
        // Goal weight is shown formatted, followed by the name of its own unit.
        val goal = prefWeight.getFormattedValue()
        findViewById<TextView>(R.id.title).text = "${resources.getString(R.string.goal)}: $goal ${resources.getString(
            prefWeight.unit.nameResId
        )}"
    }

    override fun setPieChartValues(chartData: List<PieChartItem>) {
        chart.apply {
            // Each call replaces all the chart data with a new data set built from the given
            // slices, then redraws.
            data = PieData(PieChartDataSet.getDataSet(chartData, 4f))
            invalidate()
        }.invalidate()
    }

    override fun setProteinPercentage(proteinPerc: Long) {
        protein_value.text = "$proteinPerc%"
    }

    override fun disableCardClick() {
        // Turns off clicks on the view with id card; it is called both through the presenter
        // interface and directly from onContentVisible for coaching users.
        findViewById<CardView>(R.id.card).isClickable = false
    }

    override fun showPromotion() {
        // Reveals the promotion area with its current content and tints its stars image green.
        promotion_container.setVisible()
        promotion_container.findViewById<ImageView>(R.id.stars)
            .setColorFilter(ContextCompat.getColor(context, R.color.green))
    }

    override fun showCoachPromotion() {
        // Passes the nutrition promotion icon, the coach description text and null to the
        // three-argument showPromotion, not the no-argument override above.
        showPromotion(
            R.drawable.ic_nutrition_promotion,
            R.string.nutrition_plan_card_promotion_description_coach,
            null
        )
    }

}
