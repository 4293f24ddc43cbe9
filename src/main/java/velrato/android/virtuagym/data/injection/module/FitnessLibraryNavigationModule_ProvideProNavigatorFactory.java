/*
 * Static helper that builds an IProNavigator by calling the given module instance's provider
 * method with the given Navigator.
 */
package velrato.android.virtuagym.data.injection.module;

import dagger.internal.DaggerGenerated;
import velrato.android.common.presentation.navigation.IProNavigator;
import velrato.android.virtuagym.presentation.navigation.Navigator;

@DaggerGenerated
public final class FitnessLibraryNavigationModule_ProvideProNavigatorFactory {

    public static IProNavigator provideProNavigator(FitnessLibraryNavigationModule instance, Navigator navigator) {
        // Passes the Navigator straight through, so the returned IProNavigator is that same
        // Navigator object.
        return instance.provideProNavigator(navigator);
    }
}
