/*
 * Builds the overlay shown before a broadcast starts and keeps the live settings the user picks.
 * The constructor inflates a layout into the given parent, routes every click to onClick, and gets
 * a LiveConfigViewModel from the activity's ViewModelProvider. Title, plot, mode, category, cover
 * and city are stored there, so anything else using that activity's view model sees the same
 * state. onClick passes push parameters, exit, camera and orientation events to callbacks
 * registered through the setters. The more-info sheet is kept in the dialog field; setLiveType,
 * setCoverImage and the mode picker always write to the view model, but refresh the sheet's views
 * only while it is showing.
 */
package com.evvidor.rtmp.ui.live.push;

import static android.content.res.Configuration.ORIENTATION_PORTRAIT;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import cn.evvidor.core.common.utils.ResUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evvidor.commonlib.AsyncHandler;
import com.evvidor.commonlib.temp_ts.util.PenetrateUtil;
import com.evvidor.commonlib.util.GlideApp;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.commonlib.util.ToastUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.rightsheet.RightSheetDialog;
import com.luck.picture.lib.tools.ScreenUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import me.lake.librestreaming.sample.R;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PreviewController implements View.OnClickListener {

    /**
     * Compared by identity in onClick to route the start tap. It and the other clickable views all
     * share this object as their one listener.
     */
    private final Button liveStartBtn;

    //standard post title
    private final String prefixStr = "默认标题：";
    /**
     * Static and shared by all instances. The two-digit month-day pattern is used both in the
     * initial title and in the nickname-based title built later.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
    /**
     * Fallback stream name, used whenever the title box is empty. It starts as the date plus a
     * fixed suffix and is replaced by the nickname-prefixed form once the contact lookup in
     * initTitleEdit succeeds.
     */
    private String defaultTitle = dateFormat.format(new Date()) + "发起了直播";
    /**
     * Hint shown in the title box: the fixed prefix followed by defaultTitle. It is rebuilt on the
     * UI thread whenever defaultTitle changes.
     */
    private String hint = prefixStr + defaultTitle;

    private final View rootView;

    private final Context context;

    //marker landscape or portrait screen,
    //which can ensure to push flow in the correct direction.Initial value follows the current configuration.
    private boolean isPort;

    private EditText liveTitleEdit;

    private View exitBtn;
    private View cameraSwitch;
    private View orientationSwitch;
    private AppCompatSpinner spinner;
    private View moreFunc;
    private View location;
    /**
     * These callbacks stay null until the matching setter is called. onClick and the spinner
     * listener check for null and do nothing for an unset one.
     */
    private Consumer<PushParams> liveStartConsumer;
    private Consumer<PushParams> liveUpdateConsumer;
    private Consumer<Integer> itemSelectConsumer;
    private Consumer<Boolean> portConsumer;
    private Runnable exitRunnable;
    private Runnable cameraRunnable;
    /**
     * Scoped to the activity through ViewModelProvider, so every controller built for the same
     * activity shares one instance.
     */
    private LiveConfigViewModel liveConfigViewModel;
    /**
     * Most recent more-info sheet. Each showMoreInfoDialog call replaces it with a new dialog, and
     * the update methods look up their target views in it.
     */
    private Dialog dialog;


    /**
     * The context must be a FragmentActivity: it is cast for ViewModelProvider here and to
     * Activity for startActivityForResult later. The layout is inflated without attaching and then
     * added to parent once, so building two controllers adds two overlays.
     */
    public PreviewController(Context context, ViewGroup parent, int defaultResolutionIndex) {
        this.context = context;
        // Starts from the current configuration. After that, the shown code changes it only when
        // the orientation button is tapped.
        isPort = context.getResources().getConfiguration().orientation == ORIENTATION_PORTRAIT;

        rootView = LayoutInflater.from(context).inflate(R.layout.live_push_preview_controller, parent, false);
        parent.addView(rootView);
        liveStartBtn = rootView.findViewById(R.id.liveStartBtn);
        liveStartBtn.setOnClickListener(this);
        location = rootView.findViewById(R.id.location);
        location.setOnClickListener(this);

        cameraSwitch = rootView.findViewById(R.id.cameraSwitch);
        cameraSwitch.setOnClickListener(this);
        orientationSwitch = rootView.findViewById(R.id.orientationSwitch);
        orientationSwitch.setOnClickListener(this);

        liveTitleEdit = rootView.findViewById(R.id.liveTitleEdit);

        exitBtn = rootView.findViewById(R.id.exitIcon);
        exitBtn.setOnClickListener(this);

        spinner = rootView.findViewById(R.id.resolutionSwitch);

        moreFunc = rootView.findViewById(R.id.moreBtn);
        moreFunc.setOnClickListener(this);
        liveConfigViewModel = new ViewModelProvider((FragmentActivity) context).get(LiveConfigViewModel.class);
        liveConfigViewModel.setResources(rootView.getResources());
        // The default poster path points at live_posterimg.png in the app cache directory; whether
        // that file exists is not checked here.
        liveConfigViewModel.setDefaultPosterPath(new File(rootView.getContext().getCacheDir(), "live_posterimg.png").toString());
        initSpinner(defaultResolutionIndex);
        initTitleEdit();

        // The radio buttons only mirror the static PenetrateUtil.usePrivateProtocol flag. No
        // listener is attached to them here, so checking the other button does not change the
        // flag.
        RadioButton rb_one = rootView.findViewById(R.id.radio_one);
        RadioButton rb_two = rootView.findViewById(R.id.radio_two);
        //根据当前是否使用私有协议选中对应选项
        if (PenetrateUtil.usePrivateProtocol) {
            rb_one.setChecked(true);
        } else {
            rb_two.setChecked(true);
        }
    }

    /**
     * return root view of controller
     * it contains all buttons and input view.
     *
     * @return controller root view
     */
    public final View getRootView() {
        return rootView;
    }

    /**
     * Sets the hint and the view model name synchronously first, so a usable name exists even if
     * the nickname lookup below fails or never returns.
     */
    private void initTitleEdit() {
        liveTitleEdit.setHint(hint);
        liveConfigViewModel.setName(defaultTitle);

        AsyncHandler.getIns().runOnThread(() -> {
            //未更新之前使用默认标题
            //更新时使用昵称作为标题内容
            String result = PenetrateUtil.getInstance().p2pImGetContacts(0L, Integer.parseInt(SPUtil.getInstance().getUid()));
            // The reply should hold a list array whose first element carries nickname. A non-JSON
            // reply or an empty list throws, is caught below, and leaves the date-only default in
            // place.
            try {
                JSONObject object = new JSONObject(result);
                JSONArray jsonArray = object.getJSONArray("list");
                JSONObject list = jsonArray.getJSONObject(0);
                if (list != null) {
                    String nickname = list.optString("nickname", "");
                    if (!TextUtils.isEmpty(nickname)) {
                        defaultTitle = nickname + dateFormat.format(new Date()) + "发起了直播";
                        // View changes are posted to the UI thread. Example: a nickname N gives
                        // defaultTitle N plus month-day plus 发起了直播, and the hint puts 默认标题： in
                        // front of that.
                        liveTitleEdit.post(() -> {
                            hint = prefixStr + defaultTitle;
                            liveTitleEdit.setHint(hint);
                            // Replaces the stored name only if the user has not typed a title yet,
                            // so the late lookup never overwrites a typed title.
                            if (TextUtils.isEmpty(liveTitleEdit.getText())) {
                                liveConfigViewModel.setName(defaultTitle);
                            }
                        });
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        });
        liveTitleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An emptied box falls back to the current defaultTitle, which is the nickname
                // version if the lookup has already finished.
                if (TextUtils.isEmpty(editable.toString())) {
                    liveConfigViewModel.setName(defaultTitle);
                } else {
                    liveConfigViewModel.setName(editable.toString());
                }
            }
        });
    }

    /**
     * Index order is the contract with itemSelectConsumer: 0 is 1080P, 1 is 720P, 2 is 480P.
     * defaultIndex and the consumer must use the same mapping, and defaultIndex should be 0 to 2.
     */
    private void initSpinner(int defaultIndex) {
        List<Map<String, Object>> data = new ArrayList<>();
        Map<String, Object> item = new HashMap<>();
        item.put("icon", R.drawable.resolution_uhd);
        item.put("text", "超清 1080P");
        data.add(item);

        Map<String, Object> item2 = new HashMap<>();
        item2.put("icon", R.drawable.resolution_hd);
        item2.put("text", "高清 720P");
        data.add(item2);

        Map<String, Object> item3 = new HashMap<>();
        item3.put("icon", R.drawable.resolution_bd);
        item3.put("text", "标清 480P");
        data.add(item3);

        // SimpleAdapter binds each map's icon resource id and text to the icon and text views,
        // pairing keys and view ids by their position in the two arrays.
        SimpleAdapter mSpinerAdapter = new SimpleAdapter(spinner.getContext(), data,
                R.layout.resolution_spinner_item, new String[]{"icon", "text"},
                new int[]{R.id.icon, R.id.text});
        mSpinerAdapter.setDropDownViewResource(R.layout.resolution_spinner_dropdown_item);
        spinner.setAdapter(mSpinerAdapter);
        spinner.setSelection(defaultIndex);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Reports only the position; turning it into a resolution is left to the
                // registered callback.
                if (itemSelectConsumer != null) {
                    itemSelectConsumer.accept(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * set the push-start button click listener
     *
     * @param callback click callback
     */
    public final void setLiveStartListener(Consumer<PushParams> callback) {
        liveStartConsumer = callback;
    }

    /**
     * set the update button click listener
     *
     * @param callback click callback
     */
    public final void setLiveUpdateListener(Consumer<PushParams> callback) {
        liveUpdateConsumer = callback;
    }

    /**
     * set the exit button click listener
     *
     * @param callback click callback
     */
    public final void setExitListener(Runnable callback) {
        exitRunnable = callback;
    }

    /**
     * set the camera button click listener
     *
     * @param callback click callback
     */
    public void setCameraListener(Runnable callback) {
        cameraRunnable = callback;
    }

    /**
     * set the resolution changes selector listener
     *
     * @param callback selector callback
     */
    public void setItemSelectListener(Consumer<Integer> callback) {
        itemSelectConsumer = callback;
    }


    /**
     * set sream orientation changed callback
     *
     * @param callback screen orientation changed callback,param is the isPort.
     */
    public void setOrientationListener(Consumer<Boolean> callback) {
        portConsumer = callback;
    }


    /**
     * The first chain handles views that have callbacks. A tap on one whose callback is unset
     * falls through to the second chain, which handles moreFunc and location, the views that act
     * without callbacks.
     */
    @Override
    public void onClick(View view) {
        if (view == liveStartBtn && liveStartConsumer != null) {
            liveStartConsumer.accept(liveConfigViewModel.getPushParams());
        } else if (view == exitBtn && exitRunnable != null) {
            exitRunnable.run();
        } else if (view == cameraSwitch && cameraRunnable != null) {
            cameraRunnable.run();
        } else if (view == orientationSwitch) {
            // The flag flips even when no orientation callback is set, and it decides which sheet
            // layout showMoreInfoDialog builds next. Example: starting in portrait, one tap makes
            // isPort false and the consumer receives false.
            isPort = !isPort;
            if (portConsumer != null) {
                portConsumer.accept(isPort);
            }
        }

        if (view == moreFunc) {
            // false means not yet live, so category, mode and cover stay editable.
            showMoreInfoDialog(false);
        } else if (view == location) {
            // The city comes from setCity; a null or empty value shows a toast instead of the
            // popup.
            String city = liveConfigViewModel.getCity();
            if (TextUtils.isEmpty(city)) {
                ToastUtils.show(context, "未获取到位置信息！");
            } else {
                TextView locationTv = new TextView(context);
                locationTv.setText(city);
                locationTv.setPadding(12, 12, 12, 12);
                locationTv.setBackgroundResource(R.drawable.shape_spinner_round_bg);
                locationTv.setTextColor(Color.parseColor("#666666"));
                locationTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                // The popup is focusable, so a touch outside dismisses it. The 12 padding and the
                // 5 drop offset are raw pixels, not dp.
                PopupWindow popupWindow = new PopupWindow(locationTv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.showAsDropDown(location, 0, 5);
            }
        }
    }

    /**
     * hide current preview UI
     */
    public final void hidePreviewUI() {
        rootView.setVisibility(View.GONE);
    }

    /**
     * show current preview UI
     */
    public final void showPreviewUI() {
        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the category. If the sheet is open, its category row is refreshed in place; otherwise
     * the next sheet reads the value from the view model.
     */
    public void setLiveType(String type) {
        Log.i("TAG", "setLiveType: " + type);
        liveConfigViewModel.setCategory(type);

        if (dialog != null && dialog.isShowing()) {
            OptionItemView optionItemView = Objects.requireNonNull(dialog.getWindow()).findViewById(R.id.ov_type);
            optionItemView.setDesc(type);
        }
    }

    /**
     * Same pattern as setLiveType: store the cover path, then reload the preview image only if the
     * sheet is open, center-cropped with 10 dp rounded corners.
     */
    public void setCoverImage(String filename) {
        liveConfigViewModel.setPosterimg(filename);

        if (dialog != null && dialog.isShowing()) {
            AppCompatImageView appCompatImageView = Objects.requireNonNull(dialog.getWindow()).findViewById(R.id.iv_post);
            GlideApp.with(context)
                    .load(filename)
                    .transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dip2px(context, 10)))
                    .into(appCompatImageView);
        }
    }

    /**
     * isLiving true blocks category and mode changes with toasts and leaves the cover area without
     * a handler; the plot and visibility rows still work. Portrait builds a bottom sheet and
     * landscape a right sheet, each with its container background made transparent.
     */
    public void showMoreInfoDialog(boolean isLiving) {
        if (isPort) {
            dialog = new BottomSheetDialog(context);
            dialog.setContentView(R.layout.live_preview_bottom_sheet);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(true);
            final View bottomSheet = dialog.getWindow().findViewById(R.id.design_bottom_sheet);
            bottomSheet.setBackgroundColor(ResUtil.getColor(android.R.color.transparent));
        } else {
            dialog = new RightSheetDialog(context);
            dialog.setContentView(R.layout.live_preview_right_sheet);
            final View bottomSheet = dialog.getWindow().findViewById(R.id.design_right_sheet);
            bottomSheet.setBackgroundColor(ResUtil.getColor(android.R.color.transparent));
        }
        // Removes the dim so the content behind the sheet is not darkened.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        OptionItemView ov_type = dialog.getWindow().findViewById(R.id.ov_type);
        ov_type.setDesc(liveConfigViewModel.getCategory());
        ov_type.setOnClickListener(v -> {
            if (isLiving) {
                ToastUtils.show(context, "直播中不可以进行直播分类的更新");
            } else {
                // The chosen type comes back to the host activity's onActivityResult under request
                // code 1001, not to this class.
                final Intent intent = new Intent(context, SelectLiveTypeActivity.class);
                intent.putExtra("type", liveConfigViewModel.getCategory());
                ((Activity) context).startActivityForResult(intent, 1001);
            }
        });

        OptionItemView ov_mode = dialog.getWindow().findViewById(R.id.ov_mode);
        ov_mode.setDesc(liveConfigViewModel.getMode());
        ov_mode.setOnClickListener(v -> {
            if (isLiving) {
                ToastUtils.show(context, "直播中不可以进行直播类型更新");
            } else {
                showmodeDialog();
            }
        });


        OptionItemView ov_visibility = dialog.getWindow().findViewById(R.id.ov_visibility);
        ov_visibility.setOnClickListener(v -> {
            // Navigates by ARouter path on every tap, whether or not the stream is live.
            ARouter.getInstance().build("/ChatModule/kit/conversationlist/groupchatlist/GroupchatListActivity").navigation();
        });

        if (!isLiving) {
            // Wired only before going live; while live, the cover area has no click handler.
            View addCoverLay = dialog.getWindow().findViewById(R.id.cl_add_cover);
            addCoverLay.setOnClickListener(v -> {
                showAddCoverDialog();
            });
        }

        //简介输入时实时保存并更新字数
        AppCompatEditText et_plot = dialog.getWindow().findViewById(R.id.et_plot);
        TextView tv_input_num = dialog.getWindow().findViewById(R.id.tv_input_num);
        // Each change saves the plot and updates the counter. For example, 12 characters shows 12
        // / 150字.
        et_plot.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                liveConfigViewModel.setPlot(charSequence.toString());
                tv_input_num.setText(String.format("%d  / 150字", charSequence.length()));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Setting the text after the watcher is attached fires onTextChanged once, which saves the
        // same plot again. getPlotString must not return null, since its length is taken on the
        // next line.
        et_plot.setText(liveConfigViewModel.getPlotString());
        tv_input_num.setText(String.format("%d  / 150字", liveConfigViewModel.getPlotString().length()));

        // The saved cover is shown only when a poster path has been set.
        if (!TextUtils.isEmpty(liveConfigViewModel.getPosterimg())) {
            AppCompatImageView appCompatImageView = Objects.requireNonNull(dialog.getWindow()).findViewById(R.id.iv_post);
            GlideApp.with(context)
                    .load(liveConfigViewModel.getPosterimg())
                    .transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dip2px(context, 10)))
                    .into(appCompatImageView);
        }

        dialog.show();
    }

    /**
     * The local dialog shadows the field, so this picker never becomes the sheet that setLiveType
     * and setCoverImage update. Each option dismisses it right after launching PictureSelector,
     * and the chosen image returns to the host activity under request code 188.
     */
    public void showAddCoverDialog() {
        final Dialog dialog = new Dialog(context, R.style.BottomDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_headimg_bottom, null);
        view.findViewById(R.id.jump_takepic).setOnClickListener(v -> {
            PictureSelectorUtils.takePic((Activity) context);
            dialog.dismiss();
        });
        view.findViewById(R.id.jump_album).setOnClickListener(v -> {
            PictureSelectorUtils.jumpAlbum((Activity) context);
            dialog.dismiss();
        });
        view.findViewById(R.id.jumo_cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.setContentView(view);
        ViewGroup.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Stretches the dialog window to the full screen width in pixels; the following lines
        // anchor it at the bottom with a slide animation.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setAttributes((WindowManager.LayoutParams) layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        //设置弹窗进入和退出的动画(style)
        dialog.getWindow().setWindowAnimations(com.evvidor.commonlib.R.style.BottomDialog_Animation);
        dialog.show();
    }

    //选择直播模式：视频或音频
    public void showmodeDialog() {
        // Each option stores the mode first. The sheet's mode row is relabeled, and this picker
        // dismissed, only while the more-info sheet is showing.
        final Dialog dialog = new Dialog(context, com.evvidor.commonlib.R.style.BottomDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_select_mode, null);
        view.findViewById(R.id.jump_video).setOnClickListener(v -> {
            liveConfigViewModel.setMode("视频");
            if (this.dialog != null && this.dialog.isShowing()) {
                OptionItemView ov_type = ((OptionItemView) Objects.requireNonNull(this.dialog.getWindow()).findViewById(R.id.ov_mode));
                ov_type.setDesc("视频");
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.jump_audio).setOnClickListener(v -> {
            liveConfigViewModel.setMode("音频");
            if (this.dialog != null && this.dialog.isShowing()) {
                ((OptionItemView) Objects.requireNonNull(this.dialog.getWindow()).findViewById(R.id.ov_mode)).setDesc("音频");
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.jumo_cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.setContentView(view);
        ViewGroup.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setAttributes((WindowManager.LayoutParams) layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        //设置弹窗进入和退出的动画(style)
        dialog.getWindow().setWindowAnimations(com.evvidor.commonlib.R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * Stores the city for the location popup; nothing is shown until the location button is
     * tapped.
     */
    public void setCity(String city) {
        liveConfigViewModel.setCity(city);
    }
}
