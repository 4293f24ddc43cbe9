package velrato.android.virtuagym.presentation.screen.diary.overview.view

import android.os.Looper
import android.text.format.DateUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rx.android.plugins.RxAndroidPlugins
import rx.android.plugins.RxAndroidSchedulersHook
import rx.plugins.RxJavaHooks
import rx.schedulers.Schedulers
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp

@RunWith(RobolectricTestRunner::class)
class DiaryActivityTest {

    @Before
    fun setUp() {
        RxJavaHooks.setOnIOScheduler { Schedulers.immediate() }
        RxAndroidPlugins.getInstance().reset()
        RxAndroidPlugins.getInstance().registerSchedulersHook(object : RxAndroidSchedulersHook() {
            override fun getMainThreadScheduler() = Schedulers.immediate()
        })
        VelratoAppBase.prefs.putInt("profile.userid", 7)
    }

    @After
    fun tearDown() {
        RxJavaHooks.reset()
        RxAndroidPlugins.getInstance().reset()
    }

    @Test
    fun opensOnTheCurrentMonth() {
        val activity = Robolectric.buildActivity(DiaryActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(DateUtils.getMonthString(Timestamp.now().getMonth(), DateUtils.LENGTH_LONG), activity.supportActionBar!!.title)
    }
}
