/*
 * Stand-in for the image-preview library's screen (not served): shows one image full screen with
 * optional "关闭" (close) and "下载" (save a copy to Pictures) buttons. Layout built in code.
 */
package cc.shinichi.library.view;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImagePreviewActivity extends Activity {
    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_SHOW_DOWN = "showDownButton";
    public static final String EXTRA_SHOW_CLOSE = "showCloseButton";

    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        path = getIntent().getStringExtra(EXTRA_PATH);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (path != null) {
            // This stub decodes only a local file path, whole and at once, and shows it with no
            // zoom or paging, unlike the library's preview, which loads each image (a URL as well)
            // through Glide and lets the user zoom it.
            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        }
        root.addView(imageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        if (getIntent().getBooleanExtra(EXTRA_SHOW_CLOSE, false)) {
            Button close = new Button(this);
            close.setText("关闭");
            close.setOnClickListener(v -> finish());
            buttons.addView(close);
        }
        if (getIntent().getBooleanExtra(EXTRA_SHOW_DOWN, true)) {
            Button down = new Button(this);
            down.setText("下载");
            down.setOnClickListener(v -> save());
            buttons.addView(down);
        }
        root.addView(buttons, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
    }

    // Copies the image into the public Pictures dir, or the app's own one if that is not writable.
    private void save() {
        if (path == null || !new File(path).isFile()) {
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        String name = "preview_" + System.currentTimeMillis() + "_" + new File(path).getName();
        File saved = copyTo(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        if (saved == null) {
            saved = copyTo(getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        }
        if (saved == null) {
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        MediaScannerConnection.scanFile(this, new String[]{saved.getAbsolutePath()}, null, null);
        Toast.makeText(this, "已保存到 " + saved.getAbsolutePath(), Toast.LENGTH_SHORT).show();
    }

    private File copyTo(File dir, String name) {
        if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            return null;
        }
        File target = new File(dir, name);
        try (InputStream in = new FileInputStream(path); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return target;
        } catch (IOException | SecurityException e) {
            target.delete();
            return null;
        }
    }
}
