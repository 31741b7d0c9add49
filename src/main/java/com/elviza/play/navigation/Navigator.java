/*
 * Navigation actions reached through a single instance. startDetail opens DetailActivity for a
 * MediaItem, with a shared-image transition on API 21 and later, and createTransitionCallback
 * wraps it as a Kotlin function that list code can call with (item, view) pairs. openResults and
 * openChart open ResultActivity with a type, a title and a playlist flag. shareAlbum checks the
 * signed-in account: for an owned, released album it offers a download through a signed URL from
 * the pay service, and for any album not owned it opens the store page in a browser, adding a
 * Firebase access token when one is available.
 */
package com.elviza.play.navigation;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;
import com.elviza.play.AppConstants;
import com.elviza.play.R;
import com.elviza.play.ElvizaApp;
import com.elviza.play.dto.AlbumDTO;
import com.elviza.play.dto.SearchItemDTO;
import com.elviza.play.dto.TextDTO;
import com.elviza.play.media.api.MediaLibraryCallback;
import com.elviza.play.media.api.PayApiFactory;
import com.elviza.play.media.model.AccountModel;
import com.elviza.play.model.MediaItem;
import com.elviza.play.ui.activity.DetailActivity;
import com.elviza.play.ui.activity.ResultActivity;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;

public final class Navigator {
    public static final Navigator instance = new Navigator();

    private Navigator() {
    }

    /**
     * The returned function keeps a reference to the activity it was created with, and each invoke
     * forwards the pair to startDetail for that activity.
     */
    public final Function1<Pair<MediaItem, ? extends View>, Unit> createTransitionCallback(final FragmentActivity fragmentActivity) {
        Intrinsics.checkParameterIsNotNull(fragmentActivity, "inActivity");
        return new Function1<Pair<MediaItem, ? extends View>, Unit>() {
            @Override
            public Unit invoke(Pair<MediaItem, ? extends View> mediaPair) {
                openDetail(mediaPair);
                return Unit.INSTANCE;
            }

            public final void openDetail(Pair<MediaItem, ? extends View> mediaPair) {
                Intrinsics.checkParameterIsNotNull(mediaPair, "mediaPair");
                Navigator.instance.startDetail(fragmentActivity, mediaPair);
            }
        };
    }

    /**
     * Result by case: with no account info, or with an account that does not own id, the store
     * page opens. When the account owns id, a SearchItemDTO or a not-yet-released AlbumDTO makes
     * the method do nothing at all. A released AlbumDTO, null, or any other payload shows the
     * download confirmation.
     */
    public final void shareAlbum(final Context context, final String id, final Serializable serializable) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(id, "id");
        ElvizaApp.Companion app = ElvizaApp.Companion;
        if (app.requireInstance().getAccountInfo() != null) {
            AccountModel accountInfo = app.requireInstance().getAccountInfo();
            if (accountInfo == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            if (accountInfo.getAlbumIds().contains(id)) {
                // owned albums are downloaded, except search results and albums not yet released
                if (!(serializable instanceof SearchItemDTO) && (!(serializable instanceof AlbumDTO) || ((AlbumDTO) serializable).getReleasedDate().compareTo(new Date()) <= 0)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(context.getString(R.string.really_download));
                    // A null listener on the negative button only closes the dialog.
                    builder.setNegativeButton(R.string.no, null);
                    builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                        // Kotlin function of arity 1 (hence super(1)) that receives the signed-URL
                        // response and opens it in a viewer.
                        final class SignedUrlHandler extends Lambda<Unit> implements Function1<TextDTO, Unit> {
                            SignedUrlHandler() {
                                super(1);
                            }

                            @Override
                            public Unit invoke(TextDTO textDTO) {
                                openUrl(textDTO);
                                return Unit.INSTANCE;
                            }

                            public final void openUrl(TextDTO textDTO) {
                                String value;
                                // A null response opens nothing.
                                if (textDTO != null) {
                                    if (textDTO.isEncoded()) {
                                        // Flag 0 is Base64.DEFAULT; the decoded bytes are read as
                                        // UTF-8 to produce the URL text.
                                        byte[] decode = Base64.decode(textDTO.getValue(), 0);
                                        Intrinsics.checkExpressionValueIsNotNull(decode, "decoded");
                                        value = new String(decode, Charsets.UTF_8);
                                    } else {
                                        value = textDTO.getValue();
                                    }
                                    Intent intent = new Intent("android.intent.action.VIEW");
                                    intent.setData(Uri.parse(value));
                                    context.startActivity(intent);
                                }
                            }
                        }

                        @Override
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            // The request runs only after the user confirms; enqueue makes it
                            // asynchronous, so the dialog has already closed by the time the
                            // handler opens the URL.
                            PayApiFactory.instance.createPayService().getSignedUrl(id, "true").enqueue(new MediaLibraryCallback<>(new SignedUrlHandler()));
                        }
                    });
                    builder.show();
                    return;
                }
                // Owned album excluded from download: return without showing a dialog or opening
                // the store.
                return;
            }
        }
        Locale locale = Locale.getDefault();
        Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.getDefault()");
        String language = locale.getLanguage();
        // Every language other than English maps to "fr"; for example a device set to German gets
        // "fr" and one set to English keeps "en".
        if (!Intrinsics.areEqual(language, "en")) {
            language = "fr";
        }
        // false does not force a token refresh.
        Task<GetTokenResult> tokenTask = FirebaseAuth.getInstance().getAccessToken(false);
        Intrinsics.checkExpressionValueIsNotNull(tokenTask, "FirebaseAuth.getInstance().getAccessToken(false)");
        // Copied into a final local so the listener below can capture it.
        final String storeLanguage = language;
        // The page opens once the token task completes; without a token (signed out, or the task
        // failed) it opens without one.
        tokenTask.addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
            @Override
            public void onComplete(Task<GetTokenResult> task) {
                GetTokenResult tokenResult = task.isSuccessful() ? task.getResult() : null;
                String token = tokenResult != null ? tokenResult.getToken() : null;
                // URL layout is store base, language, "/play/album/", the album id, then "/" and
                // the token only when a token exists; for example language en, id 42 and no token
                // end in "/en/play/album/42".
                String url = "https://albumstore.example/" + storeLanguage + "/play/album/" + id + (token != null ? "/" + token : "");
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            }
        });
    }

    /**
     * An item with an empty mediaId opens nothing. Otherwise the MediaItem travels as a
     * Serializable extra under the AppConstants media-type key.
     */
    public final void startDetail(FragmentActivity fragmentActivity, Pair<MediaItem, ? extends View> mediaPair) {
        Intrinsics.checkParameterIsNotNull(fragmentActivity, "inActivity");
        Intrinsics.checkParameterIsNotNull(mediaPair, "mediaPair");
        if (mediaPair.getFirst().getMediaId().length() == 0) {
            return;
        }
        Intent intent = new Intent(fragmentActivity, DetailActivity.class);
        intent.putExtra(AppConstants.INSTANCE.getMediaType(), mediaPair.getFirst());
        if (Build.VERSION.SDK_INT >= 21) {
            // The shared element is the R.id.myImageView view found inside the pair's view, named
            // with the transition prefix followed by mediaId; DetailActivity must give its image
            // the same name for the animation to connect.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(fragmentActivity, androidx.core.util.Pair.create(mediaPair.getSecond().findViewById(R.id.myImageView), AppConstants.INSTANCE.getTransitionImagePrefix() + mediaPair.getFirst().getMediaId()), androidx.core.util.Pair.create(mediaPair.getSecond().findViewById(R.id.myImageView), AppConstants.INSTANCE.getTransitionImagePrefix() + mediaPair.getFirst().getMediaId()));
            Intrinsics.checkExpressionValueIsNotNull(options, "ActivityOptionsCompat.ma\u2026          )\n            )");
            fragmentActivity.startActivity(intent, options.toBundle());
            return;
        }
        // Below API 21 the activity starts without a transition.
        fragmentActivity.startActivity(intent);
    }

    /**
     * The three extras go under AppConstants keys, so whatever reads them must use the same keys.
     */
    public final void openResults(FragmentActivity fragmentActivity, String title, int resultType, boolean isPlaylist) {
        Intrinsics.checkParameterIsNotNull(fragmentActivity, "activity");
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intent intent = new Intent(fragmentActivity, ResultActivity.class);
        intent.putExtra(AppConstants.INSTANCE.getResultTypeKey(), resultType);
        intent.putExtra(AppConstants.INSTANCE.getResultTitleKey(), title);
        intent.putExtra(AppConstants.INSTANCE.getResultPlaylistKey(), isPlaylist);
        fragmentActivity.startActivity(intent);
    }

    /**
     * A chart opens as a result list whose type is the chart's id (921 to 923 top tracks, 927 my
     * mix).
     */
    public final void openChart(FragmentActivity fragmentActivity, String title, int chartId, boolean isPlaylist) {
        openResults(fragmentActivity, title, chartId, isPlaylist);
    }

    /**
     * Only mask bit 8, the fourth parameter, has a default, which sets isPlaylist to false; the
     * activity, title and result type are always passed through, and marker is ignored.
     */
    public static void openResults$default(Navigator navigator, FragmentActivity activity, String title, int resultType, boolean isPlaylist, int mask, Object marker) {
        navigator.openResults(activity, title, resultType, (mask & 8) != 0 ? false : isPlaylist);
    }
}
