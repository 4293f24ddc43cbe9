/*
 * Dagger module with no provides methods; it adds no bindings.
 */
package velrato.android.common.injection.module

import dagger.Module

@Module
class TrainingNavigationModule {
}
