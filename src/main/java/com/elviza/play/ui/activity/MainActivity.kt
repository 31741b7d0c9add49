/*
 * Hosts the app's main screen. It binds the layout and the search view model, connects the bottom
 * navigation and the toolbar to one navigation controller, and runs search from the options menu.
 * Start-up waits for user data: onResume sends anyone without a current sign-in to the intro or to
 * sign-in. The sticky UserModel event from EventBus then triggers a one-time queue set-up,
 * deep-link handling and network receiver registration. The isUserDataLoaded flag keeps that
 * set-up and the sign-in prompt from running twice, and each start and resume asks the Play update
 * service whether an immediate update should begin or resume.
 */
package com.elviza.play.ui.activity

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.firebase.ui.auth.AuthUI
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.auth.FirebaseAuth
import com.elviza.play.AppConstants
import com.elviza.play.NetworkReceiver
import com.elviza.play.R
import com.elviza.play.ScreenTracker
import com.elviza.play.ElvizaApp
import com.elviza.play.databinding.MainBinding
import com.elviza.play.media.extras.MediaConstants
import com.elviza.play.media.model.UserModel
import com.elviza.play.model.ViewModelFactories
import com.elviza.play.playlist.PlaylistRepository
import com.elviza.play.ui.widget.MediaSeekBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Gives BaseActivity the bound refresh layout, bottom sheet, seek bar, queue list and view model
 * through the overrides below.
 */
class MainActivity : BaseActivity() {
    init {
        PlaylistRepository()
    }

    private lateinit var mBinding: MainBinding
    private var networkReceiver: NetworkReceiver? = null
    /**
     * Matched in onActivityResult to pick out the result of the sign-in screen.
     */
    private val signInRequestCode = 123
    /**
     * Passed as the request code to both immediate update flows.
     */
    private val updateRequestCode = 1
    /**
     * Set by the first UserModel event and reset in onCreate. It stops onResume from prompting
     * sign-in and makes onUserData do its set-up only once.
     */
    private var isUserDataLoaded = false
    /**
     * Assigned in setupNavigation during onCreate, and used later by the search item's expand
     * listener.
     */
    private lateinit var mNavController: NavController
    private var searchMenuItem: MenuItem? = null
    override val swipeRefreshLayout: SwipeRefreshLayout get() = mBinding.refreshLayout
    override fun onBottomSheetStateChanged(state: Int) {}
    override fun bottomSheet(): View = mBinding.actionButton.rootLayout

    override val seekBar: MediaSeekBar get() = mBinding.actionButton.seekBar

    override val recyclerView: RecyclerView get() = mBinding.actionButton.queueList

    override val viewModel: SearchViewModel2 get() = mBinding.viewModel!!

    /**
     * Reads the activity's stored intent, not a parameter, so after onNewIntent it sees the new
     * link. A link is used only when its path has a type segment followed by an id.
     */
    private fun handleDeepLink() {
        val intent = intent
        if (intent?.data != null) {
            val uri = intent.data!!
            // Trailing empty parts are dropped, so "/x/42/" gives ["", "x", "42"]. The leading
            // slash adds the empty first part, which is why more than two parts are required.
            val ids = uri.path!!.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (ids.size > 2) {
                val id = ids[ids.size - 1]
                // The second-to-last segment picks a numeric prefix: artist 0, album 1, track 2,
                // playlist 3. Any other segment also maps to 0, the same as artist.
                val type = when (ids[ids.size - 2]) {
                    MediaConstants.instance.artistType -> 0
                    MediaConstants.instance.trackType -> 2
                    MediaConstants.instance.albumType -> 1
                    MediaConstants.instance.playlistType -> 3
                    else -> 0
                }
                // For "/album/42" this gives "142", the id whose detail opens.
                val mediaIdString = "$type$id"
                // openDetail loads the link's item and starts DetailActivity once it is there, so a
                // later update or link does not start it again.
                openDetail(mediaIdString)
            }
        }
    }
    /**
     * Called from onUserData and onNewIntent. The queue is set up before any linked item is
     * opened.
     */
    private fun initFromIntent() {
        initQueue()
        handleDeepLink()
    }
    /**
     * Called only from the first onUserData delivery. The receiver gets the title view, and
     * onDestroy unregisters it only if it was created.
     */
    private fun registerNetworkReceiver()
    {
        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        networkReceiver = NetworkReceiver(mBinding.titleView)
        registerReceiver(networkReceiver, intentFilter)
    }
    /**
     * Runs on every resume. It starts the immediate flow again only when the service reports a
     * developer-triggered update still in progress, so an update that was underway when the user
     * left is shown again.
     */
    private fun resumeInProgressUpdate() {
        val appUpdateManager: AppUpdateManager
        appUpdateManager = AppUpdateManagerFactory.create(this)
        val appUpdateManager2: AppUpdateManager
        appUpdateManager2 = AppUpdateManagerFactory.create(this)
        // Returns a task that delivers the current update info.
        val appUpdateInfoTask = appUpdateManager2.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                // If an in-app update is already running, resume the update.
                appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    this,
                    updateRequestCode)
            }
        }
    }
    /**
     * Runs on each onStart. An immediate update starts only when one is available and the version
     * has been stale for at least 5 days; a null count skips it. For example, 4 days does nothing,
     * while 5 days starts the flow with updateRequestCode.
     */
    fun checkForImmediateUpdate() {
        // Creates instance of the manager.
        val appUpdateManager: AppUpdateManager
        appUpdateManager = AppUpdateManagerFactory.create(this)
        // Returns a task that delivers the current update info.
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        // Checks whether an update is available and how many days
        // the current version has been stale.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.clientVersionStalenessDays() != null && appUpdateInfo.clientVersionStalenessDays()!! >= 5)
            {
                appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    this,
                    updateRequestCode)
            }
        }
    }
    /**
     * Treats firstStart as a seen-intro flag. While it is false or absent, it is set to true and
     * IntroActivity opens. Once it is true, FirebaseUI sign-in opens with email, Google and
     * Facebook providers, and its result comes back under signInRequestCode.
     */
    fun showSignInOrIntro()
    {
        val preferences = PreferenceManager.getDefaultSharedPreferences(baseContext)
        if (preferences.getBoolean("firstStart", false)) {
            val providers = arrayListOf(
                AuthUI.IdpConfig.EmailBuilder().build(),
                AuthUI.IdpConfig.GoogleBuilder().build(),
                AuthUI.IdpConfig.FacebookBuilder().build())
            startActivityForResult(
                AuthUI.getInstance()
                    .createSignInIntentBuilder()
                    .setAvailableProviders(providers)
                    .setLogo(R.drawable.elviza_play_colored)
                    .setTheme(R.style.ElvizaFireBaseTheme)
                    .setTosAndPrivacyPolicyUrls(AppConstants.INSTANCE.termsOfUseUrl, AppConstants.INSTANCE.privacyUrl)
                    .build(), signInRequestCode)
        } else {
            //start intro
            val editor = preferences.edit()
            editor.putBoolean("firstStart", true)
            // Because the flag is written before the intro starts, the next resume without a user
            // goes to the sign-in screen instead of the intro.
            editor.apply()
            startActivity(Intent(this@MainActivity, IntroActivity::class.java))
        }
    }
    /**
     * The null argument means no drawer is attached. When the controller cannot navigate up
     * itself, the fallback returns false, so Up is reported as not handled.
     */
    fun setupNavigation() {
        val navView: BottomNavigationView = findViewById(R.id.navigation)

        mNavController = Navigation.findNavController(this, R.id.main_container)
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        val appBarConfiguration = AppBarConfiguration(setOf(R.id.navigation_home, R.id.navigation_playlist, R.id.navigation_library,R.id.navigation_about),null)
        { false }
        setupActionBarWithNavController(mNavController, appBarConfiguration)
        navView.setupWithNavController(mNavController)

        // This is the same toolbar set as the support action bar in onCreate. It is bound here
        // with the same top-level configuration.
        val toolbar: Toolbar = mBinding.toolbar
        toolbar.setupWithNavController(mNavController, appBarConfiguration)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the launcher theme applies to the window the activity
        // creates.
        setTheme(R.style.AppTheme_Launcher)
        super.onCreate(savedInstanceState)
        // Reset so a recreated activity runs the user-data set-up again.
        isUserDataLoaded = false
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        // The view model is bound before navigation is set up, since viewModel asserts it is
        // non-null.
        mBinding.viewModel = ViewModelProvider(this, ViewModelFactories.instance.createSearchFactory(this)).get(SearchViewModel2::class.java)

        setSupportActionBar(mBinding.toolbar)
        setupNavigation()
        // Refresh stays off until the first search of three or more characters turns it on.
        setRefreshEnabled(false)

    }
    /**
     * Only the sign-in result is handled. A failed or cancelled sign-in closes the activity, and
     * so does an OK result with no current user. Otherwise the app is asked to fetch the user's
     * data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == signInRequestCode) {
            if (resultCode == RESULT_OK) {
                val auth = FirebaseAuth.getInstance()
                if (auth.currentUser == null) {
                    finish()
                }
                else
                {
                    ElvizaApp.getInstance().fetchUserData()
                }
            } else {
                finish()
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver)
        }
        // onStart registers again on every return, so a destroyed activity must leave the bus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    // this is to handle deep linking from external apps
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent, because handleDeepLink reads that intent rather than the
        // parameter.
        setIntent(intent)
        initFromIntent()
    }

    override fun onResume() {
        super.onResume()
        resumeInProgressUpdate()
        // Once user data has arrived, no sign-in check is needed.
        if (isUserDataLoaded)
        {
            return
        }
        val firebaseAuth = FirebaseAuth.getInstance()
        // A signed-in user whose data has not yet arrived gets no prompt; set-up waits for the
        // UserModel event.
        if (firebaseAuth.currentUser == null)
        {
            // the user isn't signed in so we show the intro or the login UI
            showSignInOrIntro()
        }
    }

    override fun onStart() {
        super.onStart()
        ScreenTracker.setup(this)
        ScreenTracker.trackScreen(this)
        this.checkForImmediateUpdate()
        // onUserData unregisters after its first delivery, and each later start registers again.
        // The sticky UserModel is then delivered again, and isUserDataLoaded turns that delivery
        // into a no-op, after which the activity stays registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Sticky, so a UserModel posted before this activity registered is still delivered. The first
     * delivery sets the flag, prepares the queue and any deep link, starts network monitoring and
     * unregisters; later deliveries change nothing.
     */
    @Subscribe(sticky = true)
    fun onUserData(userModel: UserModel) {
        if (!isUserDataLoaded) {
            isUserDataLoaded = true
            initFromIntent()
            registerNetworkReceiver()
            EventBus.getDefault().unregister(this)
        }
    }
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)
        if (menu == null) {
            return false
        }

        searchMenuItem = menu.findItem(R.id.action_search)
        // Expanding the search item navigates to the search destination. Both listeners return
        // true so the item is allowed to expand and collapse.
        searchMenuItem?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem?): Boolean {
                mNavController.navigate(R.id.action_global_search)
                return true
            }
            override fun onMenuItemActionCollapse(item: MenuItem?): Boolean {
                return true
            }
        })
        // Associate searchable configuration with the SearchView
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchView = menu.findItem(R.id.action_search).actionView as SearchView
        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        // Keeps the search field expanded inside the action view instead of showing only an icon.
        searchView.setIconifiedByDefault(false)
        searchView.isSubmitButtonEnabled = false
        searchView.setQueryRefinementEnabled(true)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Submitting reuses the change handler, so it applies the same length check and
                // runs the same search.
                onQueryTextChange(query)
                return true
            }

            override fun onQueryTextChange(query: String?): Boolean {
                // Queries under three characters are ignored: "ab" does nothing, while "abc"
                // enables refresh and asks the view model to search. Each change of three or more
                // characters starts a new search, and true is returned either way.
                if (query != null && query.length > 2)
                {
                    setRefreshEnabled(true)
                    mBinding.viewModel!!.search(query)
                }
                return true
            }
        })

        return true
    }

}
