/*
 * Declares a final class that holds no fields and defines no behavior.
 */
package com.brivivel.android.lib.resources.response;

public final class CoreCapabilities {
}
