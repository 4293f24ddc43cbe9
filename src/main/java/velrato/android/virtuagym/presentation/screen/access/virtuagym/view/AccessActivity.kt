/*
 * Hosts the access screen. onCreate injects dependencies, fills the carousel fragment with titles,
 * subtitles and four background images, decides whether Google Smart Lock is used and binds the
 * view to the presenter. The presenter subscribes to events in onResume and unsubscribes in
 * onPause, so events are handled only between resume and pause. Back first returns the carousel to
 * its initial state. Activity results reach the presenter's view and, when Smart Lock is on, its
 * Smart Lock presenter.
 */
package velrato.android.virtuagym.presentation.screen.access.virtuagym.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import velrato.android.common.extensions.getStatusBarHeight
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.virtuagym.BuildFlavourConfig
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.access.virtuagym.presenter.AccessPresenter
import velrato.android.virtuagym.presentation.widget.splashscreen.view.AccessFragment
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.activity_access.*
import javax.inject.Inject

class AccessActivity : BaseActivity() {

    @Inject
    lateinit var accessPresenter: AccessPresenter

    @Inject
    lateinit var accessView: AccessView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_access)

        // This must run before anything reads the lateinit presenter or view below, because
        // reading them earlier throws UninitializedPropertyAccessException.
        Injector.activityComponent(this).inject(this)

        setSystemUI(BaseActivity.SystemUiDisplayOptions.TRANSPARENT_STATUSBAR_DARK_TRANSPARENT_NAV)

        setNavigationBarColor(R.color.white_transparent, screen_container)

        // Place the logo below the status bar
        val params = club_logo.layoutParams as ConstraintLayout.LayoutParams
        val top = resources.getStatusBarHeight()
        params.setMargins(0, top, 0, 0)
        club_logo.layoutParams = params

        // The non-null cast requires the layout to hold an AccessFragment under this id; without
        // one, it throws here.
        val accessFragment = supportFragmentManager.findFragmentById(R.id.access_fragment) as AccessFragment
        accessFragment.autoPlay = false
        accessFragment.titles.addAll(resources.getStringArray(R.array.fitness_welcome_titles).toList())
        accessFragment.subtitles.addAll(resources.getStringArray(R.array.fitness_welcome_subtitles).toList())
        // The !! throws at once if any of the four drawables cannot be loaded.
        accessFragment.images.addAll(listOf(
            R.drawable.fitness_frontpage_bg1,
            R.drawable.fitness_frontpage_bg2,
            R.drawable.fitness_frontpage_bg3,
            R.drawable.fitness_frontpage_bg4)
            .map { ContextCompat.getDrawable(this, it)!! }
            .toList()
        )

        accessFragment.listener = AccessActivityListener(this)
        // This is called only after the titles, subtitles, images and listener have been set.
        accessFragment.setupCarousel()

        val settingsBuilder = AccessPresenter.Settings.Builder
        // Smart Lock needs all three conditions: the intent extra (true when absent), the build
        // flag not disabling it, and Play Services reporting 0, which is ConnectionResult.SUCCESS.
        val useGoogleSmartLock = intent.getBooleanExtra("extra_use_google_smart_lock", true) &&
            !BuildFlavourConfig.disableGoogleSmartLock &&
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                this,
                GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE
            ) == 0
        // These shared defaults are assigned before build() is called below, and the same flag
        // drives both saving and auto-login.
        AccessPresenter.Settings.defaultSmartLockSavingEnabled = useGoogleSmartLock
        AccessPresenter.Settings.defaultSmartLockAutoLoginEnabled = useGoogleSmartLock
        AccessPresenter.Settings.defaultAutoPreloadEnabled = true

        accessView.bindPresenter(accessPresenter, settingsBuilder.build())
    }

    override fun onPause() {
        super.onPause()
        accessPresenter.unsubscribe()
    }

    override fun onResume() {
        super.onResume()
        accessPresenter.subscribeToEvents()
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.access_fragment) as? AccessFragment
        // While the carousel is past its initial animation state, Back only resets it; in the
        // initial state, or when no fragment is found, Back behaves as usual.
        if (fragment != null && fragment.animationState !== AccessFragment.AnimationState.INITIAL) {
            fragment.resetToInitialState()
        } else {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result of request code 19 with RESULT_OK shows the account-unlocked message.
        if (requestCode == 19 && resultCode == Activity.RESULT_OK) {
            accessPresenter.view.showAccountUnlocked()
        }

        super.onActivityResult(requestCode, resultCode, data)

        // Forward the result to Google Smart Lock when it is enabled
        if (accessPresenter.settings.smartLockEnabled) {
            accessPresenter.googleSmartLockPresenter.handleActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {

        @JvmField
        val DEFAULT_VALUE = 0
    }
}
