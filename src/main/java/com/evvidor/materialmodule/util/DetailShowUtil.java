/*
 * Builds and shows bottom-anchored detail dialogs for a video or music file, and offers static
 * helpers that turn a byte count into a B/K/M/G string and a seconds count into a clock string.
 * Each show method inflates a fresh view and wires the close icon to dismiss the dialog. It then
 * copies bean fields into the text views, sizes the window to the screen width, anchors it to the
 * bottom with the BottomDialog_Animation style, and shows it. The dialog builders call
 * toFileSizeString for the size row and secToTime, which calls timeFormat for each field, for the
 * duration row. The shared instance holds no changing state, so the methods can be called in any
 * order.
 */
package com.evvidor.materialmodule.util;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvidor.materialmodule.R;
import com.evvidor.materialmodule.bean.meta.MusicDetailsBean;
import com.evvidor.materialmodule.bean.meta.VideoDetailsBean;

import java.text.DecimalFormat;

public class DetailShowUtil {
    private static final String TAG = "DetailShowUtil";
    /**
     * Created lazily by getInstance and returned on every later call; the class has no other
     * mutable fields, so the instance carries nothing between dialog calls.
     */
    private static DetailShowUtil instance;
    /**
     * Binary units: KB is 1024, MB is 1,048,576 and GB is 1,073,741,824 bytes; toFileSizeString
     * uses each as the exclusive upper bound of the unit below it.
     */
    public static final long KB=1024L;
    public static final long MB=KB*KB;
    public static final long GB=KB*KB*KB;

    public static final int DETAIL_AUDIO_TYPE=0;
    public static final int DETAIL_VIDEO_TYPE=1;

    public static final int LOCATION_RIGHT=0;
    public static final int LOCATION_BOTTOM=1;

    /**
     * The outer null check skips locking once the instance exists; the inner check, made while
     * holding the class lock, stops two threads that both saw null from each creating one.
     */
    public static DetailShowUtil getInstance() {
        if (instance==null) {
            synchronized (DetailShowUtil.class) {
                if (instance==null) {
                    instance=new DetailShowUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Same steps as showVideoDateilDialog except that it inflates dialog_file_detail_black; the
     * gravity set below is bottom whatever value location holds.
     */
    public void showVideoDateilDialogBlack(Context context, VideoDetailsBean videoDetailsBean, int location){
        // A new Dialog and view are built on every call, so nothing is reused between showings;
        // the BottomDialog theme is applied at construction.
        final Dialog fileDetailDialog = new Dialog(context,R.style.BottomDialog);
        // Inflated with a null parent, so the root's XML layout params are not resolved against a
        // parent; the window width is set explicitly further down instead.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_file_detail_black,null);

        final ImageView iv_close=(ImageView) view.findViewById(R.id.iv_right_clole);
        LinearLayout detail_file=(LinearLayout) view.findViewById(R.id.detail_file);
        TextView tv_file_name=(TextView) view.findViewById(R.id.tv_file_name);
        TextView tv_file_siza=(TextView) view.findViewById(R.id.tv_file_siza);
        TextView tv_file_type=(TextView) view.findViewById(R.id.tv_file_type);
        TextView tv_file_change_time=(TextView) view.findViewById(R.id.tv_file_change_time);
        TextView tv_file_time=(TextView) view.findViewById(R.id.tv_file_time);

        LinearLayout detail_video_layout=(LinearLayout) view.findViewById(R.id.detail_video_layout);
        TextView tv_video_encode_code=(TextView) view.findViewById(R.id.tv_video_encode_code);
        TextView tv_video_encode_level=(TextView) view.findViewById(R.id.tv_video_encode_level);
        TextView tv_video_ratio=(TextView) view.findViewById(R.id.tv_video_ratio);
        TextView tv_video_code_rate=(TextView) view.findViewById(R.id.tv_video_code_rate);
        TextView tv_video_w_h=(TextView) view.findViewById(R.id.tv_video_w_h);
        TextView tv_video_rate_type=(TextView) view.findViewById(R.id.tv_video_rate_type);
        TextView tv_video_pixel=(TextView) view.findViewById(R.id.tv_video_pixel);
        TextView tv_video_b_frame=(TextView) view.findViewById(R.id.tv_video_b_frame);
        TextView tv_video_frame_rate=(TextView) view.findViewById(R.id.tv_video_frame_rate);
        TextView tv_video_level=(TextView) view.findViewById(R.id.tv_video_level);

        LinearLayout detail_audio_layout=(LinearLayout) view.findViewById(R.id.detail_audio_layout);
        TextView tv_audio_encode=(TextView) view.findViewById(R.id.tv_audio_encode);
        TextView tv_audio_bit_rate=(TextView) view.findViewById(R.id.tv_audio_bit_rate);
        TextView tv_audio_rate_per=(TextView) view.findViewById(R.id.tv_audio_rate_per);
        TextView tv_audio_channel=(TextView) view.findViewById(R.id.tv_audio_channel);
        // One handler covers all the filling: a null bean or a throwing getter logs and stops the
        // fill, leaving later rows at their layout defaults, yet the dialog is still shown below.
        try {
            // The close listener is attached before any bean access, so the dialog can still be
            // dismissed if filling fails partway.
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fileDetailDialog.dismiss();
                }
            });

            tv_file_name.setText(videoDetailsBean.getName());
            // The size row goes through toFileSizeString, e.g. 1536 bytes shows as "1.50K".
            tv_file_siza.setText(toFileSizeString(videoDetailsBean.getFsize()));
            tv_file_type.setText(videoDetailsBean.getMimetype());
            tv_file_change_time.setText(videoDetailsBean.getMtime());
            // codetime is parsed as a float and truncated toward zero, so "12.9" shows as
            // "00:00:12". A null or non-numeric value leaves only the duration blank.
            try {
                tv_file_time.setText(secToTime(Float.valueOf(Float.parseFloat(videoDetailsBean.getCodetime())).intValue()));
            } catch (Exception e) {
                // Catching here keeps a bad duration from aborting the video and audio rows that
                // follow, whereas a failure anywhere else ends the whole fill.
                Log.d(TAG, "详情获取信息错误");
            }

            tv_video_encode_code.setText(videoDetailsBean.getVcode());
            tv_video_encode_level.setText(videoDetailsBean.getProfile());
            tv_video_ratio.setText(videoDetailsBean.getResolvepower());
            tv_video_code_rate.setText(videoDetailsBean.getVbit_rate());
            // The width-and-height row is always cleared rather than taken from the bean.
            tv_video_w_h.setText("");
            tv_video_rate_type.setText(videoDetailsBean.getBittype());
            tv_video_pixel.setText(videoDetailsBean.getPix_fmt());
            tv_video_b_frame.setText(videoDetailsBean.getB_frames());
            tv_video_frame_rate.setText(videoDetailsBean.getFrame_rate());
            tv_video_level.setText(videoDetailsBean.getLevel());

            // The audio rows come from the same video bean; the bit-rate view receives
            // getSample_rate and the per-rate view receives getAbit_rate.
            tv_audio_encode.setText(videoDetailsBean.getAcode());
            tv_audio_bit_rate.setText(videoDetailsBean.getSample_rate());
            tv_audio_rate_per.setText(videoDetailsBean.getAbit_rate());
            tv_audio_channel.setText(videoDetailsBean.getChannel());
        } catch (Exception e) {
            Log.d(TAG, "详情获取信息错误");
        }

        // Content is attached after filling and before the window is sized and shown, so the first
        // display already uses the full-width bottom placement.
        fileDetailDialog.setContentView(view);
        //获得dialog的window窗口
        Window window = fileDetailDialog.getWindow();
        //获得window窗口的属性
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        //设置窗口宽度为充满全屏
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        //将属性设置给窗口
        fileDetailDialog.getWindow().setAttributes(lp);
        // The window is anchored to the bottom edge, a touch outside it cancels the dialog, and
        // BottomDialog_Animation supplies its enter and exit animations.
        fileDetailDialog.getWindow().setGravity(Gravity.BOTTOM);
        fileDetailDialog.setCanceledOnTouchOutside(true);
        fileDetailDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        fileDetailDialog.show();

    }

    /**
     * Shows video details on the standard dialog_file_detail layout; the steps match
     * showVideoDateilDialogBlack one for one, and only the inflated layout differs.
     */
    public void showVideoDateilDialog(Context context, VideoDetailsBean videoDetailsBean){
        final Dialog fileDetailDialog = new Dialog(context,R.style.BottomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_file_detail,null);

        final ImageView iv_close=(ImageView) view.findViewById(R.id.iv_right_clole);
        LinearLayout detail_file=(LinearLayout) view.findViewById(R.id.detail_file);
        TextView tv_file_name=(TextView) view.findViewById(R.id.tv_file_name);
        TextView tv_file_siza=(TextView) view.findViewById(R.id.tv_file_siza);
        TextView tv_file_type=(TextView) view.findViewById(R.id.tv_file_type);
        TextView tv_file_change_time=(TextView) view.findViewById(R.id.tv_file_change_time);
        TextView tv_file_time=(TextView) view.findViewById(R.id.tv_file_time);

        LinearLayout detail_video_layout=(LinearLayout) view.findViewById(R.id.detail_video_layout);
        TextView tv_video_encode_code=(TextView) view.findViewById(R.id.tv_video_encode_code);
        TextView tv_video_encode_level=(TextView) view.findViewById(R.id.tv_video_encode_level);
        TextView tv_video_ratio=(TextView) view.findViewById(R.id.tv_video_ratio);
        TextView tv_video_code_rate=(TextView) view.findViewById(R.id.tv_video_code_rate);
        TextView tv_video_w_h=(TextView) view.findViewById(R.id.tv_video_w_h);
        TextView tv_video_rate_type=(TextView) view.findViewById(R.id.tv_video_rate_type);
        TextView tv_video_pixel=(TextView) view.findViewById(R.id.tv_video_pixel);
        TextView tv_video_b_frame=(TextView) view.findViewById(R.id.tv_video_b_frame);
        TextView tv_video_frame_rate=(TextView) view.findViewById(R.id.tv_video_frame_rate);
        TextView tv_video_level=(TextView) view.findViewById(R.id.tv_video_level);

        LinearLayout detail_audio_layout=(LinearLayout) view.findViewById(R.id.detail_audio_layout);
        TextView tv_audio_encode=(TextView) view.findViewById(R.id.tv_audio_encode);
        TextView tv_audio_bit_rate=(TextView) view.findViewById(R.id.tv_audio_bit_rate);
        TextView tv_audio_rate_per=(TextView) view.findViewById(R.id.tv_audio_rate_per);
        TextView tv_audio_channel=(TextView) view.findViewById(R.id.tv_audio_channel);
        // The close listener is set first inside the try, so dismissal works even if a later
        // getter throws or the bean is null.
        try {
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fileDetailDialog.dismiss();
                }
            });

            tv_file_name.setText(videoDetailsBean.getName());
            tv_file_siza.setText(toFileSizeString(videoDetailsBean.getFsize()));
            tv_file_type.setText(videoDetailsBean.getMimetype());
            tv_file_change_time.setText(videoDetailsBean.getMtime());
            // The inner catch keeps a bad duration from stopping the video and audio rows that
            // follow.
            try {
                tv_file_time.setText(secToTime(Float.valueOf(Float.parseFloat(videoDetailsBean.getCodetime())).intValue()));
            } catch (Exception e) {
                Log.d(TAG, "详情获取信息错误");
            }

            tv_video_encode_code.setText(videoDetailsBean.getVcode());
            tv_video_encode_level.setText(videoDetailsBean.getProfile());
            tv_video_ratio.setText(videoDetailsBean.getResolvepower());
            tv_video_code_rate.setText(videoDetailsBean.getVbit_rate());
            // The width-and-height row is always blank here too.
            tv_video_w_h.setText("");
            tv_video_rate_type.setText(videoDetailsBean.getBittype());
            tv_video_pixel.setText(videoDetailsBean.getPix_fmt());
            tv_video_b_frame.setText(videoDetailsBean.getB_frames());
            tv_video_frame_rate.setText(videoDetailsBean.getFrame_rate());
            tv_video_level.setText(videoDetailsBean.getLevel());

            tv_audio_encode.setText(videoDetailsBean.getAcode());
            tv_audio_bit_rate.setText(videoDetailsBean.getSample_rate());
            tv_audio_rate_per.setText(videoDetailsBean.getAbit_rate());
            tv_audio_channel.setText(videoDetailsBean.getChannel());
        } catch (Exception e) {
            Log.d(TAG, "详情获取信息错误");
        }

        fileDetailDialog.setContentView(view);
        //获得dialog的window窗口
        Window window = fileDetailDialog.getWindow();
        //获得window窗口的属性
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        //设置窗口宽度为充满全屏
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        //将属性设置给窗口
        fileDetailDialog.getWindow().setAttributes(lp);
        fileDetailDialog.getWindow().setGravity(Gravity.BOTTOM);
        fileDetailDialog.setCanceledOnTouchOutside(true);
        fileDetailDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        fileDetailDialog.show();

    }

    /**
     * Music details reuse the video layout dialog_file_detail and hide its video section; the
     * video text views are looked up but never filled.
     */
    public void showMusicDateilDialog(Context context, MusicDetailsBean musicDetailsBean){
        final Dialog fileDetailDialog = new Dialog(context,R.style.BottomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_file_detail,null);

        final ImageView iv_close=(ImageView) view.findViewById(R.id.iv_right_clole);
        LinearLayout detail_file=(LinearLayout) view.findViewById(R.id.detail_file);
        TextView tv_file_name=(TextView) view.findViewById(R.id.tv_file_name);
        TextView tv_file_siza=(TextView) view.findViewById(R.id.tv_file_siza);
        TextView tv_file_type=(TextView) view.findViewById(R.id.tv_file_type);
        TextView tv_file_change_time=(TextView) view.findViewById(R.id.tv_file_change_time);
        TextView tv_file_time=(TextView) view.findViewById(R.id.tv_file_time);

        LinearLayout detail_video_layout=(LinearLayout) view.findViewById(R.id.detail_video_layout);
        TextView tv_video_encode_code=(TextView) view.findViewById(R.id.tv_video_encode_code);
        TextView tv_video_encode_level=(TextView) view.findViewById(R.id.tv_video_encode_level);
        TextView tv_video_ratio=(TextView) view.findViewById(R.id.tv_video_ratio);
        TextView tv_video_code_rate=(TextView) view.findViewById(R.id.tv_video_code_rate);
        TextView tv_video_w_h=(TextView) view.findViewById(R.id.tv_video_w_h);
        TextView tv_video_rate_type=(TextView) view.findViewById(R.id.tv_video_rate_type);
        TextView tv_video_pixel=(TextView) view.findViewById(R.id.tv_video_pixel);
        TextView tv_video_b_frame=(TextView) view.findViewById(R.id.tv_video_b_frame);
        TextView tv_video_frame_rate=(TextView) view.findViewById(R.id.tv_video_frame_rate);
        TextView tv_video_level=(TextView) view.findViewById(R.id.tv_video_level);

        LinearLayout detail_audio_layout=(LinearLayout) view.findViewById(R.id.detail_audio_layout);
        TextView tv_audio_encode=(TextView) view.findViewById(R.id.tv_audio_encode);
        TextView tv_audio_bit_rate=(TextView) view.findViewById(R.id.tv_audio_bit_rate);
        TextView tv_audio_rate_per=(TextView) view.findViewById(R.id.tv_audio_rate_per);
        TextView tv_audio_channel=(TextView) view.findViewById(R.id.tv_audio_channel);
        // Hidden before the try so the video section stays gone even when filling fails; GONE also
        // frees its space, so the audio section moves up beneath the file rows.
        detail_video_layout.setVisibility(View.GONE);
        try {
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fileDetailDialog.dismiss();
                }
            });

            tv_file_name.setText(musicDetailsBean.getName());
            tv_file_siza.setText(toFileSizeString(musicDetailsBean.getFsize()));
            tv_file_type.setText(musicDetailsBean.getMimetype());
            tv_file_change_time.setText(musicDetailsBean.getMtime());
            // Same duration handling as the video dialogs; a bad codetime leaves the duration at
            // its layout default while the audio rows still fill.
            try {
                tv_file_time.setText(secToTime(Float.valueOf(Float.parseFloat(musicDetailsBean.getCodetime())).intValue()));
            } catch (Exception e) {
                Log.d(TAG, "详情获取信息错误");
            }

            // Only the file and audio rows are filled from the music bean, matching the sections
            // left visible.
            tv_audio_encode.setText(musicDetailsBean.getAcode());
            tv_audio_bit_rate.setText(musicDetailsBean.getSample_rate());
            tv_audio_rate_per.setText(musicDetailsBean.getAbit_rate());
            tv_audio_channel.setText(musicDetailsBean.getChannel());
        } catch (Exception e) {
            Log.d(TAG, "详情获取信息错误");
        }

        // As in the video dialogs, the view is attached before the window width, gravity and
        // animation are set and before show.
        fileDetailDialog.setContentView(view);
        //获得dialog的window窗口
        Window window = fileDetailDialog.getWindow();
        //获得window窗口的属性
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        //设置窗口宽度为充满全屏
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        //将属性设置给窗口
        fileDetailDialog.getWindow().setAttributes(lp);
        fileDetailDialog.getWindow().setGravity(Gravity.BOTTOM);
        fileDetailDialog.setCanceledOnTouchOutside(true);
        fileDetailDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        fileDetailDialog.show();

    }

    /**
     * 格式化单位
     */
    public static String toFileSizeString(long size) {
        // Each branch divides by the largest unit the size reaches, as a double so the fraction
        // survives. DecimalFormat "0.00" rounds to two decimals using half-even rounding and the
        // default locale's decimal separator. Example: 5,242,880 is at least MB but below GB, and
        // 5,242,880 / 1,048,576 = 5 gives "5.00M".
        DecimalFormat df = new DecimalFormat("0.00");
        String fileSizeString = "";
        // Sizes under 1024, including zero and negatives, print as a bare integer with no
        // decimals, e.g. 512 gives "512B" and 0 gives "0B".
        if (size < KB) {
            fileSizeString = size + "B";
        } else if (size < MB) {
            // Rounding can reach the next unit's value without switching unit: 1,048,575 / 1024 =
            // 1023.999 prints as "1024.00K".
            fileSizeString = df.format((double) size / KB) + "K";
        } else if (size < GB) {
            fileSizeString = df.format((double) size / MB) + "M";
        } else {
            // There is no unit above G, so 2,199,023,255,552 bytes divides to 2048 and shows as
            // "2048.00G".
            fileSizeString = df.format((double) size / GB) + "G";
        }
        return fileSizeString;
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds, e.g. 3725 gives 1 hour with 125
     * left, then 2 minutes and 5 seconds, so "01:02:05".
     */
    public static String secToTime(int time) {
        int hour = 0;
        int minute = 0;
        int second;
        // Zero and negative input return the short two-field "00:00", while any positive input
        // yields three fields, so 0 gives "00:00" but 1 gives "00:00:01".
        if (time <= 0)
            return "00:00";
        // Hours are not capped at 24 or at two digits: 360000 seconds is 100 hours and prints
        // "100:00:00".
        if (time >= 3600) {
            hour = time / 3600;
            time %= 3600;
        }
        // Below 60 the remainder is all seconds and minute stays 0, e.g. 3600 leaves 0 after the
        // hour step and gives "01:00:00".
        if (time >= 60) {
            minute = time / 60;
            second = time % 60;
        } else {
            second = time;
        }
        return timeFormat(hour) + ":" + timeFormat(minute) + ":"
                + timeFormat(second);
    }

    /**
     * Pads only 0 to 9 with a leading zero; 10 and above, and any negative value, print unchanged,
     * so 7 gives "07" and 42 gives "42".
     */
    public static String timeFormat(int time) {
        return time >= 0 && time < 10 ? "0" + Integer.toString(time) : ""
                + time;
    }

}
