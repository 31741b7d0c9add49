/*
 * Builds the factory objects for seven view models, and each one is handed a
 * MediaSessionConnection for MusicService. Every create method repeats the same steps: null-check
 * the context, switch to its application context, get the connection through getController, and
 * pass it to the factory constructor. Method names do not always match the type they return:
 * createResultFactory returns the SearchViewModel factory, createAlbumFactory the
 * FragmentViewModel one, and createPlayerFactory the ResultViewModel one, so pick a method by its
 * return type. No state is held apart from the single instance.
 */
package com.elviza.play.model;

import android.content.ComponentName;
import android.content.Context;

import com.elviza.play.media.MusicService;
import com.elviza.play.media.session.MediaSessionConnection;
import com.elviza.play.ui.activity.DetailActivityViewModel;
import com.elviza.play.ui.activity.SearchViewModel;
import com.elviza.play.ui.activity.ResultViewModel;
import com.elviza.play.ui.activity2.FragmentViewModel;
import com.elviza.play.ui.activity2.LibraryViewModel;
import com.elviza.play.ui.activity2.PlaylistViewModel;
import com.elviza.play.ui.activity.SearchViewModel2;

import kotlin.jvm.internal.Intrinsics;

public final class ViewModelFactories {
    /**
     * Created eagerly when the class loads; the private constructor makes this the only instance.
     */
    public static final ViewModelFactories instance = new ViewModelFactories();

    private ViewModelFactories() {
    }

    /**
     * The ComponentName names the MusicService class within the given context's package, and the
     * connection comes from the companion's getInstance for that context and component.
     */
    private final MediaSessionConnection getController(Context context) {
        MediaSessionConnection.Companion companion = MediaSessionConnection.companion;
        return companion.getInstance(context, new ComponentName(context, MusicService.class));
    }

    public final DetailActivityViewModel.ViewModelFactory createDetailFactory(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // getInstance receives the application context instead of the caller's, so it is never
        // handed an Activity or Fragment context.
        Context applicationContext = context.getApplicationContext();
        // Throws if getApplicationContext returns null, before any connection is requested.
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "context.applicationContext");
        MediaSessionConnection controller = getController(applicationContext);
        return new DetailActivityViewModel.ViewModelFactory(controller);
    }

    /**
     * Returns the SearchViewModel factory, not a ResultViewModel one.
     */
    public final SearchViewModel.SearchViewModelFactory createResultFactory(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "context.applicationContext");
        MediaSessionConnection controller = getController(applicationContext);
        return new SearchViewModel.SearchViewModelFactory(controller);
    }

    /**
     * Returns the FragmentViewModel factory.
     */
    public final FragmentViewModel.SearchViewModelFactory createAlbumFactory(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "context.applicationContext");
        MediaSessionConnection controller = getController(applicationContext);
        return new FragmentViewModel.SearchViewModelFactory(controller);
    }

    /**
     * Returns the SearchViewModel2 factory; SearchViewModel2 is a different type from the
     * SearchViewModel served by createResultFactory.
     */
    public final SearchViewModel2.SearchViewModelFactory createSearchFactory(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "context.applicationContext");
        MediaSessionConnection controller = getController(applicationContext);
        return new SearchViewModel2.SearchViewModelFactory(controller);
    }

    public final LibraryViewModel.Factory createLibraryFactory(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "context.applicationContext");
        MediaSessionConnection controller = getController(applicationContext);
        return new LibraryViewModel.Factory(controller);
    }

    public final PlaylistViewModel.Factory createPlaylistFactory(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "context.applicationContext");
        MediaSessionConnection controller = getController(applicationContext);
        return new PlaylistViewModel.Factory(controller);
    }

    /**
     * Returns the ResultViewModel factory.
     */
    public final ResultViewModel.SearchViewModelFactory createPlayerFactory(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "context.applicationContext");
        MediaSessionConnection controller = getController(applicationContext);
        return new ResultViewModel.SearchViewModelFactory(controller);
    }
}
