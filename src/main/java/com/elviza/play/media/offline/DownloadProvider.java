/*
 * Lazily builds the ExoPlayer offline download stack for one context and shares it: a database
 * provider, a download directory, a SimpleCache under that directory, the DownloadManager and a
 * DownloadTracker. getDownloadManager and getDownloadTracker both go through initDownloadManager.
 * That method first moves legacy action files into the download index, then wires a cache-backed
 * HTTP downloader factory. The data source factories read through the same cache, so downloaded
 * media plays from disk and falls back to the network. Each object is created on first use and
 * reused afterwards.
 */
package com.elviza.play.media.offline;

import android.content.Context;

import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.offline.ActionFileUpgradeUtil;
import com.google.android.exoplayer2.offline.DefaultDownloadIndex;
import com.google.android.exoplayer2.offline.DefaultDownloaderFactory;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Log;

import java.io.File;
import java.io.IOException;

public final class DownloadProvider {

    final private Context context;

    private DownloadNotificationHelper notificationHelper;
    private DownloadManager downloadManager;

    private File downloadDirectory;
    private Cache downloadCache;

    private DatabaseProvider databaseProvider;

    private DownloadTracker downloadTracker;

    final private String actionFileName;
    final private String trackedActionsFileName;
    final private String downloadedFilesDirName;
    final private String notificationChannelId;

    final private String logTag;

    /**
     * The constructor only stores names; nothing touches disk or the database until a getter runs.
     */
    public DownloadProvider(Context context) {
        this.context = context;

        this.notificationChannelId = "download_channel";

        this.logTag = "DownloadCoordinator";

        this.actionFileName = "actions";
        this.trackedActionsFileName = "tracked_actions";
        this.downloadedFilesDirName = "downloaded_files";
    }

    /**
     * One provider is shared by the download index and the cache, so both keep their data in the
     * same database.
     */
    private DatabaseProvider getDatabaseProvider() {
        if (databaseProvider == null) {
            databaseProvider = new StandaloneDatabaseProvider(this.context);
        }

        return databaseProvider;
    }

    private File getDownloadDirectory() {
        if (downloadDirectory == null) {
            downloadDirectory = context.getFilesDir();

            // Prefers app-specific external storage. getExternalFilesDir returns null when that
            // storage is unavailable, and then internal storage is used.
            downloadDirectory = context.getExternalFilesDir(null);
            if (downloadDirectory == null)
                downloadDirectory = context.getFilesDir();
        }

        return downloadDirectory;
    }

    /**
     * Synchronized, so two first calls build only one manager. The action files are upgraded
     * before DownloadManager is constructed, so migrated requests are already in the index when
     * the manager reads it. The plain actions file is imported as is, while tracked actions are
     * marked completed.
     */
    private synchronized void initDownloadManager() {
        if (downloadManager == null) {
            DefaultDownloadIndex downloadIndex = new DefaultDownloadIndex(getDatabaseProvider());

            upgradeActionFile(actionFileName, downloadIndex, false);
            upgradeActionFile(trackedActionsFileName, downloadIndex, true);

            Cache downloadCache = getDownloadCache();
            HttpDataSource.Factory httpDataSourceFactory =  createHttpDataSourceFactory();
            // Downloads write through this cache. The factory from createCacheDataSourceFactory,
            // by contrast, never writes.
            CacheDataSource.Factory upstreamFactory = new CacheDataSource.Factory().setCache(downloadCache).setUpstreamDataSourceFactory(httpDataSourceFactory);

            downloadManager = new DownloadManager(context, downloadIndex, new DefaultDownloaderFactory(upstreamFactory));
            // The tracker gets the cache-reading factory, so its DownloadHelper loads manifests
            // through the same cache.
            downloadTracker = new DownloadTracker(context, createDefaultDataSourceFactory(), downloadManager);
        }
    }

    /**
     * upgradeAndDelete copies the old file's requests into the index and deletes the file.
     * deleteOnFailure removes an unreadable file. An IOException is only logged, so manager setup
     * continues.
     */
    private void upgradeActionFile(String fileName, DefaultDownloadIndex downloadIndex, boolean addNewDownloadsAsCompleted) {
        try {
            ActionFileUpgradeUtil.upgradeAndDelete(new File(getDownloadDirectory(), fileName),
                    /* downloadIdProvider= */ null,
                    downloadIndex,
                    /* deleteOnFailure= */ true,
                    addNewDownloadsAsCompleted);
        } catch (IOException e) {
            Log.d(logTag, "Failed to upgrade action file: " + fileName, e);
        }
    }

    /**
     * DefaultDataSourceFactory adds file, asset and content URI support around HTTP before the
     * cache layer is applied.
     */
    public DataSource.Factory createDefaultDataSourceFactory() {
        DefaultDataSourceFactory upstreamFactory =
                new DefaultDataSourceFactory(context,
                        createHttpDataSourceFactory());
        return createCacheDataSourceFactory(upstreamFactory, getDownloadCache());
    }

    /**
     * Returns a new factory on each call, always with the same user agent.
     */
    public HttpDataSource.Factory createHttpDataSourceFactory() {
        return new DefaultHttpDataSource.Factory().setUserAgent("streamapp.next");
    }

    /**
     * Same as createDefaultDataSourceFactory, except that the caller supplies the network factory.
     */
    public DataSource.Factory createDataSourceFactory(DataSource.Factory upstreamFactory) {
        DefaultDataSourceFactory upstreamDataSourceFactory = new DefaultDataSourceFactory(context,
                upstreamFactory);
        return createCacheDataSourceFactory(upstreamDataSourceFactory, getDownloadCache());
    }

    /**
     * Reads come from cached files. A null write sink means playback through this factory never
     * adds to the cache, so only downloads fill it. FLAG_IGNORE_CACHE_ON_ERROR sends later reads
     * straight to upstream after a cache read error.
     */
    protected CacheDataSource.Factory createCacheDataSourceFactory(
            DataSource.Factory upstreamFactory, Cache cache) {
        return new CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(upstreamFactory)
                .setCacheReadDataSourceFactory(new FileDataSource.Factory())
                .setCacheWriteDataSinkFactory(/* cacheWriteDataSinkFactory= */ null)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
                .setEventListener(/* eventListener= */ null);
    }

    /**
     * SimpleCache allows only one instance per directory, so creation is synchronized and the
     * instance is kept. NoOpCacheEvictor keeps content until it is explicitly removed.
     */
    protected synchronized Cache getDownloadCache() {
        if (downloadCache == null) {
            File cacheDirectory = new File(getDownloadDirectory(), downloadedFilesDirName);
            downloadCache = new SimpleCache(cacheDirectory, new NoOpCacheEvictor(), getDatabaseProvider());
        }
        return downloadCache;
    }

    /**
     * Every call passes through the synchronized init check; after the first call it just returns
     * the stored manager.
     */
    public DownloadManager getDownloadManager() {
        initDownloadManager();

        return downloadManager;
    }

    /**
     * Created lazily outside any lock; the channel id is fixed in the constructor.
     */
    public DownloadNotificationHelper getNotificationHelper() {
        if (this.notificationHelper == null) {
            this.notificationHelper = new DownloadNotificationHelper(context, notificationChannelId);
        }

        return this.notificationHelper;
    }

    public DownloadTracker getDownloadTracker() {
        this.initDownloadManager();

        return this.downloadTracker;
    }
}
