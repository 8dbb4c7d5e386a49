/*
 * OkHttp interceptor that stamps each request with the active device id as a device_id query
 * parameter, fixed ApiVer, Os and GameId headers, and, once a user is signed in, that user's
 * OpenId, UserId and AccessToken headers.
 */
package com.sky.sy.core.data.http;

import com.sky.sy.core.data.UserManager;
import com.sky.sy.core.sdk.SdkContext;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        if (url != null) {
            // addQueryParameter appends, so a device_id already in the URL stays and a second one
            // is added.
            url = request.url()
                    .newBuilder()
                    .addQueryParameter("device_id", UserManager.getInstance().getActiveId())
                    .build();
        }

        assert url != null;
        Request.Builder builder = request.newBuilder()
                .url(url);
        builder.addHeader("ApiVer", "1.0");
        builder.addHeader("Os", "1");
        builder.addHeader("GameId", SdkContext.gameId);
        if (UserManager.getInstance().user != null) {
            // String.valueOf writes a missing openId or userId as the text null instead of
            // failing.
            builder.addHeader("OpenId", String.valueOf(UserManager.getInstance().user.openId));
            builder.addHeader("UserId", String.valueOf(UserManager.getInstance().user.userId));
            builder.addHeader("AccessToken", UserManager.getInstance().user.accessToken);
        }
        return chain.proceed(builder.build());
    }
}
