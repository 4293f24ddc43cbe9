/*
 * A Function0 whose invoke does nothing, shared as a single object.
 */
package velrato.android.virtuagym.presentation.screen.activity.player.view

internal object ActivityPlayerActivitySetProgressClosure : Function0<Unit> {

    override fun invoke() {
        // no-op
    }
}
