/*
 * A DialogFragment that hosts a DetailGoodsListFragment for one media id in its own child
 * container, with a close button. The id is stored in the fragment's arguments so that onCreate
 * can read it back after the framework recreates the dialog.
 */
package com.evvidor.commonlib.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.evvidor.commonlib.R;
import com.evvidor.commonlib.kaibo.DetailGoodsListFragment;

public class GoodsListDialog extends DialogFragment {
    private Activity context;
    private String mediaid;

    /**
     * The framework recreates fragments through this constructor, so it gives every instance an
     * empty arguments bundle that updataPeopleData can write into.
     */
    public GoodsListDialog() {
        setArguments(new Bundle());
    }

    public GoodsListDialog(Activity context, String mediaid) {
        this();
        this.context = context;
        updataPeopleData(mediaid);
    }

    public void updataPeopleData(String mediaid) {
        this.mediaid = mediaid;
        // Writes into the existing bundle instead of replacing it, so the id can change after the
        // fragment is attached.
        getArguments().putString("mediaid", mediaid);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaid = getArguments().getString("mediaid");
        setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before the dialog's content is added, which is why
        // this comes first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable());

        View view = inflater.inflate(R.layout.goods_list_dialog, container,false);

        view.findViewById(R.id.closeView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //展示fragment
        showFragment();

        return  view;
    }

    private void showFragment() {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container, DetailGoodsListFragment.newInstance(1,mediaid)
                        , GoodsListDialog.class.getName()).commit();
    }
}
