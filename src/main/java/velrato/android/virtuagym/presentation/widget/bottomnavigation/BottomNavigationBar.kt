/*
 * Bottom navigation bar whose tab titles are drawn in the bundled sofia_pro_regular font rather
 * than the library default.
 */
package velrato.android.virtuagym.presentation.widget.bottomnavigation

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.res.ResourcesCompat
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import velrato.android.virtuagym.pro.lasalle45.R

class BottomNavigationBar : AHBottomNavigation {

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // Loads the font through the view's own getContext() instead of the nullable constructor
        // parameter.
        setTitleTypeface(ResourcesCompat.getFont(getContext(), R.font.sofia_pro_regular))
    }

}
