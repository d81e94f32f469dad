/*
 * Shows a full-width, centered dialog listing LiveTermlist entries in a vertical RecyclerView
 * through KBPeopleAdapter, with a close button. The list comes from the constructor and is bound
 * in onCreate. updataPeopleData replaces the list, rebuilding the adapter only if onCreate has
 * already run. The window is shown without dimming what is behind it.
 */
package com.evvidor.commonlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidor.commonlib.R;
import com.evvidor.commonlib.adapter.KBPeopleAdapter;
import com.evvidor.commonlib.bean.LiveTermlist;

import java.util.List;

public class KBPeoplePopup extends Dialog {

    private ImageView closeView;
    private RecyclerView episodeRecycler;
    /**
     * Never changed here, so show always lets a touch outside close the dialog.
     */
    private boolean canceledOnTouchOutside = true;
    private Context context;
    private KBPeopleAdapter episodeAdapter;
    private List<LiveTermlist> episodeList;

    public KBPeoplePopup(Context context,List<LiveTermlist> data) {
        super(context,R.style.InfoDialog);
        this.context = context;
        this.episodeList = data;
    }

    /**
     * The adapter receives the list only at construction; this swaps the field and gives the
     * recycler a new adapter built with it.
     */
    public void updataPeopleData(List<LiveTermlist> data){
        this.episodeList = data;
        // Before onCreate the adapter is still null, so only the field changes, and onCreate later
        // builds the adapter from the new list.
        if (episodeAdapter!=null){
            episodeAdapter = new KBPeopleAdapter(context,episodeList);
            // The new adapter gets the same empty click listener as the one built in onCreate.
            episodeAdapter.setmOnItemClickListener(new KBPeopleAdapter.OnItemClickListener() {
                @Override
                public void onItemClicked(View view, int position) {

                }
            });
            episodeRecycler.setAdapter(episodeAdapter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kb_people_episode);

        closeView = findViewById(R.id.closeView);
        episodeRecycler = findViewById(R.id.video_episode);

        episodeRecycler.setLayoutManager(new LinearLayoutManager(context));
        episodeAdapter = new KBPeopleAdapter(context,episodeList);
        episodeRecycler.setAdapter(episodeAdapter);

        episodeAdapter.setmOnItemClickListener(new KBPeopleAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {

            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    public void show() {
        // The window settings below run on every show, after super.show() has created the content.
        super.show();
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width =  ViewGroup.LayoutParams.MATCH_PARENT;

        //去掉两边的空隙
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setAttributes(layoutParams);
        this.setCanceledOnTouchOutside(canceledOnTouchOutside);
        this.getWindow().setWindowAnimations(R.style.InfoDialog_Animation);
        // A dim amount of 0 leaves the screen behind the dialog fully visible.
        this.getWindow().setDimAmount(0.0f);
    }
}
