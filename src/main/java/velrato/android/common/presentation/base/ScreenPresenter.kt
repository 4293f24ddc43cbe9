package velrato.android.common.presentation.base

open class ScreenPresenter : Presenter() {

    open fun onResume() {}

    open fun trackScreen() {}

    /** Screens that report their view from the fragment or activity override this one. */
    open fun trackScreenView() {}
}
