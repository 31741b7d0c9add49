/*
 * A fragment shows the user's owned and subscribed playlists in a grid and opens dialogs to
 * create, rename or delete them through PlaylistRepository. The list comes from PlaylistViewModel.
 * Its query is set from the sticky UserModel event that EventBus delivers to onUserDataChanged
 * while the fragment is started. onCreateView must run first, because it sets the lateinit binding
 * and view model that the observer, the lifecycle hooks and the event handler all read. Repository
 * callbacks can return after the fragment has detached, so each one checks for an activity before
 * showing a message.
 */
package com.elviza.play.ui.activity2

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuth
import com.elviza.play.MessageHelper
import com.elviza.play.R
import com.elviza.play.ElvizaApp
import com.elviza.play.ViewIds
import com.elviza.play.actions.AccessRole
import com.elviza.play.actions.MediaActions
import com.elviza.play.adapter.LibraryTrackAdapter
import com.elviza.play.dto.PlaylistDTO
import com.elviza.play.media.extras.NetworkUtils
import com.elviza.play.media.extras.ResultCallback
import com.elviza.play.media.model.UserModel
import com.elviza.play.model.MediaItem
import com.elviza.play.model.ViewModelFactories
import com.elviza.play.navigation.Navigator
import com.elviza.play.playlist.PlaylistRepository
import com.elviza.play.ui.activity.BaseActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.Date

/**
 * Shows the user's own and subscribed playlists and lets the user
 * create, rename or delete playlists.
 */
class PlaylistFragment : androidx.fragment.app.Fragment() {

    /**
     * Set in onCreateView and used by the observer and by onPause and onResume; any access before
     * onCreateView throws.
     */
    private lateinit var mBinding: com.elviza.play.databinding.PlaylistBinding
    /**
     * Must be set before onStart, since registering for a sticky event calls onUserDataChanged at
     * once, and that method reads this field.
     */
    private lateinit var mViewModel: PlaylistViewModel

    /**
     * Adds two entries to the map from MediaActions.buildPlaylistMenu and returns that same map.
     * The keys are localized labels, so an existing entry with the same label is replaced.
     */
    private fun addMenuItems(menuItems: HashMap<String, com.elviza.play.actions.PendingCallback>): HashMap<String, com.elviza.play.actions.PendingCallback> {
        // Rename is registered with AccessRole.Owner and reuses the create dialog, prefilled with
        // the current title.
        menuItems[getString(R.string.rename)] = com.elviza.play.actions.PendingCallback(
            object : ResultCallback<MediaItem?> {
                override fun onResult(playlist: MediaItem?) {
                    if (playlist != null) {
                        openPlaylistDialog(playlist)
                    } else {
                        (activity as BaseActivity).showMessage(R.string.something_goes_wrong)
                    }
                }
            }, AccessRole.Owner
        )
        // Delete is registered with AccessRole.Follower and asks for confirmation before calling
        // the repository.
        menuItems[getString(R.string.delete)] = com.elviza.play.actions.PendingCallback(
            object : ResultCallback<MediaItem?> {
                override fun onResult(playlist: MediaItem?) {
                    // The builder is made before the null checks, and activity!! throws if the
                    // fragment is already detached.
                    val dialog =
                        AlertDialog.Builder(
                            activity!!
                        )
                    val auth = FirebaseAuth.getInstance()
                    val currentUser = auth.currentUser
                    // Both a playlist and a signed-in user are required; otherwise only the
                    // generic error is shown.
                    if (playlist != null && currentUser != null) {
                        val title =
                            String.format(getString(R.string.really_delete), playlist.title)
                        dialog.setMessage(title)
                        dialog.setTitle(getString(R.string.ask_delete_playlist))
                        dialog.setNegativeButton(R.string.no, null)
                        dialog.setPositiveButton(R.string.yes, object : DialogInterface.OnClickListener {
                            override fun onClick(dialogInterface: DialogInterface, which: Int) {
                                // The item's extra is cast to PlaylistDTO, so an item carrying any
                                // other extra type throws here.
                                repository.removePlaylistForUser(
                                    playlist.extra as PlaylistDTO,
                                    currentUser.uid,
                                    object : ResultCallback<Unit> {
                                        override fun onResult(msg: Unit?) {
                                            // As for a create or rename, the message is shown only
                                            // while an activity exists: the delete may return later.
                                            if (activity != null) {
                                                (activity as BaseActivity).showMessage(R.string.playlist_deleted)
                                            }
                                        }
                                    })
                            }
                        })
                        dialog.show()
                    } else {
                        (activity as BaseActivity).showMessage(R.string.something_goes_wrong)
                    }
                }
            }, AccessRole.Follower
        )
        return menuItems
    }

    /**
     * A null argument opens the create dialog; a non-null one renames that item. Both need an
     * attached activity and an available network, or a snackbar is shown instead.
     */
    private fun openPlaylistDialog(playlist: MediaItem? = null) {

        if (activity != null && NetworkUtils.isNetworkAvailable(requireActivity())) {
            val isNew = playlist == null
            val textInputLayout = TextInputLayout(requireActivity())
            val editText = TextInputEditText(requireActivity())

            // The edit text is placed inside the TextInputLayout so that the hint set below
            // belongs to the field.
            textInputLayout.addView(editText, 0)
            textInputLayout.hint = getString(R.string.playlist_name)
            val dialog = AlertDialog.Builder(requireActivity())
            dialog.setTitle(
                getString(
                    when (isNew) {
                        true -> R.string.create_playlist
                        false -> R.string.edit_playlist
                    }
                )
            )
            if (!isNew) {
                editText.setText(playlist!!.title)
            }
            dialog.setView(textInputLayout)
            dialog.setNegativeButton(R.string.com_facebook_loginview_cancel_action, null)
            dialog.setPositiveButton("OK", object : DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface, which: Int) {
                    val auth = FirebaseAuth.getInstance()
                    val currentUser = auth.currentUser

                    // One callback serves both paths. For example, a rename with a non-null result
                    // shows playlist_rename and then re-runs onUserDataChanged with the current
                    // user info.
                    val callback = object : ResultCallback<PlaylistDTO> {
                        override fun onResult(result: PlaylistDTO?) {
                            if (activity != null) {
                                // A null result is a failed save.
                                (activity as BaseActivity).showMessage(
                                    if (result == null) R.string.something_goes_wrong else when (isNew) {
                                        true -> R.string.playlist_added
                                        false -> R.string.playlist_rename
                                    }
                                )
                                // A rename changes no id in the user's document: the list is asked for again.
                                if (!isNew && result != null) onUserDataChanged(ElvizaApp.getInstance().userInfo!!)
                            }
                        }
                    }

                    // Without a signed-in user or loaded user info, the dialog closes with no
                    // request and no message.
                    if (currentUser == null || ElvizaApp.getInstance().userInfo == null) return

                    // Only a rename has a DTO; it is taken from the item's extra.
                    val dto = if (playlist == null) null else playlist.extra as PlaylistDTO

                    if (isNew) {
                        // The new DTO gets an empty id, the typed name, an empty track list, the
                        // user's uid as owner and the current date. The user info is passed
                        // alongside it.
                        repository.addPlaylistForUser(
                            PlaylistDTO(
                                "", editText.text!!.toString(), ArrayList(), false, null,
                                currentUser.uid, "", Date(), 0
                            ),
                            ElvizaApp.getInstance().userInfo!!,
                            callback
                        )
                    } else {
                        // The name is written into the DTO held by the displayed item before the
                        // save, so that object carries the new name whatever the result.
                        dto!!.name = editText.text!!.toString()
                        repository.createPlaylist(dto, callback)
                    }
                }
            })
            dialog.show()
        } else {
            MessageHelper.createSnackbar(
                (activity as BaseActivity).swipeRefreshLayout,
                R.string.error_internet_required, true
            ).show()
        }
    }

    /**
     * This runs after onCreateView, so the binding and the view model already exist here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        view!!.findViewById<ExtendedFloatingActionButton>(ViewIds.addPlaylistButton).setOnClickListener {
            openPlaylistDialog()
        }

        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed, not
        // the fragment.
        mViewModel.children.observe(
            viewLifecycleOwner,
            Observer { list: List<MediaItem>? ->
                if (list == null) return@Observer

                if (list.isEmpty()) {
                    mBinding.emptyText.visibility = View.VISIBLE
                    mBinding.libraryList.visibility = View.GONE
                } else {
                    mBinding.libraryList.visibility = View.VISIBLE
                    mBinding.emptyText.visibility = View.GONE
                }
                // The shimmer stops after the first non-null list, and its view stays GONE even
                // when onResume starts it again.
                mBinding.placeholder.shimmerLayout.stopShimmer()
                mBinding.placeholder.shimmerLayout.visibility = View.GONE
                // The adapter is always a LibraryTrackAdapter, set in onCreateView.
                val adapter = mBinding.libraryList.adapter as LibraryTrackAdapter
                // The item matching the activity's current media id is passed for selection.
                adapter.submitWithSelection(
                    list,
                    (this.activity as BaseActivity).viewModel.mediaId.value
                )
                // Only the playlists the user owns are kept here
                ElvizaApp.getInstance().playlistItems = list.filter { item ->
                    ElvizaApp.getInstance().userInfo!!.playlistIds.contains(item.mediaId)
                }.toMutableList()
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToRoot is false because the fragment returns the root view itself.
        mBinding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_nav_playlist, container, false
        )

        val factory = ViewModelFactories.instance.createPlaylistFactory(requireContext())
        mViewModel = ViewModelProvider(this, factory).get(PlaylistViewModel::class.java)

        // The registry pairs the app's current item filter with the menu callbacks built just
        // below.
        val action = ElvizaApp.getInstance().itemFilter
        val list = addMenuItems(MediaActions.buildPlaylistMenu(activity as BaseActivity))

        val registry = com.elviza.play.actions.CallbackRegistry(action, list)

        mBinding.libraryList.apply {
            // The column count comes from an integer resource, so it can differ per configuration.
            layoutManager =
                GridLayoutManager(activity, resources.getInteger(R.integer.grid_column), GridLayoutManager.VERTICAL, false)
            setHasFixedSize(false)
            // The adapter gets the transition callback and the registry; its trailing lambda does
            // nothing.
            adapter = LibraryTrackAdapter(
                Navigator.instance.createTransitionCallback(activity as FragmentActivity),
                registry,
                false
            ) { }
        }
        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // The shimmer is stopped while paused and restarted in onResume.
        mBinding.placeholder.shimmerLayout.stopShimmer()
    }

    override fun onResume() {
        super.onResume()
        mBinding.placeholder.shimmerLayout.startShimmer()
    }

    /**
     * One repository instance, made at construction, serves every dialog action.
     */
    private val repository = PlaylistRepository()

    override fun onStart() {
        super.onStart()
        // Registration is limited to onStart through onStop; events posted while stopped are
        // missed, apart from the latest sticky one, which arrives on the next start.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The query lists owned ids first, then subscribed ones, with no dedup. For example,
     * playlistIds [A] and playlistSubs [B] give [A, B].
     */
    @Subscribe(sticky = true)
    fun onUserDataChanged(userModel: UserModel) {
        mViewModel.updateQuery(ArrayList<String>().apply {
            addAll(userModel.playlistIds)
            addAll(userModel.playlistSubs)
        })
    }
}
