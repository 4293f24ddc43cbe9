/*
 * Binds FitnessBodyMetricDialogFactory as the common BodyMetricDialogFactory, so the common
 * progress screens create this app's body metric dialogs.
 */
package velrato.android.virtuagym.data.injection.module

import dagger.Module
import dagger.Provides
import velrato.android.common.presentation.progress.detail.view.BodyMetricDialogFactory
import velrato.android.virtuagym.presentation.screen.progress.FitnessBodyMetricDialogFactory

@Module
class FitnessProgressModule {

    @Provides
    fun providesBodyMetricDialogFactory(factory: FitnessBodyMetricDialogFactory): BodyMetricDialogFactory = factory
}
