/*
 * Dagger members injector for the devices widget; injectMembers throws NullPointerException on
 * every call, so nothing is injected.
 */
package velrato.android.virtuagym.presentation.screen.home.me.view.devices;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class DevicesConnectionsWidget_MembersInjector implements MembersInjector<DevicesConnectionsWidget> {
    @Override // dagger.MembersInjector
    public void injectMembers(DevicesConnectionsWidget devicesConnectionsWidget) {
        throw null;
    }
}
