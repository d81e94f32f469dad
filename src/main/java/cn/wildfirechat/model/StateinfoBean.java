/*
 * Holds four int state values (desktop, classon, fileplay and whiteboard), each with a plain
 * getter and setter. All four start at 0 until they are set.
 */
package cn.wildfirechat.model;

public class StateinfoBean {
    private int desktop;
    private int classon;
    private int fileplay;
    private int whiteboard;

    public int getDesktop() {
        return desktop;
    }

    public void setDesktop(int desktop) {
        this.desktop = desktop;
    }

    public int getClasson() {
        return classon;
    }

    public void setClasson(int classon) {
        this.classon = classon;
    }

    public int getFileplay() {
        return fileplay;
    }

    public void setFileplay(int fileplay) {
        this.fileplay = fileplay;
    }

    public int getWhiteboard() {
        return whiteboard;
    }

    public void setWhiteboard(int whiteboard) {
        this.whiteboard = whiteboard;
    }
}
