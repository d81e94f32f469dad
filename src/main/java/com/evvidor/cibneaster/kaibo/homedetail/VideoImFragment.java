/*
 * Shows a detail-page panel with a title header above an embedded live chat-room fragment and a
 * viewer-count widget. newInstance packs a position and a serialized series item into the
 * arguments, and onCreate reads them back. initView picks a live-style or video-style title from
 * the item's live state and attaches the chat fragment. initData joins the chat room named by the
 * view model's detail content. initRoom uses the chat fragment that addImUI creates, so addImUI
 * must run first, and onDestroy leaves the room again by its numeric id.
 */
package com.evvidor.cibneaster.kaibo.homedetail;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.ViewModelProvider;

import cn.wildfirechat.model.ControlClassBean;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

import com.evvidor.chatmodule.kit.conversation.LiveConversationFragment;
import com.evvidor.chatmodule.kit.interfaces.ControlClassInterface;
import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.base.module.BaseFragment;
import com.evvidor.commonlib.bean.homelive.DetailContentBean;
import com.evvidor.commonlib.bean.homelive.DetailSeriesItem;
import com.evvidor.commonlib.kaibo.LiveDetailViewModel;
import com.evvidor.commonlib.kaibo.utils.UpdataPeopleRule;
import com.evvidor.commonlib.widget.DetailLiveTitle;
import com.evvidor.commonlib.widget.DetailLiveTitleBas;
import com.evvidor.commonlib.widget.DetailVideoTitle;
import com.evvidor.commonlib.widget.PeopleSizeLayout;

public class VideoImFragment extends BaseFragment {

    private int pos;
    /**
     * Stays empty when the arguments carry no item.
     */
    private String mediaid ="";

    private View rootView;
    private FrameLayout titleLayout;
    private PeopleSizeLayout peopleSizeLayout;
    private DetailSeriesItem dataItem;
    private DetailLiveTitleBas detailLiveTitle;
    private LiveConversationFragment liveConversationFragment;
    private Conversation conversation;
    /**
     * Numeric chat-room id parsed in initRoom and passed to the room-leave call in onDestroy. It
     * stays 0 when the group id is null, empty or not a number.
     */
    private long idGroup = 0;

    private LiveDetailViewModel mViewModel;
    public VideoImFragment() {
        // Required empty public constructor
    }


    /**
     * Position and item travel in the arguments Bundle, so they can be restored by the fragment
     * framework; the item must therefore be Serializable.
     */
    public static VideoImFragment newInstance(int pos, DetailSeriesItem item) {
        VideoImFragment fragment = new VideoImFragment();
        Bundle args = new Bundle();
        args.putInt("pos",pos);
        args.putSerializable("data",item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pos = getArguments().getInt("pos");
        // Null when no item was passed; mediaid then keeps its empty default.
        dataItem = (DetailSeriesItem)getArguments().getSerializable("data");
        if(dataItem !=null){
            mediaid = dataItem.getMediaid();
        }
    }
    @Override
    protected void initView(View view) {
        mViewModel  = new ViewModelProvider(this).get(LiveDetailViewModel.class);
        rootView = view.findViewById(R.id.rootView);
        titleLayout = view.findViewById(R.id.titleLayout);
        // Only the three live states replace this default and get a live title. Any other value,
        // for example "replay", or a null state gives a video title whose state stays "video".
        String state = "video";
        if(dataItem.getLivestateNew() != null){
            switch (dataItem.getLivestateNew()){
                case "pending":
                case "live":
                case "end":
                    state = dataItem.getLivestateNew();
                    detailLiveTitle = new DetailLiveTitle(getContext(),dataItem);
                    break;
                default:
                    detailLiveTitle = new DetailVideoTitle(getContext(),dataItem);
                    break;
            }
        }else{
            detailLiveTitle = new DetailVideoTitle(getContext(),dataItem);
        }
        detailLiveTitle.setLivestate(state);
        titleLayout.addView(detailLiveTitle);
        peopleSizeLayout = view.findViewById(R.id.peopleSizeLayout);
        addImUI();
    }

    @Override
    protected void initData() throws NullPointerException {
        DetailContentBean detailContent = mViewModel.getDetailContent();
        if(detailContent != null){
            initRoom(detailContent.getLiveroomNew(),detailContent.getMediaid());
        }
    }

    /**
     * 加载ＩＭ
     */
    private void addImUI(){
        // The chat fragment goes into the activity's fragment manager, not this fragment's child
        // manager, under the tag "content".
        liveConversationFragment = LiveConversationFragment.newInstance(null,
                "","",null);
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.containerFrameLayout, liveConversationFragment, "content")
                .commit();
        // commit only schedules the transaction, so addVisibleLayout is posted to run on a later
        // main-thread pass instead of straight after commit.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                liveConversationFragment.addVisibleLayout();
            }
        });
    }

    /**
     * Registers the control-data callback, builds the chat-room Conversation, joins the room when
     * the id is numeric, and hands the conversation and viewer data to the child views on later
     * main-thread passes.
     */
    protected void initRoom(String groupID,String mediaid) {
        liveConversationFragment.addControlClassInterface(new ControlClassInterface() {
            @Override
            public void ControlClassData(ControlClassBean controlClassBean) {
                // A null control payload is taken as the cue to reload the viewer data for this
                // media id.
                if(controlClassBean == null){
                    UpdataPeopleRule.get().updataPeopleData(mediaid);
                }
            }
        });

        conversation = new Conversation(Conversation.ConversationType.ChatRoom, groupID,0,mediaid);
        Log.d("54007","groupID = " + groupID + "= mediaid = " + mediaid );
        // A non-numeric id such as "abc" throws in Long.valueOf; the catch swallows it, leaving
        // idGroup at 0 and skipping the join and sync calls.
        if(groupID!=null && !groupID.equals("")){
            try{
                idGroup = Long.valueOf(groupID);
                int a = ChatManager.Instance().p2pImClientSendChatroomIn(idGroup);
                int b = ChatManager.Instance().p2pImClientHttpSyncMeetingMsg(idGroup,1,20);
                Log.d("54007", "idGroup = " + idGroup + "= a = " + a + "= b = " + b);
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
        // Posted like addVisibleLayout, so the chat fragment receives the conversation after the
        // earlier posted work.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                liveConversationFragment.setEduConversation(conversation);
                liveConversationFragment.setActionID(groupID);
            }
        });
        rootView.post(new Runnable() {
            @Override
            public void run() {
                peopleSizeLayout.updataPeopleData(mediaid,groupID);
            }
        });
    }

    /**
     * Does nothing until initView has built the title view.
     */
    public  void updataTitleData(DetailSeriesItem item){
        if(detailLiveTitle != null){
            detailLiveTitle.addData(item);
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Runs even when no room was joined, in which case idGroup is still 0.
        ChatManager.Instance().p2pImClientSendChatroomOut(idGroup);
        peopleSizeLayout.onDestroy();
    }
    @Override
    protected int attachLayoutId() {
        return R.layout.video_im_view_frag_layout;
    }

    /**
     * These view callbacks are left empty, so this fragment shows no loading, message or error
     * state of its own.
     */
    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public void onShowLoading() {

    }

    @Override
    public void onHideLoading() {

    }

    @Override
    public void showMsg(String msg) {

    }

    @Override
    public void onShowNetError() {

    }

}
