// Stand-in for the QN scale SDK's holder of the current scan settings.
package com.dravanex.qnble.scanner;

public class ScanConfigManager {
    private static final ScanConfigManager INSTANCE = new ScanConfigManager();
    public ScanConfig scanConfig = new ScanConfig.ScanConfigBuilder().build();

    public static ScanConfigManager getInstance() {
        return INSTANCE;
    }
}
