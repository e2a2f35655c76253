/*
 * Out-parameter for native decode and resample calls, holding two sizes that start at zero.
 */
package com.dalralix.dvr.audio;

public final class AudioResult {
    public int sizeRawData = 0;
    public int sizePcmData = 0;
}
