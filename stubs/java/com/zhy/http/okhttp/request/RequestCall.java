// Stand-in for the com.zhy okhttputils HTTP helper library: the built request, sent by execute().
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder.FileInput;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** A POST ready to send: form body, or multipart body when files were added. */
public class RequestCall {
    private final String url;
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final List<FileInput> files;

    public RequestCall(String url, Map<String, String> headers, Map<String, String> params,
                       List<FileInput> files) {
        this.url = url;
        this.headers = headers;
        this.params = params;
        this.files = files;
    }

    /** Sends the request asynchronously; the callback runs on the main thread. */
    public void execute(final StringCallback callback) {
        // Every request reports id 0, as the library does when no id was set, since this stub's
        // builder cannot set one; a null callback is not replaced here, unlike the library, which
        // falls back to a default callback.
        final int id = 0;
        OkHttpUtils.getClient().newCall(buildRequest()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, call, e, id);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    ResponseBody body = response.body();
                    final String text = body == null ? "" : body.string();
                    if (!response.isSuccessful()) {
                        deliverError(callback, call,
                                new IOException("HTTP " + response.code() + " " + response.message()), id);
                        return;
                    }
                    OkHttpUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(text, id);
                        }
                    });
                } catch (IOException e) {
                    deliverError(callback, call, e, id);
                } finally {
                    response.close();
                }
            }
        });
    }

    private Request buildRequest() {
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> h : headers.entrySet()) {
            builder.addHeader(h.getKey(), h.getValue());
        }
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> p : params.entrySet()) {
                form.add(p.getKey(), p.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> p : params.entrySet()) {
                multi.addFormDataPart(p.getKey(), p.getValue());
            }
            for (FileInput f : files) {
                String type = URLConnection.guessContentTypeFromName(f.fileName);
                MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                multi.addFormDataPart(f.name, f.fileName, RequestBody.create(mediaType, f.file));
            }
            body = multi.build();
        }
        return builder.post(body).build();
    }

    private static void deliverError(final StringCallback callback, final Call call,
                                     final Exception e, final int id) {
        OkHttpUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }
}
