/*
 * Runtime-retained custom scope; Dagger treats each scope annotation as distinct.
 */
package velrato.android.common.injection.scope.app

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class AppViewScope
