/*
 * Stand-in for FastBle's BleScanRuleConfig (the library can't be had here): which adverts a scan reports (by name,
 * by service) and how long it lasts.
 */
package com.clj.fastble.scan;

import java.util.UUID;

public class BleScanRuleConfig {

    private String[] deviceNames;
    /** true: a name matches when it contains one of deviceNames; false: when it equals one */
    private boolean partialName;
    private UUID[] serviceUuids;
    private long scanTimeOut = 10000;

    public String[] getDeviceNames() {
        return deviceNames;
    }

    public boolean isPartialName() {
        return partialName;
    }

    public UUID[] getServiceUuids() {
        return serviceUuids;
    }

    public long getScanTimeOut() {
        return scanTimeOut;
    }

    public static class Builder {

        private final BleScanRuleConfig config = new BleScanRuleConfig();

        public Builder setDeviceName(boolean partialName, String... names) {
            config.partialName = partialName;
            config.deviceNames = names;
            return this;
        }

        public Builder setServiceUuids(UUID[] uuids) {
            config.serviceUuids = uuids;
            return this;
        }

        public Builder setScanTimeOut(long timeOut) {
            config.scanTimeOut = timeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            return config;
        }
    }
}
