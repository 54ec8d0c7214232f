// Stand-in for the app-update library: the update dialog's look. The ui type is only stored:
// update.UpdateAppActivity always shows the same plain layout.
package model;

public class UiConfig {
    private String uiType;

    public String getUiType() {
        return uiType;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }
}
