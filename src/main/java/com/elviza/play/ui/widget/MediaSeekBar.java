/*
 * Seek bar that follows a media session's playback. Metadata sets its maximum, each playback-state
 * change sets its position, and while playing, a linear ValueAnimator moves the thumb toward the
 * end in real time. When the user releases the thumb, the position goes to the session through the
 * transport controls. The tracking flag is shared between the touch listener and the animator:
 * while it is set, animation updates cancel the animator instead of moving the thumb.
 * setMediaController attaches a controller, and clearMediaController detaches it and stops the
 * animation.
 */
package com.elviza.play.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.elviza.play.player.NowPlayingState;

public class MediaSeekBar extends AppCompatSeekBar {

	private ValueAnimator progressAnimator;
	/**
	 * True from touch start until touch stop.
	 */
	private boolean tracking = false;
	private MediaControllerCompat mediaController;
	private MediaControllerCallback controllerCallback;
	/**
	 * Installed through super in both constructors, because the overridden
	 * setOnSeekBarChangeListener always throws.
	 */
	private OnSeekBarChangeListener seekListener = new OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
		                              boolean fromUser) {
			NowPlayingState.Companion.getInstance().setDuration(progress);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			tracking = true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (mediaController != null
					&& mediaController.getTransportControls() != null) {
				// getProgress holds the value the user dragged to, in the same milliseconds as the
				// maximum taken from the metadata duration.
				mediaController.getTransportControls().seekTo(getProgress());
			}
			// Clearing tracking does not restart the animator; the next playback state from the
			// session does.
			tracking = false;
		}
	};

	public MediaSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnSeekBarChangeListener(seekListener);
	}

	public MediaSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		super.setOnSeekBarChangeListener(seekListener);
	}

	public void setMediaController(
			MediaControllerCompat mediaController) {
		if (mediaController != null) {
			// A controller already attached is let go first, so its callback does not stay registered.
			clearMediaController();
			// A fresh callback for each controller, so the old callback unregistered above gets no
			// more updates.
			controllerCallback = new MediaControllerCallback();
			mediaController.registerCallback(controllerCallback);
		} else if (this.mediaController != null) {
			this.mediaController
					.unregisterCallback(controllerCallback);
			this.controllerCallback = null;
		}
		this.mediaController = mediaController;
	}

	/**
	 * Unregisters the controller callback, stops the progress animation and forgets the current
	 * media controller.
	 */
	public void clearMediaController() {
		MediaControllerCompat mediaController = this.mediaController;
		if (mediaController != null) {
			mediaController
					.unregisterCallback(controllerCallback);
			if (progressAnimator != null) {
				progressAnimator.cancel();
				progressAnimator = null;
			}
			controllerCallback = null;
			this.mediaController = null;
		}
	}

	@Override
	public final void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
		throw new UnsupportedOperationException("Cannot add listeners to a MediaSeekBar");
	}

	/**
	 * True from a non-null setMediaController until clearMediaController or
	 * setMediaController(null).
	 */
	public boolean hasMediaController() {
		return mediaController != null;
	}

	private class MediaControllerCallback extends MediaControllerCompat.Callback implements ValueAnimator.AnimatorUpdateListener {
		@Override
		public void onMetadataChanged(MediaMetadataCompat metadata) {
			super.onMetadataChanged(metadata);
			// Duration is read in milliseconds and cast to int; missing metadata gives a maximum
			// of 0.
			int duration = metadata != null
					? (int) metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
					: 0;
			// Progress returns to 0 for the new item before the new maximum applies.
			setProgress(0);
			setMax(duration);
			NowPlayingState.Companion.getInstance().setPosition(duration);
		}

		@Override
		public void onPlaybackStateChanged(PlaybackStateCompat state) {
			super.onPlaybackStateChanged(state);
			// Any running animation is cancelled first, so two animators never drive the bar at
			// once.
			if (progressAnimator != null) {
				progressAnimator.cancel();
				progressAnimator = null;
			}
			int progress = (int) (state != null ? state.getPosition() : 0);
			setProgress(progress);
			// Only STATE_PLAYING animates; any other state leaves the bar still at the reported
			// position.
			if (state != null
					&& state.getState() == PlaybackStateCompat.STATE_PLAYING) {
				// How long until we reach the end?
				int timeToEnd = (int) ((getMax() - progress)
						/ state.getPlaybackSpeed());

				// Example: max 200000, position 50000 and speed 2.0 give 150000 / 2 = 75000 ms,
				// and the animator runs from 50000 to 200000 over that time; Math.max stops the
				// duration going negative when the position is past the maximum.
				progressAnimator = ValueAnimator.ofInt(progress, getMax())
						.setDuration(Math.max(timeToEnd, 0));
				progressAnimator.setInterpolator(new LinearInterpolator());
				progressAnimator.addUpdateListener(this);
				progressAnimator.start();
			}
		}

		@Override
		public void onSessionDestroyed() {
			super.onSessionDestroyed();
		}

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			// If there's a seek in progress, stop the animator
			if (tracking) {
				// Once cancelled, the animator stays stopped until the next playback-state change
				// builds a new one.
				animation.cancel();
			} else {
				// Otherwise move the progress to the animated value
				int animatedIntValue = (int) animation.getAnimatedValue();
				setProgress(animatedIntValue);
			}
		}
	}
}
