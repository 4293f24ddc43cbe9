/*
 * Runtime-retained javax.inject qualifier that tells apart bindings of one type.
 */
package velrato.android.common.injection.qualifier

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Application
