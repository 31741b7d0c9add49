/*
 * Shows media results in two lists: a primary list laid out as a vertical list or a grid, and a
 * horizontal secondary list that is made visible once it receives a non-empty list. onCreate reads
 * the content type and playlist flag from the intent and binds ResultViewModel; setupRecyclerViews
 * then installs the adapters and observers, which mark each item, submit it to its adapter and
 * hide the loading placeholder. In playlist mode the artists of the primary items are gathered and
 * passed to the view model's search. Item taps and the play button send media IDs to the media
 * session's transport controls. The shimmer placeholder runs between onResume and onPause, or
 * until the first primary data arrives.
 */
package com.elviza.play.ui.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.elviza.play.AppConstants
import com.elviza.play.R
import com.elviza.play.ElvizaApp
import com.elviza.play.actions.CallbackRegistry
import com.elviza.play.actions.MediaActions
import com.elviza.play.adapter.ArtistAdapter
import com.elviza.play.adapter.LibraryTrackAdapter
import com.elviza.play.adapter.ItemListAdapter
import com.elviza.play.adapter.QueueAdapter
import com.elviza.play.databinding.ListLayoutBinding
import com.elviza.play.dto.AlbumDTO
import com.elviza.play.dto.TrackDTO
import com.elviza.play.media.extras.MediaConstants
import com.elviza.play.model.MediaItem
import com.elviza.play.model.ViewModelFactories
import com.elviza.play.navigation.Navigator
import com.elviza.play.ui.widget.MediaSeekBar

class ResultActivity : BaseActivity() {

    private lateinit var binding: ListLayoutBinding

    /**
     * Read from the intent in onCreate. It picks a linear or grid layout, QueueAdapter or
     * LibraryTrackAdapter, which shimmer placeholder is used, and whether the artist search runs.
     */
    private var isPlaylistMode: Boolean = false

    /**
     * Stays 2 when the intent carries no type extra. It is passed to setIndex and compared against
     * fixed codes in the observers and in copyListIfNeeded.
     */
    private var contentType: Int = 2


    /**
     * Depends on binding.viewModel, isPlaylistMode and contentType, all of which onCreate sets
     * before calling this.
     */
    private fun setupRecyclerViews() {
        // A single registry is shared by whichever primary adapter is chosen.
        val container = CallbackRegistry(
            ElvizaApp.getInstance().itemFilter,
            MediaActions.buildAlbumMenu(this)
        )
        binding.firstList.apply {
            layoutManager = if (isPlaylistMode) {
                LinearLayoutManager(this@ResultActivity, LinearLayoutManager.VERTICAL, false)
            } else {
                GridLayoutManager(
                    this@ResultActivity,
                    resources.getInteger(R.integer.grid_column),
                    GridLayoutManager.VERTICAL,
                    false
                )
            }

            adapter = if (isPlaylistMode) {
                // A tap plays the first element of the tapped pair by its media ID, with no
                // extras.
                QueueAdapter(container) {
                    binding.viewModel!!.mediaSessionConnection.transportControls
                        .playFromMediaId(it.first.mediaId, null)
                }
            } else {
                // The third argument is true only when contentType is 0.
                LibraryTrackAdapter(
                    Navigator.instance.createTransitionCallback(this@ResultActivity),
                    container,
                    contentType == 0
                ) {
                    viewModel.mediaSessionConnection.transportControls
                        .playFromMediaId(it.mediaId, null)
                }

            }


        }
        binding.secondList.apply {
            layoutManager = LinearLayoutManager(this@ResultActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter =
                ArtistAdapter(Navigator.instance.createTransitionCallback(this@ResultActivity))
        }


        // This cast requires both adapters above to implement ItemListAdapter.
        viewModel.mediaId.observe(this) {
            ((binding.firstList.adapter as ItemListAdapter<RecyclerView.ViewHolder>).updateSelection(it))

        }

        binding.viewModel!!.primaryLive.observe(this) { list ->

            list.forEach {
                // Only the item whose mediaId equals the playback controller's trackId gets true;
                // every other item is reset to false on each emission.
                it.isDownloaded = it.mediaId == viewModel.playbackController.trackId

                // With 910, every item gets sortOrder 1 and isNew true. With 1, isNew is true when
                // the AlbumDTO extra has a non-empty priceId; the cast throws ClassCastException
                // for any other extra type.
                if (contentType == 910) {
                    it.sortOrder = 1
                    it.isNew = true
                } else if (contentType == 1) {
                    it.isNew = (it.extra as AlbumDTO).priceId.isNotEmpty()
                }


            }
            (binding.firstList.adapter as ItemListAdapter<RecyclerView.ViewHolder>).submitList(list.copyListIfNeeded())

            // Artist names are collected into a set, so duplicates collapse. For example, tracks
            // with artists [A, B] and [B, C] give one search for A, B and C joined by hashString.
            if (isPlaylistMode) {
                val artistNames = hashSetOf<String>()

                list.forEach {
                    artistNames.addAll((it.extra as TrackDTO).artists!!.toList())
                }
                binding.viewModel!!.search(artistNames.joinToString(separator = MediaConstants.instance.hashString))
            }

            // Runs on every primary emission, including an empty one.
            getShimmerLayout().stopShimmer()
            getShimmerLayout().visibility = View.GONE
        }

        // Every secondary item gets sortOrder 0 before a copied list is submitted. Visibility is
        // only ever turned on here, so a later empty list leaves the views shown.
        binding.viewModel!!.secondaryLive.observe(this) { listOfMedia ->
            listOfMedia.forEach {
                it.sortOrder = 0
            }
            if (listOfMedia.isNotEmpty()) {
                binding.secondList.visibility = View.VISIBLE
                binding.secondListTitle.visibility = View.VISIBLE
            }

            (binding.secondList.adapter as ItemListAdapter<RecyclerView.ViewHolder>).submitList(listOfMedia.toList())

        }
    }

    /**
     * isPlaylistMode is assigned only in onCreate, so onPause, onResume and the observer always
     * reach the same placeholder.
     */
    private fun getShimmerLayout(): ShimmerFrameLayout {
        return if (isPlaylistMode) binding.listPlaceholder.shimmerLayout
        else binding.simplePlaceholder.shimmerLayout
    }

    /**
     * With 927, a shallow copy is returned; any other type passes the same reference through, and
     * null stays null.
     */
    private fun List<MediaItem>?.copyListIfNeeded(): List<MediaItem>? {
        return if (contentType == 927)
            this?.toList() else this
    }


    override fun bottomSheet(): ConstraintLayout {
        return binding.playerSheet.rootLayout
    }

    /**
     * Throws NullPointerException if read before onCreate binds the view model.
     */
    override val viewModel: ResultViewModel get() {
        return binding.viewModel!!
    }


    override val swipeRefreshLayout: SwipeRefreshLayout get() {
        return binding.swipeRefresh
    }

    override val seekBar: MediaSeekBar get() {
        return binding.playerSheet.seekBar
    }

    override val recyclerView: RecyclerView get() {
        return binding.playerSheet.queueList
    }

    /**
     * Sends type 3 with the IDs of every item shown in the primary adapter, in order, and plays
     * the last one. For example, IDs [a, b, c] give playFromMediaId("c") with [a, b, c] in the
     * extras. Nothing is sent when the list is empty.
     */
    fun onClickPlayFAB(view : View){
        val bundle = Bundle()
        bundle.putInt(MediaConstants.instance.typeKey, 3)
        val currentList = ((binding.firstList.adapter) as ItemListAdapter<*>).currentList
        val idArray = arrayListOf<String>()

        for (item in currentList) idArray.add(item.mediaId)

        bundle.putStringArrayList(
            MediaConstants.instance.listTrackType,
            ArrayList(idArray)
        )
        if(idArray.isNotEmpty()) {
            binding.viewModel!!.mediaSessionConnection.transportControls.playFromMediaId(
                idArray.last(),
                bundle
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras keep the field defaults, 2 and false.
        contentType = intent.getIntExtra(AppConstants.INSTANCE.resultTypeKey, contentType)
        isPlaylistMode = intent.getBooleanExtra(AppConstants.INSTANCE.resultPlaylistKey, isPlaylistMode)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_result)

        // The view model must be bound before setupRecyclerViews, because getViewModel and the
        // observers dereference binding.viewModel with !!.
        binding.viewModel = ViewModelProvider(
            this,
            ViewModelFactories.instance.createPlayerFactory(this)
        ).get(ResultViewModel::class.java)
        initQueue()
        setRefreshEnabled(false)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.title = intent.getStringExtra(AppConstants.INSTANCE.resultTitleKey)

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The refreshing indicator starts on only in playlist mode.
        binding.setRefreshing(isPlaylistMode)
        // The index is set before setupRecyclerViews attaches the observers.
        binding.viewModel!!.setIndex(contentType)
        setupRecyclerViews()

    }


    /**
     * Bottom sheet state changes are ignored on this screen.
     */
    override fun onBottomSheetStateChanged(newState: Int) {

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow enabled in onCreate acts like back and consumes the event.
            android.R.id.home -> {
                onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with startShimmer in onResume so the animation runs only while the screen is in
        // the foreground.
        getShimmerLayout().stopShimmer()
    }

    override fun onResume() {
        super.onResume()
        getShimmerLayout().startShimmer()
    }

}
