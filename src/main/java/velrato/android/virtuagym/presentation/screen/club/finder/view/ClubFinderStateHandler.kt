package velrato.android.virtuagym.presentation.screen.club.finder.view

/** The club finder screen's shared state; every change of it is published on ClubFinderBus. */
class ClubFinderStateHandler {

    class StateChanged(val state: Int)

    var state = 0
        set(value) {
            field = value
            ClubFinderBus.stateChangedSubject.onNext(StateChanged(value))
        }

    private var currentListState = 0
    val listState: Int
        get() = currentListState

    var bottomClosedSubstate = 0

    fun setListState(listState: Int) {
        currentListState = listState
        state = listState
    }

    companion object {
        private val instance = ClubFinderStateHandler()

        @JvmStatic
        fun getInstance() = instance
    }
}
