/*
 * Static file helpers for creating and recursively deleting folders, building time-stamped names,
 * copying a view's drawing into a bitmap and sharing a file through a chooser. Folder deletion
 * works together with file deletion: deleteFolder calls deleteFile for each file and calls itself
 * for each subfolder.
 */
package card.uuqirt.edit.e;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class FileUtils {
    private final static String TAG = "d";

    /**
     * 创建文件夹
     * @param folderPath 文件夹路径，/sdcard/folder
     */
    public static String createFolder(String folderPath) {
        // Reports the outcome as a user-facing message instead of a boolean, so callers can only
        // show it or log it.
        String txt = "";
        File folder = new File(folderPath);
        // 判断目录是否存在
        if (!folder.exists()) {
            // 创建多级目录
            if (!folder.mkdirs()) {
                txt = "创建文件夹失败";
            } else {
                txt = "创建文件夹成功";
            }
        } else {
            if (folder.isFile()) {
                // 创建多级目录
                if (!folder.mkdirs()) {
                    txt = "创建文件夹失败";
                } else {
                    txt = "创建文件夹成功";
                }
            } else {
                txt = "文件夹已存在，无需创建";
            }
        }

        return txt;
    }

    /**
     * 删除文件
     * @param filePath 文件全路径
     * @return 删除结果
     */
    public static boolean deleteFile(String filePath) {
        // A null or empty path and a file that is already missing both count as success; false
        // comes only from a failed delete.
        if (TextUtils.isEmpty(filePath)) {
            return true;
        }

        File file = new File(filePath);

        if (file.exists()) {
            return file.delete();
        }

        return true;
    }

    /**
     * 删除文件夹
     * @param folderPath 文件夹路径，/sdcard/folder
     * @return 删除结果
     */
    public static boolean deleteFolder(String folderPath) {
        // 如果不是文件分隔符结尾，自动添加文件分隔符
        if (!folderPath.endsWith(File.separator)) {
            folderPath = folderPath + File.separator;
        }

        File dirFile = new File(folderPath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            logDebug("deleteFolder(): ", "删除目录失败, ", folderPath, "不存在！");
            return false;
        }

        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // listFiles returns null when the directory cannot be read; both that case and an empty
        // folder go straight to deleting the folder.
        if (files != null && files.length > 0) {
            for (File file : files) {
                // 删除文件
                if (file.isFile()) {
                    flag = deleteFile(file.getAbsolutePath());
                    if (!flag) {
                        // The first failure stops the loop, so later entries and the folder itself
                        // stay in place.
                        break;
                    }
                } else if (file.isDirectory()) {
                    // 递规的方式删除文件夹
                    flag = deleteFolder(file.getAbsolutePath());
                    if (!flag) {
                        break;
                    }
                }
            }
        }

        if (!flag) {
            return false;
        }

        // 删除当前空目录
        return dirFile.delete();
    }

    /**
     * 以yyyyMMdd_HHmmss格式生成文件名
     */
    public static String createTimestampName() {
        return formatFileName("yyyyMMdd_HHmmss");
    }

    /**
     * 以当前时间格式化文件名
     * @param pattern 格式模板
     */
    public static String formatFileName(String pattern) {
        if (TextUtils.isEmpty(pattern)) {
            pattern = "yyyyMMdd";
        }
        // The fixed locale makes the time text independent of the device language settings.
        String time = new SimpleDateFormat(pattern, Locale.CHINA).format(Calendar.getInstance().getTime());
        //extra 5位随机数
        Random rand = new Random();
        // nextDouble is below 1, so the product runs from 0 to 89999 and the suffix is a
        // five-digit number from 10000 to 99999. This keeps names created within the same second
        // apart in most cases.
        int extraNum = 10000 + (int) (rand.nextDouble() * (99999 - 10000 + 1));
        //format: 20180521_132001_12345
        return time + "_" + extraNum;
    }
    /**
     * 获取列表视图Bitmap
     * @param listView ListView
     * @return Bitmap
     */
    public static Bitmap captureView(View listView){
        // The drawing cache is copied with createBitmap before it is destroyed, so the returned
        // bitmap outlives the cache. The view needs to be laid out with a non-zero size for the
        // cache to exist.
        if (listView == null) {
            return null;
        }
        listView.setDrawingCacheEnabled(true);
        listView.buildDrawingCache();
        Bitmap bitmap =Bitmap.createBitmap(listView.getDrawingCache(), 0, 0,
                listView.getWidth(), listView.getHeight());
        listView.setDrawingCacheEnabled(false);
        listView.destroyDrawingCache();
        return bitmap;
    }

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
     * 分享
     */
    public static void shareFile(Context context, String path) {
        File file = new File(path);
        if (file.exists()) {
            Intent share = new Intent(Intent.ACTION_SEND);
            // From Android N onward a FileProvider content URI is used; the authority string must
            // match the provider declared for the app.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                Uri contentUri = FileProvider.getUriForFile(context, "card.uuqirt.edit.fileprovider",
                        file);
                share.putExtra(Intent.EXTRA_STREAM, contentUri);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            }
            share.setType("image/*");
            // setFlags replaces every flag set so far, including the read grant added above, which
            // is why the grant is added again on the next line.
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(share, "分享文件"));
        } else {
            Toast.makeText(context, "分享文件不存在",Toast.LENGTH_SHORT).show();
        }
    }
}
