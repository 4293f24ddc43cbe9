/*
 * Shows a loading screen with two counter-rotating spinners and a cycling subtitle, then sends the
 * user to the next onboarding screen. It leaves only after the presenter has reported that syncing
 * is done and every subtitle has been shown once. The activity passes itself to the presenter as
 * its View. The presenter sets dataLoaded through onSyncCompleted and habitFlow through
 * setHabitsVisible, while a coroutine in lifecycleScope checks those flags every two seconds. Once
 * both gates are open it opens the habit intake, home or the pro intake, then finishes.
 */
package velrato.android.virtuagym.presentation.screen.onboarding.loading.view

import android.content.Intent
import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.RotateAnimation
import android.widget.TextSwitcher
import androidx.lifecycle.lifecycleScope
import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.widget.image.BrandAwareImageView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.onboarding.habit.view.HabitIntakeActivity
import velrato.android.virtuagym.presentation.screen.onboarding.loading.presenter.LoadingIntakePresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LoadingIntakeActivity : BaseActivity(), LoadingIntakePresenter.View {
    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var presenter: LoadingIntakePresenter

    @Inject
    lateinit var userDetails: UserDetails

    /**
     * Set by onSyncCompleted; together with cycleComplete it gates leaving this screen.
     */
    var dataLoaded = false
    /**
     * Becomes true right after the last subtitle is shown, so every subtitle is seen before
     * navigation.
     */
    var cycleComplete = false
    /**
     * Read only once both gates are open, so the last value the presenter set decides the route.
     */
    var habitFlow = false

    override fun onSyncCompleted() {
        dataLoaded = true
    }

    override fun setHabitsVisible(visible: Boolean) {
        this.habitFlow = visible
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_intake_loading)
        // Runs before the coroutine and presenter.onViewCreated, both of which use the injected
        // lateinit fields.
        Injector.activityComponent(this).inject(this)

        val spinnerAnimation = AnimationSet(false)
        // Turns 0 to 720 degrees around the view's centre, because both pivots are 0.5 relative to
        // the view itself.
        val rotationSpinner =
            RotateAnimation(
                0.0f,
                720.0f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
            )
        rotationSpinner.duration = 4000
        // REVERSE turns the 720° spin back and forth every 4 seconds.
        rotationSpinner.repeatCount = Animation.INFINITE
        rotationSpinner.repeatMode = Animation.REVERSE
        spinnerAnimation.addAnimation(rotationSpinner)

        val spinnerAnimation2 = AnimationSet(false)
        // Mirrors the first spin with a negative angle, so the small loader turns against the big
        // one.
        val rotationSpinner2 =
            RotateAnimation(
                0.0f,
                -720.0f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
            )
        rotationSpinner2.duration = 4000
        rotationSpinner2.repeatCount = Animation.INFINITE
        rotationSpinner2.repeatMode = Animation.REVERSE
        spinnerAnimation2.addAnimation(rotationSpinner2)

        findViewById<BrandAwareImageView>(R.id.loader_big).animation = spinnerAnimation
        findViewById<BrandAwareImageView>(R.id.loader_small).animation = spinnerAnimation2

        val textSwitcher = findViewById<TextSwitcher>(R.id.subtitle)
        textSwitcher.setInAnimation(getApplicationContext(), android.R.anim.slide_in_left)
        textSwitcher.setOutAnimation(getApplicationContext(), android.R.anim.slide_out_right)
        // The first setText appears without the slide animation.
        textSwitcher.setAnimateFirstView(false)

        lifecycleScope.launch {
            val texts = listOf(
                getString(R.string.intake_loading_subtitle_1),
                getString(R.string.intake_loading_subtitle_2),
                getString(R.string.intake_loading_subtitle_3),
            )

            var counter = 0

            // Each pass shows one subtitle, then waits 2 s. With three texts: pass 1 shows text 0,
            // pass 2 text 1, pass 3 text 2 and sets cycleComplete. So the earliest exit is the
            // check on pass 4, about 6 s in. If the sync ends later, the subtitles keep cycling
            // until the next check.
            while (true) {
                if (cycleComplete && dataLoaded) {
                    if (habitFlow) {
                        val intent =
                            Intent(
                                navigator.activity,
                                HabitIntakeActivity::class.java,
                            )
                        // Clearing the task removes this activity and any earlier ones, so
                        // pressing back in the habit intake cannot come back here.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        navigator.activity.startActivity(intent)
                    } else {
                        // Coach clients and pro members go home, and everyone else goes to the pro
                        // intake.
                        if (userDetails.isCoachClient) {
                            navigator.openHome()
                        } else {
                            if (userDetails.isProMember()) {
                                navigator.openHome()
                            } else {
                                navigator.openProIntake()
                            }
                        }
                    }

                    // Finishing keeps this screen off the back stack on the home and pro paths,
                    // and the return stops the loop.
                    finish()
                    return@launch
                }

                textSwitcher.setText(texts[counter] + "...")

                // Wraps back to the first subtitle after the last one, so the text keeps cycling
                // while waiting for the sync.
                if (++counter >= texts.size) {
                    cycleComplete = true
                    counter = 0
                }

                delay(2000)
            }
        }

        setSystemUI(SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)
        // Called after the coroutine is started, so flags the presenter sets are picked up on the
        // next check.
        presenter.onViewCreated(this)
    }

    /**
     * The empty body keeps the user on this screen until the coroutine navigates away.
     */
    override fun onBackPressed() {
        // Do nothing
    }

    companion object {
    }
}
