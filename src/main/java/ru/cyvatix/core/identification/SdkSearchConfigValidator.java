package ru.cyvatix.core.identification;

/**
 * Rejects settings the SDK cannot work with.
 */
public class SdkSearchConfigValidator {

    /**
     * @throws IllegalArgumentException when the marker or the host is missing
     */
    public void validate(SdkConfig config) {
        if (isEmpty(config.getMarker()) || isEmpty(config.getSdkHost())) {
            throw new IllegalArgumentException("SdkConfig needs a marker and an SDK host");
        }
    }

    private static boolean isEmpty(String value) {
        // Only null and an empty string count as missing; a string of spaces passes.
        return value == null || value.isEmpty();
    }
}
