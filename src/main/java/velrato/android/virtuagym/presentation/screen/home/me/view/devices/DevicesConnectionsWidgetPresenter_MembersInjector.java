/*
 * Dagger members injector for the devices presenter; injectMembers throws NullPointerException on
 * every call, so no fields get injected.
 */
package velrato.android.virtuagym.presentation.screen.home.me.view.devices;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class DevicesConnectionsWidgetPresenter_MembersInjector implements MembersInjector<DevicesConnectionsWidgetPresenter> {
    @Override // dagger.MembersInjector
    public void injectMembers(DevicesConnectionsWidgetPresenter devicesConnectionsWidgetPresenter) {
        throw null;
    }
}
