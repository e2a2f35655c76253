/*
 * Holds mutable fields that describe one playback session under a fixed id, with an extras map and
 * track and segment lists that start empty. Every time field starts at -9223372036854775807, one
 * above Long.MIN_VALUE, as the unset marker. isSeekable stays null until it is assigned, and the
 * text and URI fields start null.
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds information about a playback session; time values start out unset.
 */
public final class PlaybackSessionInfo {
  public final String id;
  public final HashMap extras;
  public Boolean isSeekable;
  public boolean isLive;
  public long startTimeUs;
  public long endTimeUs;
  public long durationUs;
  public long positionUs;
  public long seekPositionUs;
  public ArrayList audioTracks;
  public ArrayList videoTracks;
  public long bufferedUs;
  public String title;
  public String subtitle;
  public Uri contentUri;
  public Uri posterUri;
  public long lastUpdateUs;
  public long lastSyncUs;
  public String errorMessage;
  public ArrayList segments;

  public PlaybackSessionInfo(String id) {
    // Initialize the playback session with default values.
    this.id = id;
    this.extras = new HashMap();
    // A check for an unset time must compare against this exact value; 0 is not treated as unset
    // here.
    this.startTimeUs = -9223372036854775807L;
    this.endTimeUs = -9223372036854775807L;
    this.durationUs = -9223372036854775807L;
    this.positionUs = -9223372036854775807L;
    this.segments = new ArrayList();
    this.bufferedUs = -9223372036854775807L;
    this.seekPositionUs = -9223372036854775807L;
    this.audioTracks = new ArrayList();
    this.videoTracks = new ArrayList();
    this.lastUpdateUs = -9223372036854775807L;
    this.lastSyncUs = -9223372036854775807L;
  }
}
