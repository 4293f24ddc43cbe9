// Stand-in for a Google Fit data source: the type, kind, stream and app it describes.
package com.google.android.gms.fitness.data;

public final class DataSource {
    final DataType dataType;
    final int type;
    final String streamName;
    final String appPackageName;

    DataSource(DataType dataType, int type, String streamName, String appPackageName) {
        this.dataType = dataType;
        this.type = type;
        this.streamName = streamName;
        this.appPackageName = appPackageName;
    }

    public DataType getDataType() {
        return dataType;
    }

    public static final class Builder {
        private DataType dataType;
        private int type;
        private String streamName;
        private String appPackageName;

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setStreamName(String streamName) {
            this.streamName = streamName;
            return this;
        }

        public Builder setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
            return this;
        }

        /**
         * Nothing is checked here, so an unset data type stays null; Google Fit's builder throws
         * when no data type is set.
         */
        public DataSource build() {
            return new DataSource(dataType, type, streamName, appPackageName);
        }
    }
}
