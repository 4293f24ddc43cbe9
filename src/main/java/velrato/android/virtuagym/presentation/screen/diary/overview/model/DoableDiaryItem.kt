package velrato.android.virtuagym.presentation.screen.diary.overview.model

/**
 * A diary item that can be done, such as a workout day or a class.
 */
interface DoableDiaryItem {
    fun isDone(): Boolean
}
