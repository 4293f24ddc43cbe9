/*
 * Routes a value emitted to an rx Action1 to one of two presenters, chosen by which constructor
 * built the action and kept in the fixed type field. Type 0 casts the value to a Challenge and
 * hands it, with the animate flag, to the challenge detail presenter. Any other type casts it to a
 * list of nutrition history items, shows them on the card view and then toggles its data error.
 * The emitted value must match the target's kind, or the cast fails.
 */
package velrato.android.virtuagym.presentation.screen.challenge.detail.presenter

import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.presentation.widget.card.nutrition.history.model.NutritionHistoryItemJsonModel
import velrato.android.virtuagym.presentation.widget.card.nutrition.history.presenter.NutritionHistoryCardPresenter
import rx.functions.Action1

/**
 * Needed because the cast to a typed List cannot check its element type at runtime.
 */
@Suppress("UNCHECKED_CAST")
class ChallengeDetailUpdateAction : Action1<Any> {

    // 0 targets a ChallengeDetailPresenter, 1 a NutritionHistoryCardPresenter.
    val type: Int
    val target: Any
    val animate: Boolean

    constructor(presenter: ChallengeDetailPresenter, animate: Boolean) {
        type = 0
        target = presenter
        this.animate = animate
    }

    constructor(presenter: NutritionHistoryCardPresenter, animate: Boolean) {
        type = 1
        target = presenter
        this.animate = animate
    }

    override fun call(challengeOrNutritionEntry: Any) {
        // Any type other than 0 takes the nutrition branch.
        when (type) {
            0 -> {
                val presenter = target as ChallengeDetailPresenter
                val challenge = challengeOrNutritionEntry as Challenge
                presenter.updateView(challenge, animate)
            }
            else -> {
                val presenterNutritionHistoryCard = target as NutritionHistoryCardPresenter
                val entryList = challengeOrNutritionEntry as List<NutritionHistoryItemJsonModel>

                // Items are shown before the error state is decided, so the list stays visible
                // even when the error shows.
                presenterNutritionHistoryCard.view.apply {
                    hideNoInternet()
                    showItems(entryList, animate)

                    // An entry holds data as soon as any of its percentages is non-zero.
                    var hasNoSuchData = true
                    for (historyEntry in entryList) {
                        if (historyEntry.caloriesPercent != 0 || historyEntry.carbsPercent != 0 || historyEntry.fatsPercent != 0 || historyEntry.proteinsPercent != 0) {
                            hasNoSuchData = false
                            break
                        }
                    }

                    if (hasNoSuchData) {
                        showDataError()
                    } else {
                        hideDataError()
                    }
                }
            }
        }
    }
}
