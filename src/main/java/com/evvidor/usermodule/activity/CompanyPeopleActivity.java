/*
 * Lets the user pick a company size from a list read from SPUtil and returns the chosen index to
 * the caller. The current choice arrives as the companyPosition extra and is marked with a check;
 * tapping a row stores the new index, refreshes the marks and finishes, and finish itself packs
 * the index into the result.
 */
package com.evvidor.usermodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.usermodule.R;

/**
 *公司-人员规模
 */
public class CompanyPeopleActivity extends BaseActivity {

    private ListView companyNumberList;
    private CompanyNumberAdapter companyAdapter;
    /**
     * Labels for each row, taken from SPUtil in initView; the row index is what gets returned, not
     * the label.
     */
    private String[] list = null;
    /**
     * Index of the checked row; stays 0 when the caller passes no extra.
     */
    private int companyPosition = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_people_activity);
        companyPosition = getIntent().getIntExtra("companyPosition",0);
        initView();
    }

    private void initView() {
        list = SPUtil.getInstance().companyPeopleList;
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = findViewById(R.id.toolbar_center_title);
        initToolBar(toolbar,true,"人员规模",true,title);
        companyNumberList = findViewById(R.id.companyNumberList);
        companyAdapter = new CompanyNumberAdapter();
        companyNumberList.setAdapter(companyAdapter);
        companyNumberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter reads companyPosition when drawing, so the field is set before
                // notifyDataSetChanged.
                companyPosition = i;
                companyAdapter.notifyDataSetChanged();
                finish();
            }
        });
    }


    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("PEOPLE",companyPosition);
        setResult(RESULT_OK,intent);
        super.finish();
    }

    class CompanyNumberAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return list.length;
        }

        @Override
        public Object getItem(int i) {
            return list[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Rows are recycled: a new view gets a ViewHolder stored in its tag, a reused view
            // takes its holder back from the tag.
            ViewHolder holder = null;
            if(view == null){
                view = LayoutInflater.from(mContext).inflate(R.layout.company_number_list,viewGroup,false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            }else {
                holder = (ViewHolder) view.getTag();
            }
            holder.company_name.setText(list[i]);
            // Visibility is set in both branches because a recycled row may still carry the check
            // from another position.
            if(companyPosition == i){
                holder.iv_check.setVisibility(View.VISIBLE);
            }else {
                holder.iv_check.setVisibility(View.INVISIBLE);
            }
            // The divider is hidden under the last row only; with 5 labels, row 4 has no line.
            // INVISIBLE keeps the line's space in the layout.
            if(list.length >0 && i == (list.length - 1)){
                holder.line.setVisibility(View.INVISIBLE);
            }else {
                holder.line.setVisibility(View.VISIBLE);
            }
            return view;
        }

        class ViewHolder{
            TextView company_name;
            ImageView iv_check;
            View line;
            ViewHolder(View view){
                company_name = view.findViewById(R.id.company_name);
                iv_check = view.findViewById(R.id.iv_check);
                line = view.findViewById(R.id.line);
            }
        }
    }
}
