/*
 * injectMembers sets no field on the given instance; every call raises a NullPointerException
 * through throw null.
 */
package velrato.android.features.zallafen.presentation.navigation;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class NavigatorZallaFen_MembersInjector implements MembersInjector<NavigatorZallaFen> {

    @Override
    public void injectMembers(NavigatorZallaFen instance) {
        throw null;
    }
}
