// Stand-in for Google Play services' Nearby message filter (a device service): which beacons a
// subscription asks the service for.
package com.google.android.gms.nearby.messages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageFilter {
    private final boolean allMyTypes;
    private final List<String> eddystoneUids;

    private MessageFilter(boolean allMyTypes, List<String> eddystoneUids) {
        this.allMyTypes = allMyTypes;
        this.eddystoneUids = Collections.unmodifiableList(eddystoneUids);
    }

    public static class Builder {
        private boolean allMyTypes;
        private final List<String> eddystoneUids = new ArrayList<>();

        public Builder includeAllMyTypes() {
            allMyTypes = true;
            return this;
        }

        /**
         * A namespace of 20 hex digits, and an instance of 12 hex digits or null for any instance.
         */
        public Builder includeEddystoneUids(String hexNamespace, String hexInstance) {
            if (hexNamespace == null || !hexNamespace.matches("[0-9A-Fa-f]{20}")) {
                throw new IllegalArgumentException("Namespace must be 20 hex digits: " + hexNamespace);
            }
            if (hexInstance != null && !hexInstance.matches("[0-9A-Fa-f]{12}")) {
                throw new IllegalArgumentException("Instance must be 12 hex digits: " + hexInstance);
            }
            eddystoneUids.add((hexNamespace + (hexInstance == null ? "" : hexInstance)).toLowerCase());
            return this;
        }

        public MessageFilter build() {
            return new MessageFilter(allMyTypes, eddystoneUids);
        }
    }
}
