/*
 * Fragment with no behaviour of its own: onCreateView inflates the default_frg layout without
 * attaching it to the container and returns it as the view.
 */
package com.evvidor.commonlib.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvidor.commonlib.R;

/**
 * @decs 没有功能的空Fragment
 */
public class DefaultFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.default_frg, null);
    }
}
