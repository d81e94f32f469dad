package com.evvidor.classroommodule.ui.whiteboard;

/**
 * One whiteboard message as the teacher's board sends it (JSON, read with fastjson). type says
 * what it is: 0 and 2 open and close a stroke group, 1 is a line, 8 a stroke point, 9 a
 * rectangle, 7 a text, 4 an eraser box, 3 clears, 5 sets the pen colour (bgColor), 6 sets the
 * background image (bgUrl), 10 undoes and 11 fits the sender's canvas (canvasWidth x
 * canvasHeight) into the view. x1/y1 and x2/y2 are the two points of the body.
 */
public class DrawBody {
    private int type;
    private float x1;
    private float y1;
    private float x2;
    private float y2;
    private String bgColor;
    private String bgUrl;
    private String content;
    private int canvasWidth;
    private int canvasHeight;
    /** Texts show until a later text with the same content replaces them. */
    private boolean canShow = true;

    public DrawBody() {
    }

    public DrawBody(int type, float x1, float y1, float x2, float y2) {
        this.type = type;
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getX1() {
        return x1;
    }

    public void setX1(float x1) {
        this.x1 = x1;
    }

    public float getY1() {
        return y1;
    }

    public void setY1(float y1) {
        this.y1 = y1;
    }

    public float getX2() {
        return x2;
    }

    public void setX2(float x2) {
        this.x2 = x2;
    }

    public float getY2() {
        return y2;
    }

    public void setY2(float y2) {
        this.y2 = y2;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCanvasWidth() {
        return canvasWidth;
    }

    public void setCanvasWidth(int canvasWidth) {
        this.canvasWidth = canvasWidth;
    }

    public int getCanvasHeight() {
        return canvasHeight;
    }

    public void setCanvasHeight(int canvasHeight) {
        this.canvasHeight = canvasHeight;
    }

    public boolean getCanShow() {
        return canShow;
    }

    public void setCanShow(boolean canShow) {
        this.canShow = canShow;
    }
}
