// Stand-in for the app-update library: told whether the downloaded APK's signature matches the app's.
package listener;

public interface Md5CheckResultListener {
    void onResult(boolean result);
}
