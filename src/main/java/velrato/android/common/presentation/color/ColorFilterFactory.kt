/*
 * Injectable empty class: no fields, no methods, only an @Inject constructor.
 */
package velrato.android.common.presentation.color

import javax.inject.Inject

class ColorFilterFactory @Inject constructor()
