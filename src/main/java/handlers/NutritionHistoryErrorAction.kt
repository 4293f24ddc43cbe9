package handlers

import velrato.android.virtuagym.presentation.widget.card.nutrition.history.presenter.NutritionHistoryCardPresenter
import java.io.IOException
import rx.functions.Action1

/**
 * A failed nutrition history request shows the no-internet text for network failures, the data error otherwise.
 */
class NutritionHistoryErrorAction(private val presenter: NutritionHistoryCardPresenter) : Action1<Throwable> {
    override fun call(error: Throwable) {
        if (error is IOException) presenter.view.showNoInternet() else presenter.view.showDataError()
    }
}
