/*
 * Static helper that gets the BodyMetricDialogFactory from the given module instance, which hands
 * back the FitnessBodyMetricDialogFactory passed in.
 */
package velrato.android.virtuagym.data.injection.module;

import dagger.internal.DaggerGenerated;
import velrato.android.common.presentation.progress.detail.view.BodyMetricDialogFactory;
import velrato.android.virtuagym.presentation.screen.progress.FitnessBodyMetricDialogFactory;

@DaggerGenerated
public final class FitnessProgressModule_ProvidesBodyMetricDialogFactoryFactory {

    public static BodyMetricDialogFactory providesBodyMetricDialogFactory(FitnessProgressModule instance,
            FitnessBodyMetricDialogFactory factory) {
        // Delegates to the module method, so the result is the factory argument itself, typed as
        // the common interface.
        return instance.providesBodyMetricDialogFactory(factory);
    }
}
