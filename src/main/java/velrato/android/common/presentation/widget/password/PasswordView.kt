/*
 * An AppCompatEditText that holds an optional OnActionDoneListener, whose interface declares no
 * methods and is never called here.
 */
package velrato.android.common.presentation.widget.password

import android.util.AttributeSet
import android.content.Context
import androidx.appcompat.widget.AppCompatEditText

class PasswordView(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

  var onActionDoneListener: OnActionDoneListener? = null

  interface OnActionDoneListener {
  }
}
