/*
 * A popup for choosing the sort field (time, name or size) and flipping its direction. On creation
 * it reads the saved field index and direction from SPUtil, then highlights that row's text and
 * arrow. Tapping a row writes the new field, and toggles the direction only when the tapped row is
 * already active. It then posts TempLoadDataEvent(1) on the default EventBus so subscribers
 * reload, and dismisses. The popup and the subscribers share no state except what SPUtil stores,
 * so the writes happen before the post.
 */
package com.evvidor.materialmodule.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvidor.commonlib.temp_ts.TempLoadDataEvent;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.materialmodule.R;
import com.lxj.xpopup.core.AttachPopupView;

import org.greenrobot.eventbus.EventBus;

/**
 * 素材库排序方式的弹窗
 */
public class MaterialToolbarSort extends AttachPopupView {

    private TextView tv_sort_time;
    private TextView tv_sort_name;
    private TextView tv_sort_size;

    private ImageView iv_sort_time;
    private ImageView iv_sort_name;
    private ImageView iv_sort_size;

    public MaterialToolbarSort(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_material_sort_layout;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        tv_sort_time = findViewById(R.id.tv_sort_time);
        tv_sort_name = findViewById(R.id.tv_sort_name);
        tv_sort_size = findViewById(R.id.tv_sort_size);

        iv_sort_time = findViewById(R.id.iv_sort_time);
        iv_sort_name = findViewById(R.id.iv_sort_name);
        iv_sort_size = findViewById(R.id.iv_sort_size);

        // Both values are read once and captured by the listeners below, so each click compares
        // against the state as it was when the popup opened.
        final int num = SPUtil.getInstance().getSortNum();
        final int order = SPUtil.getInstance().getSortOrder();

        // A saved index outside 0–2 matches no case, so no row is highlighted and the arrows keep
        // the visibility set in the layout.
        switch (num) {
            case 0:
                tv_sort_time.setTextColor(Color.parseColor("#FC1D5D"));
                // An order of 1 shows the up arrow; any other value, including 2, shows the down
                // arrow.
                iv_sort_time.setImageResource(order == 1 ? R.drawable.icon_sort_up : R.drawable.icon_sort_down);

                iv_sort_time.setVisibility(View.VISIBLE);
                iv_sort_name.setVisibility(View.INVISIBLE);
                iv_sort_size.setVisibility(View.INVISIBLE);
                break;

            case 1:
                tv_sort_name.setTextColor(Color.parseColor("#FC1D5D"));
                iv_sort_name.setImageResource(order == 1 ? R.drawable.icon_sort_up : R.drawable.icon_sort_down);

                iv_sort_time.setVisibility(View.INVISIBLE);
                iv_sort_name.setVisibility(View.VISIBLE);
                iv_sort_size.setVisibility(View.INVISIBLE);
                break;

            case 2:
                tv_sort_size.setTextColor(Color.parseColor("#FC1D5D"));
                iv_sort_size.setImageResource(order == 1 ? R.drawable.icon_sort_up : R.drawable.icon_sort_down);

                iv_sort_time.setVisibility(View.INVISIBLE);
                iv_sort_name.setVisibility(View.INVISIBLE);
                iv_sort_size.setVisibility(View.VISIBLE);
                break;
        }

        findViewById(R.id.ll_sort_time).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-tapping the active field flips the direction. Example: num 0, order 1, tap
                // time: order becomes 2. Tapping name instead keeps order 1 and only moves the
                // field.
                if (num == 0) {
                    SPUtil.getInstance().setSortOrder(order == 1 ? 2 : 1);
                }

                SPUtil.getInstance().setSortNum(0);

                // Posted after both SPUtil writes, so a subscriber that reads the settings when
                // reloading sees the new field and direction.
                EventBus.getDefault().post(new TempLoadDataEvent(1));
                dismiss();
            }
        });

        findViewById(R.id.ll_sort_name).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (num == 1) {
                    SPUtil.getInstance().setSortOrder(order == 1 ? 2 : 1);
                }

                SPUtil.getInstance().setSortNum(1);

                EventBus.getDefault().post(new TempLoadDataEvent(1));
                dismiss();
            }
        });

        findViewById(R.id.ll_sort_size).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (num == 2) {
                    SPUtil.getInstance().setSortOrder(order == 1 ? 2 : 1);
                }

                SPUtil.getInstance().setSortNum(2);

                EventBus.getDefault().post(new TempLoadDataEvent(1));
                dismiss();
            }
        });
    }
}
