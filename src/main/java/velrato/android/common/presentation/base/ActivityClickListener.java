/*
 * Click listener that closes its activity through BaseActivity's companion helpers. The integer
 * type picks the helper: 0 calls finishOnBackArrow, and any other value calls finishOnCancel.
 */
package velrato.android.common.presentation.base;

import android.view.View;

public final class ActivityClickListener implements View.OnClickListener {
  public final BaseActivity activity;
  public final int type;

  public ActivityClickListener(final BaseActivity activity, int type) {
    this.type = type;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    switch(type) {
      case 0:
        BaseActivity.Companion.finishOnBackArrow(activity, view);
        break;
      default:
        BaseActivity.Companion.finishOnCancel(activity, view);
        break;
    }
  }
}
