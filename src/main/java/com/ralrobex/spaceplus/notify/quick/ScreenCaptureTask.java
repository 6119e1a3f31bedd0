/*
 * The constructor turns the capture-permission result into a MediaProjection. start() must follow;
 * it creates a screen-sized RGBA ImageReader and a mirroring virtual display that draws into it.
 * The first frame arrives in onImageAvailable, which copies it, tears down the capture through
 * stop(), crops, saves, shows the preview and finishes the activity 1.5 s later. stop() releases
 * display, reader and projection in that order and nulls each, so calling it again does nothing.
 */
package com.ralrobex.spaceplus.notify.quick;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaScannerConnection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralsadex.framework.log.NLog;
import com.space.quicknotify.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Takes one screenshot through the granted MediaProjection: mirrors the screen into an ImageReader,
 * crops the first frame to the rectangle, saves it under Pictures/Screenshots, shows it in the
 * container's preview and closes the screen shortly after.
 */
@TargetApi(21)
public class ScreenCaptureTask implements ImageReader.OnImageAvailableListener {
    private final Activity activity;
    private final Rect rect;
    /**
     * Set to null by stop(). The projection is only usable while this field holds it.
     */
    private MediaProjection projection;
    private VirtualDisplay display;
    private ImageReader reader;
    private FrameLayout container;

    public ScreenCaptureTask(Activity activity, Intent data, int resultCode, Rect rect) {
        this.activity = activity;
        this.rect = rect;
        // resultCode and data must be the pair returned by the screen-capture permission request.
        // getMediaProjection returns null when that result was not RESULT_OK.
        projection = ((MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE))
                .getMediaProjection(resultCode, data);
    }

    public void start(FrameLayout container) {
        this.container = container;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Buffer size matches the display metrics, so frame pixels share screen coordinates with
        // rect. maxImages of 1 keeps a single frame buffered.
        reader = ImageReader.newInstance(dm.widthPixels, dm.heightPixels, PixelFormat.RGBA_8888, 1);
        // new Handler() binds to the calling thread's Looper, so start() must run on a looper
        // thread, and the callback runs on that same thread.
        reader.setOnImageAvailableListener(this, new Handler());
        display = projection.createVirtualDisplay("screen-capture", dm.widthPixels, dm.heightPixels, dm.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.getSurface(), null, null);
    }

    @Override
    public void onImageAvailable(ImageReader imageReader) {
        // This can be null when no new frame is ready, and the next callback tries again.
        Image image = imageReader.acquireLatestImage();
        if (image == null) {
            return;
        }
        Image.Plane plane = image.getPlanes()[0];
        // Rows can be padded, so the bitmap width comes from the stride and copyPixelsFromBuffer
        // can consume the whole buffer. For example, with 4 bytes per pixel and a 4352-byte stride
        // the width is 1088 px on a 1080 px screen; the extra 8 columns are padding.
        int width = plane.getRowStride() / plane.getPixelStride();
        Bitmap frame = Bitmap.createBitmap(width, image.getHeight(), Bitmap.Config.ARGB_8888);
        frame.copyPixelsFromBuffer(plane.getBuffer());
        Rect crop = new Rect(rect);
        // Clamps the crop to the real image size, which keeps the padding columns and any
        // off-screen part of rect out of the shot.
        crop.intersect(0, 0, image.getWidth(), image.getHeight());
        // The pixels are already copied, so the image is released before stop() closes its reader.
        // Stopping here ensures only this one frame is taken.
        image.close();
        stop();
        Bitmap shot = Bitmap.createBitmap(frame, crop.left, crop.top, crop.width(), crop.height());
        save(shot);
        ((ImageView) container.findViewById(R.id.imageview)).setImageBitmap(shot);
        // The 1.5 s delay keeps the preview on screen before the activity closes.
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        }, 1500);
    }

    private void save(Bitmap shot) {
        // The file is saved as a PNG named by the current milliseconds. The result of mkdirs is
        // ignored, and any failure is only logged, so the preview still appears.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots");
        File file = new File(dir, "Screenshot_" + System.currentTimeMillis() + ".png");
        try {
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // The scan registers the new file with the media store so galleries can list it.
            MediaScannerConnection.scanFile(activity, new String[]{file.getPath()}, null, null);
        } catch (Exception e) {
            NLog.printStackTrace(e);
        }
    }

    public void stop() {
        if (display != null) {
            display.release();
            display = null;
        }
        if (reader != null) {
            // The listener is cleared before closing so that no callback reaches a closed reader.
            reader.setOnImageAvailableListener(null, null);
            reader.close();
            reader = null;
        }
        if (projection != null) {
            projection.stop();
            projection = null;
        }
    }
}
