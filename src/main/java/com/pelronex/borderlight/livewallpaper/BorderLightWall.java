/*
 * Runs the border-light live wallpaper and paints each of its frames. Each engine keeps its own
 * frame loop on a Handler, redrawing about every 40 ms while visible and stopping when hidden.
 * Each frame re-reads the prefs, paints black, optionally stretches the imported image over the
 * screen, and then strokes a rounded-rect border with a rotating rainbow gradient. When the notch
 * setting is on, a top-centre rectangle is first cut out of the border path. The decoded image and
 * its file timestamp are cached on the service, so every engine and frame shares them.
 */
package com.pelronex.borderlight.livewallpaper;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.pelronex.borderlight.livewallpaper.adapter.ImageAdapter;

import java.io.File;

/**
 * The border-light live wallpaper. It draws from the settings that Border_MainSettings stores in
 * this service's prefs file, read on every frame.
 */
public class BorderLightWall extends WallpaperService {

    /**
     * Serves as both the prefs file name and, followed by a dot, the prefix of every key; the
     * settings screens spell out the same string.
     */
    static final String PREFS = "com.pelronex.borderlight.livewallpaper.borderlightwall";

    /** The imported image, decoded again only when its file changes. */
    private Bitmap image;
    /**
     * Starts at 0, and File.lastModified also answers 0 for a missing file, so no decode is tried
     * until an image exists; deleting the file later triggers a decode that yields null.
     */
    private long imageModified;

    @Override
    public Engine onCreateEngine() {
        // Every engine calls back into this service's draw, so they share the cached image.
        return new BorderEngine();
    }

    /**
     * A black background, or the imported image when enabled, and a border along the edge,
     * around the notch when enabled, whose rainbow turns at the stored cycle speed.
     */
    public void draw(Canvas canvas) {
        // Reading prefs on each frame lets settings changes show on the next frame without any
        // change listener.
        SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        String key = PREFS + ".";
        int width = canvas.getWidth(), height = canvas.getHeight();

        // Fills the whole canvas first, so nothing from an earlier frame survives when the image
        // is off or fails to decode.
        canvas.drawColor(Color.BLACK);
        if (prefs.getBoolean(key + "enableimage", false)) {
            File file = new ImageAdapter().imageFile(this);
            if (file.lastModified() != imageModified) {
                imageModified = file.lastModified();
                image = BitmapFactory.decodeFile(file.getPath());
            }
            // A null source rect takes the whole bitmap, which is stretched to the canvas without
            // keeping its aspect ratio.
            if (image != null)
                canvas.drawBitmap(image, null, new Rect(0, 0, width, height), null);
        }

        // The stroke is centred on the path, so insetting the rect by half the width keeps the
        // stroke on screen; size 10 puts the path at 5 and the stroke covers 0 to 10.
        float size = prefs.getInt(key + "bordersize", 0), half = size / 2;
        float top = prefs.getInt(key + "radiustop", 0), bottom = prefs.getInt(key + "radiusbottom", 0);
        Path border = new Path();
        // The radii come in x,y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners, so the first four values round the top and the last four the bottom.
        border.addRoundRect(new RectF(half, half, width - half, height - half),
                new float[]{top, top, top, top, bottom, bottom, bottom, bottom}, Path.Direction.CW);
        if (prefs.getBoolean(key + "enablenotch", false)) {
            float notchWidth = prefs.getInt(key + "notchwidth", 0), notchHeight = prefs.getInt(key + "notchheight", 0);
            Path notch = new Path();
            // The cut starts at -1 so it passes through the top edge, and it widens by half the
            // stroke on each side; width 100, notch 40×20 and size 10 cut x 25..75 and y -1..25.
            notch.addRect((width - notchWidth) / 2 - half, -1, (width + notchWidth) / 2 + half, notchHeight + half, Path.Direction.CW);
            // The difference leaves an outline that follows the notch's three sides, so the stroke
            // runs around the notch rather than across it.
            border.op(notch, Path.Op.DIFFERENCE);
        }

        // cyclespeed 100 turns the colours once a second.
        float degrees = SystemClock.uptimeMillis() * prefs.getInt(key + "cyclespeed", 0) * 0.0036f % 360;
        // Red at both ends closes the hue circle without a seam, and null positions space the
        // seven colours evenly around the centre.
        SweepGradient colours = new SweepGradient(width / 2f, height / 2f,
                new int[]{Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED}, null);
        Matrix rotation = new Matrix();
        // The gradient rotates about its own centre; at cyclespeed 50 it turns by 180 degrees each
        // second.
        rotation.setRotate(degrees, width / 2f, height / 2f);
        colours.setLocalMatrix(rotation);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size);
        paint.setShader(colours);
        canvas.drawPath(border, paint);
    }

    /**
     * Runs the frame loop for one wallpaper surface, with the pending-frame callback and the
     * visibility flag as its only state.
     */
    class BorderEngine extends Engine {
        /**
         * Created on the thread that builds the engine, so queued frames run on that thread's
         * looper.
         */
        private final Handler handler = new Handler();
        private final Runnable frame = new Runnable() {
            public void run() {
                drawFrame();
            }
        };
        private boolean visible;

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            // Draws at once when the wallpaper is shown; when it is hidden, the call only cancels
            // the queued frame.
            drawFrame();
        }

        /** Draws one frame and, while visible, asks for the next one. */
        private void drawFrame() {
            // Dropping any queued frame first keeps only one loop running when a visibility change
            // and a scheduled frame both arrive.
            handler.removeCallbacks(frame);
            if (!visible)
                return;
            SurfaceHolder holder = getSurfaceHolder();
            // lockCanvas can return null when the surface isn't ready; that frame is skipped, but
            // the next one is still scheduled.
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                try {
                    draw(canvas);
                } finally {
                    // Unlocking in finally hands the surface back even when draw throws.
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            // A 40 ms delay gives roughly 25 frames a second.
            handler.postDelayed(frame, 40);
        }
    }
}
