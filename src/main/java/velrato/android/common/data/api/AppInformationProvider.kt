/*
 * An empty class the injector can build with no arguments.
 */
package velrato.android.common.data.api

import javax.inject.Inject

class AppInformationProvider @Inject constructor()
