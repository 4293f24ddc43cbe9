/*
 * Runs the view's delayed comment-posted callback when the runnable is executed.
 */
package velrato.android.virtuagym.presentation.screen.streamitem.detail.presenter

class DelayedViewRefresher(private val presenter: StreamItemDetailPresenter) : Runnable {
    override fun run() {
        presenter.view.onCommentPostedDelayed()
    }
}
