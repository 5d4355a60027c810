/*
 * Stand-in for the media-picker library (not served): the picked items and the request code of
 * the pick.
 */
package com.quexin.pickmedialib;

import java.util.List;

public class PickerMediaResult {
    private final List<MediaModel> resultData;
    private final int requestCode;

    PickerMediaResult(List<MediaModel> resultData, int requestCode) {
        this.resultData = resultData;
        this.requestCode = requestCode;
    }

    public boolean isPicked() {
        return !resultData.isEmpty();
    }

    public List<MediaModel> getResultData() {
        return resultData;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
