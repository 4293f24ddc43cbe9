// Stand-in for the QN scale SDK's settings holder.
package sdk.internal.core.config;

import com.qn.device.out.QNConfig;

public class SdkSettings {
    private static final SdkSettings INSTANCE = new SdkSettings();
    public QNConfig config = new QNConfig();

    public static SdkSettings getInstance() {
        return INSTANCE;
    }
}
