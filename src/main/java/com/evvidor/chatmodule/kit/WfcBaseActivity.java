package com.evvidor.chatmodule.kit;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.evvidor.chatmodule.R;

/**
 * Base of the chat screens: sets the content layout, binds its views, then afterViews.
 */
public abstract class WfcBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforeViews();
        setContentView(contentLayout());
        ButterKnife.bind(this);
        afterViews();
    }

    /** The title shows in the screen's toolbar, when its layout has one. */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        TextView center = findViewById(R.id.toolbar_center_title);
        if (center != null) {
            center.setText(title);
        }
    }

    protected void beforeViews() {
    }

    protected abstract int contentLayout();

    protected void afterViews() {
    }
}
