/*
 * Inflates and fills a statistics card only for clubs whose features include activities.
 * initContentViews injects the presenter, user details and club features, and isContentAvailable
 * and onContentVisible both read these fields, so injection has to happen first. When the card
 * becomes visible it inflates its layout, sets the title, attaches itself as the presenter's view
 * and asks the presenter to load. The presenter answers through showStatistics, and a refresh
 * simply loads again.
 */
package velrato.android.virtuagym.presentation.widget.card.statistics.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.presentation.widget.card.base.BaseCardView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.widget.activitystatisticstotal.ActivityStatisticsTotalItem
import velrato.android.virtuagym.presentation.widget.activitystatisticstotal.ActivityStatisticsTotalView
import velrato.android.virtuagym.presentation.widget.card.statistics.presenter.StatisticsCardPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * Card with the user's all-time activity totals.
 */
class StatisticsCard(context: Context, attrs: AttributeSet) : BaseCardView(context, attrs), StatisticsCardPresenter.View {

    @Inject lateinit var presenter: StatisticsCardPresenter
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var clubFeatures: ClubFeatures

    override fun initContentViews() {
        Injector.viewComponent(this).inject(this)
    }

    /**
     * Reads the injected clubFeatures, so it throws if initContentViews has not run yet; a club
     * without activities gets no content.
     */
    override fun isContentAvailable() = clubFeatures.hasActivities()

    override fun onContentVisible() {
        setContentView(View.inflate(context, R.layout.widget_statistics_card, null))
        setTitle(resources.getString(R.string.statistics))
        // The view is set before loadData so the presenter's answer, delivered through
        // showStatistics, reaches this card.
        presenter.view = this
        presenter.loadData()
    }

    override fun refreshContent() = presenter.loadData()

    override fun showStatistics(item: ActivityStatisticsTotalItem) {
        // Finds the totals view in the layout inflated by onContentVisible, so it only works after
        // that method has set the content.
        findViewById<ActivityStatisticsTotalView>(R.id.activity_statistics_total).setData(item)
    }
}
