/*
 * Replays a stream of DrawBody commands on a transparent View. Bodies arrive one at a time through
 * drawBody, or in bulk through drawBodyHistory, and are sorted by type into an in-progress list. A
 * start body opens that list and an end body moves it onto a stack of finished layers. Other types
 * add line, straight-line, rectangle, text or eraser entries, or clear the board, change pen
 * color, swap the background image, fit the sender's canvas size, or undo. Coordinates are scaled
 * as each body is taken in; draw then paints all layers and the in-progress list, shifted by the
 * fitted offset.
 */
package com.evvidor.classroommodule.ui.whiteboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.evvidor.commonlib.util.GlideApp;

import java.util.ArrayList;
import java.util.List;

public class WhiteBoardView extends View {
    //组装好的数据
    private List<DrawBody> bodyList;

    /**
     * Pen color stamped onto each later line, straight-line, rectangle and text body; only type 5
     * bodies change it.
     */
    private String current_paint_color = "#000000";

    private Paint paint;
    private Context context;
    //整体背景
    private ImageView img_bg;

    /**
     * Offset and scale set by fitCanvas; the offset is applied at draw time, while the scale is
     * multiplied into coordinates when a body is taken in.
     */
    private float transX;
    private float transY;
    private float scale = 1.0f;
    /**
     * Finished strokes, each a list that began at a start body and closed at an end body; an entry
     * is added only when it holds at least two bodies, so index 1 always exists.
     */
    private List<List<DrawBody>> layerList;
    /**
     * Layers taken off by goBack, kept in order so goFront can push the most recent one back.
     */
    private List<List<DrawBody>> backLayerList;

    public WhiteBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public WhiteBoardView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(4F);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setTextSize(40F);
        bodyList = new ArrayList<>();
        layerList = new ArrayList<List<DrawBody>>();
        backLayerList = new ArrayList<List<DrawBody>>();
        // Fully transparent background, so whatever lies behind this view shows through wherever
        // no stroke is drawn or the eraser has cleared.
        setBackgroundColor(0x00FFFFFF);
    }

    public void setImg_bg(ImageView img_bg) {
        this.img_bg = img_bg;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        //移动修改同步画布
        canvas.translate(transX, transY);
        // All strokes go into one offscreen layer so the CLEAR mode used by drawEraser wipes only
        // earlier strokes in this layer, not the view background; restoreToCount composites the
        // layer back.
        int lay = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        // Finished layers are painted oldest first, so later layers cover earlier ones; types 0,
        // 2, 3 and 5 draw nothing here.
        for (List<DrawBody> dlist : layerList) {
            for (int i = 0; i < dlist.size(); i++) {
                if (dlist.get(i) != null) {
                    if (dlist.get(i).getType() == 1) {
                        //画线
                        drawLine(canvas, dlist.get(i));
                    } else if (dlist.get(i).getType() == 8) {
                        //画直线
                        drawStreat(canvas, dlist.get(i));
                    } else if (dlist.get(i).getType() == 9) {
                        //画矩形
                        drawRect(canvas, dlist.get(i));
                    } else if (dlist.get(i).getType() == 5) {
                        //切换画笔
                    } else if (dlist.get(i).getType() == 3) {
                        //清空画板
                    } else if (dlist.get(i).getType() == 7) {
                        //画字
                        drawText(canvas, dlist.get(i));
                    } else if (dlist.get(i).getType() == 4) {
                        //橡皮擦
                        drawEraser(canvas, dlist.get(i));
                    }
                }
            }
        }
        for (int i = 0; i < bodyList.size(); i++) {
            if (bodyList.get(i) != null) {
                if (bodyList.get(i).getType() == 1) {
                    //画线
                    drawLine(canvas, bodyList.get(i));
                } else if (bodyList.get(i).getType() == 8) {
                    //画直线
                    drawStreat(canvas, bodyList.get(i));
                } else if (bodyList.get(i).getType() == 9) {
                    //画矩形
                    drawRect(canvas, bodyList.get(i));
                } else if (bodyList.get(i).getType() == 5) {
                    //切换画笔
                } else if (bodyList.get(i).getType() == 3) {
                    //清空画板
                } else if (bodyList.get(i).getType() == 7) {
                    //画字
                    drawText(canvas, bodyList.get(i));
                } else if (bodyList.get(i).getType() == 4) {
                    //橡皮擦
                    drawEraser(canvas, bodyList.get(i));
                }
            }
        }
        canvas.restoreToCount(lay);
    }

    //添加画笔图
    public void drawBody(DrawBody drawBody) {
        // The model is updated before invalidate, so the redraw it schedules sees the new body.
        bodyListFit(drawBody);
        invalidate();
    }

    //下载历史画笔图
    public void drawBodyHistory(List<DrawBody> drawBodyList) {
        // Applies each body in order under the same rules as live input and requests one redraw at
        // the end instead of one per body.
        for (int i = 0; i < drawBodyList.size(); i++) {
            hisbodyListFit(drawBodyList.get(i));
        }
        invalidate();
    }

    //转换数据 把list<Drawbody>按画笔的类型划分出来
    private void bodyListFit(DrawBody dbody) {
        // Branches are tested in order, so types 0, 2, 3, 5 and 6 never reach the color stamping
        // and scaling further down.
        if (dbody == null) {
            return;
        } else if (dbody.getType() == 0) {
            //开始信号 新建一个画图
            bodyList = new ArrayList<DrawBody>();
            // A previous in-progress list that never received an end body is dropped here without
            // becoming a layer.
            bodyList.add(dbody);
        } else if (dbody.getType() == 2) {
            //终止信号 一个画图结束
            bodyList.add(dbody);
            // A list holding only the end body stays in progress; a list such as [start, line,
            // end] becomes a layer and a fresh list is opened.
            if (bodyList.size() >= 2) {
                layerList.add(bodyList);
                bodyList = new ArrayList<DrawBody>();
            }
        } else if (dbody.getType() == 3) {
            //清空画板
            layerList.clear();
            bodyList.clear();
        } else if (dbody.getType() == 5) {
            //切换画笔
            current_paint_color = dbody.getBgColor();
        } else if (dbody.getType() == 6) {
            //替换底层图片,清空画板
            GlideApp.with(context)
                    .load(dbody.getBgUrl())
                    .into(img_bg);
            // Glide loads the image asynchronously, while the strokes are cleared at once.
            layerList.clear();
            bodyList.clear();
        } else {
            if (dbody.getType() == 8 || dbody.getType() == 9 || dbody.getType() == 7 || dbody.getType() == 1) {
                // Each body keeps the color in force when it arrived, so a later type 5 does not
                // recolor existing strokes.
                dbody.setBgColor(current_paint_color);
            }
            if (dbody.getType() == 11) {
                //适配画布
                fitCanvas(dbody);
            } else if (dbody.getType() == 10) {
                //撤回
                goBack();
            } else {
                //按比例缩放坐标
                scaleBody(dbody);
                // Freehand segments are appended even without a start body, unlike the entries
                // below, which are dropped while the in-progress list is empty.
                if (dbody.getType() == 1) {
                    //画线
                    bodyList.add(dbody);
                } else if (bodyList.size() > 0) {
                    if (dbody.getType() == 8) {
                        //画直线
                        if (bodyList.get(bodyList.size() - 1).getType() == 8) {
                            // A run of type 8 points forms one segment: the first point fixes the
                            // start and each later point moves the end. Points (10,10), (30,20)
                            // and (50,40) give a single line from (10,10) to (50,40).
                            bodyList.get(bodyList.size() - 1).setY2(dbody.getY1());
                            bodyList.get(bodyList.size() - 1).setX2(dbody.getX1());
                        } else {
                            // First point of a run: start and end coincide until the next point
                            // arrives.
                            dbody.setX2(dbody.getX1());
                            dbody.setY2(dbody.getY1());
                            bodyList.add(dbody);
                        }
                    } else if (dbody.getType() == 9) {
                        //画矩形
                        if (bodyList.get(bodyList.size() - 1).getType() == 9) {
                            // Same running update as the straight line, with the first and latest
                            // points as opposite corners of the rectangle.
                            bodyList.get(bodyList.size() - 1).setY2(dbody.getY1());
                            bodyList.get(bodyList.size() - 1).setX2(dbody.getX1());
                        } else {
                            dbody.setX2(dbody.getX1());
                            dbody.setY2(dbody.getY1());
                            bodyList.add(dbody);
                        }
                    } else if (dbody.getType() == 7) {
                        //画字
                        if (bodyList.get(bodyList.size() - 1).getType() == 2) {
                            // Text after an end body in the same list is ignored.
                            return;
                        }
                        int n = layerList.size();
                        if (n > 0) {
                            //先找出上一层的这个文字然后隐藏
                            List<DrawBody> ldb = layerList.get(n - 1);
                            // If the newest finished layer starts with text of the same content,
                            // that text is hidden so it does not appear twice; goBack shows it
                            // again if the newer layer is undone.
                            if ((ldb.get(1).getType() == 7 && ldb.get(1).getContent().equals(dbody.getContent()))) {
                                ldb.get(1).setCanShow(false);
                            }
                        }
                        // Consecutive text bodies replace each other, so only the latest version
                        // of the text stays in the list.
                        if (bodyList.get(bodyList.size() - 1).getType() == 7) {
                            //若上一个数据也是文字，则停止添加新文字画笔，调整原画笔数据
                            bodyList.remove(bodyList.size() - 1);
                            bodyList.add(dbody);
                        } else {
                            bodyList.add(dbody);
                        }
                    } else if (dbody.getType() == 4) {
                        //橡皮擦
                        bodyList.add(dbody);
                    }
                }
            }
        }
    }

    //转换历史数据 把list<Drawbody>按画笔的类型划分出来
    private void hisbodyListFit(DrawBody dbody) {
        // Follows bodyListFit branch for branch; a change to one needs the same change here, or
        // live and history playback will build different layers.
        if (dbody == null) {
            return;
        } else if (dbody.getType() == 0) {
            //开始信号 新建一个画图
            bodyList = new ArrayList<DrawBody>();
            bodyList.add(dbody);
        } else if (dbody.getType() == 2) {
            //终止信号 一个画图结束
            bodyList.add(dbody);
            if (bodyList.size() >= 2) {
                layerList.add(bodyList);
                bodyList = new ArrayList<DrawBody>();
            }
        } else if (dbody.getType() == 3) {
            //清空画板
            layerList.clear();
            bodyList.clear();
        } else if (dbody.getType() == 5) {
            //切换画笔
            current_paint_color = dbody.getBgColor();
        } else if (dbody.getType() == 6) {
            //替换底层图片,清空画板
            GlideApp.with(context)
                    .load(dbody.getBgUrl())
                    .into(img_bg);
            layerList.clear();
            bodyList.clear();
        } else {
            if (dbody.getType() == 8 || dbody.getType() == 9 || dbody.getType() == 7 || dbody.getType() == 1) {
                dbody.setBgColor(current_paint_color);
            }
            if (dbody.getType() == 11) {
                //适配画布
                fitCanvas(dbody);
            } else if (dbody.getType() == 10) {
                //撤回
                goBack();
            } else {
                //按比例缩放坐标
                scaleBody(dbody);
                if (dbody.getType() == 1) {
                    //画线
                    bodyList.add(dbody);
                } else if (bodyList.size() > 0) {
                    if (dbody.getType() == 8) {
                        //画直线
                        if (bodyList.get(bodyList.size() - 1).getType() == 8) {
                            bodyList.get(bodyList.size() - 1).setY2(dbody.getY1());
                            bodyList.get(bodyList.size() - 1).setX2(dbody.getX1());
                        } else {
                            dbody.setX2(dbody.getX1());
                            dbody.setY2(dbody.getY1());
                            bodyList.add(dbody);
                        }
                    } else if (dbody.getType() == 9) {
                        //画矩形
                        if (bodyList.get(bodyList.size() - 1).getType() == 9) {
                            bodyList.get(bodyList.size() - 1).setY2(dbody.getY1());
                            bodyList.get(bodyList.size() - 1).setX2(dbody.getX1());
                        } else {
                            dbody.setX2(dbody.getX1());
                            dbody.setY2(dbody.getY1());
                            bodyList.add(dbody);
                        }
                    } else if (dbody.getType() == 7) {
                        //画字
                        if (bodyList.get(bodyList.size() - 1).getType() == 2) {
                            return;
                        }
                        int n = layerList.size();
                        if (n > 0) {
                            //先找出上一层的这个文字然后隐藏
                            List<DrawBody> ldb = layerList.get(n - 1);
                            if ((ldb.get(1).getType() == 7 && ldb.get(1).getContent().equals(dbody.getContent()))) {
                                ldb.get(1).setCanShow(false);
                            }
                        }
                        if (bodyList.get(bodyList.size() - 1).getType() == 7) {
                            //若上一个数据也是文字，则停止添加新文字画笔，调整原画笔数据
                            bodyList.remove(bodyList.size() - 1);
                            bodyList.add(dbody);
                        } else {
                            bodyList.add(dbody);
                        }
                    } else if (dbody.getType() == 4) {
                        //橡皮擦
                        bodyList.add(dbody);
                    }
                }
            }
        }

    }

    private void drawLine(Canvas canvas, DrawBody drawBody) {
        drawPaint(drawBody);
        canvas.drawLine(drawBody.getX1(), drawBody.getY1(), drawBody.getX2(), drawBody.getY2(), paint);
    }

    private void drawStreat(Canvas canvas, DrawBody drawBody) {
        drawPaint(drawBody);
        canvas.drawLine(drawBody.getX1(), drawBody.getY1(), drawBody.getX2(), drawBody.getY2(), paint);
    }

    private void drawRect(Canvas canvas, DrawBody drawBody) {
        drawPaint(drawBody);
        canvas.drawRect(drawBody.getX1(), drawBody.getY1(), drawBody.getX2(), drawBody.getY2(), paint);
    }

    private void drawText(Canvas canvas, DrawBody drawBody) {
        if (drawBody.getCanShow()) {
            drawPaint(drawBody);
            // Fill gives solid glyphs; the style goes back to stroke because the same paint draws
            // lines and rectangles next.
            paint.setStyle(Paint.Style.FILL);
            // Text is anchored at x2,y2, not x1,y1. Text takes its stamped pen color.
            canvas.drawText(drawBody.getContent(), drawBody.getX2(), drawBody.getY2(), paint);
            paint.setStyle(Paint.Style.STROKE);
        }
    }

    private void drawPaint(DrawBody drawBody) {
        String color = drawBody.getBgColor();
        // A body with an empty color draws in black; any other string must be one Color.parseColor
        // accepts, such as #RRGGBB.
        if (TextUtils.isEmpty(color)) {
            color = "#000000";
        }
        // One paint is reused for every body, so its color is reset only when it differs.
        if (paint.getColor() != Color.parseColor(color)) {
            paint.setColor(Color.parseColor(color));
        }
    }

    private void drawEraser(Canvas canvas, DrawBody drawBody) {
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(new PorterDuffXfermode((PorterDuff.Mode.CLEAR)));
        // Here x2 and y2 act as width and height, not a corner: x1=100, y1=50, x2=20, y2=30 clears
        // the box from (100,50) to (120,80).
        canvas.drawRect(drawBody.getX1(), drawBody.getY1(), drawBody.getX1() + drawBody.getX2(), drawBody.getY1() + drawBody.getY2(), paint);
        // Mode and style are reset so later bodies draw normally with the shared paint.
        paint.setXfermode(null);
        paint.setStyle(Paint.Style.STROKE);
    }

    //撤回
    private void goBack() {
        // Moves the newest finished layer onto the redo stack; with no layers nothing moves, and
        // any in-progress stroke is discarded below.
        int n = layerList.size();
        if (n > 0) {
            //layerList队列封存起来
            backLayerList.add(layerList.get(n - 1));
            layerList.remove(n - 1);
        }
        int q = layerList.size() - 1;
        if (q >= 0) {
            //没有被撤回的文字要复原
            if (layerList.get(q).get(1).getType() == 7) {
                layerList.get(q).get(1).setCanShow(true);
            }
        }
        bodyList.clear();
    }

    //恢复
    private void goFront() {
        // Restores the most recently undone layer to the top of layerList.
        int n = backLayerList.size();
        if (n > 0) {
            layerList.add(backLayerList.get(n - 1));
            backLayerList.remove(n - 1);
        }
    }

    //适配画板
    private void fitCanvas(DrawBody drawBody) {
        float screenRatio;
        float boxRatio;
        int boxWidth = drawBody.getCanvasWidth();
        int boxHeight = drawBody.getCanvasHeight();
        // Fits the sender's canvas into this view, keeping its aspect ratio and centering it.
        // Example: view 1920x1080 (ratio 1.78), box 1280x960 (ratio 1.33). The view is wider, so
        // scale = 1080/960 = 1.125, transX = (1920 - 1440)/2 = 240 and transY = 0. The view must
        // already be laid out, since getWidth and getHeight feed every value.
        screenRatio = (float) getWidth() / getHeight();//屏幕比例
        boxRatio = (float) boxWidth / boxHeight;
        if (screenRatio >= boxRatio) {
            scale = (float) getHeight() / boxHeight;
            transX = (getWidth() - (float) boxWidth * scale) / 2f;
            transY = 0;
        } else {
            // Narrower view: the width sets the scale, and the leftover height is split equally
            // above and below.
            scale = (float) getWidth() / boxWidth;
            transX = 0;
            transY = (getHeight() - (float) boxHeight * scale) / 2f;
        }
    }

    //按比例缩放坐标
    private void scaleBody(DrawBody drawBody) {
        // Each body is scaled once, in place, when it is taken in, so bodies taken in before a
        // type 11 keep the earlier scale.
        if (scale == 1f) {
            return;
        }
        if (drawBody == null) {
            return;
        }
        if (drawBody.getType() == 1 || drawBody.getType() == 8 || drawBody.getType() == 9 || drawBody.getType() == 7 || drawBody.getType() == 4) {
            drawBody.setX1(drawBody.getX1() * scale);
            drawBody.setX2(drawBody.getX2() * scale);
            drawBody.setY1(drawBody.getY1() * scale);
            drawBody.setY2(drawBody.getY2() * scale);
        }

    }

    private void listRemoveData(int size) {
        if (bodyList.size() <= 0) {
            return;
        }
        // Removes entries from the end until size remain: with 5 entries and size 2, n = 2 and
        // three are removed; when size is at least the count, nothing is removed.
        int n = bodyList.size() - 1 - size;
        for (int i = 0; i <= n; i++) {
            bodyList.remove(bodyList.size() - 1);
        }
    }
}
