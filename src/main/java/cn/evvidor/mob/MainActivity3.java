/*
 * Shows two selectable lists on one screen to exercise ListSelectView. The first holds 100
 * numbered items with default item views and a preset selection; the second holds 30 numbered
 * items that each carry a subtitle, rendered by DramaViewHolder. That holder colors its two labels
 * by selection state and sets each item's size, text size and padding on bind. Clicks on either
 * list only print the position.
 */
package cn.evvidor.mob;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.mob.util.ResUtil;
import cn.evvidor.mob.util.Utils;
import cn.evvidor.mob.widgets.ListSelectView;
import cn.evvidor.mob.widgets.SelectView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity3 extends AppCompatActivity {

    public ListSelectView selectListView;
    public ListSelectView secondSelectListView;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cloud_epg_activity_main3);

        selectListView = findViewById(R.id.listSelectView);
        // Both lists get the same spacing call before their data is set.
        selectListView.addItemSpacing(0, Utils.px(20.0));
        List<SelectView.DataItem> data = new ArrayList<SelectView.DataItem>();

        for(int i=0; i<100; i++) {
            // Labels run from 1 to 100, so the item at index i shows i+1.
            data.add(new SelectView.DataItem(String.valueOf(i+1)));
        }

        selectListView.setData(data);
        // Index 50 lies within the 100 items just set and is applied after setData.
        selectListView.setSelection(50);
        selectListView.setOnItemClickListener(new SelectView.OnItemClickListener() {
            @Override public void onItemClick(View view, int position, SelectView.DataItem item) {
                System.out.println(String.format("onItemClick : %d", position));
            }
        });

        secondSelectListView = findViewById(R.id.listSelectView1);
        secondSelectListView.addItemSpacing(0, Utils.px(20.0));
        List<SelectView.DataItem> data1= new ArrayList<SelectView.DataItem>();

        for(int i=0; i<30; i++) {
            // Every item carries the same subtitle string as its extra, which DramaViewHolder
            // casts to String when binding.
            data1.add(new SelectView.DataItem(String.valueOf(i+1),
                    "综艺标题综艺标题综艺标题综艺标题综艺标题"));
        }

        secondSelectListView.setData(data1);
        secondSelectListView.setOnItemClickListener(new SelectView.OnItemClickListener() {
            @Override public void onItemClick(View view, int position, SelectView.DataItem item) {
                System.out.println(String.format("onItemClick : %d", position));
            }
        });

        // Each call to build returns a new DramaViewHolder, so every item view gets its own pair
        // of TextViews.
        secondSelectListView.setViewHolderBuilder(new SelectView.ViewHolderBuilder() {
            @Override public SelectView.ItemDelegate build() {
                return new DramaViewHolder();
            }
        });
    }


    /**
     * Item delegate for the second list; initView must run before the other methods, since they
     * all use the two TextViews it finds.
     */
    public static class DramaViewHolder implements SelectView.ItemDelegate {
        public TextView titleView;
        public TextView subtitleView;

        @Override
        public void initView(View root) {
            titleView = root.findViewById(R.id.text1);
            subtitleView = root.findViewById(R.id.text2);

            // Called only after both views are found, so each new item starts in the unselected
            // color.
            onUnselected();
        }

        @Override
        public int getLayoutRes() {
            return R.layout.cloud_epg_detail_drama_multi;
        }

        @Override
        public void onSelected() {
            titleView.setTextColor(ResUtil.color(R.color.cloud_epg_blue_color_1));
            subtitleView.setTextColor(ResUtil.color(R.color.cloud_epg_blue_color_1));
        }

        @Override
        public void bindItem(View view, SelectView.DataItem dataItem) {
            titleView.setText(dataItem.label);
            // extra must be a String or null, otherwise this cast throws ClassCastException.
            subtitleView.setText((String) dataItem.extra);

            // The cast assumes the item view sits in a RecyclerView; its size is set to
            // Utils.px(268.0) by Utils.px(160.0), and text size and horizontal padding are
            // reapplied on every bind.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            layoutParams.width = Utils.px(268.0);
            layoutParams.height = Utils.px(160.0);
            view.setLayoutParams(layoutParams);

            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(28.0));
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.px(28.0));
            titleView.setPadding(Utils.px(10.0), 0, Utils.px(10.0), 0);
            subtitleView.setPadding(Utils.px(10.0), 0, Utils.px(10.0), 0);
        }

        @Override
        public void onUnselected() {
            titleView.setTextColor(ResUtil.color(R.color.cloud_epg_black_color_2));
            subtitleView.setTextColor(ResUtil.color(R.color.cloud_epg_black_color_2));
        }
    }

}
