/*
 * Supplies a placeholder fragment whose view is built in code rather than inflated: a full-size,
 * vertical LinearLayout that centres one black TextView with fixed placeholder text. The empty
 * service implementations add it to a container when no real module has been registered.
 */
package com.evvidor.commonbase;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class EmptyFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflater and container are not used; the whole view comes from addEmptyView.
        return addEmptyView();
    }

    private View addEmptyView(){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // getActivity() is the context for both views, so this must run while the fragment is
        // attached, as it is during onCreateView.
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setLayoutParams(params);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams textParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(getActivity());
        textView.setLayoutParams(textParams);
        textView.setText("未初始化对应组件，显示占位empty Fragmet");
        textView.setTextColor(Color.parseColor("#000000"));
        linearLayout.addView(textView);

        return linearLayout;
    }

}
