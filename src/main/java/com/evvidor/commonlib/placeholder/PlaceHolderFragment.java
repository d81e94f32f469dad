/*
 * Shows one text string in a placeholder layout. The string travels in the fragment arguments
 * under the key "tempString": newInstance stores it there, and onCreateView reads it back. Because
 * the text lives in the arguments rather than only in a field, it survives when the system
 * rebuilds the fragment through the public no-argument constructor.
 */
package com.evvidor.commonlib.placeholder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evvidor.commonlib.R;

public class PlaceHolderFragment extends Fragment {
    private String tempString = "";
    private TextView tempTextView;
    private Button btnJump;
    /**
     * Fragments need a public no-argument constructor so the system can recreate them. An instance
     * made this way has no arguments.
     */
    public PlaceHolderFragment() {
    }

    private PlaceHolderFragment(String tempString) {
        Bundle arguments = new Bundle();
        arguments.putString("tempString", tempString);
        setArguments(arguments);
    }

    /**
     * The way to build this fragment with its text, which the arguments keep for a recreated one.
     */
    public static PlaceHolderFragment newInstance(String tempString) {
        return new PlaceHolderFragment(tempString);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_temp_main, container, false);
        tempTextView = view.findViewById(R.id.temp_Text);
        // Without arguments, tempString keeps its initial empty value, so the text view is shown
        // blank.
        if (getArguments() != null) {
            tempString = getArguments().getString("tempString");
        }
        tempTextView.setText(tempString);
        btnJump = view.findViewById(R.id.btn_jump);
        btnJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return view;
    }
}
