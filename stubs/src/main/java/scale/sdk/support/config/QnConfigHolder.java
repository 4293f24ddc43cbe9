// Stand-in for the QN scale SDK's access to its configuration (the one SdkSettings holds).
package scale.sdk.support.config;

import com.qn.device.out.QNConfig;
import sdk.internal.core.config.SdkSettings;

public class QnConfigHolder {
    private static final QnConfigHolder INSTANCE = new QnConfigHolder();

    public static QnConfigHolder get() {
        return INSTANCE;
    }

    public QNConfig getQnConfig() {
        return SdkSettings.getInstance().config;
    }
}
