/*
 * Collects a company join code typed across four text boxes and reports it through a callback.
 * Typing moves focus to the next box, and delete on an empty box moves back. Each text change
 * restores the normal look and, once the boxes together hold at least four characters, sends the
 * joined code to the callback. The host marks a wrong code with addPasswdLayout(true), and
 * dismissing clears the boxes and hides the keyboard. Title and logo visibility from addlogoGV are
 * applied only in onCreate, so they must be set before the first show.
 */
package com.evvidor.usermodule.search;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evvidor.commonlib.util.UIUtils;
import com.evvidor.usermodule.R;

public class CompanySearchDialog extends Dialog {
    private Context context;

    private RelativeLayout companyTitleRL;
    private ImageView zzLogo;
    private TextView zzText;
    private ImageView closeImage,backImage;
    private EditText editText1,editText2,editText3,editText4;
    /**
     * Boxes by index 0 to 3, filled by addTextChangedListener; focus moves by index through this
     * array.
     */
    private View[] editTextList = new View[4];
    private KamiPasswordCallback kamiPasswordCallback;
    private int logoGV = View.VISIBLE;
    private String title = "输入企业口令加入";
    public CompanySearchDialog(Context context) {
        super(context,R.style.InfoDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_search_dialog);

        companyTitleRL = findViewById(R.id.companyTitleRL);
        zzLogo = findViewById(R.id.zzLogo);
        zzText = findViewById(R.id.zzText);



        closeImage = findViewById(R.id.closeImage);
        backImage = findViewById(R.id.backImage);


        editText1 = findViewById(R.id.editText1);
        editText2 = findViewById(R.id.editText2);
        editText3 = findViewById(R.id.editText3);
        editText4 = findViewById(R.id.editText4);


        addTextChangedListener(editText1,0);
        addTextChangedListener(editText2,1);
        addTextChangedListener(editText3,2);
        addTextChangedListener(editText4,3);

        // The first box gets no key listener, since moving back from index 0 would read index -1.
        setOnKeyListener(editText2,1);
        setOnKeyListener(editText3,2);
        setOnKeyListener(editText4,3);

        dissmisWindos(closeImage);
        dissmisWindos(backImage);
        zzText.setText(title);
        companyTitleRL.setVisibility(logoGV);
        Glide.with(getContext()).load(R.drawable.company_kouling_header).apply(new RequestOptions().placeholder(R.drawable.company_kouling_header).centerCrop())
                .transform(new CenterCrop(),new RoundedCorners(UIUtils.dip2Px(12)))
                .into(zzLogo);

    }

    private void dissmisWindos(View view){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void addTextChangedListener(EditText editText, int position){
        editTextList[position] = editText;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Focus advances only when the box has text and a later box exists; the last box
                // keeps focus.
                if (s.length()>0 && position < 3){
                    editTextList[position+1].requestFocus();
                }
                // Any edit clears an error look before the code is checked, so each edit that
                // leaves four characters sends the code again.
                addPasswdLayout(false);
                backJoinpasswd();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setOnKeyListener(EditText editText, int position){
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                int key = keyCode;

                // Acts only on the press of delete, not the release, so one keystroke moves focus
                // once. Returning false keeps the normal delete handling.
                if (key == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (editText.getText().toString().length() == 0) {
                        editTextList[position-1].requestFocus();
                    }
                }
                return false;
            }
        });
    }

    /**
     * true gives all four boxes the error background and text colour; false restores the normal
     * pair.
     */
    public void addPasswdLayout(boolean error){
        int bgid = R.drawable.company_search_editbg;
        int textColor = context.getResources().getColor(R.color.Black);
        if (error){
            bgid = R.drawable.company_search_editbg_error;
            textColor =  context.getResources().getColor(R.color.red_F05247);
        }
        editText1.setBackgroundResource(bgid);
        editText2.setBackgroundResource(bgid);
        editText3.setBackgroundResource(bgid);
        editText4.setBackgroundResource(bgid);
        editText1.setTextColor(textColor);
        editText2.setTextColor(textColor);
        editText3.setTextColor(textColor);
        editText4.setTextColor(textColor);
    }

    public void backJoinpasswd(){
        // Joins the boxes in order; for example, 1, 2, 3 and 4 give 1234, which is long enough to
        // be sent.
        String kamiPassword = editText1.getText().toString() + editText2.getText().toString() + editText3.getText().toString()+editText4.getText().toString();
        if (kamiPasswordCallback !=null && (kamiPassword!=null && kamiPassword.length() >=4)){//满足4位即可请求
            kamiPasswordCallback.onSuccess(kamiPassword);
        }
    }

    @Override
    public void show() {
        super.show();
        if (editText1!=null){
            editText1.requestFocus();
        }
        // Runs after super.show(), which creates the dialog on first use, so the window is set up
        // by now. The window is stretched to fill the screen with no decor padding.
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.gravity = Gravity.CENTER;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;

        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(wl);
        setCanceledOnTouchOutside(true);
        getWindow().setWindowAnimations(R.style.InfoDialog_Animation);
    }

    @Override
    public void dismiss() {
        // The boxes are null until the first show. Clearing them fires each watcher with fewer
        // than four characters, so no code is sent while closing.
        if (editText1 !=null){
            editText1.setText("");
            editText2.setText("");
            editText3.setText("");
            editText4.setText("");
            addPasswdLayout(false);
        }
        hideInput();
        super.dismiss();
    }

    public interface KamiPasswordCallback{
        void onSuccess(String password);
    }

    public void addKamiPasswordCallback(KamiPasswordCallback kamiPasswordCallback){
        this.kamiPasswordCallback = kamiPasswordCallback;
    }

    /**
     * peekDecorView returns null when no decor exists, and then the keyboard is left alone.
     */
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

    }

    /**
     * A null title keeps the current one.
     */
    public void addlogoGV(int logoGV,String title) {
        this.logoGV = logoGV;
        if (title != null)
            this.title = title;
    }
}
