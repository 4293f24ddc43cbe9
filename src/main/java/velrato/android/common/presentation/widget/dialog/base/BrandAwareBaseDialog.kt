/*
 * Base for the app's custom dialogs: it inflates a shell layout, places the subclass's content
 * layout inside the shell's dialog_content container, injects the accent colour and dimension
 * converter, and then lets subclasses wire their views. onCreate fixes the order: inflate, inject,
 * set the content view, show or hide the title, then call setupContentViews. Both setTitle
 * overloads only store the title in a field, and it is applied during onCreate, so it must be set
 * before the first show. show then stretches the window to full width.
 */
package velrato.android.common.presentation.widget.dialog.base

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.media.R
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.conversion.DimensionConverter
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.getViewComponent
import javax.inject.Inject

abstract class BrandAwareBaseDialog(context: Context) : Dialog(context) {
    @Inject lateinit var accentColor: AccentColor
    @Inject lateinit var dimensionConverter: DimensionConverter

    @JvmField
    var title: CharSequence? = null
    /**
     * Holds the inflated content layout; it is set only once onCreate runs.
     */
    open lateinit var dialogContentView: View

    /**
     * Subclasses may swap the shell, but it must contain a title TextView and a RelativeLayout
     * dialog_content whose parent is a LinearLayout, because applyTitleVisibility casts its layout
     * params to that type.
     */
    open val layoutId: Int
        get() = velrato.android.virtuagym.pro.lasalle45.R.layout.dialog_base

    abstract fun getContentLayoutId(): Int

    open fun applyTitleVisibility() {
        val titleTextView: TextView = findViewById(R.id.title)
        // For a null or empty title the header is hidden; on M and above the content also gets 24
        // dp margins on all sides.
        if (title.isNullOrEmpty()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                titleTextView.visibility = View.GONE
            } else {
                titleTextView.visibility = View.GONE
                val dialogContentLayout: RelativeLayout = findViewById(velrato.android.virtuagym.pro.lasalle45.R.id.dialog_content)
                val params: LinearLayout.LayoutParams = dialogContentLayout.layoutParams as LinearLayout.LayoutParams
                val padding24 = dimensionConverter.dpToPx(24f)
                params.setMargins(padding24, padding24, padding24, padding24)
                dialogContentLayout.layoutParams = params
            }
        } else {
            // Below M the text goes to the window's own title through super.setTitle rather than
            // into the TextView.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                titleTextView.visibility = View.GONE
            } else {
                titleTextView.text = title
            }
            super.setTitle(title)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val mainContentView = this.getLayoutInflater().inflate(this.layoutId, null, false)
        val dialogContentLayout: RelativeLayout = mainContentView.findViewById(velrato.android.virtuagym.pro.lasalle45.R.id.dialog_content)
        dialogContentView = LayoutInflater.from(context).inflate(getContentLayoutId(), dialogContentLayout, false)
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialogContentLayout.addView(dialogContentView, params)
        // Window features have to be requested before setContentView, so on older versions the
        // title bar is dropped here when there is no title.
        if (title.isNullOrEmpty() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        // Injection happens before applyTitleVisibility and setupContentViews, which read
        // dimensionConverter and may read accentColor.
        CommonInjector.getViewComponent(mainContentView).injectBrandAwareBaseDialog(this)
        super.setContentView(mainContentView)
        super.onCreate(savedInstanceState)
        applyTitleVisibility()
        setupContentViews()
    }

    abstract fun setupContentViews()

    override fun setTitle(title: CharSequence?) {
        this.title = title
    }

    override fun setTitle(titleId: Int) {
        this.title = context.getText(titleId)
    }

    /**
     * Window sizing is applied after super.show, giving a full-width, content-high window centred
     * on screen.
     */
    override fun show() {
        super.show()
        val window: Window? = this.window
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.CENTER)
        }
    }
}
