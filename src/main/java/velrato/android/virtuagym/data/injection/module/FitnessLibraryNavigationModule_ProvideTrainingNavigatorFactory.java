/*
 * Dagger factory whose get throws NullPointerException on every call, so it never yields an
 * instance.
 */
package velrato.android.virtuagym.data.injection.module;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class FitnessLibraryNavigationModule_ProvideTrainingNavigatorFactory implements Factory {

    @Override
    public Object get() {
        throw null;
    }
}
