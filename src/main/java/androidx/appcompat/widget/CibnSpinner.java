package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's spinner (the company picker): tells a PopupWindowListener when its drop-down opens
 * and when it closes, so the arrow beside the choice can turn.
 */
public class CibnSpinner extends AppCompatSpinner {

    /** Told when the drop-down shows and when it goes. */
    public interface PopupWindowListener {
        void show();

        void dismiss();
    }

    private PopupWindowListener popupShowListener;
    private boolean popupOpen;

    public CibnSpinner(Context context) {
        super(context);
    }

    public CibnSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CibnSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPopupShowListener(PopupWindowListener listener) {
        this.popupShowListener = listener;
    }

    @Override
    public boolean performClick() {
        popupOpen = true;
        if (popupShowListener != null) {
            popupShowListener.show();
        }
        return super.performClick();
    }

    /** The drop-down closing gives the window its focus back. */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (popupOpen && hasWindowFocus) {
            popupOpen = false;
            if (popupShowListener != null) {
                popupShowListener.dismiss();
            }
        }
    }
}
