/*
 * get() never returns a NavigatorZallaFen; throw null makes every call raise a
 * NullPointerException.
 */
package velrato.android.features.zallafen.presentation.navigation;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class NavigatorZallaFen_Factory implements Factory<NavigatorZallaFen> {

    @Override // javax.inject.Provider
    public NavigatorZallaFen get() {
        throw null;
    }
}
