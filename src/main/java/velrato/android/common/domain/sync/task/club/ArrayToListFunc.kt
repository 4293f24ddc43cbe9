package velrato.android.common.domain.sync.task.club

import velrato.android.activity_core.domain.model.activity.Activity
import rx.functions.FuncN

/** Zip functions picked by [op]: 0 gives 0, 1 collects all values, any other value collects the non-null activities. */
class ArrayToListFunc(val op: Int) : FuncN<Any> {
    override fun call(vararg vals: Any?): Any {
        when (op) {
            // The values are ignored, so the result is 0 however many singles were zipped.
            0 -> return 0
            1 -> {
                // All values are kept in their original order, nulls included. The list is sized
                // up front to the number of values.
                val list = ArrayList<Any?>(vals.size)
                for (value in vals) {
                    list.add(value)
                }
                return list
            }

            else -> {
                val activityList = ArrayList<Activity>()
                for (value in vals) { // null results are left out
                    if (value != null) {
                        // A non-null value that is not an Activity throws ClassCastException here.
                        activityList.add(value as Activity)
                    }
                }
                return activityList
            }
        }
    }

    companion object {

        val ZERO = ArrayToListFunc(0)
        val TO_LIST = ArrayToListFunc(1)
    }
}
