package com.xuexiang.xpush.huawei;

public final class R {

    private R() {
    }

    public static final class style {
        public static final int upsdkDlDialog = 2131886967;

        private style() {
        }
    }

    public static final class string {
        public static final int hms_abort = 2131820752;
        public static final int hms_abort_message = 2131820753;
        public static final int hms_bindfaildlg_message = 2131820754;
        public static final int hms_bindfaildlg_title = 2131820755;
        public static final int hms_cancel = 2131820756;
        public static final int hms_check_failure = 2131820757;
        public static final int hms_check_no_update = 2131820758;
        public static final int hms_checking = 2131820759;
        public static final int hms_confirm = 2131820760;
        public static final int hms_download_failure = 2131820761;
        public static final int hms_download_no_space = 2131820762;
        public static final int hms_download_retry = 2131820763;
        public static final int hms_downloading = 2131820764;
        public static final int hms_downloading_loading = 2131820765;
        public static final int hms_downloading_new = 2131820766;
        public static final int hms_gamebox_name = 2131820767;
        public static final int hms_install = 2131820768;
        public static final int hms_install_message = 2131820769;
        public static final int hms_push_channel = 2131820770;
        public static final int hms_retry = 2131820771;
        public static final int hms_update = 2131820772;
        public static final int hms_update_message = 2131820773;
        public static final int hms_update_message_new = 2131820774;
        public static final int hms_update_title = 2131820775;
        public static final int upsdk_app_dl_installing = 2131821210;
        public static final int upsdk_app_download_info_new = 2131821211;
        public static final int upsdk_app_size = 2131821212;
        public static final int upsdk_app_version = 2131821213;
        public static final int upsdk_cancel = 2131821214;
        public static final int upsdk_checking_update_prompt = 2131821215;
        public static final int upsdk_choice_update = 2131821216;
        public static final int upsdk_connect_server_fail_prompt_toast = 2131821217;
        public static final int upsdk_detail = 2131821218;
        public static final int upsdk_getting_message_fail_prompt_toast = 2131821219;
        public static final int upsdk_install = 2131821220;
        public static final int upsdk_no_available_network_prompt_toast = 2131821221;
        public static final int upsdk_ota_app_name = 2131821222;
        public static final int upsdk_ota_cancel = 2131821223;
        public static final int upsdk_ota_force_cancel_new = 2131821224;
        public static final int upsdk_ota_notify_updatebtn = 2131821225;
        public static final int upsdk_ota_title = 2131821226;
        public static final int upsdk_storage_utils = 2131821227;
        public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 2131821228;
        public static final int upsdk_third_app_dl_install_failed = 2131821229;
        public static final int upsdk_third_app_dl_sure_cancel_download = 2131821230;
        public static final int upsdk_update_check_no_new_version = 2131821231;
        public static final int upsdk_updating = 2131821232;
        public static final int xpush_huawei_client_name = 2131821263;

        private string() {
        }
    }

    public static final class layout {
        public static final int hms_download_progress = 2131493307;
        public static final int hwpush_buttons_layout = 2131493317;
        public static final int hwpush_icons_layout = 2131493318;
        public static final int hwpush_layout2 = 2131493319;
        public static final int hwpush_layout4 = 2131493320;
        public static final int hwpush_layout7 = 2131493321;
        public static final int hwpush_layout8 = 2131493322;
        public static final int upsdk_app_dl_progress_dialog = 2131493716;
        public static final int upsdk_ota_update_view = 2131493717;

        private layout() {
        }
    }

    public static final class id {
        public static final int action = 2131296337;
        public static final int allsize_textview = 2131296387;
        public static final int appsize_textview = 2131296397;
        public static final int big_pic = 2131296433;
        public static final int cancel_bg = 2131296561;
        public static final int cancel_imageview = 2131296563;
        public static final int content_layout = 2131296733;
        public static final int content_textview = 2131296735;
        public static final int divider = 2131296818;
        public static final int download_info_progress = 2131296822;
        public static final int hms_message_text = 2131297064;
        public static final int hms_progress_bar = 2131297065;
        public static final int hms_progress_text = 2131297066;
        public static final int icon = 2131297078;
        public static final int line1 = 2131297297;
        public static final int line3 = 2131297299;
        public static final int linear_buttons = 2131297302;
        public static final int linear_icons = 2131297303;
        public static final int name_layout = 2131297584;
        public static final int name_textview = 2131297585;
        public static final int right_btn = 2131297906;
        public static final int scroll_layout = 2131298001;
        public static final int size_layout = 2131298080;
        public static final int small_btn = 2131298088;
        public static final int smallicon = 2131298091;
        public static final int status_bar_latest_event_content = 2131298118;
        public static final int text = 2131298189;
        public static final int third_app_dl_progress_text = 2131298242;
        public static final int third_app_dl_progressbar = 2131298243;
        public static final int third_app_warn_text = 2131298244;
        public static final int title = 2131298253;
        public static final int version_layout = 2131298538;
        public static final int version_textview = 2131298539;

        private id() {
        }
    }

    public static final class drawable {
        public static final int upsdk_btn_emphasis_normal_layer = 2131232127;
        public static final int upsdk_cancel_bg = 2131232128;
        public static final int upsdk_cancel_normal = 2131232129;
        public static final int upsdk_cancel_pressed_bg = 2131232130;
        public static final int upsdk_third_download_bg = 2131232131;
        public static final int upsdk_update_all_button = 2131232132;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int emui_master_body_2 = 2131165359;
        public static final int emui_master_subtitle = 2131165360;
        public static final int margin_l = 2131165393;
        public static final int margin_m = 2131165394;
        public static final int margin_xs = 2131165395;

        private dimen() {
        }
    }

    public static final class color {
        public static final int emui_color_gray_1 = 2131099932;
        public static final int emui_color_gray_10 = 2131099933;
        public static final int emui_color_gray_7 = 2131099934;
        public static final int upsdk_blue_text_007dff = 2131100281;
        public static final int upsdk_category_button_select_pressed = 2131100282;
        public static final int upsdk_white = 2131100283;

        private color() {
        }
    }
}
