package ru.cyvatix.core.identification;

/**
 * The caller's settings: its partner marker and the SDK host with scheme, e.g.
 * "http://127.0.0.1:8787".
 */
public class SdkConfig {

    private final String marker;
    private final String sdkHost;

    /**
     * No check here; SdkSearchConfigValidator rejects a null or empty marker or host.
     */
    public SdkConfig(String marker, String sdkHost) {
        this.marker = marker;
        this.sdkHost = sdkHost;
    }

    public String getMarker() {
        return marker;
    }

    public String getSdkHost() {
        return sdkHost;
    }
}
