/*
 * Collects the options for a media pick through chained setters that each return this, e.g. new
 * PickerMediaParameter().video().max(9). The options are type, minimum and maximum counts, a
 * request code and an optional preselected list. Only type, min and max cross a Parcel, written
 * and read back in that same order. An instance rebuilt from a parcel gets DEFAULT_REQUEST_CODE
 * and an empty pickerData list.
 */
package voice.changer.biansheng.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PickerMediaParameter implements Parcelable {

    // 默认的RequestCode
    public static final int DEFAULT_REQUEST_CODE = 1001;

    public static final String PICKER_MEDIA = "PickerMediaOptions";
    public static final String PICKER_MEDIA_DATA = "PickerMedia";

    // 图片资源
    public static final int TYPE_PICTURE = 1;
    // 视频资源
    public static final int TYPE_VIDEO = 2;

    // 音频资源
    public static final int TYPE_AUDIO = 3;

    public static final int RESULT_OK = 1000;

    /**
     * One of TYPE_PICTURE, TYPE_VIDEO or TYPE_AUDIO when set through picture(), video() or
     * audio(); defaults to pictures.
     */
    private int type = TYPE_PICTURE;

    /**
     * Defaults to exactly one item (min = max = 1); min(int) and max(int) store any int with no
     * check that min <= max.
     */
    private int min = 1;

    private int max = 1;

    private int requestCode = DEFAULT_REQUEST_CODE;

    private final ArrayList<MediaModel> pickerData = new ArrayList<>();

    public PickerMediaParameter() {
    }

    /**
     * Reads fields in the order writeToParcel writes them; changing one order without the other
     * would mix up type, min and max.
     */
    protected PickerMediaParameter(Parcel in) {
        type = in.readInt();
        min = in.readInt();
        max = in.readInt();
    }

    public static final Creator<PickerMediaParameter> CREATOR = new Creator<PickerMediaParameter>() {
        @Override
        public PickerMediaParameter createFromParcel(Parcel in) {
            return new PickerMediaParameter(in);
        }

        @Override
        public PickerMediaParameter[] newArray(int size) {
            return new PickerMediaParameter[size];
        }
    };

    public int getType() {
        return type;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /**
     * Returns the live list, not a copy, so a caller's changes show up here.
     */
    public ArrayList<MediaModel> getPickerData() {
        return pickerData;
    }

    /**
     * 选择图片资源
     */
    public PickerMediaParameter picture() {
        this.type = TYPE_PICTURE;
        return this;
    }

    /**
     * 选择视频资源
     */
    public PickerMediaParameter video() {
        this.type = TYPE_VIDEO;
        return this;
    }

    /**
     * 选择音频资源
     */
    public PickerMediaParameter audio() {
        this.type = TYPE_AUDIO;
        return this;
    }

    public PickerMediaParameter min(int min) {
        this.min = min;
        return this;
    }

    public PickerMediaParameter max(int max) {
        this.max = max;
        return this;
    }

    /**
     * Clears, then copies the given elements, so later changes to the caller's list don't appear
     * here; a null list makes addAll throw NullPointerException after the old contents are already
     * cleared.
     */
    public PickerMediaParameter pickerData(List<MediaModel> list) {
        this.pickerData.clear();
        this.pickerData.addAll(list);
        return this;
    }

    public PickerMediaParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(type);
        parcel.writeInt(min);
        parcel.writeInt(max);
    }
}
