/*
 * Holds the tab bar's look as plain values that TabViewBuilder.updateStyle reads and applies to
 * its SlidingTabLayout. The color fields that updateStyle uses hold text that Color.parseColor
 * must accept. A value it rejects is caught, and only that one setting is skipped. A null or empty
 * value leaves the current setting as it is. The two int text sizes have no accessors and are read
 * directly as fields; they are applied only when above zero.
 */
package cn.evvidor.mob.components.tab;

import java.io.Serializable;

public class TabStyle implements Serializable {
    /**
     * Picks the branch in updateStyle: "button", "textlink", any other text, or null. A null value
     * switches to a smaller set of rules that never applies the text sizes.
     */
    public String styleType;
    public String bgColor;
    public String selFillColor;
    public String bgTransparency;
    public String txtColor;
    public String txtSelColor;
    public String subTitleDisplay;
    /**
     * Compared without regard to case: "circle" and "round" give rounded indicator corners, and
     * any other non-empty value gives square ones.
     */
    public String btnType;
    public String btnFillColor;
    public String btnSelFillColor;
    /**
     *	选中状态的文字大小
     */
    public int txtSelSize =20;
    /**
     *	正常状态的文字大小
     */
    public int txtSize =16;

    public String getBgColor() {
        return bgColor;
    }

    public String getBgTransparency() {
        return bgTransparency;
    }

    public String getBtnFillColor() {
        return btnFillColor;
    }

    public String getBtnSelFillColor() {
        return btnSelFillColor;
    }

    public String getBtnType() {
        return btnType;
    }

    public String getSelFillColor() {
        return selFillColor;
    }

    public String getStyleType() {
        return styleType;
    }

    public String getSubTitleDisplay() {
        return subTitleDisplay;
    }

    public String getTxtColor() {
        return txtColor;
    }

    public String getTxtSelColor() {
        return txtSelColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setBgTransparency(String bgTransparency) {
        this.bgTransparency = bgTransparency;
    }

    public void setBtnFillColor(String btnFillColor) {
        this.btnFillColor = btnFillColor;
    }

    public void setBtnSelFillColor(String btnSelFillColor) {
        this.btnSelFillColor = btnSelFillColor;
    }

    public void setBtnType(String btnType) {
        this.btnType = btnType;
    }

    public void setSelFillColor(String selFillColor) {
        this.selFillColor = selFillColor;
    }

    public void setStyleType(String styleType) {
        this.styleType = styleType;
    }

    public void setSubTitleDisplay(String subTitleDisplay) {
        this.subTitleDisplay = subTitleDisplay;
    }

    public void setTxtColor(String txtColor) {
        this.txtColor = txtColor;
    }

    public void setTxtSelColor(String txtSelColor) {
        this.txtSelColor = txtSelColor;
    }
}
