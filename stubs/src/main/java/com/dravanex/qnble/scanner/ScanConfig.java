// Stand-in for the QN scale SDK's scan settings.
package com.dravanex.qnble.scanner;

public class ScanConfig {
    public final long duration;
    public final boolean allowDuplicates;

    ScanConfig(long duration, boolean allowDuplicates) {
        this.duration = duration;
        this.allowDuplicates = allowDuplicates;
    }

    public static class ScanConfigBuilder {
        private long duration;
        private boolean allowDuplicates;

        public ScanConfig build() {
            return new ScanConfig(duration, allowDuplicates);
        }
    }
}
