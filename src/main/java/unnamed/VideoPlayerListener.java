/*
 * Reacts to Media3 player events for a PlaybackTimelineFragment. It logs errors, fades the shutter
 * and resizes the video frame when the size changes, and uses the playback state to drive the
 * fragment's position runnable, its play/pause state and the move to the next record. All UI work
 * goes through the owner's getters and its Handler.
 */
package unnamed;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;

public final class VideoPlayerListener implements Player.Listener {
	public final PlaybackTimelineFragment owner;
	
	public VideoPlayerListener(PlaybackTimelineFragment owner) {
		this.owner = owner;
	}
	
	@Override // Player.Listener
    public void onPlayerError(final PlaybackException exc) {
    	// getClass() dereferences the argument, so a null fails at once with NullPointerException.
    	exc.getClass();
    	Log.e("zu7","Error: "+exc.getMessage());
    }
    
    @Override // Player.Listener
    public void onVideoSizeChanged(final VideoSize dimensions) {
		dimensions.getClass();
		
		final int width = dimensions.width;
		final int height = dimensions.height;
		final float scale = dimensions.pixelWidthHeightRatio;

		AppHelpers.fadeOut(
            300L, owner.getShutter()
        );

        // The display aspect is width times pixel ratio over height; for example, 1920×1080 at
        // ratio 1.0 gives 1.78. A zero height uses 1.0 to avoid dividing by zero.
        owner.getVideoFrame().setAspectRatio(
				height == 0 ? 1.0f : (width * scale) / height);
	}
	
	@Override // Player.Listener
    public void onPlaybackStateChanged(final int state) {
    	Runnable positionRunnable = owner.getPositionRunnable();
		Handler uiHandler = owner.getUiHandler();
		
    	switch (state) {
    		// Buffering (state 2): any pending position update is cancelled and one is posted 3 s
    		// later, so repeated buffering leaves a single pending post.
    		case 2:
        		uiHandler.removeCallbacks(positionRunnable);
                uiHandler.postDelayed(positionRunnable, 3000L);
                break;
        		
        	case 3:
        		if (owner.getPlayer() != null && owner.getPlayer().isPlaying()) {
        			owner.updatePlayPauseState();
        			owner.getProgressBar().setVisibility(View.GONE);
        			uiHandler.removeCallbacks(positionRunnable);
        		}
        		break;
    			
    		// Ended (state 4): if there is a next background record and the fragment is still
    		// attached, that record plays from position 0 and the timeline moves to its time.
    		case 4:
    			owner.updatePlayPauseState();
    			TimelineRecord nextRecord = owner.timelineView.getNextBackgroundRecord();
    			if (nextRecord != null && !owner.isDetached()) {
    				owner.setStartPositionMs(0L);
    				uiHandler.removeCallbacks(positionRunnable);
    				uiHandler.postDelayed(positionRunnable, 3000L);
    				owner.playRecord(nextRecord);
    				owner.timelineView.setCurrentWithAnimation(nextRecord.time);
    				owner.timelineView.invalidate();
    			}
				break;
    	}
    }
    
    @Override // Player.Listener
    public void onPositionDiscontinuity(final Player.PositionInfo old, final Player.PositionInfo new2, final int reason) {}
    
    @Override // Player.Listener
    public void onIsPlayingChanged(final boolean isPlaying) {}
    
    @Override // Player.Listener
    public void onCues(final CueGroup data) {
    	data.getClass();
    }
}
