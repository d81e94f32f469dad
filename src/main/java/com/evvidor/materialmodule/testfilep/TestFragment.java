/*
 * Inflates one layout and writes the fragment's runtime class name into its text view, so the
 * screen shows which fragment class is on display.
 */
package com.evvidor.materialmodule.testfilep;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evvidor.materialmodule.R;

/** The fragment of the fragment test screen (FragmentTestActivity): one line of text. */
public class TestFragment extends Fragment {

    /**
     * Sets no arguments, so the instance carries no Bundle.
     */
    public static TestFragment newInstance() {
        return new TestFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_temp_a, container, false);
        ((TextView) root.findViewById(R.id.temp_Text)).setText(getClass().getSimpleName());
        return root;
    }
}
