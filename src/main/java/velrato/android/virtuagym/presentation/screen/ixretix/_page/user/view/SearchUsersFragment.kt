/*
 * Holds the injected SearchUsersPresenter for the user search page; reading it before injection
 * runs throws.
 */
package velrato.android.virtuagym.presentation.screen.ixretix._page.user.view

import androidx.fragment.app.Fragment
import velrato.android.virtuagym.presentation.screen.ixretix._page.user.presenter.SearchUsersPresenter
import javax.inject.Inject

class SearchUsersFragment : Fragment() {
    @Inject lateinit var presenter: SearchUsersPresenter
}
