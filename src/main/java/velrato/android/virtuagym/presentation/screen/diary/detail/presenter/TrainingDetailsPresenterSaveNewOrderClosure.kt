/*
 * Accepts a reordered item list and ignores it, so no order gets saved.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.presenter

internal object TrainingDetailsPresenterSaveNewOrderClosure : (List<Any?>) -> Unit {
    override fun invoke(reorderedItems: List<Any?>) { /* No-op */ }
}
