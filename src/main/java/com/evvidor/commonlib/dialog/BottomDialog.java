/*
 * Shows a full-width dialog pinned to the bottom of the screen, with one tappable row per
 * BottomDialogBean and a cancel button. Rows can be collected first through addDataList and a
 * listener set through addBottomDialogItemListener, then shown with the one-argument
 * showBottomDialog. Or the list and listener can be passed in directly. A tap on any row reports
 * it to the listener and then dismisses the dialog. The Dialog and its rows are built only on the
 * first show, and later calls re-show that same instance.
 */
package com.evvidor.commonlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.evvidor.commonlib.R;
import com.evvidor.commonlib.base.bean.BottomDialogBean;
import com.evvidor.commonlib.interfaces.BottomDialogItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部小窗弹出 dialog
 */
public class BottomDialog {
    /**
     * Null until the first show. Once built it is reused, so data or a listener passed to later
     * calls has no effect.
     */
    private Dialog bottomDialog = null;
    private List<BottomDialogBean> dataList = null;
    private BottomDialogItemListener listener;
    /**
     * With isSave true the list exists at once; otherwise getDataList creates it on first use.
     */
    public BottomDialog(boolean isSave){
        if (isSave){
            dataList = new ArrayList<>();
        }
    }

    /**
     * Uses the stored list and listener. With neither set, this shows only the cancel button.
     */
    public void showBottomDialog(Context context){
        showBottomDialog(context,dataList,listener);
    }


    public void showBottomDialog(Context context, List<BottomDialogBean> data, final BottomDialogItemListener listener){
        if (bottomDialog == null){
            bottomDialog = new Dialog(context, R.style.BottomDialog);
            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom, null);
            LinearLayout lineLayout = contentView.findViewById(R.id.bottomF);

            if (data!=null){
                for (int i = 0; i < data.size(); i++) {
                    BottomDialogItem bottomDialogItem = new BottomDialogItem(context);

                    bottomDialogItem.addData(data.get(i));
                    bottomDialogItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d("bottomDialogItem","bottomDialogItem------------>>>");
                            if (listener!=null){
                                // Reports the bean's own position, not the loop index, so a bean
                                // with position 3 placed first reports 3.
                                listener.onItemClick(bottomDialogItem,bottomDialogItem.position);
                            }
                            bottomDialog.dismiss();
                        }
                    });

                    lineLayout.addView(bottomDialogItem);
                }
            }

            contentView.findViewById(R.id.cancel_button).setOnClickListener( (View view)->{
                bottomDialog.dismiss();
            });

            bottomDialog.setContentView(contentView);
            bottomDialog.getWindow().setGravity( Gravity.BOTTOM);
            bottomDialog.setCanceledOnTouchOutside(true);
            bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

            WindowManager.LayoutParams layoutParams = bottomDialog.getWindow().getAttributes();
            layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
            bottomDialog.getWindow().setAttributes(layoutParams);
        }
        bottomDialog.show();
    }

    public List<BottomDialogBean> getDataList(){
        if (dataList==null){
            dataList = new ArrayList<>();
        }
        return dataList;
    }

    public void addDataList(BottomDialogBean data){
        getDataList();
        dataList.add(data);
    }

    public void addBottomDialogItemListener(BottomDialogItemListener listener){
        this.listener = listener;
    }

}
