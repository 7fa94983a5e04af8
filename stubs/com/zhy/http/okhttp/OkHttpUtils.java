// Stand-in for OkHttpUtils (com.zhy:okhttputils, not served here): only the synchronous GET chain
// OkHttpUtils.get().url(u).build().execute(), handed on to the served OkHttp 3 client.
package com.zhy.http.okhttp;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static GetBuilder get() { return new GetBuilder(); }

    public static class GetBuilder {
        private String url;
        public GetBuilder url(String url) { this.url = url; return this; }
        public RequestCall build() { return new RequestCall(new Request.Builder().url(url).get().build()); }
    }

    public static class RequestCall {
        private final Request request;
        RequestCall(Request request) { this.request = request; }
        /** Runs the request on the calling thread; the caller reads (and so closes) the body. */
        public Response execute() throws IOException { return CLIENT.newCall(request).execute(); }
    }
}
