/*
 * Lets the user pick one of four fixed live categories and returns the choice. The screen is
 * started for result with the current category in the type extra and highlights that entry. A tap
 * sends the chosen string back under the same extra with RESULT_OK and closes the screen.
 */
package com.evvidor.rtmp.ui.live.push;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.commonlib.base.module.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;
import me.lake.librestreaming.sample.R;

public class SelectLiveTypeActivity extends BaseActivity {

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_type);
        initView();
        initData();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbar_center_title = findViewById(R.id.toolbar_center_title);
        initToolBar(toolbar, true, "直播类型", true, toolbar_center_title);

        recyclerView = findViewById(R.id.tv_live_type);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void initData() {
        String type = getIntent().getStringExtra("type");
        // A missing extra falls back to the first category.
        type = type == null ? "娱乐" : type;

        final List<String> typeList = new ArrayList<>();
        typeList.add("娱乐");
        typeList.add("教育");
        typeList.add("电商");
        typeList.add("发布会");

        SelectTypeListAdapter adapter = new SelectTypeListAdapter(typeList);
        // indexOf gives -1 for a category not in the list, and Math.max turns that into 0, so an
        // unlisted value highlights the first row.
        adapter.setMposition(Math.max(typeList.indexOf(type), 0));
        adapter.setOnItemSelectedListener(position -> {
            setType(typeList.get(position));
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * A single tap both sets the result and finishes, so the caller gets exactly one value per
     * visit; leaving without a tap sets no RESULT_OK result.
     */
    private void setType(String type) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 以 360 宽度为基准适配屏幕密度
     *
     * @return Resources
     */
    @Override
    public Resources getResources() {
        // Reapplies AutoSize density conversion with a 360 design width on every call, so views on
        // this screen are sized against that width.
        Resources res = super.getResources();
        AutoSizeCompat.autoConvertDensity(res, 360.0F, true);
        return res;
    }
}
