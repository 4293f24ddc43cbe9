/*
 * On create it sets the layout, lets the subclass bind views, installs the toolbar as an
 * up-enabled action bar, applies a white status bar unless fullscreen, and puts the subclass's
 * fragment into the content container. setupToolbar assigns the toolbar that
 * BaseFragmentActivity.onResume later pads.
 */
package velrato.android.virtuagym.presentation.base

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * Generic base activity whose only purpose is to wrap a [Fragment] incl. a [Toolbar].
 */
@Deprecated("Toolbar is now provided by a given theme.")
abstract class FragmentWrapperActivity : BaseFragmentActivity() {

    abstract fun createFragment(): Fragment?

    @LayoutRes
    protected open fun getLayoutResId(): Int {
        return R.layout.activity_fragment_wrapper
    }

    protected abstract fun initViews()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passing null means the superclass chain gets no saved state, so no earlier fragment is
        // restored and a fresh one is created each time.
        super.onCreate(null)

        setContentView(getLayoutResId())

        initViews()

        setupToolbar()

        if (!isFullscreen) {
            setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_REGULAR_NAV)
        }

        val transaction = supportFragmentManager.beginTransaction()
        // createFragment must return non-null here; a null throws NullPointerException.
        val fragment = createFragment()!!
        transaction.replace(androidx.mediarouter.R.id.content, fragment)
        transaction.commit()
    }

    protected open fun setupToolbar() {
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar!!.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setHomeButtonEnabled(true)
        }
    }
}
