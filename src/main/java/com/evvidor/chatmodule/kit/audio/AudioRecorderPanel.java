/*
 * Turns touches on one button into a press-to-talk voice recording. Touch down runs start, which
 * creates a new AMR file in the app cache folder and starts a MediaRecorder. Moves update the
 * canceled flag, and touch up runs stop with that flag; a system cancel or deattch stops with
 * cancel forced. stop reports success with the file path and whole seconds, reports a failure for
 * under a second, or silently deletes the file when canceled.
 */
package com.evvidor.chatmodule.kit.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import java.io.File;

/**
 * Press-to-talk recording on a button: pressing starts recording into the cache folder, lifting
 * the finger sends the recording (one of at least a second), sliding off cancels it.
 */
public class AudioRecorderPanel implements View.OnTouchListener {
    /**
     * These are the states passed to onRecordStateChanged; this class itself sends only START and
     * TO_CANCEL.
     */
    public enum RecordState {
        START, RECORDING, TO_CANCEL, TO_TIMEOUT
    }

    public interface OnRecordListener {
        void onRecordSuccess(String audioFile, int audioDuration);

        void onRecordFail(String error);

        void onRecordStateChanged(RecordState state);
    }

    public interface AudioOnTouchListener {
        void onTouch(View view, MotionEvent motionEvent);
    }

    private final Context context;
    private OnRecordListener recordListener;
    private AudioOnTouchListener audioOnTouchListener;
    private boolean showAnimation = true;
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    /**
     * Set on each move and read when the finger lifts. start clears it so that an earlier gesture
     * cannot cancel a new one.
     */
    private boolean canceled;

    public AudioRecorderPanel(Context context) {
        this.context = context;
    }

    public void setRecordListener(OnRecordListener recordListener) {
        this.recordListener = recordListener;
    }

    public void setAudioOnTouchListener(AudioOnTouchListener listener) {
        this.audioOnTouchListener = listener;
    }

    public void setShowAnimation(boolean showAnimation) {
        this.showAnimation = showAnimation;
    }

    /** Records while the button is pressed. */
    public void attach(View rootView, Button button) {
        button.setOnTouchListener(this);
    }

    public void deattch() {
        stop(true);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (audioOnTouchListener != null) {
            audioOnTouchListener.onTouch(v, event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                start();
                break;
            case MotionEvent.ACTION_MOVE:
                // Cancel holds only while the finger is more than one button height above the
                // button's top. With a 120 px button, y = -130 cancels, and sliding back to y =
                // -100 clears it again.
                canceled = event.getY() < -v.getHeight();
                if (recordListener != null && canceled) {
                    recordListener.onRecordStateChanged(RecordState.TO_CANCEL);
                }
                break;
            case MotionEvent.ACTION_UP:
                stop(canceled);
                break;
            case MotionEvent.ACTION_CANCEL:
                stop(true);
                break;
            default:
                break;
        }
        // Returning true consumes the down event, which keeps the move and up events of the same
        // gesture coming to this listener.
        return true;
    }

    private void start() {
        canceled = false;
        file = new File(context.getCacheDir(), "audio_" + System.currentTimeMillis() + ".amr");
        startTime = System.currentTimeMillis();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // On a failed start the recorder is released and set to null, so the later stop does
            // nothing and no START state is reported.
            if (recorder != null) {
                recorder.release();
            }
            recorder = null;
            if (recordListener != null) {
                recordListener.onRecordFail("录音失败");
            }
            return;
        }
        if (recordListener != null) {
            recordListener.onRecordStateChanged(RecordState.START);
        }
    }

    private void stop(boolean cancel) {
        // A null recorder means no recording is running, for example after a failed start, so a
        // second stop or a stray up event does nothing.
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException ignored) {
            // nothing was recorded
        }
        recorder.release();
        recorder = null;
        // Duration is truncated to whole seconds: 1900 ms gives 1 and is sent, while 900 ms gives
        // 0 and the file is deleted as too short.
        int duration = (int) ((System.currentTimeMillis() - startTime) / 1000);
        if (cancel) {
            file.delete();
        } else if (duration < 1) {
            file.delete();
            if (recordListener != null) {
                recordListener.onRecordFail("录音时间太短");
            }
        } else if (recordListener != null) {
            recordListener.onRecordSuccess(file.getAbsolutePath(), duration);
        }
    }
}
