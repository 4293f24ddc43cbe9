/*
 * Dagger factory whose get constructs a presenter, discards it, then throws NullPointerException,
 * so no presenter is ever returned.
 */
package velrato.android.virtuagym.presentation.screen.home.me.view.devices;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class DevicesConnectionsWidgetPresenter_Factory implements Factory<DevicesConnectionsWidgetPresenter> {
    @Override
    public DevicesConnectionsWidgetPresenter get() {
        new DevicesConnectionsWidgetPresenter();
        throw null;
    }
}
