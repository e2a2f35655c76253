/*
 * Passes audio codec callbacks on to whatever session is currently set on the
 * DelegatingCameraConnection held in delegate. Each callback reads that session afresh and drops
 * the event when it is null, so events arriving while no session is attached are lost, not queued.
 * onOpened, onVolume and onAudioFrame also stamp the connection's idle watchdog with the current
 * time before forwarding. This marks the connection as active. Status, message and close events
 * leave the watchdog untouched.
 */
package unnamed;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import android.content.ComponentName;
import android.content.Context;
import android.media.MediaCodec;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalralix.dvr.audio.codecs.AudioCodecContext;
import com.google.android.material.appbar.AppBarLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

public final class CompositeHandler implements AudioCodecCallbacks {

	public final byte kind;
	/**
	 * Typed Object, but every callback casts it to DelegatingCameraConnection, so it must hold one
	 * before any callback arrives.
	 */
	public Object delegate;

	public CompositeHandler(Object delegate, byte kind) {
		this.kind = kind;
		this.delegate = delegate;
	}


	@Override
	public void onStatus(String status) {
		// The session is read once into a local so the null check and the call use the same
		// reference even if the field is swapped meanwhile.
		AudioCodecCallbacks session = ((DelegatingCameraConnection) this.delegate).session;
		if (session != null) {
			session.onStatus(status);
		}
	}

	@Override
	public void onClosed() {
		AudioCodecCallbacks session = ((DelegatingCameraConnection) this.delegate).session;
		if (session != null) {
			session.onClosed();
		}
	}

	@Override
	public void onMessage(String message) {
		AudioCodecCallbacks session = ((DelegatingCameraConnection) this.delegate).session;
		if (session != null) {
			session.onMessage(message);
		}
	}

	@Override
	public void onOpened() {
		DelegatingCameraConnection delegatingCameraConnection = (DelegatingCameraConnection) this.delegate;
		Watchdog watchdogHolder = delegatingCameraConnection.idleWatchdog;
		// A null watchdog throws here, before the timestamp is written and before the session
		// hears of the event.
		watchdogHolder.getClass();
		// elapsedRealtime counts from boot including deep sleep, so idle time measured against
		// this stamp is unaffected by wall-clock changes.
		watchdogHolder.lastActivityTime = SystemClock.elapsedRealtime();
		AudioCodecCallbacks session = ((DelegatingCameraConnection) this.delegate).session;
		if (session != null) {
			session.onOpened();
		}
	}

	@Override
	public void onVolume(short vol) {
		DelegatingCameraConnection delegatingCameraConnection = (DelegatingCameraConnection) delegate;
		Watchdog watchdogHolder = delegatingCameraConnection.idleWatchdog;
		watchdogHolder.getClass();
		watchdogHolder.lastActivityTime = SystemClock.elapsedRealtime();

		//转发vol值给onVolume
		AudioCodecCallbacks session = ((DelegatingCameraConnection) delegate).session;
		if (session != null) {
			session.onVolume(vol);
		}
	}

	@Override
	public void onAudioFrame(AudioCodecContext context, byte[] data, int offset, int length, long timestamp) {
		// Both arguments are checked for null before anything else, so a null context or data
		// throws without touching the watchdog or the session.
		context.getClass();
		data.getClass();

		DelegatingCameraConnection conn = (DelegatingCameraConnection) delegate;

		Watchdog holder = conn.idleWatchdog;

		holder.getClass();

		holder.lastActivityTime = SystemClock.elapsedRealtime();

		AudioCodecCallbacks session = ((DelegatingCameraConnection) delegate).session;
		if (session != null) {
			session.onAudioFrame(context, data, offset, length, timestamp);
		}
	}

}
