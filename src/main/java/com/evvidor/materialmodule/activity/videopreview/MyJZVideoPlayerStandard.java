/*
 * Extends the JzvdStd video player so outside code hears about two of its UI events. A tap on the
 * fullscreen button goes to one listener kept in a static field, so every player instance shares
 * it. Changes to the controls go to a per-instance listener as a boolean. In each overridden
 * method the superclass runs first, and the listener is called only if one has been set.
 */
package com.evvidor.materialmodule.activity.videopreview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import cn.jzvd.JzvdStd;

import com.evvidor.materialmodule.R;

public class MyJZVideoPlayerStandard extends JzvdStd {
    /**
     * Tag for the debug log lines written by the overrides below.
     */
    private final String TAG="MyJZVideoPlayerStandard";

    /**
     * Static, so the most recent call to setOnClickFullScreenListener holds for every player
     * instance and stays referenced until it is replaced.
     */
    public static onClickFullScreenListener onClickFullScreenListener;
    public onChangeUiToPlaying onChangeUiToPlaying;


    /**
     * Replaces the shared listener for all instances; passing null silences fullscreen
     * notifications, because onClick checks for null before calling it.
     */
    public static void setOnClickFullScreenListener(MyJZVideoPlayerStandard.onClickFullScreenListener onClickFullScreenListener) {
        MyJZVideoPlayerStandard.onClickFullScreenListener = onClickFullScreenListener;
    }

    public MyJZVideoPlayerStandard(Context context) {
        super(context);
    }

    public MyJZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setOnChangeUiToPlaying(MyJZVideoPlayerStandard.onChangeUiToPlaying onChangeUiToPlaying) {
        this.onChangeUiToPlaying = onChangeUiToPlaying;
    }
    /**
     * The superclass handles every click first; only a click on the view with id fullscreen is
     * also forwarded to the shared listener.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.fullscreen) {
            if(onClickFullScreenListener!=null){
                onClickFullScreenListener.onClickFullScreen();
            }
        }
    }
    /**
     * After the superclass shows the playing-state controls, reports true to the instance
     * listener.
     */
    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        Log.d(TAG,"------changeUiToPlayingShow-------->>");
        if(onChangeUiToPlaying!=null){
            onChangeUiToPlaying.changeUiToPlaying(true);
        }
    }
    /**
     * After the superclass clears the playing-state controls, reports false to the instance
     * listener.
     */
    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        Log.d(TAG,"------changeUiToPlayingClear-------->>");
        if(onChangeUiToPlaying!=null){
            onChangeUiToPlaying.changeUiToPlaying(false);
        }
    }

    /**
     * Only the bottom-control visibility decides the report: VISIBLE gives true, while any other
     * value, such as INVISIBLE or GONE, gives false.
     */
    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int posterImg, int bottomPro, int retryLayout) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, posterImg, bottomPro, retryLayout);
        Log.d(TAG,"------setAllControlsVisiblity-------->>"+bottomCon);
        if(bottomCon==VISIBLE){
            if(onChangeUiToPlaying!=null){
                onChangeUiToPlaying.changeUiToPlaying(true);
            }
        }else{
            if(onChangeUiToPlaying!=null){
                onChangeUiToPlaying.changeUiToPlaying(false);
            }
        }

    }

    /**
     * Callback for fullscreen-button taps, called with no arguments after the superclass has
     * handled the click.
     */
    public interface onClickFullScreenListener{
        void  onClickFullScreen();
    }

    /**
     * Callback that receives true when the controls are shown and false when they are cleared or
     * the bottom bar is not visible.
     */
    public interface onChangeUiToPlaying{
        void  changeUiToPlaying(boolean isPlaying);
    }
}
