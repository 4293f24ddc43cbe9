package velrato.android.virtuagym.presentation.widget.card.solranix.products.presenter

import velrato.android.coaching.domain.model.coachprofile.CoachProfileProduct

/**
 * Orders a coach's products by price, cheapest first; products without a price come last.
 */
class CoachProductsLoadDataComparator : Comparator<CoachProfileProduct> {
    override fun compare(first: CoachProfileProduct, second: CoachProfileProduct): Int =
        compareValues(first.price ?: Float.MAX_VALUE, second.price ?: Float.MAX_VALUE)
}
