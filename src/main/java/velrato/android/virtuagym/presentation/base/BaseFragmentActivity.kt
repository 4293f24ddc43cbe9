/*
 * Base activity that injects a session handler on create and maps the toolbar home button to back
 * navigation. It also forwards permission results to a shared bus, and on each resume, unless in
 * fullscreen mode, tints the action bar with the resolved primary color and pads the toolbar below
 * the status bar. When isFullscreen is false, a subclass must assign toolbar and install a support
 * action bar before onResume runs, since onResume dereferences both with no null check.
 */
package velrato.android.virtuagym.presentation.base

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.R
import androidx.appcompat.widget.Toolbar
import velrato.android.common.data.session.SessionHandler
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.permission.PermissionBus
import velrato.android.common.presentation.permission.PermissionResult
import velrato.android.virtuagym.data.injection.Injector
import javax.inject.Inject

@Deprecated("Toolbar is now provided by a given theme.")
abstract class BaseFragmentActivity : BaseActivity() {

    protected lateinit var toolbar: Toolbar

    protected var isFullscreen = false

    @Inject
    lateinit var sessionHandler: SessionHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Injector.activityComponent(this).inject(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        val permissionEvent = PermissionResult(permissions, grantResults)
        // Every result is published whatever its request code, so subscribers must pick out the
        // results they care about.
        PermissionBus.permissionResultSubject.onNext(permissionEvent)
    }

    override fun onResume() {
        super.onResume()

        if (!isFullscreen) {
            supportActionBar!!.run {
                val actionBarColor = PrimaryColor.resolveColor(this@BaseFragmentActivity)
                setBackgroundDrawable(ColorDrawable(actionBarColor))
                setDisplayShowTitleEnabled(false)
                setDisplayShowTitleEnabled(true)
            }
            // Top padding equal to the status bar height keeps toolbar content below it; left,
            // right and bottom padding are set to 0, replacing any earlier values.
            toolbar.setPadding(0, getStatusBarHeight(), 0, 0)
        }
    }
}
