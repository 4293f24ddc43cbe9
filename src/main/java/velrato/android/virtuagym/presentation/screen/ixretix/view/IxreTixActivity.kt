/*
 * Hosts the search page and wires it to IxreTixPresenter. onCreate injects dependencies, hands
 * itself to the presenter as view, forwards search bar text and adds SearchGroupsFragment once.
 * onResume and onPause turn the presenter's subscriptions on and off. returnResult ends the screen
 * with a JSON result.
 */
package velrato.android.virtuagym.presentation.screen.ixretix.view

import android.content.Intent
import android.os.Bundle
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.widget.search.SearchBar
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.ixretix._page.group.view.SearchGroupsFragment
import velrato.android.virtuagym.presentation.screen.ixretix.presenter.IxreTixPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * Searches the club's groups; the query typed in the search bar goes to the search page.
 */
class IxreTixActivity : BaseActivity(), IxreTixPresenter.View {

    @Inject
    lateinit var presenter: IxreTixPresenter

    /**
     * callingActivity is non-null only when this screen was started for a result.
     */
    override val isForResult: Boolean
        get() = callingActivity != null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ixretix)
        Injector.activityComponent(this).inject(this)
        // Must come after injection and before any presenter call that reaches view.
        presenter.view = this
        val searchBar = findViewById<SearchBar>(androidx.appcompat.R.id.search_bar)
        searchBar.setOnQueryTextChangedListener(object : SearchBar.OnQueryTextChangedListener {
            // A null query is sent as an empty string.
            override fun onQueryTextChanged(query: String?) = presenter.onQueryChanged(query ?: "")
        })
        // On recreation the fragment manager restores the page itself; adding it again would stack
        // a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.search_page_container, SearchGroupsFragment().apply {
                // The fragment reads its filter under its own name; callers pass it as extra_joinable_only.
                arguments = Bundle().apply { putBoolean("extra_show_only_groups_allowed_to_post", intent.getBooleanExtra("extra_joinable_only", false)) }
            }).commit()
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.subscribe()
    }

    override fun onPause() {
        super.onPause()
        presenter.subscriptions.clear()
    }

    override fun returnResult(json: String, resultCode: Int) {
        // The JSON goes under extra_result, with the result code the caller passed in.
        setResult(resultCode, Intent().putExtra("extra_result", json))
        finish()
    }
}
