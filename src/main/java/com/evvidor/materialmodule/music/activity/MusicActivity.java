/*
 * A full-screen music player that binds to MusicService and mirrors its state: the song list and
 * selected row, the play/pause and play-mode icons, the seek bar and a sleep-timer label. On a
 * first launch it takes a song list and a start position from the Intent and hands them to the
 * service once the binder arrives; otherwise it only shows what the service is already playing.
 * User actions go straight to the binder, and the service reports back through the state listener,
 * which updates the views. The sleep timer is the shared QuitTimer, set from a bottom dialog of
 * presets or from an hour-and-minute picker, and its countdown is shown as mm:ss.
 */
package com.evvidor.materialmodule.music.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.evvidor.commonlib.event.MusicEvent;
import com.evvidor.materialmodule.R;
import com.evvidor.materialmodule.music.Utils;
import com.evvidor.materialmodule.music.adapter.MusicAdapter;
import com.evvidor.materialmodule.music.adapter.PlayingMusicAdapter;
import com.evvidor.materialmodule.music.bean.Music;
import com.evvidor.materialmodule.music.service.MusicService;
import com.evvidor.materialmodule.music.time.QuitTimer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class MusicActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "MusicLog";
    /**
     * These are the Intent extra keys that startMusicActivity writes and onCreate reads.
     */
    public static final String SONG_LIST = "song_list";
    public static final String FIRSTINFLAG = "FirstInFlag";
    public static final String PLAY_POSITION = "play_position";

    private MusicAdapter adapter;//整个歌曲列表的适配器
    private ListView musicList;//播放列表
    private LinearLayout btnMusicClose;// 播放器页面左侧关闭按钮
    private LinearLayout btnMusicMini;// 播放器页面右侧mini按钮
    private ImageView btnPlayMode;// 播放模式（列表播放、单曲循环、随机播放）
    private ImageView btnPlayPre;// 上一首
    private ImageView btnPlayOrPause;// 暂停/播放
    private ImageView btnPlayNext;// 下一首
    private RelativeLayout playing_time;// 播放定时
    private TextView playing_time_tv;
    private ImageView playing_time_iv;
    private TextView nowTimeView;//时间轴左边的时间
    private TextView totalTimeView;//时间轴右边的时间
    private SeekBar seekBar;//时间轴
    /**
     * This is the adapter's backing list, created in initActivity. It is filled from the Intent on
     * a first launch and replaced by the service's playing list once the service connects.
     */
    private ArrayList<Music> songList;
    /**
     * Holds the sleep-timer dialog that is currently open, or null when none is shown.
     * disBottomDialog dismisses the dialog and clears this field.
     */
    private Dialog bottomDialog;
    private TextView music_time_10;
    private TextView music_time_20;
    private TextView music_time_30;
    private TextView music_time_60;
    private TextView music_time_90;
    private TextView music_time_custom;
    private TextView music_time_close;
    private TextView music_time_cancel;
    /**
     * The hour-and-minute picker, rebuilt on every call to initCustomTimePicker. Its own buttons
     * call returnData and dismiss through this field.
     */
    private TimePickerView pvCustomTime;

    /**
     * True only when the Intent asks for a new list and the activity is not being recreated. In
     * that case songList is handed to the service on connect.
     */
    private boolean FirstInFlag = false;
    /**
     * The index in songList to start playing from on a first launch; it is 0 otherwise.
     */
    private int playPosition;

    private int first;
    private int center;

    /**
     * Runs once binding completes. Both listeners are attached here because they need a live
     * binder, and then the view state is copied from the service.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override

        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceBinder = (MusicService.MusicServiceBinder) service;
            // A remaining time of zero means the timer has ended or was turned off, so the clock
            // icon comes back. Otherwise the label shows the countdown, for example 125000 ms as
            // 02:05.
            QuitTimer.get().setOnTimerListener(new QuitTimer.OnTimerListener() {
                @Override
                public void onTimer(long remain) {
                    if (playing_time_tv != null) {
                        if (remain == 0) {
                            playing_time_tv.setVisibility(View.GONE);
                            playing_time_iv.setVisibility(View.VISIBLE);
                        } else {
                            playing_time_tv.setVisibility(View.VISIBLE);
                            playing_time_iv.setVisibility(View.GONE);
                            playing_time_tv.setText(formatTime("mm:ss", remain));
                        }
                    }
                }
            });
            // From this point on, play, pause, progress and timer-close events from the service
            // reach this screen's views through listenr.
            serviceBinder.registerOnStateChangeListener(listenr);

            // On a first launch songList still holds the Intent's list. It must be passed to the
            // service here, before the lines below clear songList.
            if(FirstInFlag){
                serviceBinder.addPlayList(songList, playPosition);
            } else {
                // Without a current track there is nothing to seek, so the seek bar stays disabled
                // until onPlay enables it.
                if (serviceBinder.getCurrentMusic() == null) {
                    seekBar.setEnabled(false);
                } else {
                    if (serviceBinder.isPlaying()) {
                        btnPlayOrPause.setImageResource(R.drawable.ic_pause);
                    } else {
                        btnPlayOrPause.setImageResource(R.drawable.ic_play);
                    }
                }
            }

            // In every case the list on screen becomes the service's playing list, and the
            // highlighted row follows the service's current index.
            List<Music> music = serviceBinder.getPlayingList();
            songList.clear();
            songList.addAll(music);
            int position = serviceBinder.getCurrentPosition();
            musicList.setSelection(position);
            adapter.setSelectPosition(position);
            adapter.notifyDataSetChanged();
            // The icon is taken from the service's current mode, so it matches the mode that
            // onClick will cycle from.
            int playMode = serviceBinder.getPlayMode();
            // 4212：列表循环，4313：单曲循环，4414：随机播放
            switch (playMode) {
                case MusicService.MODE_LIST_LOOP:
                    btnPlayMode.setImageResource(R.drawable.ic_playrecycler);
                    break;
                case MusicService.MODE_RANDOM:
                    btnPlayMode.setImageResource(R.drawable.ic_random);
                    break;
                case MusicService.MODE_SINGLE_LOOP:
                    btnPlayMode.setImageResource(R.drawable.ic_singlerecycler);
                default:
                    break;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The binder object is still held after the service is lost, so the listener is
            // removed through it.
            serviceBinder.unregisterOnStateChangeListener(listenr);
        }
    };
    /**
     * This is null until onServiceConnected runs. The click, seek and list handlers call it
     * without a null check.
     */
    private MusicService.MusicServiceBinder serviceBinder;
    /**
     * Receives playback events from the service; each callback only updates views.
     */
    private MusicService.OnStateChangeListenr listenr = new MusicService.OnStateChangeListenr() {

        @Override
        public void onPlayProgressChange(long progress, long duration) {

            // The max is reset on every tick so that a new track's duration takes effect. Both
            // values are cast to int, and setProgress also fires onProgressChanged, which rewrites
            // the left-hand time.
            seekBar.setMax((int) duration);
            totalTimeView.setText(Utils.formatTime(duration));
            nowTimeView.setText(Utils.formatTime(progress));
            seekBar.setProgress((int) progress);
        }

        @Override
        public void onPlay(Music music, int position) {
            seekBar.setEnabled(true);
            btnPlayOrPause.setImageResource(R.drawable.ic_pause);
            adapter.setSelectPosition(position);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onPause() {
            btnPlayOrPause.setImageResource(R.drawable.ic_play);
        }

        @Override
        public void onTimeClose() {
            // The timer ran out or was closed in the service, so the clock icon is shown and the
            // countdown is hidden.
            if (playing_time_iv != null) {
                playing_time_iv.setVisibility(View.VISIBLE);
                playing_time_tv.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initActivity has to run first because it creates songList and binds the service. The
        // connection callback arrives later on the main thread, so FirstInFlag and playPosition
        // are already set when it runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        setStatusBar(Color.WHITE);
        initActivity();
        Intent intent = getIntent();
        if(intent != null){
            // A non-null saved state means the activity is being recreated; the service already
            // has the list, so it is not sent again.
            if(savedInstanceState == null && intent.getBooleanExtra(FIRSTINFLAG, false)){
                // Callers that set FIRSTINFLAG must also supply SONG_LIST, because addAll needs a
                // non-null list.
                songList.addAll(getIntent().getParcelableArrayListExtra(SONG_LIST));
                playPosition = getIntent().getIntExtra(PLAY_POSITION, 0);
                FirstInFlag = true;
            } else {
                // This is not a first launch, so songList stays empty here and is filled from the
                // service once it connects.
                ArrayList<Music> music = new ArrayList<>();
                songList.addAll(music);
                playPosition = 0;
                FirstInFlag = false;
            }
        }
    }

    /**
     * Other screens open the player through this method. Pass true for firstInFlag to hand the
     * service a new list and start index, or false to just show what is already playing.
     */
    public static void startMusicActivity(Context context, ArrayList<Music> song_list, int play_position, boolean firstInFlag){
        Intent intent = new Intent(context, MusicActivity.class);
        intent.putParcelableArrayListExtra(SONG_LIST, song_list);
        intent.putExtra(PLAY_POSITION, play_position);
        intent.putExtra(FIRSTINFLAG, firstInFlag);
        context.startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // QuitTimer is shared through get(), so its listener is cleared here; otherwise it would
        // keep calling into the views of this destroyed screen.
        QuitTimer.get().setOnTimerListener(null);
        if (serviceBinder != null) {
            serviceBinder.unregisterOnStateChangeListener(listenr);
        }
        unbindService(mServiceConnection);
    }
    @Override
    public void onClick(View v) {
        // A single handler serves both the player controls and the timer dialog's items, told
        // apart by view id. Every binder call here assumes the service is already connected.
        int id = v.getId();

        // The play mode cycles from list loop to single loop, then to random, and back to list
        // loop. Each change shows a toast and the icon for the new mode.
        if (id == R.id.play_mode) {
            int playMode = serviceBinder.getPlayMode();
            switch (playMode) {
                case MusicService.MODE_LIST_LOOP:
                    serviceBinder.setPlayMode(MusicService.MODE_SINGLE_LOOP);
                    Toast.makeText(this, "单曲循环", Toast.LENGTH_SHORT).show();
                    btnPlayMode.setImageResource(R.drawable.ic_singlerecycler);
                    break;
                case MusicService.MODE_SINGLE_LOOP:
                    serviceBinder.setPlayMode(MusicService.MODE_RANDOM);
                    Toast.makeText(this, "随机播放", Toast.LENGTH_SHORT).show();
                    btnPlayMode.setImageResource(R.drawable.ic_random);
                    break;
                case MusicService.MODE_RANDOM:
                    serviceBinder.setPlayMode(MusicService.MODE_LIST_LOOP);
                    Toast.makeText(this, "列表循环", Toast.LENGTH_SHORT).show();
                    btnPlayMode.setImageResource(R.drawable.ic_playrecycler);
                    break;
                default:
                    break;
            }
        } else if (id == R.id.play_pre) {
            serviceBinder.playPre();
        } else if (id == R.id.play_next) {
            serviceBinder.playNext();
        } else if (id == R.id.play_or_pause) {
            serviceBinder.playOrPause();
        } else if (id == R.id.playing_time) {
            showBottomDialog();
        } else if (id == R.id.ll_left) {
            // Unlike the mini button, closing also pauses any track that is playing.
            finish();
            EventBus.getDefault().post(new MusicEvent(33));
            if (serviceBinder.isPlaying()) {
                serviceBinder.playOrPause();
            }
        } else if (id == R.id.ll_right) {
            // The mini button leaves the screen but does not touch playback.
            miniPlay();
        } else if (id == R.id.music_time_10) {
            // The presets are in minutes; each one starts the shared timer and closes the dialog.
            startTimer(10);
            disBottomDialog();
        } else if (id == R.id.music_time_20) {
            startTimer(20);
            disBottomDialog();
        } else if (id == R.id.music_time_30) {
            startTimer(30);
            disBottomDialog();
        } else if (id == R.id.music_time_60) {
            startTimer(60);
            disBottomDialog();
        } else if (id == R.id.music_time_90) {
            startTimer(90);
            disBottomDialog();
        } else if (id == R.id.music_time_custom) {
            // The picker opens before the dialog closes, and the time the user picks starts the
            // timer from the picker's own callback.
            initCustomTimePicker();
            disBottomDialog();
        } else if (id == R.id.music_time_close) {
            // Zero minutes turns the countdown display off and brings the clock icon back.
            startTimer(0);
            disBottomDialog();
        } else if (id == R.id.music_time_cancel) {
            disBottomDialog();
        }
    }

    /**
     * 初始化
     */


    private void initActivity() {
        // Looks up the views, routes their clicks to onClick, then creates the list and adapter.
        // The service is bound last, so every field the connection callback touches already
        // exists.
        btnMusicClose = findViewById(R.id.ll_left);
        btnMusicMini = findViewById(R.id.ll_right);
        btnPlayMode = findViewById(R.id.play_mode);
        btnPlayOrPause = findViewById(R.id.play_or_pause);
        btnPlayPre = findViewById(R.id.play_pre);
        btnPlayNext = findViewById(R.id.play_next);
        playing_time = findViewById(R.id.playing_time);
        playing_time_iv = findViewById(R.id.playing_time_iv);
        playing_time_tv = findViewById(R.id.playing_time_tv);
        seekBar = findViewById(R.id.seekbar);
        nowTimeView = findViewById(R.id.current_time);
        totalTimeView = findViewById(R.id.total_time);
        musicList = findViewById(R.id.music_list);

        btnMusicClose.setOnClickListener(this);
        btnMusicMini.setOnClickListener(this);
        btnPlayMode.setOnClickListener(this);
        btnPlayOrPause.setOnClickListener(this);
        btnPlayPre.setOnClickListener(this);
        btnPlayNext.setOnClickListener(this);
        playing_time.setOnClickListener(this);
        // Dragging the seek bar only updates the left-hand time label. The service is asked to
        // seek once, when the finger lifts.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                nowTimeView.setText(Utils.formatTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The position is sent in the scale that onPlayProgressChange set up, where the
                // bar's max is the track duration.
                serviceBinder.seekTo(seekBar.getProgress());
            }

        });

        // The adapter and the ListView share this same list object, so later changes to songList
        // appear after notifyDataSetChanged.
        songList = new ArrayList<Music>();
        adapter = new MusicAdapter(this, R.layout.music_item, songList);
        musicList.setAdapter(adapter);

        musicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Logs timestamps in seconds under the MusicLog tag, around the highlight and play
                // calls.
                Log.d(TAG, "111" + "click begin" + System.currentTimeMillis()/1000);
                // The highlight moves before the service is asked to play, and onPlay sets it
                // again to the service's position.
                adapter.setSelectPosition(position);
                adapter.notifyDataSetChanged();
                Log.d(TAG, "222" + "click begin" + System.currentTimeMillis()/1000);
                serviceBinder.playPosition(position);
                Log.d(TAG, "333" + "click begin" + System.currentTimeMillis()/1000);
            }
        });

        // BIND_AUTO_CREATE creates the service if it is not already running. The matching
        // unbindService call is in onDestroy.
        bindService(new Intent(this, MusicService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
    }


    /**
     * 弹出当前播放列表
     */
    private void showPlayList() {
        // The list is read from the service on every call. Tapping an entry passes that Music to
        // addPlayList, the delete button removes the entry by index and redraws, and an empty list
        // shows only a message.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("播放列表");
        final List<Music> playingList = serviceBinder.getPlayingList();
        PlayingMusicAdapter playingAdapter;
        if (playingList.size() > 0) {
            playingAdapter = new PlayingMusicAdapter(this, R.layout.playinglist_item, playingList);
            builder.setAdapter(playingAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    serviceBinder.addPlayList(playingList.get(which));
                }
            });
            playingAdapter.setOnDeleteButtonListener(new PlayingMusicAdapter.onDeleteButtonListener() {
                @Override
                public void onClick(int position) {
                    serviceBinder.removeMusic(position);
                    playingAdapter.notifyDataSetChanged();
                }
            });
        } else {
            builder.setMessage("没有正在播放的音乐");
        }
        builder.setCancelable(true);
        builder.create().show();
    }

    private void startTimer(int minute) {
        // Minutes are converted to milliseconds for QuitTimer, so 30 becomes 1,800,000. The label
        // shows the plain minute count until the first onTimer tick replaces it with mm:ss, and
        // zero or less shows the clock icon and empties the label.
        QuitTimer.get().start(minute * 60 * 1000);
        if (minute > 0) {
            playing_time_iv.setVisibility(View.GONE);
            playing_time_tv.setVisibility(View.VISIBLE);
            playing_time_tv.setText(String.valueOf(minute));
        } else {
            playing_time_iv.setVisibility(View.VISIBLE);
            playing_time_tv.setVisibility(View.GONE);
            playing_time_tv.setText("");
        }
    }

    private void showBottomDialog() {
        // A fresh dialog is built on every call, so the music_time_* fields always point at the
        // views in the current dialog. Clicks on its items are handled by onClick.
        bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_music_time, null);
        music_time_10 = contentView.findViewById(R.id.music_time_10);
        music_time_20 = contentView.findViewById(R.id.music_time_20);
        music_time_30 = contentView.findViewById(R.id.music_time_30);
        music_time_60 = contentView.findViewById(R.id.music_time_60);
        music_time_90 = contentView.findViewById(R.id.music_time_90);
        music_time_custom = contentView.findViewById(R.id.music_time_custom);
        music_time_close = contentView.findViewById(R.id.music_time_close);
        music_time_cancel = contentView.findViewById(R.id.music_time_cancel);
        music_time_10.setOnClickListener(this);
        music_time_20.setOnClickListener(this);
        music_time_30.setOnClickListener(this);
        music_time_60.setOnClickListener(this);
        music_time_90.setOnClickListener(this);
        music_time_custom.setOnClickListener(this);
        music_time_close.setOnClickListener(this);
        music_time_cancel.setOnClickListener(this);
        bottomDialog.setContentView(contentView);
        // The width is set to the screen width and the window is pinned to the bottom, so the
        // dialog spans the full width as a bottom sheet.
        WindowManager.LayoutParams layoutParams = bottomDialog.getWindow().getAttributes();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        bottomDialog.getWindow().setAttributes(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }

    private void disBottomDialog() {
        // The null check lets this run when no dialog is open. Clearing the field stops later
        // calls from dismissing a dialog that is already gone.
        if (bottomDialog != null) {
            bottomDialog.dismiss();
            bottomDialog = null;
        }
    }


    @Override
    public void onBackPressed() {
        // Back behaves like the mini button: playback keeps going and the same event is posted.
        super.onBackPressed();
        miniPlay();
    }

    private void miniPlay() {
        // Posts MusicEvent with code 11 on the default EventBus, then finishes the screen without
        // touching playback.
        EventBus.getDefault().post(new MusicEvent(11));
        finish();
    }

    @Override
    public void finish() {
        // Every way of leaving the screen, whether close, mini or back, goes through here and gets
        // the bottom slide-out animation.
        super.finish();
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
    }

    //修改状态栏背景和字体颜色
    protected void setStatusBar(@ColorInt int color) {
        // This only runs on API 23 and up, where light status-bar icons are available; older
        // versions keep their default bar. White, as passed from onCreate, has a luminance of 1.0,
        // so dark icons are chosen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //清除透明状态栏,这样才能对状态栏进行颜色设置
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(color);
            //设置状态栏字体为黑色
            if (isLightColor(color)) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                // Zero clears all system UI flags, which brings back light icons for a dark bar.
                getWindow().getDecorView().setSystemUiVisibility(0);
            }
        }
    }

    //根据颜色的亮度判断是否为浅色
    private boolean isLightColor(int color) {
        // Luminance runs from 0 to 1, and 0.5 is the line between light and dark used here.
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }

    public static String formatTime(String pattern, long milli) {
        // The pattern's mm and ss are replaced with zero-padded minutes and seconds. Minutes are
        // not wrapped into hours, so 125,000 ms gives 02:05 and 3,900,000 ms gives 65:00.
        int m = (int) (milli / (60 * 1000));
        int s = (int) ((milli / 1000) % 60);
        String mm = String.format(Locale.getDefault(), "%02d", m);
        String ss = String.format(Locale.getDefault(), "%02d", s);
        return pattern.replace("mm", mm).replace("ss", ss);
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        // Formats only the hour and minute of the picked Date in 24-hour form, for example 1:30 as
        // 01:30, for onTimeSelect to split.
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    private void initCustomTimePicker() {
        // Only the hour and minute wheels are shown, as set by setType, and the picker starts at
        // 00:00.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2014, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2027, 2, 28);
        //时间选择器 ，自定义布局
        selectedDate.set(2020, 11, 11, 0, 0, 0);
        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String times[] = getTime(date).split(":");
                // The hours and minutes become a single count of minutes: 01:30 gives 1*60+30 =
                // 90. Picking 00:00 gives 0, which takes the timer-off path in startTimer.
                int minute = Integer.parseInt(times[0])*60+Integer.parseInt(times[1]);
                startTimer(minute);

            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData sends the wheels' current time to onTimeSelect before
                                // the picker closes.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();

                            }
                        });

                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });

                    }
                })
                .setContentTextSize(20)
                .setType(new boolean[]{false, false, false, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.8f)
                .setTextXOffset(0, 0, 0, 20, 0, -20)
                .isCenterLabel(false)
                .setDividerColor(0xFFF4F4F4)
                .build();
        pvCustomTime.show();
    }
}
