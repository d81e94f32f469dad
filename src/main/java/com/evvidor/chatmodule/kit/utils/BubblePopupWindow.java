/*
 * Shows a list of menu entries in a bubble-shaped popup, placed either against an anchor view or
 * at the bottom of an activity's content. The position of a tapped row goes to the one listener
 * the caller sets. showPopupWindow first measures the content, then turns the requested vertical
 * and horizontal placement into x and y offsets. It then shows the popup either as a drop-down
 * from the anchor or at absolute window coordinates.
 */
package com.evvidor.chatmodule.kit.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.core.widget.PopupWindowCompat;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.conversation.dialog.PopupWindowHomeAdapter;
import com.evvidor.chatmodule.kit.conversationlist.model.HomeMenuBean;
import com.evvidor.chatmodule.kit.third.utils.UIUtils;
import com.evvidor.chatmodule.kit.widget.BubbleRelativeLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class BubblePopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {
    private BubbleRelativeLayout bubbleView;
    private ListView bubbleListView;
    private View mView;
    private onItemClickListener mListener;

    public BubblePopupWindow(Context context, List<HomeMenuBean> list) {
        init(context,list);
    }

    /**
     * Inflates the bubble layout with no parent, wires up the adapter and row clicks, and sizes
     * the popup to wrap its content; the fully transparent background leaves only the bubble
     * layout visible.
     */
    private void init(Context context, List<HomeMenuBean> list) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.view_popup_window, null);
        bubbleView = (BubbleRelativeLayout) mView.findViewById(R.id.bubbleView);
        bubbleListView = (ListView) mView.findViewById(R.id.bubbleListView);
        PopupWindowHomeAdapter adpater = new PopupWindowHomeAdapter(list);
        bubbleListView.setAdapter(adpater);
        bubbleListView.setOnItemClickListener(this);
        setOutsideTouchable(false);
        setContentView(mView);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mListener != null) {
            mListener.onClick(position);
        }
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    public interface onItemClickListener {
        void onClick(int menu);
    }

    public void showBottom(Activity activity) {
        //获取activity的根View
        View rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        //相对于底部居中的位置显示弹窗，同时默认有x，y方向偏移量都为0
        this.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * x and y are extra offsets added to the computed position; any placement value outside the
     * annotation constants falls to the default labels and acts as BELOW or ALIGN_LEFT.
     */
    public void showPopupWindow(Activity context, View dependencyView, @VerticalPosition int verticalPosition, @HorizontalPosition int horizontalPosition, int x, int y, boolean dropDown) {
        this.setClippingEnabled(dropDown);//PopupWindow是否考虑屏幕范围(状态栏)
        View contentView = this.getContentView();
        // The popup is measured before it is shown because the placement cases below need its
        // width and height.
        contentView.measure(makeDropDownMeasureSpec(this.getWidth()), makeDropDownMeasureSpec(this.getHeight()));
        int measuredW = contentView.getMeasuredWidth();//PopupWindow宽
        int measuredH = contentView.getMeasuredHeight();//PopupWindow高
        // Without drop-down, the offsets become window coordinates that start at the anchor's
        // bottom-left corner. A drop-down starts from the same point, so the cases below work in
        // both modes.
        if (!dropDown) {
            int[] pos = new int[2];
            dependencyView.getLocationInWindow(pos);
            x = x + pos[0];
            y = y + pos[1] + dependencyView.getHeight();
        }
        switch (verticalPosition) {
            case VerticalPosition.CENTER:
                int dependencyViewHeight = dependencyView.getHeight();
                // Example with anchor height 100 and popup height 60: y drops by 50 + 30 = 80 from
                // the anchor's bottom, so the popup spans from anchor top + 20 to anchor top + 80
                // and shares the anchor's center line.
                y -= dependencyViewHeight / 2 + measuredH / 2;
                break;
            case VerticalPosition.ABOVE:
                // Subtracting the anchor's height plus the popup's height puts the popup's bottom
                // edge on the anchor's top edge.
                y -= dependencyView.getHeight() + measuredH;
                break;
            default:
            case VerticalPosition.BELOW:
                // y already points below the dependency view
                break;
            case VerticalPosition.ALIGN_TOP:
                y -= dependencyView.getHeight();
                break;
            case VerticalPosition.ALIGN_BOTTOM:
                y -= measuredH;
                break;
        }
        switch (horizontalPosition) {
            case HorizontalPosition.CENTER:
                // With anchor width 100 and popup width 60, x grows by 50 - 30 = 20, centring the
                // popup over the anchor.
                x += dependencyView.getWidth() / 2 - measuredW / 2;
                break;
            case HorizontalPosition.LEFT:
                x -= measuredW;
                break;
            case HorizontalPosition.RIGHT:
                x += dependencyView.getWidth();
                break;
            default:
            case HorizontalPosition.ALIGN_LEFT:
                break;
            case HorizontalPosition.ALIGN_RIGHT:
                // The popup's right edge lines up with the anchor's right edge.
                x += dependencyView.getWidth() - measuredW;
                break;
        }
        // The bubble leg is reset to TOP with 0 on every show, whatever vertical position was
        // chosen.
        bubbleView.setBubbleParams(BubbleRelativeLayout.BubbleLegOrientation.TOP, 0);
        if (dropDown) {
            PopupWindowCompat.showAsDropDown(this, dependencyView, x, y, Gravity.NO_GRAVITY);
        } else {
            this.showAtLocation(dependencyView, Gravity.NO_GRAVITY, x, y);
        }
    }

    /**
     * Turns a popup width or height setting into a MeasureSpec: WRAP_CONTENT becomes UNSPECIFIED,
     * and any other value becomes EXACTLY with that value's size bits.
     */
    private static int makeDropDownMeasureSpec(int measureSpec) {
        int mode = getDropDownMeasureSpecMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        return View.MeasureSpec.makeMeasureSpec(size, mode);
    }

    private static int getDropDownMeasureSpecMode(int measureSpec) {
        switch (measureSpec) {
            case ViewGroup.LayoutParams.WRAP_CONTENT:
                return View.MeasureSpec.UNSPECIFIED;
            default:
                return View.MeasureSpec.EXACTLY;
        }
    }

    /**
     * ALIGN_TOP puts the popup's top edge on the anchor's top edge, and ALIGN_BOTTOM puts the
     * popup's bottom edge on the anchor's bottom edge.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VerticalPosition {
        int CENTER = 0;
        int ABOVE = 1;
        int BELOW = 2;
        int ALIGN_TOP = 3;
        int ALIGN_BOTTOM = 4;
    }

    /**
     * LEFT places the popup wholly left of the anchor, RIGHT wholly right of it, and ALIGN_LEFT
     * lines up the two left edges.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HorizontalPosition {
        int CENTER = 0;
        int LEFT = 1;
        int RIGHT = 2;
        int ALIGN_LEFT = 3;
        int ALIGN_RIGHT = 4;
    }

}
