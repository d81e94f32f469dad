/*
 * A popup attached to a toolbar anchor that offers four entries. Each entry starts
 * MaterialActivity with a different integer "type" extra (2, 4, 7 or 3, in the order pic, music,
 * video, doc by view id) and then closes itself. The popup library inflates the layout named by
 * getImplLayoutId. The click listeners are wired in onCreate once the views exist.
 */
package com.evvidor.materialmodule.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evvidor.materialmodule.R;
import com.evvidor.materialmodule.activity.material.MaterialActivity;
import com.lxj.xpopup.core.AttachPopupView;

/**
 * 素材库四个入口的弹窗
 */
public class MaterialToolbarFourKingKong extends AttachPopupView {

    private Context context;

    public MaterialToolbarFourKingKong(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_material_four_king_kong_layout;
    }

    @Override
    protected void onCreate() {
        // super.onCreate must run first, because it inflates the layout; findViewById below would
        // return null without it.
        super.onCreate();

        findViewById(R.id.kingkong_layout_pic).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getContext() is the context the popup was built with, so the activity is started
                // from that context.
                Intent intent = new Intent(getContext(), MaterialActivity.class);
                // Only the extra's value differs between the four listeners; MaterialActivity
                // reads this key to decide what to show.
                intent.putExtra("type", 2);
                getContext().startActivity(intent);
                // Dismissing after startActivity keeps the popup from remaining over the screen
                // when the user returns.
                dismiss();
            }
        });

        findViewById(R.id.kingkong_layout_music).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MaterialActivity.class);
                intent.putExtra("type", 4);
                getContext().startActivity(intent);
                dismiss();
            }
        });

        findViewById(R.id.kingkong_layout_video).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MaterialActivity.class);
                intent.putExtra("type", 7);
                getContext().startActivity(intent);
                dismiss();
            }
        });

        findViewById(R.id.kingkong_layout_doc).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MaterialActivity.class);
                intent.putExtra("type", 3);
                getContext().startActivity(intent);
                dismiss();
            }
        });
    }
}
