/*
 * A RelativeLayout that holds where a popup bubble's leg points and how far along the edge it
 * sits. By default the leg points LEFT with an offset of zero. setBubbleParams stores both values
 * and requests a redraw.
 */
package com.evvidor.chatmodule.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The bubble of a popup: a frame with a leg pointing at the view it belongs to.
 */
public class BubbleRelativeLayout extends RelativeLayout {
    public enum BubbleLegOrientation {
        TOP, LEFT, RIGHT, BOTTOM, NONE
    }

    private BubbleLegOrientation orientation = BubbleLegOrientation.LEFT;
    private float legOffset;

    public BubbleRelativeLayout(Context context) {
        super(context);
    }

    public BubbleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBubbleParams(BubbleLegOrientation orientation, float legOffset) {
        this.orientation = orientation;
        this.legOffset = legOffset;
        // Requests a redraw so the new leg orientation and offset take effect.
        invalidate();
    }

    public BubbleLegOrientation getOrientation() {
        return orientation;
    }
}
