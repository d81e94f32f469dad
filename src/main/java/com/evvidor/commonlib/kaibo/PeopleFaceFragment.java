/*
 * Checks the two fields locally, then drives a loop with PeopleFacePresenter. doRefresh starts an
 * anchor lookup, and requestAnchorInfo decides on the answer. When that answer carries a
 * certificate number not yet tried, certify is sent, and its success callback calls doRefresh
 * again. certifiedNo is reset on each submit and keeps the loop from certifying the same number
 * twice. tvMsg shows the in-progress text from submit until a failure path clears it.
 */
package com.evvidor.commonlib.kaibo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.evvidor.commonlib.R;
import com.evvidor.commonlib.bean.AnchorInfo;
import com.evvidor.commonlib.bean.AnchorInfoBase;
import com.evvidor.commonlib.bean.AnchorPeopleRequest;
import com.evvidor.commonlib.bean.CertifyInfoBase;
import com.evvidor.commonlib.event.LiveRefreshEvent;
import com.evvidor.commonlib.interfaces.PeopleFaceRequest;
import com.evvidor.commonlib.util.SPUtil;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import org.greenrobot.eventbus.EventBus;

/**
 * The real-name check of the anchor: the user gives a name and an ID card number; an anchor
 * already certified is saved (SPUtil) at once, otherwise the pending check is submitted and the
 * anchor asked for again. A saved anchor is announced with LiveRefreshEvent(people_anchor_update, upActicityName)
 * and the screen closes. flag tells whether the check was opened by a screen that needs an anchor
 * (upActicityName names it) rather than from the anchor page.
 */
public class PeopleFaceFragment extends Fragment implements PeopleFaceRequest.View {

    /**
     * Stays true when the arguments lack it.
     */
    private boolean flag = true;
    private String upActicityName = "";
    private EditText etName;
    private EditText etCredential;
    private TextView tvMsg;
    private PeopleFacePresenter presenter;
    /** The pending request already submitted, so a second "not certified" answer is not resubmitted. */
    private String certifiedNo;

    public static PeopleFaceFragment newInstance(boolean flag, String upActicityName) {
        PeopleFaceFragment fragment = new PeopleFaceFragment();
        Bundle args = new Bundle();
        args.putBoolean("flag", flag);
        args.putString("upActicityName", upActicityName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            flag = getArguments().getBoolean("flag", true);
            upActicityName = getArguments().getString("upActicityName", "");
        }
        // Arguments are read before the presenter is built; a fragment made without newInstance
        // keeps flag true and an empty screen name.
        setPresenter(null);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.people_face_frag_layout, container, false);
        etName = view.findViewById(R.id.et_anchor_name);
        etCredential = view.findViewById(R.id.et_credential_no);
        tvMsg = view.findViewById(R.id.tv_people_face_msg);
        view.findViewById(R.id.btn_people_face).setOnClickListener(v -> submit());
        return view;
    }

    private void submit() {
        // The ID check accepts exactly 18 characters: 17 digits, then a digit, X or x. For
        // example, 17 digits followed by x passes, while 15 digits, or a letter anywhere earlier,
        // fails.
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            showMsg("请输入真实姓名");
        } else if (!etCredential.getText().toString().trim().matches("\\d{17}[\\dXx]")) {
            showMsg("请输入正确的身份证号");
        } else {
            // Clearing it lets a fresh submit certify a number that an earlier attempt already
            // tried.
            certifiedNo = null;
            onShowLoading();
            presenter.doRefresh();
        }
    }

    @Override
    public AnchorPeopleRequest getAnchorInfo() {
        // Returns the trimmed values, the same ones submit validated.
        return new AnchorPeopleRequest(etName.getText().toString().trim(), etCredential.getText().toString().trim());
    }

    @Override
    public void requestAnchorInfo(AnchorInfoBase infoBase) {
        AnchorInfo data = infoBase == null ? null : infoBase.getData();
        // Success needs code 200 and an anchor id. The anchor is saved before the event is posted,
        // so a subscriber that reads SPUtil finds it.
        if (infoBase != null && infoBase.getCode() == 200 && data != null && data.getAnchorId() != null) {
            SPUtil.getInstance().setAnchorInfo(data);
            EventBus.getDefault().post(new LiveRefreshEvent(LiveRefreshEvent.people_anchor_update, upActicityName));
            showMsg("实名认证成功");
            if (getActivity() != null) getActivity().finish();
        } else if (data != null && data.getCertificateNo() != null && !data.getCertificateNo().equals(certifiedNo)) {
            // A number different from the last one tried is certified once. If the next lookup
            // returns that same number, control falls to the failure branch: lookup gives N,
            // certify N, lookup gives N again, then the failure message appears.
            certifiedNo = data.getCertificateNo();
            presenter.certify(certifiedNo);
        } else {
            onHideLoading();
            // Falls back to a generic failure text when there is no answer or the answer has no
            // message.
            showMsg(infoBase == null || infoBase.getMsg() == null ? "实名认证失败" : infoBase.getMsg());
        }
    }

    @Override
    public void requestCertifyInfo(CertifyInfoBase certifyInfoBase) {
        // After certification the anchor lookup is repeated; certifyInfoBase itself is not read.
        presenter.doRefresh();
    }

    @Override
    public void requestCertifyError(CertifyInfoBase infoBase) {
        onHideLoading();
        showMsg(infoBase == null || infoBase.getMsg() == null ? "实名认证失败" : infoBase.getMsg());
    }

    public boolean isFlag() {
        return flag;
    }

    public String getUpActicityName() {
        return upActicityName;
    }

    @Override
    public void setPresenter(PeopleFaceRequest.Presenter presenter) {
        // Only a null argument does anything: it builds a PeopleFacePresenter for this fragment.
        if (presenter == null) {
            this.presenter = new PeopleFacePresenter(this);
        }
    }

    @Override
    public void onShowNetError() {
        // Clears the in-progress text before showing the network message.
        onHideLoading();
        showMsg("网络不给力");
    }

    @Override
    public void onShowLoading() {
        // tvMsg is null until onCreateView, so a call made before the view exists is ignored.
        if (tvMsg != null) tvMsg.setText("认证中…");
    }

    @Override
    public void onHideLoading() {
        if (tvMsg != null) tvMsg.setText("");
    }

    @Override
    public void showMsg(String msg) {
        // No toast is shown once the fragment is detached, because getContext then returns null.
        if (getContext() != null) Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        // Subscriptions that use this converter are disposed when the fragment reaches ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }
}
