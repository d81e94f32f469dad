/*
 * Lists the series entries of one media item, filtered by pay type, and lets the user tick entries
 * singly or all at once before applying a new paytype to them. The entries come from
 * LiveDetailViewModel. getPayList filters them and hands them to the adapter, where
 * PayVideoItemViewBinder draws each one and reports ticks back through onItemClick. The action
 * button calls addPaytype, which edits the shared list and sends the ids through
 * PayVideoItemPresenter. Both pos and the presenter reference must be set before the button is
 * used.
 */
package com.evvidor.cibneaster.kaibo.homedetail;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.base.bean.LoadingEmptyKaiBoBean;
import com.evvidor.commonlib.base.module.BaseDetailFragment;
import com.evvidor.commonlib.base.module.IBaseDetailPresenter;
import com.evvidor.commonlib.bean.homelive.DetailMediaidBas;
import com.evvidor.commonlib.bean.homelive.DetailSeriesItem;
import com.evvidor.commonlib.binder.LoadingEmptyDetailViewBinder;
import com.evvidor.commonlib.interfaces.PayVideoSetttingCall;
import com.evvidor.commonlib.kaibo.LiveDetailViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置付费视频列表
 */
public class PayVideoItemFragment extends BaseDetailFragment<PayVideoSetttingCall.Presenter> implements PayVideoSetttingCall.View {
    /**
     * Controls two things: the filter in getPayList and the paytype that addPaytype writes. With
     * 0, only entries with paytype 1 are listed and 0 is written; any other value lists the
     * remaining entries and writes that value.
     */
    private int pos;
    private String mediaid;
    private RelativeLayout add_img;
    private CheckBox checkbox;
    private TextView add_name;
    /**
     * Set only in getPresenter and read by addPaytype to send the change, so getPresenter must
     * have run before the action button is tapped.
     */
    private PayVideoItemPresenter payVideoItemPresenter;
    private LiveDetailViewModel mViewModel;
    /**
     * Shown only while the filtered list has at least one entry.
     */
    private LinearLayout bottomLayout;
    private RelativeLayout checkboxLayout;

    public static PayVideoItemFragment newInstance(int pos, String mediaid) {
        PayVideoItemFragment fragment = new PayVideoItemFragment();
        Bundle args = new Bundle();
        args.putInt("pos", pos);
        args.putString("mediaid", mediaid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.pay_video_item_fragment;
    }

    @Override
    protected boolean addEventBus() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Both arguments are assigned before super.onCreate runs, so they already hold their
        // values during the base class's own creation steps.
        pos = getArguments().getInt("pos");
        mediaid = getArguments().getString("mediaid");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        bottomLayout = view.findViewById(R.id.bottomLayout);
        add_img = view.findViewById(R.id.add_img);
        add_name = view.findViewById(R.id.add_name);
        if (pos == 0) {
            add_name.setText("设为免费");
        } else {
            add_name.setText("设为付费");
        }
        add_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (addPaytype(pos)) {
                    Toast.makeText(getContext(), "设置成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "请选择视频", Toast.LENGTH_SHORT).show();
                }
            }
        });
        checkboxLayout = view.findViewById(R.id.checkboxLayout);
        checkbox = view.findViewById(R.id.checkbox);
        // The box ignores direct taps. The surrounding layout toggles it and then copies the new
        // state onto every listed item, which makes it a select-all control.
        checkbox.setClickable(false);
        checkboxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkbox.setChecked(!checkbox.isChecked());
                updateCheckbox(checkbox.isChecked());
            }
        });
    }

    /**
     * Keeps the select-all box in step with single ticks. It becomes ticked once the last unticked
     * item is ticked, and unticked as soon as any item is cleared. Changing it here never reaches
     * updateCheckbox, which only the layout click calls, so the items are not rewritten.
     */
    @Override
    public void onItemClick(int position, boolean isChecked) {
        if (isChecked) {
            if (isAllChecked() && !checkbox.isChecked()) {
                checkbox.setChecked(!checkbox.isChecked());
            }
        } else {
            if (checkbox.isChecked()) {
                checkbox.setChecked(!checkbox.isChecked());
            }
        }
    }

    /**
     * Returns false without sending anything when the list is empty or nothing is ticked. It
     * assumes every adapter item is a DetailSeriesItem.
     */
    private boolean addPaytype(int index) {
        boolean isChange = false;
        if (adapter.getItems() == null || adapter.getItems().size() == 0) {
            return isChange;
        }
        List<?> objects = adapter.getItems();
        List<DetailSeriesItem> seriesList = mViewModel.getSeriesList();
        List<String> seriesList1 = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            if (((DetailSeriesItem) objects.get(i)).ismChecked()) {
                // getPosition indexes the view model's full list, not the adapter. For example,
                // with ticked items at positions 0 and 4 and a list of size 3, only entry 0 is
                // changed and sent, yet isChange still becomes true.
                if (seriesList != null && seriesList.size() > ((DetailSeriesItem) objects.get(i)).getPosition()) {
                    DetailSeriesItem seriesItem = seriesList.get(((DetailSeriesItem) objects.get(i)).getPosition());
                    seriesItem.setPaytype(index);
                    seriesList1.add(seriesItem.getSeriesid());
                }
                isChange = true;
            }
        }
        // The paytype edits were made on the view model's own entry objects, and setSeriesList
        // then hands that same list back.
        if (isChange) {
            payVideoItemPresenter.paytypeLive(mediaid, index, seriesList1);
            mViewModel.setSeriesList(seriesList);
        }
        return isChange;
    }

    /**
     * An empty or null list counts as not all checked, so the select-all box is never ticked
     * automatically when nothing is shown.
     */
    private boolean isAllChecked() {
        if (adapter.getItems() == null || adapter.getItems().size() == 0) {
            return false;
        }
        List<?> objects = adapter.getItems();
        for (int i = 0; i < objects.size(); i++) {
            if (!((DetailSeriesItem) objects.get(i)).ismChecked()) {
                return false;
            }
        }
        return true;
    }


    /**
     * Writes the state onto every listed item and redraws them all, so each row's checkbox picks
     * up the new value on rebind.
     */
    private void updateCheckbox(boolean isChecked) {
        if (adapter.getItems() == null || adapter.getItems().size() == 0) {
            return;
        }
        List<?> objects = adapter.getItems();
        for (int i = 0; i < objects.size(); i++) {
            ((DetailSeriesItem) objects.get(i)).setmChecked(isChecked);
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void addViewBinder() {
        adapter.register(LoadingEmptyKaiBoBean.class, new LoadingEmptyDetailViewBinder());
        adapter.register(DetailSeriesItem.class, new PayVideoItemViewBinder(this));
    }

    /**
     * Creates a new presenter on each call and keeps the latest one for addPaytype.
     */
    @Override
    public IBaseDetailPresenter getPresenter() {
        payVideoItemPresenter = new PayVideoItemPresenter(this);
        return payVideoItemPresenter;
    }

    @Override
    public Object getEmpty() {
        return new LoadingEmptyKaiBoBean(null);
    }

    @Override
    protected void initData() throws NullPointerException {
        // ViewModelProvider(this) scopes the view model to this fragment. The list is rebuilt on
        // every LiveData change and also once right away.
        mViewModel = new ViewModelProvider(this).get(LiveDetailViewModel.class);
        mViewModel.getSeriesListLiveData().observe(getViewLifecycleOwner(), detailSeriesBean -> {
            updataData();
        });
        updataData();
    }


    @Override
    public void updataData() {
        DetailMediaidBas seriesBean = new DetailMediaidBas();
        seriesBean.addData(getPayList(mViewModel.getSeriesList()));
        addDataList(seriesBean);
    }

    /**
     * The returned entries are the same objects as in the view model's list, and each has its tick
     * cleared, so every rebuild drops earlier selections. For example, with paytypes [1, 0, 2],
     * pos 0 lists only the first entry and any other pos lists the second and third.
     */
    private List<DetailSeriesItem> getPayList(List<DetailSeriesItem> seriesList) {
        if (seriesList == null) {
            // With no list at all, the bottom bar is hidden and null is passed on to addData.
            bottomLayout.setVisibility(View.GONE);
            return null;
        }
        List<DetailSeriesItem> objects = new ArrayList<>();
        if (pos == 0) {
            for (int i = 0; i < seriesList.size(); i++) {
                DetailSeriesItem seriesItem = seriesList.get(i);
                if (seriesItem.getPaytype() == 1) {
                    seriesItem.setmChecked(false);
                    objects.add(seriesItem);
                }
            }
        } else {
            for (int i = 0; i < seriesList.size(); i++) {
                DetailSeriesItem seriesItem = seriesList.get(i);
                if (seriesItem.getPaytype() != 1) {
                    seriesItem.setmChecked(false);
                    objects.add(seriesItem);
                }
            }
        }
        if (objects.size() == 0) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
        return objects;
    }


    @Override
    public String getMediaid() {
        return mediaid;
    }

    @Override
    public int getPosition() {
        return pos;
    }
}
