/*
 * Collects string constants for ARouter navigation, grouped into nested classes per feature
 * module. Each route path is paired with the key names its target screen reads extras under. The
 * sender and the receiver must use the same constant for a value to arrive. MaterialModule also
 * holds integer codes for kinds of media files.
 */
package com.evvidor.commonlib.arouter;

public class ARouterConstant {
    /**
     * Routes in the main module. Most paths begin with /MainModule, but the two people screens at
     * the end use /CommonLib/kaibo.
     */
    public static final class MainModule {

        public static final String MAIN_ACTIVITY = "/MainModule/AppMainActivity";

        public static final String VIDEO_IM_ACTIVITY = "/MainModule/VideoImActivity";

        public static final String VIDEO_DETAIL_ACTIVITY = "/MainModule/VideoDetailActivity";
        /**
         * Extra key read by VIDEO_DETAIL_ACTIVITY. In this class, constants that add a parameter
         * word to a route name hold extra keys, not paths.
         */
        public static final String VIDEO_DETAIL_ACTIVITY_DATA = "data";

        public static final String LIVE_DETAIL_ACTIVITY = "/MainModule/LiveDetailActivity";
        /**
         * Extra keys for LIVE_DETAIL_ACTIVITY: one for the media id and one for a keyword, each
         * looked up by this exact string.
         */
        public static final String LIVE_DETAIL_ACTIVITY_MEDIAID = "mediaid";
        public static final String LIVE_DETAIL_ACTIVITY_KEYWORD = "keyword";

        public static final String CREATE_LIVE_ACTIVITY = "/MainModule/CreateLiveActivity";
        public static final String CREATE_LIVE_MSG_ACTIVITY = "/MainModule/CreateLiveMsgActivity";

        public static final String MY_LIVE_DETAIL_ACTIVITY = "/MainModule/MyLiveDetailActivity";

        /**
         * The constant name and the path differ: GOODS_ACTIVITY routes to SelectCommodityActivity.
         */
        public static final String GOODS_ACTIVITY = "/MainModule/SelectCommodityActivity";

        public static final String PAY_RULE_ACTIVITY = "/MainModule/SelectPayRuleActivity";

        public static final String SHAR_ACTIVITY = "/MainModule/ShareActivity";

        /**
         * This is a separate route from SHAR_ACTIVITY. The two differ only by the Hor suffix, so
         * callers pick the screen by picking the constant.
         */
        public static final String SHAR_ACTIVITY_HOR = "/MainModule/ShareActivityHor";

        /**
         * 微课
         */
        public static final String HOME_WORK_ACTIVITY = "/MainModule/HomeWorkActivity";

        public static final String LIVE_SEARCH_ACTIVITY = "/MainModule/LiveSearchActivity";


        public static final String GOODS_MANAGER_ACTIVITY = "/MainModule/GoodsManagerActivity";
        public static final String GOODS_DETAIL_ACTIVITY = "/MainModule/GoodsDetailActivity";

        /**
         * Named ORDER_MORE, but it routes to GoodsItemMoreActivity.
         */
        public static final String ORDER_MORE_ACTIVITY = "/MainModule/GoodsItemMoreActivity";

        public static final String ORDER_AND_GOODS_SEARCH_ACTIVITY = "/MainModule/OrderAndGoodsSearchActivity";

        public static final String ORDER_MANAGER_ACTIVITY = "/MainModule/OrderManagerActivity";

        public static final String ORDER_DETAIL_ACTIVITY = "/MainModule/OrderDetailActivity";

        public static final String LIVE_SHOW_GOODS_ACTIVITY = "/MainModule/LiveShowGoodsActivity";

        /**
         * 一体机开播界面
         */
        public static final String MAIN_LIVE_ACTIVITY = "/MainModule/MainLiveActivity";

        public static final String PAY_VIDEO_SETTING_ACTIVITY = "/MainModule/PayVideoSettingActivity";

        /**
         * The first path segment is CommonLib, not MainModule. ARouter therefore places this route
         * in a different group from the rest of this class, even though it is declared here.
         */
        public static final String PEOPLE_ANCHOR_ACTIVITY = "/CommonLib/kaibo/PeopleAnchorActivity";

        public static final String PEOPLE_FACE_ACTIVITY = "/CommonLib/kaibo/PeopleFaceActivity";
        /**
         * Extra keys for PEOPLE_FACE_ACTIVITY. The value strings, including the spelling
         * upActicityName, must match what the target screen reads.
         */
        public static final String PEOPLE_FACE_ACTIVITY_FLAG = "flag";
        public static final String PEOPLE_FACE_ACTIVITY_UPACTICITYNAME = "upActicityName";
    }

    /**
     * Routes in the IM module. Some constant names differ from their paths' last segment, e.g.
     * MEETING_ACTIVITY points at CodecManager.
     */
    public static final class ImModule {
        public static final String MEETING_ACTIVITY = "/ImModule/CodecManager";
        public static final String RTMP_PLAY_ACTIVITY = "/ImModule/RtmpPlayActivity";
        public static final String PRIVATE_PROTOCOL_P2P_ACTIVITY = "/ImModule/PrivateP2PTalkActivity";
        public static final String SOP_MEETING_ACTIVITY = "/ImModule/MeetingActivity";
        public static final String SOP_MEETING_V2_ACTIVITY = "/ImModule/MeetingV2Activity";
    }


    public static final class RtmpModule {

        public static final String RTMP_ENTRANCE_ACTIVITY = "/RtmpModule/RtmpEntranceActivity";

        public static final String RTMP_LIST_ACTIVITY = "/RtmpModule/rtmplist/RtmpListActivity";

        /**
         * Extra key for RTMP_LIST_ACTIVITY.
         */
        public static final String RTMP_LIST_ACTIVITY_PARAMS = "params";

        public static final String LIVE_CREATE_ENTRANCE_ACTIVITY = "/RtmpModule/EntranceRoomCreateActivity";


    }

    /**
     * 聊天模块
     */
    public static final class ChatModule {

        public final static String CONVERSATION_ACTIVITY = "/ChatModule/kit/conversation/ConversationActivity";

        public final static String IM_FORWARD_ACTIVITY = "/ChatModule/kit/conversation/forward/ForwardActivity";
        /**
         * Extra key for IM_FORWARD_ACTIVITY.
         */
        public final static String IM_FORWARD_ACTIVITY_TYPE = "type";

        public final static String USERINFO_ACTIVITY = "/ChatModule/kit/user/UserInfoActivity";
        public final static String COMPANYMAIL_ACTIVITY = "/ChatModule/kit/contact/CompanyMailActivity";

        public final static String GROUPCHAT_LIST_ACTIVITY = "/ChatModule/kit/conversationlist/groupchatlist/GroupchatListActivity";

        public final static String CONTACTLIST_ACTIVITY = "/ChatModule/kit/contact/ContactListActivity";


        public final static String SEARCH_PORTAL_ACTIVITY = "/ChatModule/kit/search/SearchPortalActivity";
        /**
         * Extra key for SEARCH_PORTAL_ACTIVITY.
         */
        public final static String SEARCH_PORTAL_ACTIVITY_ISCONTACTSEARCH = "isContactSearch";

    }

    /**
     * 直播课堂模块
     */
    public static final class ClassRoomModule {

        /**
         * This is a compile-time constant true, so Java inlines it into every reader. Changing it
         * only takes effect in code that is recompiled.
         */
        public static final boolean isClassRoomModuleTest = true;

        public static final String ROOM_LIST_ACTIVITY = "/ClassRoomModule/ui/roomlist/ClassRoomListActivity";

        public static final String CLASS_ROOM_ACTIVITY = "/ClassRoomModule/ui/room/ClassRoomActivity";

    }


    //我的界面
    public static final class UserModule {

        /**
         * Routes in the user module. The company screens sit under /UserModule/activity, while the
         * login path does not.
         */
        public static final String LOGIN_ACTIVITY = "/UserModule/LoginActivity";

        public static final String SEARCHCOMPANY_ACTIVITY = "/UserModule/activity/SearchCompanyActivity";

        public static final String COMPANYCREATE_ACTIVITY = "/UserModule/activity/CompanyCreateActivity";

        public static final String COMPANYINVITATION_ACTIVITY = "/UserModule/activity/CompanyInvitationActivity";

    }

    /**
     * 屏幕录像模块
     */
    public static final class ScreenRecorderModule {

      /**
       * The only route of the screen recorder module.
       */
      public static final String SCREENRECORDER_ENTRANCE_ACTIVITY = "/ScreenRecorderModule/ScreenRecorderEntranceActivity";

    }

    /**
     * 音乐播放界面
     */
    public static final class MusicLib {

        /**
         * The only route of the music module.
         */
        public static final String MUSIC_LIB_ACTIVITY = "/MusicLib/MusicPlayActivity";

    }

    public static final class MaterialModule {

        public static final String MATERIAL_TYPT_ACTIVITY = "/MaterialModule/MaterialActivity";

        /**
         * TEMP_RTMP_PLAY_ACTIVITY and the _TEMP_LIVE variant below are separate routes, to
         * AGVideoActivity and AGVideoActivityTempLive respectively.
         */
        public static final String TEMP_RTMP_PLAY_ACTIVITY = "/MaterialModule/AGVideoActivity";

        public static final String TEMP_RTMP_PLAY_ACTIVITY_TEMP_LIVE = "/MaterialModule/AGVideoActivityTempLive";

        public static final String KB_PLAY_ACTIVITY = "/MaterialModule/KBVideoActivity";

        public static final String MATERIAL_VIDEOCONTENTACTIVITY = "/MaterialModule/VideoContentActivity";

        public static final String MATERIAL_SELECT_FILEACTIVITY = "/MaterialModule/SelectFileActivity";

        public static final String MATERIAL_FOLDERCHOOSEACTIVITY = "/MaterialModule/FolderChooseActivity";

        public static final String MATERIAL_RECYCLEBINACTIVITY = "/MaterialModule/RecyclebinActivity";

        public static final String MATERIAL_SENDFILEACTIVITY = "/MaterialModule/SendFileActivity";

        /**
         * Extra key for MATERIAL_VIDEOCONTENTACTIVITY.
         */
        public static final String MATERIAL_VIDEOCONTENTACTIVITY_VIDEO_INFO = "video_info";


        /**
         *
         * 媒体课件
         */
        public static final int PIC = 2; //图片文件
        /**
         * The media type codes are neither contiguous nor in declaration order (PIC 2, DOC 3,
         * AUDIO 4, VIDEO 7). Compare against the named constants rather than assuming a range.
         */
        public static final int AUDIO = 4; //音频文件
        public static final int DOC = 3; // 文档文件
        public static final int VIDEO = 7; //视频文件

    }






}
