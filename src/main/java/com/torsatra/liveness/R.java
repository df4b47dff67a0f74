package com.torsatra.liveness;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int colorAccent = 2131034177;
        public static final int colorPrimary = 2131034179;
        public static final int colorPrimaryDark = 2131034180;
        public static final int htjc_bg_blue = 2131034266;
        public static final int htjc_bg_green = 2131034267;
        public static final int htjc_black = 2131034268;
        public static final int htjc_blue = 2131034269;
        public static final int htjc_green = 2131034270;
        public static final int htjc_live_bg = 2131034271;
        public static final int htjc_main_bg = 2131034272;
        public static final int htjc_orange = 2131034273;
        public static final int htjc_progress_color = 2131034274;
        public static final int htjc_red = 2131034275;
        public static final int htjc_round_color = 2131034276;
        public static final int htjc_title_bg = 2131034277;
        public static final int htjc_transparent = 2131034278;
        public static final int htjc_txt_black = 2131034279;
        public static final int htjc_txt_blue = 2131034280;
        public static final int htjc_white = 2131034281;

        private color() {
        }
    }

    public static final class dimen {
        public static final int htjc_activity_horizontal_margin = 2131099802;
        public static final int htjc_activity_vertical_margin = 2131099803;
        public static final int htjc_btn_back = 2131099804;
        public static final int htjc_btn_start = 2131099805;
        public static final int htjc_img_marginleft = 2131099806;
        public static final int htjc_img_range_bg_layout_height = 2131099807;
        public static final int htjc_img_range_bg_layout_margin_bottom = 2131099808;
        public static final int htjc_img_range_bg_layout_margin_left = 2131099809;
        public static final int htjc_img_range_bg_layout_margin_right = 2131099810;
        public static final int htjc_img_range_bg_layout_margin_top = 2131099811;
        public static final int htjc_img_range_bg_layout_width = 2131099812;
        public static final int htjc_img_start_margintop = 2131099813;
        public static final int htjc_img_start_size = 2131099814;
        public static final int htjc_img_success_size = 2131099815;
        public static final int htjc_live_detect_main_title_height = 2131099816;
        public static final int htjc_ll_margintop = 2131099817;
        public static final int htjc_remind_textsize = 2131099818;
        public static final int htjc_title_margintop = 2131099819;
        public static final int htjc_title_textsize = 2131099820;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int free_dialog_bg = 2131165298;
        public static final int htjc_anim_livedetect_flickering = 2131165327;
        public static final int htjc_anim_livedetect_succeed = 2131165328;
        public static final int htjc_bagpic = 2131165329;
        public static final int htjc_blink_close = 2131165330;
        public static final int htjc_btn_again = 2131165331;
        public static final int htjc_btn_again_hover = 2131165332;
        public static final int htjc_btn_again_selector = 2131165333;
        public static final int htjc_btn_return = 2131165334;
        public static final int htjc_btn_return_hover = 2131165335;
        public static final int htjc_btn_return_selector = 2131165336;
        public static final int htjc_btn_start = 2131165337;
        public static final int htjc_btn_start_selecter = 2131165338;
        public static final int htjc_dark = 2131165339;
        public static final int htjc_down = 2131165340;
        public static final int htjc_fail = 2131165341;
        public static final int htjc_fail_face = 2131165342;
        public static final int htjc_hazy_blue = 2131165343;
        public static final int htjc_hazy_face = 2131165344;
        public static final int htjc_ic_launcher = 2131165345;
        public static final int htjc_img = 2131165346;
        public static final int htjc_img_count_1 = 2131165347;
        public static final int htjc_img_count_2 = 2131165348;
        public static final int htjc_img_count_3 = 2131165349;
        public static final int htjc_img_dialog_bg = 2131165350;
        public static final int htjc_img_dialog_bg_1 = 2131165351;
        public static final int htjc_img_error_bg = 2131165352;
        public static final int htjc_img_error_bg_1 = 2131165353;
        public static final int htjc_img_info_bg = 2131165354;
        public static final int htjc_img_info_bg_1 = 2131165355;
        public static final int htjc_img_look_bg = 2131165356;
        public static final int htjc_img_look_bg_1 = 2131165357;
        public static final int htjc_img_succeed_0 = 2131165358;
        public static final int htjc_img_succeed_1 = 2131165359;
        public static final int htjc_img_succeed_2 = 2131165360;
        public static final int htjc_img_succeed_3 = 2131165361;
        public static final int htjc_img_succeed_4 = 2131165362;
        public static final int htjc_img_succeed_5 = 2131165363;
        public static final int htjc_img_succeed_bg = 2131165364;
        public static final int htjc_img_succeed_bg_1 = 2131165365;
        public static final int htjc_img_success = 2131165366;
        public static final int htjc_img_titleinfo_bg = 2131165367;
        public static final int htjc_img_wait = 2131165368;
        public static final int htjc_img_waitingbg = 2131165369;
        public static final int htjc_img_waitingbg1 = 2131165370;
        public static final int htjc_left = 2131165371;
        public static final int htjc_line2 = 2131165372;
        public static final int htjc_live_rocket = 2131165373;
        public static final int htjc_main_dcim = 2131165374;
        public static final int htjc_main_dcim_hover = 2131165375;
        public static final int htjc_main_dcim_selector = 2131165376;
        public static final int htjc_main_face = 2131165377;
        public static final int htjc_main_face_frame = 2131165378;
        public static final int htjc_main_glasses = 2131165379;
        public static final int htjc_main_start = 2131165380;
        public static final int htjc_main_start_bak = 2131165381;
        public static final int htjc_main_start_hover = 2131165382;
        public static final int htjc_main_start_hover_bak = 2131165383;
        public static final int htjc_main_start_selector = 2131165384;
        public static final int htjc_main_sun = 2131165385;
        public static final int htjc_miaodaianim = 2131165386;
        public static final int htjc_miaodaianimblink = 2131165387;
        public static final int htjc_miaodaianimleft = 2131165388;
        public static final int htjc_miaodaianimnod = 2131165389;
        public static final int htjc_miaodaianimopenmouth = 2131165390;
        public static final int htjc_miaodaianimright = 2131165391;
        public static final int htjc_music_list_edit_checkbox_normal = 2131165392;
        public static final int htjc_music_list_edit_checkbox_pressed = 2131165393;
        public static final int htjc_normal = 2131165394;
        public static final int htjc_openmouth_open = 2131165395;
        public static final int htjc_progress1 = 2131165396;
        public static final int htjc_progress2 = 2131165397;
        public static final int htjc_progress_horizontal = 2131165398;
        public static final int htjc_remind_bg = 2131165399;
        public static final int htjc_remind_bg_bak = 2131165400;
        public static final int htjc_right = 2131165401;
        public static final int htjc_slog = 2131165402;
        public static final int htjc_success = 2131165403;
        public static final int htjc_success_frame = 2131165404;
        public static final int htjc_title_return = 2131165405;
        public static final int htjc_up = 2131165406;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btn_again;
        public static final int btn_return;
        public static final int fl_rocket = 2131230955;
        public static final int img_blink;
        public static final int img_left;
        public static final int img_nod;
        public static final int img_openmouth;
        public static final int img_right;
        public static final int img_shake;
        public static final int info;
        public static final int iv_facerect;
        public static final int iv_guider;
        public static final int iv_return;
        public static final int iv_start;
        public static final int iv_succeed;
        public static final int ll_blink;
        public static final int ll_bottom_area;
        public static final int ll_gaze3;
        public static final int ll_gazeiv3 = 2131231931;
        public static final int ll_left;
        public static final int ll_nod;
        public static final int ll_openmouth;
        public static final int ll_right;
        public static final int ll_shake;
        public static final int ll_start;
        public static final int message;
        public static final int no;
        public static final int progressBar1 = 2131232035;
        public static final int rezion_tv;
        public static final int rl_nav;
        public static final int rl_progress_anim = 2131232086;
        public static final int rl_tip;
        public static final int roundProgressBar;
        public static final int sfv_preview;
        public static final int success_img;
        public static final int title;
        public static final int tv_count = 2131232304;
        public static final int tv_gaze;
        public static final int tv_nav_title;
        public static final int tv_person1 = 2131232322;
        public static final int tv_reason;
        public static final int tv_result;
        public static final int tv_tip;
        public static final int txt_message;
        public static final int v_dlimter;
        public static final int yes;

        static {
            btn_again = 2131230855;
            btn_return = 2131230859;
            img_blink = 2131231003;
            img_left = 2131231004;
            img_nod = 2131231006;
            img_openmouth = 2131231007;
            img_right = 2131231009;
            img_shake = 2131231010;
            info = 2131231014;
            iv_facerect = 2131231030;
            iv_guider = 2131231031;
            iv_return = 2131231037;
            iv_start = 2131231041;
            iv_succeed = 2131231042;
            ll_blink = 2131231927;
            ll_bottom_area = 2131231928;
            ll_gaze3 = 2131231930;
            ll_left = 2131231932;
            ll_nod = 2131231933;
            ll_openmouth = 2131231934;
            ll_right = 2131231936;
            ll_shake = 2131231937;
            ll_start = 2131231938;
            message = 2131231949;
            no = 2131231995;
            rezion_tv = 2131232078;
            rl_nav = 2131232085;
            rl_tip = 2131232087;
            roundProgressBar = 2131232092;
            sfv_preview = 2131232134;
            success_img = 2131232211;
            title = 2131232251;
            tv_gaze = 2131232308;
            tv_nav_title = 2131232319;
            tv_reason = 2131232324;
            tv_result = 2131232325;
            tv_tip = 2131232333;
            txt_message = 2131232336;
            v_dlimter = 2131232347;
            yes = 2131232384;
        }

        private id() {
        }
    }

    public static final class integer {
        public static final int htjc_round_width;

        static {
            htjc_round_width = 2131296266;
        }

        private integer() {
        }
    }

    public static final class layout {
        public static final int activity_liveness_main;
        public static final int dialog;
        public static final int htjc_activity_fail;
        public static final int htjc_activity_success;
        public static final int htjc_loading_alert;
        public static final int htjc_view_null = 2131427386;

        static {
            activity_liveness_main = 2131427358;
            dialog = 2131427377;
            htjc_activity_fail = 2131427383;
            htjc_activity_success = 2131427384;
            htjc_loading_alert = 2131427385;
        }

        private layout() {
        }
    }

    public static final class raw {
        public static final int htjc_blink;
        public static final int htjc_facein;
        public static final int htjc_fail;
        public static final int htjc_gaze;
        public static final int htjc_left;
        public static final int htjc_nextone;
        public static final int htjc_nod;
        public static final int htjc_openmouth;
        public static final int htjc_pass;
        public static final int htjc_ready;
        public static final int htjc_right;
        public static final int htjc_shake;
        public static final int htjc_timeout;

        static {
            htjc_blink = 2131689472;
            htjc_facein = 2131689473;
            htjc_fail = 2131689474;
            htjc_gaze = 2131689475;
            htjc_left = 2131689476;
            htjc_nextone = 2131689477;
            htjc_nod = 2131689478;
            htjc_openmouth = 2131689479;
            htjc_pass = 2131689480;
            htjc_ready = 2131689481;
            htjc_right = 2131689482;
            htjc_shake = 2131689483;
            htjc_timeout = 2131689484;
        }

        private raw() {
        }
    }

    public static final class string {
        public static final int action_settings = 2131755037;
        public static final int app_name = 2131755042;
        public static final int htjc_app_name = 2131755227;
        public static final int htjc_app_name_overlight = 2131755228;
        public static final int htjc_app_name_picquality = 2131755229;
        public static final int htjc_attention_not_shake = 2131755230;
        public static final int htjc_blink = 2131755231;
        public static final int htjc_btn_dec = 2131755232;
        public static final int htjc_btn_inc = 2131755233;
        public static final int htjc_btn_resume = 2131755234;
        public static final int htjc_btn_return = 2131755235;
        public static final int htjc_camera_not_start = 2131755236;
        public static final int htjc_face_in_box = 2131755237;
        public static final int htjc_fail_camera_quanxian = 2131755238;
        public static final int htjc_fail_reason = 2131755239;
        public static final int htjc_fail_remind_3d;
        public static final int htjc_fail_remind_abnormality = 2131755241;
        public static final int htjc_fail_remind_abnormality_com;
        public static final int htjc_fail_remind_badcolor;
        public static final int htjc_fail_remind_badcontinuity = 2131755244;
        public static final int htjc_fail_remind_badmovementtype;
        public static final int htjc_fail_remind_default;
        public static final int htjc_fail_remind_moreface;
        public static final int htjc_fail_remind_noface;
        public static final int htjc_fail_remind_notlive;
        public static final int htjc_fail_remind_pgp_fail;
        public static final int htjc_fail_remind_timeout;
        public static final int htjc_fail_result = 2131755252;
        public static final int htjc_fail_title = 2131755253;
        public static final int htjc_friendly_tip_0 = 2131755254;
        public static final int htjc_friendly_tip_1 = 2131755255;
        public static final int htjc_friendly_tip_2 = 2131755256;
        public static final int htjc_friendly_tip_3 = 2131755257;
        public static final int htjc_gaze = 2131755258;
        public static final int htjc_guide_remind_bright = 2131755259;
        public static final int htjc_guide_remind_dark = 2131755260;
        public static final int htjc_guide_time_out;
        public static final int htjc_hello_world = 2131755262;
        public static final int htjc_left = 2131755263;
        public static final int htjc_look_at_me = 2131755264;
        public static final int htjc_main_remind1 = 2131755265;
        public static final int htjc_main_remind2 = 2131755266;
        public static final int htjc_main_title = 2131755267;
        public static final int htjc_memory_not_enough = 2131755268;
        public static final int htjc_multi_face = 2131755269;
        public static final int htjc_no_SDCard = 2131755270;
        public static final int htjc_no_best_pic = 2131755271;
        public static final int htjc_no_face = 2131755272;
        public static final int htjc_no_facing_front_camera = 2131755273;
        public static final int htjc_no_pass_reason_blur = 2131755274;
        public static final int htjc_no_pass_reason_mouthclosed = 2131755275;
        public static final int htjc_no_pass_reason_multi_face = 2131755276;
        public static final int htjc_no_pass_reason_no_face = 2131755277;
        public static final int htjc_no_pass_reason_picangle = 2131755278;
        public static final int htjc_no_pass_reason_skew_face = 2131755279;
        public static final int htjc_no_pass_reason_too_bright = 2131755280;
        public static final int htjc_no_pass_reason_too_dark = 2131755281;
        public static final int htjc_no_pass_reason_too_far = 2131755282;
        public static final int htjc_no_pass_reason_yawangle = 2131755283;
        public static final int htjc_nod = 2131755284;
        public static final int htjc_openmouth = 2131755285;
        public static final int htjc_pic_decting = 2131755286;
        public static final int htjc_right = 2131755287;
        public static final int htjc_shake = 2131755288;
        public static final int htjc_shake_head = 2131755289;
        public static final int htjc_str_exit = 2131755290;
        public static final int htjc_str_live_txt_title = 2131755291;
        public static final int htjc_str_look_left_right = 2131755292;
        public static final int htjc_str_main = 2131755293;
        public static final int htjc_str_main_btn_quality_judge = 2131755294;
        public static final int htjc_str_main_btn_setting = 2131755295;
        public static final int htjc_str_main_btn_start_check = 2131755296;
        public static final int htjc_str_main_btn_tip = 2131755297;
        public static final int htjc_success_result = 2131755298;
        public static final int htjc_success_title = 2131755299;
        public static final int htjc_timerdialog_recheck = 2131755300;
        public static final int htjc_timerdialog_return = 2131755301;
        public static final int permission = 2131755478;

        static {
            htjc_fail_remind_3d = 2131755240;
            htjc_fail_remind_abnormality_com = 2131755242;
            htjc_fail_remind_badcolor = 2131755243;
            htjc_fail_remind_badmovementtype = 2131755245;
            htjc_fail_remind_default = 2131755246;
            htjc_fail_remind_moreface = 2131755247;
            htjc_fail_remind_noface = 2131755248;
            htjc_fail_remind_notlive = 2131755249;
            htjc_fail_remind_pgp_fail = 2131755250;
            htjc_fail_remind_timeout = 2131755251;
            htjc_guide_time_out = 2131755261;
        }

        private string() {
        }
    }

    public static final class style {
        public static final int CustomDialog;
        public static final int NoTitleFullScreen = 2131820793;
        public static final int YMTNoActionBar = 2131821253;

        static {
            CustomDialog = 2131820768;
        }

        private style() {
        }
    }
}
