/*
 * Lets the user pick one of four fixed live types. The entry passed in the "type" extra is shown
 * as checked. On the first tap the activity returns the chosen text as the "type" extra with
 * RESULT_OK and finishes at once. Leaving without a tap returns no result data.
 */
package com.evvidor.rtmp.ui.live.screenrecoder;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.commonlib.base.module.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import net.brivora.screenrecorder.R;

/**
 * 选择直播类型
 */
public class SelectLiveTypeActivity extends BaseActivity {

    private RecyclerView recyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_type);

        // initView must run before initData, because initData attaches the adapter to the
        // recyclerView that initView looks up.
        initView();
        initData();
    }

    private void initView() {
        initToolBar((Toolbar) findViewById(R.id.toolbar), true,
                "直播类型", true,
                (TextView) findViewById(R.id.toolbar_center_title));
        recyclerView = findViewById(R.id.tv_live_type);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

    }

    private void initData() {
        // A missing extra falls back to the first entry. A value that is not in the list gives an
        // indexOf of -1, which Math.max raises to 0, so any unknown text also marks the first
        // entry as checked.
        String type= getIntent().getStringExtra("type");
        if (type==null){
            type="娱乐";
        }
        List<String> mList = new ArrayList<>();
        mList.add("娱乐");
        mList.add("教育");
        mList.add("电商");
        mList.add("发布会");
        SelectTypeListAdapter adapter = new SelectTypeListAdapter(mList);
        adapter.setMposition(Math.max(mList.indexOf(type),0));
        adapter.setOnItemSelectedListener(new SelectTypeListAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Returns the chosen list text itself, which a caller can pass back in as the
                // "type" extra next time to pre-check the same entry.
                setType(mList.get(position));
            }
        });
        recyclerView.setAdapter(adapter);

    }

    private void setType(String type) {
        Intent intent=new Intent();
        intent.putExtra("type",type);
        setResult(RESULT_OK,intent);
        finish();
    }

}
