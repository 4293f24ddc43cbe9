// Stand-in for a Google Fit read request: the types asked for and the time range.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class DataReadRequest {
    public final List<DataType> types;
    public final long startMillis;
    public final long endMillis;
    public final long bucketMinMillis;

    DataReadRequest(List<DataType> types, long startMillis, long endMillis, long bucketMinMillis) {
        this.types = types;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.bucketMinMillis = bucketMinMillis;
    }

    public static final class Builder {
        private final List<DataType> types = new ArrayList<>();
        private long startMillis;
        private long endMillis;
        private long bucketMinMillis = -1;

        public Builder read(DataType type) {
            types.add(type);
            return this;
        }

        /**
         * Recorded like a plain read here; Google Fit answers aggregated types as buckets.
         */
        public Builder aggregate(DataType type) {
            types.add(type);
            return this;
        }

        public Builder aggregate(DataSource source) {
            types.add(source.getDataType());
            return this;
        }

        public Builder bucketByActivitySegment(int minDuration, TimeUnit unit) {
            bucketMinMillis = unit.toMillis(minDuration);
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit unit) {
            startMillis = unit.toMillis(start);
            endMillis = unit.toMillis(end);
            return this;
        }

        /**
         * No checks here; Google Fit's build throws without a valid time range.
         */
        public DataReadRequest build() {
            return new DataReadRequest(types, startMillis, endMillis, bucketMinMillis);
        }
    }
}
