/*
 * Resolves a string resource id through the interactor's context resources.
 */
package app.homescreen

import velrato.android.virtuagym.presentation.screen.home.overview.model.HomeScreenTabsInteractor

object HomeScreenStringResolver {
    /**
     * Lets Java callers use this as a static method.
     */
    @JvmStatic
    fun getStringResource(interactor: HomeScreenTabsInteractor, resId: Int, name: String): String {
        return interactor.context.resources.getString(resId)
    }
}
