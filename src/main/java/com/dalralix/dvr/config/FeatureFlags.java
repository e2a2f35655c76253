package com.dalralix.dvr.config;

/**
 * App-wide feature switches read by the settings rows. Written for ExistingDropboxPreference, its only reader:
 * in extended mode its click asks AppPrefActivity for dialog 2 after dialog 1. Nothing in the code turns it on.
 */
public final class FeatureFlags {
    public static boolean extendedMode;

    private FeatureFlags() {
    }
}
