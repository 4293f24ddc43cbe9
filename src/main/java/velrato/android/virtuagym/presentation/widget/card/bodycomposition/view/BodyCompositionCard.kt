/*
 * Card showing the latest body composition, only for clubs whose features report activities.
 * onContentVisible inflates the layout, hands the card to the presenter and starts it. The
 * presenter then fills the weight, body water and list, and chooses between the content and a
 * prompt to connect. refreshContent restarts the presenter after dropping its subscriptions.
 */
package velrato.android.virtuagym.presentation.widget.card.bodycomposition.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.presentation.widget.card.base.BaseCardView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.model.BodyCompositionListItem
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.view.chart.PieChartItem
import velrato.android.virtuagym.presentation.widget.card.bodycomposition.presenter.BodyCompositionCardPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import velrato.android.common.domain.UserDetails
import javax.inject.Inject

/**
 * Home card with the latest body composition: weight, body water and one row per measured part.
 */
class BodyCompositionCard(context: Context, attrs: AttributeSet) : BaseCardView(context, attrs), BodyCompositionCardPresenter.BodyCompositionCardView {

    @Inject lateinit var presenter: BodyCompositionCardPresenter
    @Inject lateinit var clubFeatures: ClubFeatures
    @Inject lateinit var userDetails: UserDetails

    override fun initContentViews() {
        Injector.viewComponent(this).inject(this)
    }

    override fun isContentAvailable() = clubFeatures.hasActivities()

    override fun onContentVisible() {
        setContentView(View.inflate(context, R.layout.widget_body_composition_card, null))
        setTitle(resources.getString(R.string.body_composition))
        // Set before start, because the presenter calls back into the card.
        presenter.view = this
        presenter.start()
    }

    override fun refreshContent() {
        // Clearing first keeps a refresh from leaving the old subscriptions running beside the new
        // ones.
        presenter.subscriptions.clear()
        presenter.start()
    }

    /**
     * The pie chart is not drawn on this card.
     */
    override fun showPieChart(pieChartItems: List<PieChartItem>) {}

    override fun showContent() {
        // This method and showConnectPrompt each hide the other pane, so only one is visible at a
        // time.
        findViewById<View>(R.id.connect_prompt).visibility = View.GONE
        findViewById<View>(R.id.composition_content).visibility = View.VISIBLE
    }

    override fun setWeightText(weightText: String) {
        findViewById<TextView>(R.id.weight_text).text = weightText
    }

    override fun showBodyWater(bodyWaterPercentage: Float) {
        // One decimal and a literal percent sign: 55.26 shows as "55.3%", using the decimal
        // separator of the default locale.
        findViewById<TextView>(R.id.water_text).text = String.format("%.1f%%", bodyWaterPercentage)
    }

    override fun showConnectPrompt() {
        findViewById<View>(R.id.composition_content).visibility = View.GONE
        findViewById<View>(R.id.connect_prompt).visibility = View.VISIBLE
    }

    override fun showBodyCompositionList(bodycompositionList: List<BodyCompositionListItem>) {
        val list = findViewById<LinearLayout>(R.id.list)
        // Cleared first so each call replaces the rows instead of adding to them.
        list.removeAllViews()
        bodycompositionList.forEach { item ->
            list.addView(TextView(context).apply {
                // One plain text row per item, as "description: value" in the item's color.
                text = item.description + ": " + item.valueText
                setTextColor(item.color)
            })
        }
    }
}
