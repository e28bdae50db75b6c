/*
 * Carries one media file's path, name, sizes, type, picture size, kind and duration between
 * screens, as a Parcelable or a Serializable. The parcel constructor and writeToParcel must stay
 * in step field by field.
 */
package voice.changer.biansheng.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One picture, audio or video file from the media store. flag: 0 picture, 1 audio, 2 video.
 */
public class MediaModel implements Serializable, Parcelable {
    private String path;
    private String name;
    /**
     * sizeV is the numeric size and size is a text form set separately; nothing here keeps the two
     * in step.
     */
    private long sizeV;
    private String size;
    private String mimeType;
    private int width;
    private int height;
    private int flag;
    /**
     * duration and durationText are set only together, through setDuration.
     */
    private long duration;
    private String durationText;

    public MediaModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or moving a field
     * means changing both methods, or every later value is read into the wrong field.
     */
    protected MediaModel(Parcel in) {
        path = in.readString();
        name = in.readString();
        sizeV = in.readLong();
        size = in.readString();
        mimeType = in.readString();
        width = in.readInt();
        height = in.readInt();
        flag = in.readInt();
        duration = in.readLong();
        durationText = in.readString();
    }

    /**
     * Lets Android rebuild a MediaModel, or an array of them, from a parcel when it is passed in
     * an Intent or a Bundle.
     */
    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) {
            return new MediaModel(in);
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The strings may be null; writeString and readString carry null through unchanged.
        dest.writeString(path);
        dest.writeString(name);
        dest.writeLong(sizeV);
        dest.writeString(size);
        dest.writeString(mimeType);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(flag);
        dest.writeLong(duration);
        dest.writeString(durationText);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSizeV(long sizeV) {
        this.sizeV = sizeV;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * The duration as the lists show it, for example "01:05".
     */
    public String getDuration() {
        // Returns the text form; the numeric duration has no getter.
        return durationText;
    }

    public void setDuration(long duration, String durationText) {
        this.duration = duration;
        this.durationText = durationText;
    }
}
