/*
 * Carries the outcome of one media pick for a request code: isPicker stays false until addData
 * stores a selection, and getResultData returns the live list.
 */
package voice.changer.biansheng.entity;

import java.util.ArrayList;

public class PickerMediaResutl {

    private final int requestCode;

    private final ArrayList<MediaModel> resultData = new ArrayList<>();

    private boolean isPicker = false;

    public PickerMediaResutl(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public boolean isPicker() {
        return isPicker;
    }

    /**
     * Marks the result as picked even when data is empty, then replaces any earlier selection.
     */
    public void addData(ArrayList<MediaModel> data) {
        this.isPicker = true;
        this.resultData.clear();
        this.resultData.addAll(data);
    }

    public ArrayList<MediaModel> getResultData() {
        return resultData;
    }
}
