// Stand-in for the com.zhy okhttputils HTTP helper library: the callback type the app implements.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/** Receives the answer of a request on the main thread. */
public abstract class StringCallback {
    /** Network failure, non-2xx answer or a request that could not be built (call may be null then). */
    public abstract void onError(Call call, Exception e, int id);

    /** The response body as text. */
    public abstract void onResponse(String response, int id);
}
