/*
 * Inflates a fixed header layout. BrandAwareNavigationFab adds one at the top of the list each
 * time it opens.
 */
package velrato.android.virtuagym.presentation.widget.navigationfab

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import velrato.android.virtuagym.pro.lasalle45.R

class NavigationTitleView(
    context: Context,
) :
    ConstraintLayout(context) {
    init {
        LayoutInflater.from(context).inflate(R.layout.navigation_title_view, this, true)
    }
}
