/*
 * A dashboard card that shows the user's history, backed by an injected presenter, user details
 * and club features. initContentViews fills those injected fields, so every other override that
 * reads them depends on it having run first. isContentAvailable decides from user and club flags
 * whether the card has content at all. onContentVisible builds the view, attaches the overflow
 * menu and registers this card as the presenter's view. The overflow menu and updatePeriodText
 * switch the card between a seven-day and a four-week period.
 */
package velrato.android.virtuagym.presentation.widget.card.history.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.presentation.widget.card.base.BaseCardView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.widget.card.history.presenter.HistoryCardPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class HistoryCard : BaseCardView {

    @Inject
    lateinit var presenter: HistoryCardPresenter

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var clubFeatures: ClubFeatures

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private val overflowOptionsOnItemSelectedListener
        get() = object : OnOverflowClickedListener {
            override fun onItemClicked(position: Int) {
                // Position 0 selects the seven-day view, and every other position selects four
                // weeks, so a third menu option would also mean four weeks.
                if (position == 0) {
                    presenter.onSevenDaysViewSelected()
                } else {
                    presenter.onFourWeeksViewSelected()
                }
            }
        }

    override fun isContentAvailable(): Boolean {
        // This is false only when the user has coaching features but no coach client; a user
        // without coaching features always passes.
        val hasCoachClub = userDetails.hasCoachClient() || !userDetails.hasCoachingFeatures()
        val shouldShowRanking = clubFeatures.isHistoryCardEnabled()
        return hasCoachClub && shouldShowRanking
    }

    override fun initContentViews() {
        // Fills the lateinit fields; reading presenter, userDetails or clubFeatures before this
        // throws UninitializedPropertyAccessException.
        Injector.viewComponent(this).inject(this)
    }

    override fun refreshContent() {
        presenter.subscribe()
    }

    override fun onContentVisible() {
        val contentView = View.inflate(context, R.layout.widget_history_card, null)
        setContentView(contentView)

        val localTitle = resources.getString(R.string.history_card_title)
        setTitle(localTitle)

        // Must come after setContentView, because updatePeriodText looks up period_text inside the
        // inflated layout.
        updatePeriodText()

        setOverflowMenu(
                resources.getStringArray(R.array.history_card_overflow_options),
                overflowOptionsOnItemSelectedListener
        )

        // The view is assigned last, after the layout, title and menu exist.
        presenter.view = this
    }

    fun updatePeriodText() {
        // The quantity 7 picks the plural form and is also the formatted number, so the text reads
        // as seven days unless the presenter reports four weeks.
        var periodText = resources.getQuantityString(R.plurals.day_plural, 7, 7)
        if (presenter.isFourWeeksSelected()) {
            periodText = resources.getQuantityString(R.plurals.x_weeks, 4, 4)
        }
        findViewById<TextView>(R.id.period_text).text = periodText
    }
}
