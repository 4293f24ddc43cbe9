package velrato.android.common.presentation.widget.percentagecircle

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.animation.OvershootInterpolator
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import velrato.android.virtuagym.pro.lasalle45.R
import kotlin.math.max
import kotlin.math.min

/**
 * The class for performing operations on the Percentage Circle component.
 */
class PercentageCircle(context: Context, attrs: AttributeSet) :
    RelativeLayout(
        context, attrs
    ),
    SensorEventListener {

    companion object {
        @JvmStatic
        fun animatePercentage(circle: PercentageCircle, newPercentage: Int, millis: Int, flags: Int) {
            // Bit 2 of the flags selects the default duration of 1200 ms
            val animationDuration = if ((flags and 2) != 0) 1200 else millis

            val title: TextView = circle.findViewById(androidx.media.R.id.title)
            title.text = newPercentage.toString()

            // Animation is played and stopped at percentage
            val animation = PercentageCircleAnimation(circle, newPercentage.toFloat(), newPercentage.toFloat())
            animation.interpolator = OvershootInterpolator()
            animation.duration = animationDuration.toLong()
            circle.startAnimation(animation)
        }
    }

    /**
     * Setting this updates the title and the fluid height. The stored value is not clamped; only
     * the fluid height is clamped to 0–100.
     */
    var percentage: Int
        get() = percentageValue
        set(value) {
            percentageValue = value
            val title: TextView = this.findViewById(androidx.media.R.id.title)
            title.text = value.toString()
            setFluidLevel(percentageValue.toFloat())
            invalidate()
        }

    /**
     * When null, the layers get width and height -1 (MATCH_PARENT) and the fluid height comes from
     * measuredHeight.
     */
    private var diameter: Int? = null

    /**
     * Only stored here; it takes effect at the next fluid-level update.
     */
    fun setDiameter(diameter: Int) {
        this.diameter = diameter
    }

    // Color of the circle
    private var circleColor: String? = null

    // Color of the liquid
    private var fluidColor: String? = null

    // Caption text
    private var caption: String? = null

    private var backgroundDrawable: Drawable? = null

    // Whether the fluid should be displayed in the cup
    private var showFluid: Boolean = true

    /**
     * Only stored here; it takes effect at the next setFluidLevel call.
     */
    fun setShowFluid(showFluid: Boolean) {
        this.showFluid = showFluid
    }

    var percentageValue: Int = 0

    /**
     * These are used for landscape mode fiddling with background gravity direction
     */
    private var landscape: Boolean = false
    private var sensorManager: SensorManager? = null

    init {
        // In the layout editor no layout is inflated, no colors are parsed and no sensor is
        // registered.
        if (!this.isInEditMode) {
            // Obtain the values from XML
            val a = context.theme.obtainStyledAttributes(
                attrs, velrato.android.features.common.R.styleable.PercentageCircle, 0, 0
            )
            try {
                // Styleable indices: 0 is the background drawable, 1 the circle color, 2 the fluid
                // color, 3 the caption.
                this.circleColor = a.getString(1)
                this.fluidColor = a.getString(2)
                this.caption = a.getString(3)
                this.backgroundDrawable = a.getDrawable(0)
            } finally {
                // Recycling in finally releases the TypedArray even if reading an attribute
                // throws.
                a.recycle()
            }

            // Inflate the layout
            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            inflater.inflate(R.layout.percentage_circle, this, true)

            // Determine the current orientation
            if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Read once at construction; it picks which sensor axis drives the tilt.
                this.landscape = true
            }

            // Update background ring, fluid and caption
            val circle = this.findViewById<LinearLayout>(R.id.circle)
            // Color.parseColor throws on a string it cannot parse, so both color attributes need a
            // valid color string.
            circle.setBackgroundColor(Color.parseColor(this.circleColor))
            val fluid = this.findViewById<LinearLayout>(R.id.fluid)
            fluid.setBackgroundColor(Color.parseColor(this.fluidColor))
            val caption = this.findViewById<TextView>(R.id.caption)
            caption.text = this.caption

            val bg = this.findViewById<LinearLayout>(R.id.bg_drawable)
            bg.setBackgroundDrawable(this.backgroundDrawable)

            // Register orientation sensor to get background rotation
            this.sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            val accelerometer = this.sensorManager!!.getDefaultSensor(Sensor.TYPE_ORIENTATION)
            this.sensorManager!!.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        // Do nothing
    }

    private fun setFluidSizeForPercentage(percentage: Float) {
        // Without a diameter the height is measuredHeight, which is 0 before the first measure
        // pass.
        var height = this.measuredHeight
        var circleWidth = -1
        var circleHeight = -1

        if (this.diameter != null) {
            circleWidth = this.diameter!!
            circleHeight = this.diameter!!
            height = this.diameter!!
        }

        // Clamp to 0–100, so 150 becomes 100 and -5 becomes 0. With a height of 200, a level of 40
        // gives a fluid height of 80.
        var adjPercentage = min(percentage, 100f)
        adjPercentage = max(adjPercentage, 0f)
        val heightForFluid = Math.round(adjPercentage / 100.0f * height)

        val fluidLayoutParams = LinearLayout.LayoutParams(circleWidth, heightForFluid)
        fluidLayoutParams.gravity = Gravity.BOTTOM

        // One params object is shared by the four layers below, so they stay centered at the same
        // size.
        val bgLayoutParams = RelativeLayout.LayoutParams(circleWidth, circleHeight)
        bgLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)

        this.findViewById<LinearLayout>(R.id.circle).layoutParams = bgLayoutParams
        this.findViewById<LinearLayout>(R.id.cup).layoutParams = bgLayoutParams
        this.findViewById<LinearLayout>(R.id.bg_drawable).layoutParams = bgLayoutParams
        this.findViewById<LinearLayout>(R.id.percentage_circle_background).layoutParams = bgLayoutParams
        this.findViewById<LinearLayout>(R.id.fluid).layoutParams = fluidLayoutParams
        this.findViewById<LinearLayout>(R.id.fluid).invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resumes sensor events when the view is attached to a window again.
        val manager = this.sensorManager ?: return
        manager.registerListener(this, manager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME)
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops sensor events once the view leaves the window.
        this.sensorManager!!.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent) {
        // The angle is in degrees. A 30 degree reading tilts the cup and background by 20 degrees.
        val angle = if (this.landscape) event.values[1] else event.values[2]

        val swash = angle / 1.5f
        this.findViewById<LinearLayout>(R.id.cup).rotation = swash
        this.findViewById<LinearLayout>(R.id.bg_drawable).rotation = swash
    }

    /**
     * Sets the caption of the circle.
     *
     * @param newCaption The new caption string
     */
    fun setCaption(newCaption: String?) {
        val caption: TextView = this.findViewById(R.id.caption)
        caption.text = newCaption
    }

    /**
     * Sets the fluid level according to the percentage, if fluid should be shown.
     *
     * @param percentage The percentage value as a float between 0.0 and 100.0
     */
    fun setFluidLevel(percentage: Float) {
        // Hidden fluid always gets zero height, whatever percentage is passed.
        if (!this.showFluid) {
            setFluidSizeForPercentage(0f)
            return
        }

        setFluidSizeForPercentage(percentage)
    }

    /**
     * Directly sets the text of the text field.
     *
     * @param newText The new text string
     */
    fun setText(newText: String?) {
        // Changes only the title text, not percentageValue or the fluid level.
        val title: TextView = this.findViewById(androidx.media.R.id.title)
        title.text = newText
    }
}
