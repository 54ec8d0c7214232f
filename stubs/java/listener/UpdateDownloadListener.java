// Stand-in for the app-update library: follows the APK download (all calls on the main thread).
package listener;

public interface UpdateDownloadListener {
    void onStart();

    void onDownload(int progress);

    void onFinish();

    void onError(Throwable e);
}
