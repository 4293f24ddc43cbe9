/*
 * Dagger members injector for EditUserEmailDialog; injectMembers throws and sets no fields on it.
 */
package velrato.android.common.presentation.widget.userProfile;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class EditUserEmailDialog_MembersInjector
    implements MembersInjector<EditUserEmailDialog> {
  @Override
  public void injectMembers(EditUserEmailDialog instance) {
    throw null;
  }
}
