// Stand-in for moe.codeest.enviews.ENDownloadView (an animated loading indicator): keeps its state,
// draws nothing of its own.
package moe.codeest.enviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ENDownloadView extends View {
    public static final int STATE_PRE = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_END = 2;
    public static final int STATE_RESET = 3;

    private int currentState = STATE_PRE;

    public ENDownloadView(Context context) {
        super(context);
    }

    public ENDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only sets the field; no animation starts, and nothing here moves the state to STATE_END or
     * STATE_RESET.
     */
    public void start() {
        currentState = STATE_DOWNLOADING;
    }

    public void reset() {
        currentState = STATE_PRE;
    }

    public int getCurrentState() {
        return currentState;
    }
}
