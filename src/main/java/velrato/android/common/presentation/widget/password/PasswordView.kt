package velrato.android.common.presentation.widget.password

import androidx.appcompat.widget.AppCompatEditText

class PasswordView protected constructor() : AppCompatEditText(null) {

  /**
   * Holds the done-action listener; null until a caller assigns one.
   */
  var onActionDoneListener: OnActionDoneListener? = null

  interface OnActionDoneListener {
  }
}
