/*
 * Writes bitmaps to disk as PNG files under generated names and returns the absolute path, or an
 * empty string when writing fails.
 */
package card.uuqirt.edit.e;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import card.uuqirt.edit.App;

import java.io.File;
import java.io.FileOutputStream;

public class ImageSaver {
    private final static String TAG = "e";

    /**
     * Log.d()输出函数
     * @param logs 输出内容
     */
    private static void logDebug(String... logs) {
        StringBuilder builder = new StringBuilder();
        if (logs != null && logs.length > 0) {
            for (String log : logs) {
                builder.append(log);
            }
        }
        Log.d(TAG, builder.toString());
    }

    /**
     * 创建图片文件
     * format: IMG_20180521_132001_12345.png
     */
    public static String createImageName() {
        // The name reuses the timestamp and five-digit random suffix from
        // FileUtils.createTimestampName.
        return "IMG_" + FileUtils.createTimestampName() + ".png";
    }

    /**
     * 保存图片文件到指定目录
     * @param context 上下文
     * @param bitmap Bitmap
     */
    public static String saveBitmap(Context context, Bitmap bitmap, Bitmap.CompressFormat format, String directory, String fileName, int quality) {
        // The directory must already exist; otherwise opening the stream throws, the exception is
        // caught and the method returns an empty string.
        File file = new File(directory, fileName);
        boolean saved;
        // The stream is closed whether the write succeeds or not.
        try (FileOutputStream ostream = new FileOutputStream(file)) {
            //压缩图片
            saved = bitmap.compress(format, quality, ostream);
            ostream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            saved = false;
        }
        // The path is logged even when the save failed.
        String imagePath = file.getAbsolutePath();

        logDebug("saveBitmap(): ", imagePath);

        // 返回保存文件路径. A failed save returns "", which callers treat as no picture.
        return saved ? imagePath : "";
    }

    /**
     * 保存图片到应用默认目录
     */
    public static String saveBitmapDefault(Context context, Bitmap bitmap) {
        // The target folder is the save directory held by the App instance.
        return saveBitmapToDir(context, bitmap, App.getContext().getSaveDir());
    }

    /**
     * 保存图片到指定目录
     */
    public static String saveBitmapToDir(Context context, Bitmap bitmap, String directory) {
        String imageName = createImageName();
        // PNG is lossless, so the quality value 100 does not change the output.
        return saveBitmap(context, bitmap, Bitmap.CompressFormat.PNG, directory, imageName,
                100);
    }
}
