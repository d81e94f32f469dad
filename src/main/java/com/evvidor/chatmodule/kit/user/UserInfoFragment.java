/*
 * Displays one user's card from a UserInfo and company info passed as fragment arguments. From the
 * card, the user can start a single chat, a voice call or the phone dialer for that person.
 * newInstance packs the arguments, and onCreateView unpacks them before bind fills the views. chat
 * and voipChat both build the conversation from the user's uid, corpid and subid. The chat and
 * call buttons are hidden when the card shows the logged-in user.
 */
package com.evvidor.chatmodule.kit.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.WfcUIKit;
import com.evvidor.chatmodule.kit.conversation.ConversationActivity;
import com.evvidor.chatmodule.kit.widget.OptionItemView;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.base.bean.UserInfo;
import com.evvidor.commonlib.util.SPUtil;

import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

/**
 * A user's card: portrait, names, mobile, company and branch, with chat and call buttons (not
 * for the current user).
 */
public class UserInfoFragment extends Fragment {
    ImageView portraitImageView;
    ImageView genderImageView;
    ImageView callImageView;
    TextView nameTextView;
    TextView mobileTextView;
    TextView nickyNameTextView;
    Button chatButton;
    Button voipChatButton;
    Button inviteButton;
    OptionItemView qrCodeOptionItemView;
    TextView descTextView;
    TextView companyTextView;
    TextView groupTextView;
    LinearLayout branchDetail;

    private UserInfo userInfo;
    private ResponseCorpInfoBean corpInfo;

    /**
     * Create the fragment through this factory: onCreateView reads both values from the arguments
     * stored here, and fragment arguments survive the fragment being recreated.
     */
    public static UserInfoFragment newInstance(UserInfo userInfo, ResponseCorpInfoBean corpInfo) {
        UserInfoFragment fragment = new UserInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable("userInfo", userInfo);
        args.putSerializable("corpInfo", corpInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_info_fragment, container, false);
        ButterKnife.bind(this, view);
        // Read before bind, because bind reads userInfo's fields throughout.
        userInfo = getArguments().getParcelable("userInfo");
        corpInfo = (ResponseCorpInfoBean) getArguments().getSerializable("corpInfo");
        bind();
        return view;
    }

    private void bind() {
        nameTextView.setText(ChatManager.Instance().getUserDisplayName(userInfo));
        nickyNameTextView.setText(userInfo.displayName);
        mobileTextView.setText(userInfo.mobile);
        descTextView.setText(userInfo.notedesc);
        companyTextView.setText(userInfo.company);
        groupTextView.setText(userInfo.groupname);
        // A null or empty group name hides the whole branch row.
        branchDetail.setVisibility(TextUtils.isEmpty(userInfo.groupname) ? View.GONE : View.VISIBLE);
        // Only gender 0 shows the female icon; any other value shows the male icon.
        genderImageView.setImageResource(userInfo.gender == 0 ? R.drawable.ic_sex_female : R.drawable.ic_sex_male);
        Glide.with(this).load(userInfo.portrait).placeholder(R.mipmap.avatar_def).into(portraitImageView);
        // Compared with the uid saved in SPUtil; a null uid never counts as the current user, so
        // its buttons stay visible.
        boolean me = userInfo.uid != null && userInfo.uid.equals(SPUtil.getInstance().getUid());
        chatButton.setVisibility(me ? View.GONE : View.VISIBLE);
        voipChatButton.setVisibility(me ? View.GONE : View.VISIBLE);
        inviteButton.setVisibility(View.GONE);
        // The phone icon appears only when there is a mobile number to dial.
        callImageView.setVisibility(TextUtils.isEmpty(userInfo.mobile) ? View.GONE : View.VISIBLE);
    }

    private Conversation conversation() {
        // A single-type conversation whose target carries the user's corpid and subid along with
        // the uid.
        return new Conversation(Conversation.ConversationType.Single, userInfo.uid, userInfo.corpid, userInfo.subid);
    }

    void portrait() {
    }

    void callPhone() {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call, so no call permission is needed.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + userInfo.mobile)));
    }

    void chat() {
        Intent intent = new Intent(getActivity(), ConversationActivity.class);
        intent.putExtra("conversation", conversation());
        intent.putExtra("title", ChatManager.Instance().getUserDisplayName(userInfo));
        startActivity(intent);
        // The hosting activity closes after the chat opens, so going back from the chat skips this
        // card.
        requireActivity().finish();
    }

    void voipChat() {
        // Calls the user through the same single conversation that chat opens.
        WfcUIKit.onCall(getContext(), conversation(), 1);
    }

    void invite() {
    }

    void showMyQRCode() {
    }
}
