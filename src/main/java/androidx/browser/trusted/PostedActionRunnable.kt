/*
 * Wraps a deferred UI action as a Runnable. Each public constructor fixes a type code and typed
 * target and argument, and run() casts them back to perform the matching action: focusing a view
 * and showing the soft keyboard, or jumping a diary list to an item.
 */
package androidx.browser.trusted

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.keyboard.SoftKeyboardController
import velrato.android.virtuagym.presentation.screen.diary.overview.view.DiaryActivity
import velrato.android.virtuagym.pro.lasalle45.R

/** Runs one of several posted actions, chosen by [type], on [target] with [argument]. */
class PostedActionRunnable private constructor(val type: Int, val target: Any, val argument: Any?) : Runnable
{
    override fun run()
    {
        // Only the types of the public constructors below are handled.
        when (type)
        {
            // SoftKeyboardController
            13 ->
            {
                // These casts hold because only the View and SoftKeyboardController constructor
                // produces type 13.
                val view = target as View
                val softKeyboardController = argument as SoftKeyboardController
                // Focus comes first so the keyboard is shown for this view; flag 0 adds no show
                // options.
                view.requestFocus()
                softKeyboardController.inputMethodManager.showSoftInput(view, 0)
            }

            24 ->
            {
                val activity = target as DiaryActivity
                val itemThatSpawnedTheDeletion = argument as ListItem

                // Stopping any ongoing scroll keeps a running fling from moving the list after the
                // jump.
                activity.findViewById<RecyclerView>(R.id.list).stopScroll()
                // indexOf finds the first equal item; an absent item yields -1.
                activity.findViewById<RecyclerView>(R.id.list).scrollToPosition(activity.adapter.items.indexOf(itemThatSpawnedTheDeletion))
            }
        }
    }

    // Each constructor pins its type code, so run() can trust the casts.
    constructor(target: View, argument: SoftKeyboardController) :
            this(13, target, argument)

    constructor(target: DiaryActivity, argument: ListItem) :
            this(24, target, argument)
}
