// Stand-in for io.github.shiaho777.logsleuth.sdk.SleuthConfig (LogSleuth log-capture library, not served by any
// registry). Holds the options the app sets through its Builder.
package io.github.shiaho777.logsleuth.sdk;

public final class SleuthConfig {
    public final boolean captureAllAppProcesses;
    public final int maxFiles;

    SleuthConfig(Builder builder) {
        this.captureAllAppProcesses = builder.captureAllAppProcesses;
        this.maxFiles = builder.maxFiles;
    }

    public static final class Builder {
        boolean captureAllAppProcesses;
        int maxFiles = 3;

        public Builder captureAllAppProcesses(boolean value) {
            this.captureAllAppProcesses = value;
            return this;
        }

        public Builder maxFiles(int value) {
            this.maxFiles = Math.max(1, value);
            return this;
        }

        public SleuthConfig build() {
            return new SleuthConfig(this);
        }
    }
}
