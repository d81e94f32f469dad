/*
 * A single bottom-dialog row that inflates a layout holding one TextView and fills it from a
 * BottomDialogBean, keeping the bean's position for click callbacks.
 */
package com.evvidor.commonlib.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvidor.commonlib.R;
import com.evvidor.commonlib.base.bean.BottomDialogBean;

public class BottomDialogItem extends LinearLayout {
    private TextView itemTextView;
    /**
     * Read by BottomDialog when the row is tapped; stays 0 until addData gets a non-null bean.
     */
    public int position;

    public BottomDialogItem(Context context) {
        super(context);
        init( context, null);
    }

    public BottomDialogItem( Context context, AttributeSet attrs) {
        super(context, attrs);
        init( context, attrs);
    }

    public BottomDialogItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init( context, attrs);
    }

    private void init( Context context, AttributeSet attrs) {
        // Attaches the layout to this view, so the row itself is the view that receives clicks.
        View view = inflate(context, R.layout.bottom_dialog_item, this);

        itemTextView = view.findViewById(R.id.itemTextView);
    }

    /**
     * A null name or a color of 0 leaves the layout's own text or color in place.
     */
    public void addData(BottomDialogBean data){
        if (data!=null){
            if (data.getName()!=null){
                itemTextView.setText(data.getName());
            }
            if (data.getColor()!=0){
                itemTextView.setTextColor(data.getColor());
            }
            position = data.getPosition();
        }
    }
}
