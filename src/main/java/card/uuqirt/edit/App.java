/*
 * Holds the application instance and three working folders under the app-specific external files
 * directory, all set up once in onCreate. LitePal and the network layer are started first. Then
 * the save, temp and image folders are built and created. getTempPath and getImagePath create
 * their folder again on each call, so a folder that was emptied or deleted elsewhere is back
 * before it is used.
 */
package card.uuqirt.edit;

import android.app.Application;

import card.uuqirt.edit.e.FileUtils;
import card.uuqirt.edit.e.NetworkInitializer;

import org.litepal.LitePal;

import java.io.File;

public class App extends Application {
    /**
     * Set in onCreate; getContext returns null before that has run.
     */
    private static App context;
    private String saveDir;
    private String tempPath;
    private String imagePath;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        LitePal.initialize(this);
        NetworkInitializer.init(this);
        File files = getExternalFilesDir(null);
        saveDir = new File(files, "save").getAbsolutePath();
        tempPath = new File(files, "temp").getAbsolutePath();
        imagePath = new File(files, "image").getAbsolutePath();
        FileUtils.createFolder(saveDir);
        FileUtils.createFolder(tempPath);
        FileUtils.createFolder(imagePath);
    }

    /**
     * 保存图片的目录
     */
    public String getSaveDir() {
        return saveDir;
    }

    /**
     * 临时图片目录，制作页面关闭时清空
     */
    public String getTempPath() {
        FileUtils.createFolder(tempPath);
        return tempPath;
    }

    /**
     * 名片图层图片目录，不会被清空
     */
    public String getImagePath() {
        FileUtils.createFolder(imagePath);
        return imagePath;
    }
}
