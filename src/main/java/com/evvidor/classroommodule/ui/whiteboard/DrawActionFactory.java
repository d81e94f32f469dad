/*
 * Buffers incoming DrawBody items in a first-in first-out queue and draws them one at a time onto
 * a Canvas the caller supplies. Producers call addBody, and each drawSelf call takes exactly one
 * item off the queue. When that item's type is 1, drawSelf draws it as a segment from (x1,y1) to
 * (x2,y2) with a shared black, anti-aliased, 7px stroke paint. A single process-wide instance,
 * built with the application context, is reached through getInstance.
 */
package com.evvidor.classroommodule.ui.whiteboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.evvidor.commonlib.base.module.BaseApplication;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 画笔基础类
 */
public class DrawActionFactory {
    private static final String TAG = "DrawActionFactory";

    private Context context;
    private Paint paint;
    private Bitmap bitmap;

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed object.
     */
    private static volatile DrawActionFactory instance;

    //数据队列(实时数据)
    private Queue<DrawBody> bodyQueue;
    private DrawBody body;

    public static DrawActionFactory getInstance() {
        if (instance == null) {
            synchronized (DrawActionFactory.class) {
                if (instance == null) {
                    // Created lazily on first use; the second null check inside the lock stops two
                    // racing threads from each building an instance.
                    instance = new DrawActionFactory(BaseApplication.getContext());
                }
            }
        }
        return instance;
    }


    public DrawActionFactory(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(7F);
        paint.setStyle(Paint.Style.STROKE);
        bodyQueue = new LinkedList<>();
    }

    public void addBody(DrawBody body) {
        if (bodyQueue != null) {
            bodyQueue.offer(body);
        }
    }

    /**
     * Removes and returns the oldest queued body, or returns null when the queue is empty.
     */
    public DrawBody getBody() {
        try {
            if (bodyQueue != null) {
                return bodyQueue.poll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void getNextPos() {

    }

    /**
     * Consumes at most one body per call, so a caller that runs this once per frame draws one
     * queued segment per frame; bodies of other types leave the queue without being drawn.
     */
    public void drawSelf(Canvas canvas) {
        DrawBody body = getBody();
        if (body != null) {
            Log.e(TAG, "getBody");
            if (body.getType() == 1) {
                Log.e(TAG, "drawLine");
                drawLine(canvas, body);
            } else {
                int i = body.getType();
            }
        } else {
            Log.e(TAG, "getBody = null");
        }
    }

    public void drawLine(Canvas canvas, DrawBody body) {
        canvas.drawLine(body.getX1(), body.getY1(), body.getX2(), body.getY2(), paint);
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
