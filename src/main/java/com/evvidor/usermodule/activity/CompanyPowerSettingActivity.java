/*
 * Lets the user pick one of three ways others can join an enterprise. The choices are three
 * selectable rows, and the third needs a passphrase. Taps on a row or on the passphrase field go
 * through onClick to onItemClick or addPowerDialog. Choosing the third row while no passphrase is
 * set opens a CompanySearchDialog instead of selecting the row. When the dialog returns a
 * passphrase, it fills the field and replays a tap on the third row, which stores the value in
 * kouling and moves the selection.
 */
package com.evvidor.usermodule.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.usermodule.R;
import com.evvidor.usermodule.search.CompanySearchDialog;

public class CompanyPowerSettingActivity extends BaseActivity  implements View.OnClickListener{

    private Toolbar toolbar;
    private TextView centerTitle;

    private CompanySearchDialog companySearchDialog;
    private View itme1,itme2,itme3;
    private EditText etItme3;
    private RelativeLayout etItme3RL;
    /**
     * Holds the last accepted passphrase; onItemClick sets it only when the field holds text.
     */
    private String kouling = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_powersetting_activity);
        initView();
        initData();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        centerTitle = findViewById(R.id.toolbar_center_title);
        initToolBar(toolbar , true , "企业加入方式设置", true , centerTitle);
        etItme3RL = findViewById(R.id.etItme3RL);
        etItme3 = findViewById(R.id.etItme3);
        itme1 = findViewById(R.id.itme1);
        itme2 = findViewById(R.id.itme2);
        itme3 = findViewById(R.id.itme3);
        // The first row starts selected; after that, onItemClick keeps exactly one row selected.
        initItem(itme1,"管理员审核后加入（推荐）" , true );
        initItem(itme2,"无需审核加入" , false );
        initItem(itme3,"凭企业口令加入" , false );
        itme1.setOnClickListener(this);
        itme2.setOnClickListener(this);
        itme3.setOnClickListener(this);
        etItme3RL.setOnClickListener(this);
        // Because the field can't take focus from a touch, a tap raises a click, and the click
        // opens the dialog instead of the keyboard.
        etItme3.setFocusableInTouchMode(false);// 点击后无法直接编辑
        etItme3.setOnClickListener(this);
    }

    /**
     * Sets the row's label and selected state, then returns the row's right-hand image view.
     */
    private ImageView initItem(View item,String lefttext , boolean isSelect ) {
        TextView leftNameView = (TextView) item.findViewById(R.id.leftNameView);
        ImageView banckView = (ImageView) item.findViewById(R.id.rightBanckView);

        leftNameView.setText(lefttext);
        if( isSelect ){
            item.setSelected(true);
        }else{
            item.setSelected(false);
        }
        return banckView;
    }

    private void initData() {
    }

    private void addPowerDialog(){
        // The dialog and its listeners are built on the first call only and reused on later calls.
        if (companySearchDialog == null) {
            companySearchDialog =  new CompanySearchDialog(this);
            companySearchDialog.addlogoGV(8,"口令设置");
            companySearchDialog.addKamiPasswordCallback(new CompanySearchDialog.KamiPasswordCallback() {
                @Override
                public void onSuccess(String kami) {
                    // The text is set before dismiss so the dismiss listener below sees a
                    // non-empty field and keeps the row visible; replaying the third-row tap then
                    // selects that row.
                    etItme3.setText(kami);
                    companySearchDialog.dismiss();
                    onClick(itme3);
                }
            });
            companySearchDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    String key = etItme3.getText().toString();
                        // Closing the dialog with no passphrase hides the field row again, undoing
                        // the setVisibility call further down.
                        if( key == null || key.equals("")){
                            etItme3RL.setVisibility(View.GONE);
                        }
                }
            });
        }
        etItme3RL.setVisibility(View.VISIBLE);
        companySearchDialog.show();
    }

    private void onItemClick(int position){
        // Choosing row 3 with an empty field opens the dialog and returns, so the previous
        // selection stays as it was.
        if( position == 3 ){
            String key = etItme3.getText().toString();
            if( key == null || key.equals("")){
                addPowerDialog();
                return;
            }else{
                kouling = key;
            }
        }
        // Each flag is compared with position, so position 2 selects row 2 and clears rows 1 and
        // 3.
        itme1.setSelected(position == 1);
        itme2.setSelected(position == 2);
        itme3.setSelected(position == 3);
    }

    @Override
    public void onClick(View v) {
        if( v.getId() == R.id.itme1){
            onItemClick(1);
        }else if(  v.getId() == R.id.itme2){
            onItemClick(2);
        }else if(  v.getId() == R.id.itme3){
            onItemClick(3);
        }else if(  v.getId() == R.id.etItme3RL){
            addPowerDialog();
        }else if(  v.getId() == R.id.etItme3){
            addPowerDialog();
        }
    }
}
