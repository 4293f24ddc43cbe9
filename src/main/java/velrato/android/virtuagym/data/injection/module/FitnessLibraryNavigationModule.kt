/*
 * Binds the app's Navigator as the common IProNavigator, so common code that asks for the
 * interface gets this app's navigator.
 */
package velrato.android.virtuagym.data.injection.module

import dagger.Module
import dagger.Provides
import velrato.android.common.presentation.navigation.IProNavigator
import velrato.android.virtuagym.presentation.navigation.Navigator

@Module
class FitnessLibraryNavigationModule {

    @Provides
    fun provideProNavigator(navigator: Navigator): IProNavigator = navigator
}
