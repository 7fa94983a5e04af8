/*
 * Builds GET requests from a base URL and query fragments and runs each on the AsyncTask thread
 * pool. The body comes back as a String or a Gson-parsed object, handed to an L callback on the
 * main thread. Parameters accumulate between go calls: base parameters stay for the life of the
 * object, while per-request parameters, the cache period and the excluded cache parameter are
 * cleared after each go. When a cache period is set, responses are read from and written to Data's
 * cache under a key derived from the URL.
 */
package acs.vider.app.utils;

import acs.vider.app.App;
import acs.vider.app.controllers.Data;
import acs.vider.app.listeners.L;
import acs.vider.app.models.Cache;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;

public class Get {
    private static final String TAG = "ACS.Get";
    /**
     * These persist across requests; every URL gets them before the per-request parameters.
     */
    private String mParamsBase = "";
    private String mParams = "";
    private String mUrl;
    private int cache = 0;
    /**
     * Text of the last parameter added with excludeFromCache; a later excluded parameter replaces
     * an earlier one.
     */
    private String cacheEx = null;
    private Gson gson;


    public Get(String urlBase){
        gson = new Gson();
        mUrl = urlBase;
    }

    public void paramBase(String name, Object value){
        mParamsBase += Util.buildParam(name, value);
    }
    public void param(String name, Object value, boolean excludeFromCache){
        String param = Util.buildParam(name, value);
        mParams += param;
        if(excludeFromCache) {
            cacheEx = param;
        }
    }
    public void param(String name, Object value){
        param(name, value, false);
    }

    public void api(String api) {
        param("api", api);
    }

    public void cache(int cache) {
        this.cache = cache;
    }

    public void go(String url) {
        // The URL is url + "?" + base text + per-request text, joined as Util.buildParam produced
        // them. Without a callback the result is dropped, so the call only matters for the cache
        // write when a period was set.
        new DownloadTask<String>(cacheEx, cache, url + "?" + mParamsBase + mParams);
        mParams = "";
        cache = 0;
        cacheEx = null;
    }
    public <T> void go(String url, Class<T> classOfT, L<T> callback){
        new DownloadTask<T>(cacheEx, cache, url + "?" + mParamsBase + mParams, classOfT, callback);
        mParams = "";
        cache = 0;
        cacheEx = null;
    }
    public <T> void go(String url, Type typeOfT, L<T> callback){
        new DownloadTask<T>(cacheEx, cache, url + "?" + mParamsBase + mParams, typeOfT, callback);
        mParams = "";
        cache = 0;
        cacheEx = null;
    }
    public void go(){
        go(mUrl);
    }
    public <T> void go(Class<T> classOfT, L<T> callback){
        go(mUrl, classOfT, callback);
    }
    public <T> void go(Type typeOfT, L<T> callback){
        go(mUrl, typeOfT, callback);
    }
    /**
     * Each task starts loading in its constructor, so creating one is enough; the three
     * constructors differ only in how the result is typed.
     */
    private class DownloadTask<T> {
        private final String url;
        private final L<T> callback;
        private final Class<T> classOfT;
        private final Type typeOfT;
        private String error;
        private final int cache_period;

        private DownloadTask(String cacheEx, int cache, String url) {
            this.cache_period = cache;
            this.url = url;
            callback = null;
            classOfT = null;
            typeOfT = null;
            error = null;
            loadNow(cacheEx);
        }
        private DownloadTask(String cacheEx, int cache, String url, Class<T> classOfT, L<T> callback) {
            this.cache_period = cache;
            this.url = url;
            this.callback = callback;
            this.classOfT = classOfT;
            typeOfT = null;
            error = null;
            loadNow(cacheEx);
        }
        private DownloadTask(String cacheEx, int cache, String url, Type typeOfT, L<T> callback) {
            this.cache_period = cache;
            this.url = url;
            this.callback = callback;
            classOfT = null;
            this.typeOfT = typeOfT;
            error = null;
            loadNow(cacheEx);
        }

        @SuppressLint("StaticFieldLeak")
        private void loadNow(final String cacheEx) {
            Log.i(TAG, "url: " + url);
            new AsyncTask<Void, Void, T>() {
                @Override
                protected void onPreExecute() {
                    // onStart runs on the main thread before the background work begins.
                    if(callback != null){
                        callback.onStart();
                    }
                }
                @Override
                protected T doInBackground(Void... params) {
                    String rsp = null;
                    // If the excluded parameter's text is P, a URL A+P+B is keyed as
                    // A+"cacheEx"+B, so requests that differ only in that parameter share one
                    // entry.
                    String cacheKey = url;
                    // The excluded parameter is replaced so it does not affect the cache key
                    if(cacheEx != null){
                        cacheKey = cacheKey.replace(cacheEx, "cacheEx");
                    }
                    // A period of 0 turns off both reading and writing the cache. A hit also needs
                    // non-empty content that isValid accepts for this period; otherwise rsp stays
                    // null and the network is used.
                    if(cache_period != 0){
                        Cache cache = Data.getInstance(App.getContext()).getCache(cacheKey);
                        if(cache != null && cache.getContent() != null && !cache.getContent().isEmpty() && cache.isValid(cache_period)){
                            rsp = cache.getContent();
                        }
                    }
                    try {
                        if(rsp == null) {
                            // Network failures, error statuses and JSON errors all land in the
                            // catch, which saves the message for onPostExecute; nothing is cached.
                            Response response = OkHttpUtils.get().url(url).build().execute();
                            rsp = response.body().string();
                            // The body is read before the status check, but an error status still
                            // throws, so that body is neither cached nor returned.
                            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                            Log.i(TAG, "DESDE RED: ");
                            if(cache_period != 0){
                                Data.getInstance(App.getContext()).addCache(cacheKey, rsp);
                            }
                        } else {
                            Log.i(TAG, "DESDE CACHE: ");
                        }

                        // String.class returns the raw text; otherwise Gson parses with whichever
                        // of typeOfT and classOfT was set.
                        if (classOfT == String.class) {
                            return (T) rsp;
                        } else {
                            return gson.fromJson(rsp, (typeOfT != null ? typeOfT : classOfT));
                        }
                    } catch (Exception e) {
                        error = e.getMessage();
                        Log.e(TAG, "Error", e);
                    }
                    return null;
                }
                @Override
                protected void onPostExecute(T t) {
                    if(callback != null){
                        // A null result means failure. After an exception, its message is passed
                        // on; a body that Gson parsed to null reaches onError with a null message.
                        if(t != null){
                            callback.onSuccess(t);
                        } else{
                            Log.e(TAG, "error: " + error);
                            callback.onError(error);
                        }
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
