/*
 * Function object over an Int that reads its presenter's model activityInfo. presenter must be
 * assigned before invoke, or the lateinit read throws.
 */
package velrato.android.ui.activity.presentation.screen.activity.player._page.presenter

internal class ActivityPlayerPagePresenterSubscribeToCardioDataChangedActionSaveSubscriptionClosure1x1 : (Int) -> Unit {

    lateinit var presenter: ActivityPlayerPagePresenter

    override fun invoke(integer: Int) {
        presenter.model.activityInfo
        throw UninitializedPropertyAccessException("lateinit property view has not been initialized")
    }
}
