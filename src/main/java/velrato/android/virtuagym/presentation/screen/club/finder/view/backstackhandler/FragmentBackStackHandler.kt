/*
 * Keeps at most one placeholder entry on a FragmentManager back stack and reports pops that were
 * not made through popBackStack. pushBackStack commits an empty transaction and starts listening.
 * onBackStackChanged detects a shrinking entry count and emits on the shared onBackStackPopped
 * subject. popBackStack detaches the listener before popping, so it emits nothing.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view.backstackhandler

import androidx.fragment.app.FragmentManager

class FragmentBackStackHandler(val supportFragmentManager: FragmentManager) : FragmentManager.OnBackStackChangedListener {
    /**
     * For example, after a push the count goes 0 to 1. An outside pop then reports 0, which is
     * below 1, so an event is emitted. The value is not updated while the listener is detached.
     */
    private var lastBackStackCount: Int = 0

    var isBackStackAdded = false

    /**
     * Emission goes through the companion subject, so subscribing through any handler's bus
     * receives every handler's pops.
     */
    val bus = FragmentBackStackHandlerBus()

    fun popBackStack() {
        supportFragmentManager.removeOnBackStackChangedListener(this)
        isBackStackAdded = false
        supportFragmentManager.popBackStackImmediate()
    }

    fun pushBackStack(): Boolean {
        if (!isBackStackAdded) {
            // commit only schedules the transaction, so the listener registered just after is
            // already attached when the entry lands.
            supportFragmentManager.beginTransaction().addToBackStack("FragmentBackStackHandler").commit()
            isBackStackAdded = true
            supportFragmentManager.addOnBackStackChangedListener(this)
            return true
        }
        return false
    }

    override fun onBackStackChanged() {
        val backStackEntryCount = supportFragmentManager.backStackEntryCount
        if (backStackEntryCount < lastBackStackCount) {
            isBackStackAdded = false
            supportFragmentManager.removeOnBackStackChangedListener(this)
            FragmentBackStackHandlerBus.onBackStackPopped.onNext(null)
        }
        lastBackStackCount = backStackEntryCount
    }
}
