/*
 * Tracks an audio focus state byte and derives a volume from it: 0.2 while the state is 4,
 * otherwise 1.0. Event 34 is dispatched to the listener only when the volume actually changes.
 * There are two parallel method sets. requestFocus, abandonFocus and setFocusState cast to
 * Provider2, FocusRequestHolder and ConfigHolder2, which match the first constructor. The Legacy
 * methods with applyFocusState cast to ValueSupplier3, AudioFocusHolder and AudioFocusHost.
 * release calls the Legacy set. A focus request object is built once on the first request that
 * needs it and then reused.
 */
package unnamed;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Objects;

public final class AudioFocusController {

  /**
   * Volume used while the focus state is 4; every other state uses VOLUME_NORMAL.
   */
  private static final float VOLUME_DUCK = 0.2f;
  private static final float VOLUME_NORMAL = 1.0f;

  public final Object audioManagerProvider;

  public final Handler handler;
  public byte audioFocusState;

  public Object focusRequest;

  public Object audioAttributes;

  /**
   * Mirrors audioAttributes != null; it is kept in step only by setAudioAttributes.
   */
  public boolean hasAttributes;

  public Handler.Callback focusListener;

  public float volumeLevel;

  public AudioFocusController(Context context, Looper looper, ConfigHolder2 configHolder) {
    volumeLevel = VOLUME_NORMAL;
    this.audioManagerProvider = ArgChecks2.wrap(new AudioServiceLoader(context, (byte) 0));
    focusListener = configHolder;
    handler = new Handler(looper);
    audioFocusState = 0;
  }

  /**
   * Abandons focus only when a request exists and the state is neither 0 nor 1. In those two
   * states nothing is handed back.
   */
  public final void abandonFocus() {
    byte state = this.audioFocusState;
    if (state != 1 && state != 0 && focusRequest != null) {
      AudioManager manager = (AudioManager) ((Provider2) this.audioManagerProvider).get();
      AudioFocusRequest request = ((FocusRequestHolder) focusRequest).request;
      request.getClass();
      manager.abandonAudioFocusRequest(request);
    }
  }

  /**
   * Does nothing when the state is unchanged. Otherwise it stores the state and recomputes the
   * volume. For example, going from 2 to 4 drops the volume from 1.0 to 0.2 and dispatches event
   * 34, while going from 2 to 3 keeps 1.0 and dispatches nothing.
   */
  public final void setFocusState(int state) {
    if (audioFocusState != state) {
      audioFocusState = (byte) state;
      float newVolume;
      if (state == 4) {
        newVolume = VOLUME_DUCK;
      } else {
        newVolume = VOLUME_NORMAL;
      }

      if (volumeLevel != newVolume) {
        volumeLevel = newVolume;
        ConfigHolder2 listener = (ConfigHolder2) this.focusListener;
        if (listener != null) {
          listener.eventSink.dispatchEvent(34);
        }
      }
    }
  }

  /**
   * Returns 1 to proceed, 0 when the state is 3, and -1 when focus was denied or the state is 1. A
   * focusGain of 1, or having no attributes, abandons focus, resets the state to 0 and returns 1.
   */
  public final int requestFocus(int focusGain, boolean needsFocus) {
    if (focusGain != 1 && hasAttributes) {
      byte state = this.audioFocusState;
      if (needsFocus) {
        if (state != 2) {
          FocusRequestHolder holder = (FocusRequestHolder) this.focusRequest;
          if (holder == null) {
            BooleanAction2 options;
            if (holder == null) {
              options = new BooleanAction2((byte) 2);
              AudioAttributesProvider defaultAttributes = AudioAttributesProvider.INSTANCE;
              options.value = hasAttributes;
            } else {
              options = new BooleanAction2((byte) 2);
              options.value = holder.enabled;
            }

            AudioAttributesSpec attributes = (AudioAttributesSpec) this.audioAttributes;
            // Cannot fail here, because hasAttributes being true means setAudioAttributes stored a
            // non-null value.
            attributes.getClass();
            AudioFocusListener listener = new AudioFocusListener(this);
            this.focusRequest =
                new FocusRequestHolder(
                    options.value ? 1 : 0,
                    listener,
                    handler,
                    attributes,
                    true);
          }

          AudioManager manager = (AudioManager) ((Provider2) this.audioManagerProvider).get();
          AudioFocusRequest request = ((FocusRequestHolder) this.focusRequest).request;
          request.getClass();
          int requestFocusResult = manager.requestAudioFocus(request);
          // Android returns 1 when focus is granted and 2 when the grant is delayed; both set
          // state 2. Any other result sets state 1 and returns -1.
          if (requestFocusResult != 1 && requestFocusResult != 2) {
            setFocusState(1);
            return -1;
          }
          setFocusState(2);
          return 1;
        }
        // We already have focus, nothing to do.
      } else {
        // When focus is not requested, the current state alone picks the result: 1 gives -1, 3
        // gives 0, and anything else falls through to 1.
        if (state == 1) {
          return -1;
        }
        if (state == 3) {
          return 0;
        }
      }
      return 1;
    }
    abandonFocus();
    setFocusState(0);
    return 1;
  }

  public final void release() {
    // The listener is cleared first, so the final change to state 0 dispatches no volume event.
    focusListener = null;
    abandonFocusLegacy();
    applyFocusState(0);
  }

  public final void setAudioAttributes(AudioAttributesSpec attributes) {
    // Objects.equals handles null on either side. Passing an equal value leaves both fields
    // untouched.
    if (!Objects.equals((AudioAttributesSpec) audioAttributes, attributes)) {
      audioAttributes = attributes;
      hasAttributes = attributes != null;
    }
  }

  /**
   * Same decision flow and return values as requestFocus, but it uses AudioFocusHolder,
   * ValueSupplier3 and applyFocusState.
   */
  public final int requestFocusLegacy(int focusGain, boolean handleAudioFocus) {
    if (focusGain != 1 && hasAttributes) {
      byte state = this.audioFocusState;
      if (handleAudioFocus) {
        if (state != 2) {
          if (focusRequest == null) {
            AudioAttributesSpec defaultAttributes = AudioAttributesSpec.DEFAULT;

            AudioAttributesSpec attributes = (AudioAttributesSpec) audioAttributes;
            attributes.getClass();

            FocusListenerAdapter listenerAdapter = new FocusListenerAdapter(this);

            focusRequest = new AudioFocusHolder(listenerAdapter, handler, attributes);
          }

          AudioManager manager = (AudioManager) ((ValueSupplier3) audioManagerProvider).getValue();
          AudioFocusRequest request = ((AudioFocusHolder) focusRequest).focusRequest;
          request.getClass();
          int requestFocusResult = manager.requestAudioFocus(request);
          if (requestFocusResult != 1 && requestFocusResult != 2) {
            applyFocusState(1);
            return -1;
          }
          applyFocusState(2);
          return 1;
        }
        // We already have focus, nothing to do.
      } else {
        if (state == 1) {
          return -1;
        }
        if (state == 3) {
          return 0;
        }
      }
      return 1;
    }
    abandonFocusLegacy();
    applyFocusState(0);
    return 1;
  }

  public final void abandonFocusLegacy() {
    byte state = this.audioFocusState;
    if (state != 1 && state != 0 && focusRequest != null) {
      AudioManager manager = (AudioManager) ((ValueSupplier3) this.audioManagerProvider).getValue();
      AudioFocusRequest request = ((AudioFocusHolder) this.focusRequest).focusRequest;
      request.getClass();
      manager.abandonAudioFocusRequest(request);
    }
  }

  public final void applyFocusState(int state) {
    if (this.audioFocusState != state) {
      audioFocusState = (byte) state;
      float newVolume;
      if (state == 4) {
        newVolume = VOLUME_DUCK;
      } else {
        newVolume = VOLUME_NORMAL;
      }

      if (volumeLevel != newVolume) {
        volumeLevel = newVolume;
        AudioFocusHost host = (AudioFocusHost) this.focusListener;
        if (host != null) {
          host.eventSink.dispatchEvent(34);
        }
      }
    }
  }

  /**
   * Pairs with the Legacy methods: it wraps an AudioManagerProvider and keeps an AudioFocusHost as
   * the listener.
   */
  public AudioFocusController(
      Context context,
      Looper looper,
      AudioFocusHost audioFocusHost) {
    volumeLevel = VOLUME_NORMAL;
    this.audioManagerProvider = MiscHelpers.asSerializableWrapper(new AudioManagerProvider(context, (byte) 3));
    focusListener = audioFocusHost;
    handler = new Handler(looper);
    audioFocusState = 0;
  }
}
