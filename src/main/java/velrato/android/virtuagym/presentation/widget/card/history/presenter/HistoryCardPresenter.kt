/*
 * Drives a history card: it forwards taps on card items from the bus to the navigator and fills
 * the card's container with one bar view per history item. The stored period option decides
 * whether day or week items load, and every bar is scaled against the largest calorie total.
 * `view` must be set before `subscribe` or a period switch, since loading reads it. A period
 * switch stores the option, refreshes the period text, then reloads with animation.
 */
package velrato.android.virtuagym.presentation.widget.card.history.presenter

import velrato.android.common.VelratoAppBase
import velrato.android.common.presentation.base.Presenter
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.widget.card.history.HistoryCardBus
import velrato.android.virtuagym.presentation.widget.card.history.model.HistoryCardItem
import velrato.android.virtuagym.presentation.widget.card.history.model.HistoryCardModel
import velrato.android.virtuagym.presentation.widget.card.history.view.HistoryCard
import velrato.android.virtuagym.presentation.widget.card.history.view.HistoryCardItemContainer
import velrato.android.virtuagym.presentation.widget.card.history.view.HistoryCardItemView
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.coroutines.launch
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class HistoryCardPresenter @Inject constructor() : Presenter() {
    @Inject lateinit var model: HistoryCardModel
    @Inject lateinit var bus: HistoryCardBus
    @Inject lateinit var navigator: Navigator
    lateinit var view: HistoryCard

    val subscriptions = CompositeSubscription()

    fun subscribe() {
        // Clearing drops any earlier bus subscription, so calling `subscribe` again does not open
        // an item twice per tap.
        subscriptions.clear()
        subscriptions.add(
                bus.subscribe(
                        HistoryCardBus.subject,
                        Action1<HistoryCardItem> { item -> navigator.openHistoryItem(item) }
                )
        )

        presenterScope.launch {
            loadItems(false)
        }
    }

    private suspend fun loadItems(animated: Boolean) {
        // Any stored option other than four weeks, including an out-of-range index, loads day
        // items.
        val items: List<HistoryCardItem> = if (!isFourWeeksSelected()) {
            model.getDayItems()
        } else {
            model.getWeekItems()
        }

        val container = view.findViewById<HistoryCardItemContainer>(R.id.container)
        container.removeAllViews()
        container.weightSum = items.size.toFloat()

        // The largest value scales the bars of all item views.
        var maxValue = 0
        // `maxValue` stays 0 when the list is empty or no total is above zero.
        items.forEach { if (it.caloriesTotal > maxValue) maxValue = it.caloriesTotal }

        for (item in items) {
            val itemView = HistoryCardItemView(container.context, item, maxValue, animated)
            container.addView(itemView)
        }
    }

    fun isFourWeeksSelected(): Boolean {
        val prefs = VelratoAppBase.prefs
        val prefsPosition = prefs.getInt("history_card_option", 0)
        // A stored position outside the enum's range throws here and falls back to seven days.
        val option = try {
            HistoryCardModel.Options.values()[prefsPosition]
        } catch (e: Exception) {
            HistoryCardModel.Options.OPTION_7_DAYS
        }
        return option == HistoryCardModel.Options.OPTION_4_WEEKS
    }

    fun onFourWeeksViewSelected() {
        // `loadItems` picks day or week items through `isFourWeeksSelected`, not from this
        // method's choice.
        model.storeUserSelectedOption(HistoryCardModel.Options.OPTION_4_WEEKS)
        view.updatePeriodText()

        presenterScope.launch {
            loadItems(true)
        }
    }

    fun onSevenDaysViewSelected() {
        // Same order as the four-week path, with the seven-day option.
        model.storeUserSelectedOption(HistoryCardModel.Options.OPTION_7_DAYS)
        view.updatePeriodText()

        presenterScope.launch {
            loadItems(true)
        }
    }
}
