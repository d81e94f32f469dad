/*
 * Renders a whiteboard on a SurfaceView from its own background thread. surfaceCreated starts the
 * loop, which roughly every 20 ms locks the surface canvas, paints it white and lets the shared
 * DrawActionFactory draw the next queued body into a 1920x1080 offscreen bitmap. The loop then
 * copies that bitmap onto the surface. Because the bitmap is kept between frames, strokes
 * accumulate on it while the surface is repainted each frame. surfaceDestroyed clears the run flag
 * and waits for the loop to finish.
 */
package com.evvidor.classroommodule.ui.whiteboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class WhiteBoardSurface extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    //绘制线程运行状态
    private volatile boolean isRun = false;
    private int isFirstDra = 0;
    private Context context;
    private SurfaceHolder surfaceHolder;
    private Thread thread;
    private Canvas canvas;
    private Bitmap bitmap;

    public WhiteBoardSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        bitmap = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The loop checks this flag once per pass, so the join returns after the current frame and
        // its sleep; the retry loop keeps waiting if the join is interrupted.
        isRun = false;
        boolean retry = true;
        while (retry && thread != null) {
            try {
                thread.join();
                retry = false;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void run() {
        while (isRun) {
            synchronized (surfaceHolder) {
                // lockCanvas can return null while the surface is unavailable, and both myDraw and
                // the unlock check allow for that.
                canvas = surfaceHolder.lockCanvas();
                myDraw(canvas);
                if (canvas != null) {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
            try {
                Thread.sleep(20);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        thread = new Thread(this);
        isRun = true;
        thread.start();
    }

    // 绘图逻辑
    private void myDraw(Canvas canvas) {
        // Bodies are drawn into the persistent bitmap, not the surface canvas, so earlier strokes
        // survive the white fill of each frame.
        if (canvas != null) {
            canvas.drawColor(Color.WHITE);
            //取数据进行画
            DrawActionFactory.getInstance().drawSelf(new Canvas(bitmap));
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }
}
