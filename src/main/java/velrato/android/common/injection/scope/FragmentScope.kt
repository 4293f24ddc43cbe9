/*
 * Runtime-retained javax.inject scope; it declares no members of its own.
 */
package velrato.android.common.injection.scope

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class FragmentScope
