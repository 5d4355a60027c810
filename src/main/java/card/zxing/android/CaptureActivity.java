/*
 * Ties the camera's lifetime to resume and pause, while the preview surface comes and goes through
 * SurfaceHolder callbacks. The preview starts from whichever of onResume or surfaceCreated runs
 * second, since each checks that the other's part is ready. Each frame goes through decode, which
 * reads only the luminance plane with ZXing's MultiFormatReader. The done flag ignores frames
 * after the first hit, so the result is set and finish called once.
 */
package card.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.List;

/**
 * Camera scanner: shows the back camera's preview and decodes each preview frame; the first code
 * found is returned as RESULT_OK with the text in the "codedContent" extra. Finishes when no camera
 * can be opened. The camera (android.hardware.Camera) is the device; in tests Robolectric's
 * ShadowCamera stands in for it.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String EXTRA_CODED_CONTENT = "codedContent";

    private SurfaceHolder surfaceHolder;
    private Camera camera;
    private Camera.Size previewSize;
    private boolean done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView surfaceView = new SurfaceView(this);
        setContentView(surfaceView);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open() throws RuntimeException when the camera is busy or unavailable, and
            // returns null when there is no back camera. Both cases end the screen below.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            finish();
            return;
        }
        // Rotates only the displayed preview by 90 degrees. The bytes handed to onPreviewFrame are
        // not rotated, so decode works with the sensor's own width and height.
        camera.setDisplayOrientation(90);
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous focus is set only when listed, since setParameters rejects an unsupported
        // mode with a RuntimeException.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        // Read after setParameters so the size matches the frames the camera will deliver;
        // onPreviewFrame uses it as each frame's dimensions.
        previewSize = camera.getParameters().getPreviewSize();
        camera.setPreviewCallback(this);
        if (surfaceHolder != null) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        // Releasing on pause frees the camera, and onResume opens it again. The release in
        // onDestroy is then a no-op because of the null check.
        releaseCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }

    private void startPreview() {
        try {
            // Any failure to attach the surface or start the preview releases the camera and ends
            // the screen, with no result set.
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            releaseCamera();
            finish();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is removed first so no frame reaches onPreviewFrame while the camera is
            // being stopped and released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // With the holder cleared, a later onResume waits for surfaceCreated before starting the
        // preview again.
        surfaceHolder = null;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (done || previewSize == null) {
            return;
        }
        String text = decode(data, previewSize.width, previewSize.height);
        if (text != null) {
            done = true;
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_CODED_CONTENT, text));
            finish();
        }
    }

    /**
     * Decodes one NV21 frame from its luminance plane; null when no code is found.
     */
    static String decode(byte[] nv21, int width, int height) {
        // NV21 stores width*height luminance bytes first, then the interleaved chroma. A shorter
        // array cannot hold a full luminance plane; for example, 640x480 needs at least 307200
        // bytes.
        if (nv21 == null || width <= 0 || height <= 0 || nv21.length < width * height) {
            return null;
        }
        // The crop covers the whole frame from (0,0), and false leaves it unmirrored. The source
        // reads only the first width*height bytes.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(nv21, width, height, 0, 0, width, height, false);
        try {
            // HybridBinarizer turns luminance into black and white with local thresholds, and the
            // reader then tries each format it supports.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
