// Stand-in for the com.zhy okhttputils HTTP helper library: the POST builder returned by OkHttpUtils.post().
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Collects url, headers, form params and files of a POST request. */
public class PostFormBuilder {
    private String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<FileInput> files = new ArrayList<>();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder addHeader(String name, String value) {
        headers.put(name, value == null ? "" : value);
        return this;
    }

    public PostFormBuilder addParams(String name, String value) {
        params.put(name, value == null ? "" : value);
        return this;
    }

    public PostFormBuilder addFile(String name, String fileName, File file) {
        files.add(new FileInput(name, fileName, file));
        return this;
    }

    public RequestCall build() {
        return new RequestCall(url, headers, params, files);
    }

    /** One file part of a multipart request. */
    public static class FileInput {
        public final String name;
        public final String fileName;
        public final File file;

        public FileInput(String name, String fileName, File file) {
            this.name = name;
            this.fileName = fileName;
            this.file = file;
        }
    }
}
