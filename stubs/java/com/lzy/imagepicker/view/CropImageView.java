// Stand-in for the com.lzy imagepicker library: only the crop frame Style enum the app passes to
// ImagePicker.setStyle. This stand-in does not crop, so there is no view here.
package com.lzy.imagepicker.view;

public final class CropImageView {
    private CropImageView() {
    }

    /** Shape of the crop frame. */
    public enum Style {
        RECTANGLE
    }
}
