package velrato.android.virtuagym.presentation.screen.diary.detail.model

import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.ActivityDiaryDayItem
import rx.functions.Func1

/**
 * Maps any emitted value to [item]; every [variant] behaves the same.
 */
class ActivityDiaryDayItemFunc(val item: ActivityDiaryDayItem, val variant: Int):
        Func1<Any?,Any?> {

    /**
     * The input value is ignored; the result is always the same item.
     */
    override fun call(integer: Any?):Any? = 
        when (variant) {
            0 -> item
            else -> item
        }

}
