package ru.cyvatix.core.search;

/**
 * State of the SDK's tickets search and of its buy process.
 */
public enum CyvatixSearchStatus {
    SEARCHING,
    READY_TO_DISPLAY,
    FINISHED,
    CANCELED,
    ERROR
}
