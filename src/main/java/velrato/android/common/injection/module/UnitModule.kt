/*
 * Empty Dagger module: it declares no providers and holds no state.
 */
package velrato.android.common.injection.module

import dagger.Module

@Module
class UnitModule
