/*
 * Provides shared player controls for its subclasses, which supply a seek bar, a refresh layout, a
 * queue list, a bottom sheet view and a PlayerViewModel. The click handlers turn taps into
 * transport-control commands on the view model's media session connection. initQueue wires the
 * queue adapter, the bottom sheet callback and the LiveData observers. The tracks observer and
 * onResume both call restorePlayback, which attaches the seek bar to the media controller once the
 * session reports a connection; onPause detaches it again. openDetail asks the view model to load
 * children and opens DetailActivity once the loaded map holds the requested id.
 */
package com.elviza.play.ui.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.elviza.play.AppConstants
import com.elviza.play.R
import com.elviza.play.ElvizaApp
import com.elviza.play.actions.CallbackRegistry
import com.elviza.play.actions.MediaActions
import com.elviza.play.adapter.QueueAdapter
import com.elviza.play.model.MediaItem
import com.elviza.play.ui.widget.MediaSeekBar
import java.util.HashMap

abstract class BaseActivity : ElvizaActivity() {

    abstract val seekBar: MediaSeekBar
    abstract val swipeRefreshLayout: SwipeRefreshLayout
    abstract val recyclerView: RecyclerView
    abstract val viewModel: PlayerViewModel

    /**
     * The returned view must carry a BottomSheetBehavior, because both setupBottomSheetCallback
     * and onClickPlayer call BottomSheetBehavior.from on it, and that call throws when there is
     * none.
     */
    abstract fun bottomSheet(): View

    abstract fun onBottomSheetStateChanged(newState: Int)

    /**
     * Each call registers one more callback, so if initQueue runs twice, every state change
     * reaches the subclass twice.
     */
    private fun setupBottomSheetCallback() {
        // Every bottom sheet state change is forwarded to the subclass.
        BottomSheetBehavior.from(bottomSheet()).addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // keep empty
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                onBottomSheetStateChanged(newState)
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    // re-emit the current value so the expanded player is refreshed
                    viewModel.mediaSessionConnection.playbackState
                            .setValue(viewModel.mediaSessionConnection.playbackState.value)
                }
            }
        })
    }

    fun restorePlayback() {
        val isConnected = viewModel.mediaSessionConnection.isConnected().value
        // A null connection value, meaning nothing has been posted yet, counts as not connected,
        // and an already attached controller is left in place.
        if (!seekBar.hasMediaController() && isConnected != null && isConnected) {
            seekBar.setMediaController(viewModel.mediaSessionConnection.mediaController())
            // The mode is saved before onClickShuffle sends its toggled value, then sent again, so
            // the last command asks for the mode the controller had on entry.
            val shuffleMode = viewModel.mediaSessionConnection.mediaController().shuffleMode
            onClickShuffle(seekBar)
            viewModel.mediaSessionConnection.transportControls.setShuffleMode(shuffleMode)
        }
    }

    fun onClickDetail(view: View) {
        // Prefixes the literal 2 to the current track id, so trackId 15 gives "215" for
        // openDetail.
        val mediaId = "2${viewModel.playbackController.trackId}"
        openDetail(mediaId)
    }

    fun onClickNext(view: View) {
        viewModel.mediaSessionConnection.transportControls.skipToNext()
    }

    fun onClickPlay(view: View) {
        // NowPlayingState keeps the playing flag under isFavorite (setTrack's fifth argument).
        if (viewModel.playbackController.isFavorite) {
            viewModel.mediaSessionConnection.transportControls.pause()
        } else {
            viewModel.mediaSessionConnection.transportControls.play()
        }
    }

    /**
     * Only the expanded and collapsed states flip; while the sheet is dragging, settling or
     * hidden, a tap does nothing.
     */
    fun onClickPlayer(view: View) {
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet())
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        } else if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    fun onClickPrevious(view: View) {
        viewModel.mediaSessionConnection.transportControls.skipToPrevious()
    }

    fun onClickRepeat(view: View) {
        val imageView = view as ImageView
        // Cycles NONE to ALL to ONE and back to NONE; only the step back to NONE, which also
        // catches any other mode, resets the icon tint to white.
        val repeatMode = when (viewModel.mediaSessionConnection.mediaController().repeatMode) {
            PlaybackStateCompat.REPEAT_MODE_NONE ->
                PlaybackStateCompat.REPEAT_MODE_ALL
            PlaybackStateCompat.REPEAT_MODE_ALL ->
                PlaybackStateCompat.REPEAT_MODE_ONE
            else -> {
                ImageViewCompat.setImageTintList(imageView,
                    ColorStateList.valueOf(Color.WHITE))
                PlaybackStateCompat.REPEAT_MODE_NONE
            }
        }
        viewModel.mediaSessionConnection.transportControls.setRepeatMode(repeatMode)
    }

    fun onClickShuffle(view: View) {
        val shuffle = viewModel.mediaSessionConnection.mediaController().shuffleMode
        // Any mode other than NONE, group shuffle included, turns shuffle off, and NONE turns it
        // to ALL.
        val isShuffle = if (shuffle != PlaybackStateCompat.SHUFFLE_MODE_NONE) {
            PlaybackStateCompat.SHUFFLE_MODE_NONE
        } else {
            PlaybackStateCompat.SHUFFLE_MODE_ALL
        }
        viewModel.mediaSessionConnection.transportControls.setShuffleMode(isShuffle)
    }

    /**
     * Clearing the controller here lets restorePlayback in onResume pass its hasMediaController
     * check and attach a fresh one.
     */
    override fun onPause() {
        super.onPause()
        seekBar.clearMediaController()
    }

    override fun onResume() {
        super.onResume()
        restorePlayback()
    }

    fun showMessage(messageId: Int) {
        // messageId is a string resource id; the bar is anchored to swipeRefreshLayout and given
        // the colorAccent background.
        val snackbar = Snackbar.make(swipeRefreshLayout, messageId, Snackbar.LENGTH_LONG)
        snackbar.setActionTextColor(Color.WHITE)
        val sbView = snackbar.view
        val viewGroup = sbView as ViewGroup
        viewGroup.setBackgroundColor(ContextCompat.getColor(viewGroup.context, R.color.colorAccent))
        snackbar.show()
    }

    /**
     * Reads bottomSheet, recyclerView and viewModel straight away, so all three must be ready
     * before this runs.
     */
    fun initQueue() {
        setupBottomSheetCallback()
        val itemFilter = ElvizaApp.getInstance().itemFilter
        val callbackRegistry = CallbackRegistry(itemFilter,
            MediaActions.buildTrackMenu(this))
        recyclerView.setAdapter(QueueAdapter(callbackRegistry, { p ->
            val mediaItemId = p.first.extra as Long
            viewModel.mediaSessionConnection
                    .transportControls
                    .skipToQueueItem(mediaItemId)
        }))
        recyclerView.setHasFixedSize(true)
        recyclerView.setLayoutManager(GridLayoutManager(this, 1, LinearLayoutManager.VERTICAL, false))
        viewModel.tracks.observe(this, Observer<List<MediaItem>> { mediaItems ->
            (recyclerView.adapter as QueueAdapter).submitList(mediaItems)
            // Running after every new list lets the seek bar attach as soon as tracks arrive while
            // the session is connected.
            restorePlayback()
        })
        viewModel.mediaId.observe(this, Observer<String> { mediaId ->
            (recyclerView.adapter as QueueAdapter).updateSelection(mediaId)
        })
    }

    fun setRefreshEnabled(enabled: Boolean) {
        // The view model's loading flag and the swipe gesture always get the same value.
        viewModel.getLoadingState().set(enabled)
        swipeRefreshLayout.isEnabled = enabled
    }

    fun openDetail(mediaId: String) {
        // The load is requested before observing; if the map already holds the id, LiveData hands
        // it to the new observer at once and the screen opens right away.
        viewModel.loadChildren(mediaId)
        // Each call adds an observer that starts the detail screen once, when the loaded map
        // contains this exact id, and then removes itself.
        viewModel.getTracksById().observe(this, object : Observer<HashMap<String, MediaItem>> {
            override fun onChanged(items: HashMap<String, MediaItem>) {
                // An empty map, or one without this id, leaves the observer registered for later
                // emissions.
                if (!items.isEmpty() && items[mediaId] != null) {
                    val intent = Intent(this@BaseActivity, DetailActivity::class.java)
                    intent.putExtra(AppConstants.INSTANCE.mediaType, items[mediaId])
                    startActivity(intent)
                    viewModel.getTracksById().removeObserver(this)
                }
            }
        })
    }
}
