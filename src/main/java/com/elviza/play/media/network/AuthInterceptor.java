/*
 * OkHttp interceptor that adds the signed-in Firebase user's access token as a request header,
 * using the header name from Shared.INSTANCE. Requests with no signed-in user, or whose token
 * lookup fails, are sent on unchanged apart from the rebuilt copy.
 */
package com.elviza.play.media.network;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.elviza.play.dto.Shared;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AuthInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkParameterIsNotNull(chain, "chain");
        Request.Builder builder = chain.request().newBuilder();

        FirebaseAuth auth = FirebaseAuth.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(auth, "FirebaseAuth.getInstance()");
        // A signed-in user's token goes into the header; any failure is reported and the request goes on without it
        if (auth.getCurrentUser() != null) {
            try {
                // Tasks.await blocks the calling thread until the token task finishes, so this
                // must run off the main thread, as OkHttp interceptors normally do. Passing false
                // lets Firebase reuse a cached token rather than forcing a refresh.
                GetTokenResult result = Tasks.await(FirebaseAuth.getInstance().getAccessToken(false));
                String headerName = Shared.INSTANCE.getAuthHeader();
                Intrinsics.checkExpressionValueIsNotNull(result, "result");
                String token = result.getToken();
                // A null token throws here and is caught below, so it is recorded and no header is
                // added.
                if (token == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                builder.addHeader(headerName, token);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        // The request is always sent, with or without the header; errors from proceed are not
        // caught and reach the caller.
        Response response = chain.proceed(builder.build());
        Intrinsics.checkExpressionValueIsNotNull(response, "chain.proceed(newRequest.build())");
        return response;
    }
}
