/*
 * Opens the invite signup web page for the selected coach client through an autologin URL, and
 * closes with RESULT_OK once the web view starts loading a page outside that flow. Callers build
 * the launch intent with newIntent. createFragment reads the activation key from that intent back
 * into the page path. It also uses the injected URL generator, and onCreate uses the injected
 * keyboard helper.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.activate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.url.AutologinUrlGenerator
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.keyboard.AdjustResizeKeyboardHelper
import velrato.android.common.presentation.screen.webpage.view.WebViewFragment
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.base.FragmentWrapperActivity
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

class ActivateCoachClientWebViewActivity : FragmentWrapperActivity() {

    @Inject lateinit var keyboardHelper: AdjustResizeKeyboardHelper
    @Inject lateinit var autologinUrlGenerator: AutologinUrlGenerator

    public override fun initViews() {
        // Fills both lateinit fields. createFragment and onCreate read them, and reading either
        // before this runs throws UninitializedPropertyAccessException.
        Injector.activityComponent(this).inject(this)
    }

    public override fun createFragment(): Fragment {
        val clubId = VelratoAppBase.prefs.getInt("selected_coach_client.member_id", 0).toLong()
        // Joins the stored id and the activation key: id 42 and key abc give
        // /signup/invite/42-abc, and with no stored id the prefs default of 0 gives
        // /signup/invite/0-abc.
        val path = "/signup/invite/$clubId-${intent.getStringExtra(extraActivationKey)}"
        val title = getString(R.string.activate_manually)
        return WebViewAuthFragment.newInstance(title, autologinUrlGenerator.buildAutologinUrl(path))
            .also {
                it.setOnPageStartedListener(object : WebViewFragment.OnPageStartedListener {
                    override fun onPageStarted(url: String) {
                        // Leaving the invite signup page means the activation is done
                        if (!(url.contains("signup") && url.contains("invite"))) {
                            // A URL counts as leaving only when it lacks "signup" or "invite", so
                            // any later page that still contains both words keeps the screen open.
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }
                })
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        displayCancel(toolbar)
        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)
        keyboardHelper.attachToActivity(this)
    }

    companion object {
        const val extraActivationKey = "extra_activation_key"

        fun newIntent(context: Context, activationKey: String) =
            Intent(context, ActivateCoachClientWebViewActivity::class.java).putExtra(extraActivationKey, activationKey)
    }

}
