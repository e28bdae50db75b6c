package voice.changer.biansheng.util;

import android.graphics.BitmapFactory;

public class ImageUtils {

    /**
     * Width and height of the image file, read without decoding its pixels.
     */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Both values are -1 when the file cannot be decoded as an image.
        return new int[]{options.outWidth, options.outHeight};
    }
}
