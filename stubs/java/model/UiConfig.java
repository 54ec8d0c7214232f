// Stand-in for the app-update library: the update dialog's look. The ui type is not kept:
// update.UpdateAppActivity always shows the same plain layout.
package model;

public class UiConfig {
    public void setUiType(String uiType) {
    }
}
