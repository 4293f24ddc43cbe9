/*
 * Lets the user pick the start date of a workout plan, shows the start and end dates, and hands
 * the result back to the caller. The plan id and an optional start date come from the intent. The
 * presenter is bound last in onCreate; it supplies the end date through showEndDate and ends the
 * screen through closeWithResult. Taps on the start date and on the action button both go to
 * WorkoutScheduleClickListener, with 1 and 0 as its second argument.
 */
package velrato.android.virtuagym.presentation.screen.workout.schedule.view

import android.app.Activity
import android.os.Bundle
import android.text.format.DateFormat
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.workout.schedule.presenter.ScheduleWorkoutPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class ScheduleWorkoutActivity : BaseActivity(), ScheduleWorkoutPresenter.View {

    @Inject
    lateinit var presenter: ScheduleWorkoutPresenter

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var dialogFactory: DialogFactory

    @Inject
    lateinit var userDetails: UserDetails

    /**
     * Read from the intent on every access; 0 when the extra is absent.
     */
    override val elraLorLocalId: Long
        get() = intent.getLongExtra("extra_plan_definition_local_id", 0L)

    override var startDate: Timestamp = Timestamp.today()

    /**
     * Changed only by showEndDate; updateStartDate reads it to keep the span to the start date.
     */
    var endDate: Timestamp = Timestamp.today()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_schedule_workout)
        Injector.activityComponent(this).inject(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        displayBackArrow(toolbar)
        // Falls back to today when the caller passes no start date.
        startDate = Timestamp.fromMillis(intent.getLongExtra("extra_workout_start_date", Timestamp.today().millis))
        showDate(R.id.start_date, startDate)
        findViewById<TextView>(R.id.start_date).setOnClickListener(WorkoutScheduleClickListener(this, 1))
        findViewById<TextView>(R.id.action_button).setOnClickListener(WorkoutScheduleClickListener(this, 0))
        // Bound after the views and dates are set, so the presenter can read startDate and call
        // showEndDate right away.
        presenter.bindView(this)
    }

    private fun showDate(id: Int, date: Timestamp) {
        findViewById<TextView>(id).text = DateFormat.getDateFormat(this).format(date.toDate())
    }

    fun updateStartDate(date: Timestamp) {
        // The span is taken before startDate is overwritten. With a start of 1 March and an end of
        // 8 March, picking 10 March moves the end to 17 March.
        val duration = endDate.millis - startDate.millis
        startDate = date
        showDate(R.id.start_date, date)
        showEndDate(Timestamp.fromMillis(date.millis + duration))
    }

    override fun showEndDate(endDate: Timestamp) {
        this.endDate = endDate
        showDate(R.id.end_date, endDate)
    }

    override fun closeWithResult() {
        // Returns the intent that started the screen, so its extras reach the caller unchanged.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
