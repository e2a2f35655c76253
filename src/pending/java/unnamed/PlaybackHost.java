/*
 * Playback host exposing its connection, player, decoder and settings, plus Resolvable and
 * Collection2 behaviour.
 */
package unnamed;

public interface PlaybackHost extends Resolvable, Collection2 {

    ContextHolder2 getConnection();

    PlayerResolver getPlayer();

    Decoder getDecoder();

    SettingsMessage getSettings();
}
