/*
 * Holds one named int id for each of the 380 mipmap images listed, so Java code can refer to an
 * image by constant rather than by string. Each id follows the Android resource layout 0xPPTTEEEE:
 * package byte 0x7f, type byte 0x0d, then a 16-bit entry index. The names run in ascending
 * character-code order, and the entry index rises by one per line, from 0x0000 at all to 0x017b at
 * yuanhuan. There is no state and no method, only values to read. Every field is a compile-time
 * constant, so Java copies the number into each class that uses it instead of reading this field
 * at run time.
 */
package com.jaltavo.perpetualcalendar;

/**
 * Declared final and holds only static constants, so subclassing adds nothing; the implicit public
 * no-argument constructor exists, but an instance carries no data. Every value must match the
 * resource table packaged with the app, because Android's Resources lookups throw
 * Resources.NotFoundException when given an id that table lacks.
 */
public final class R$mipmap {
    /**
     * Entry index 0 for this type: 0x7f0d0000 is 2131558400 in decimal. The top byte 0x7f is below
     * 0x80, so this id and every later one stay positive ints; the last, 0x7f0d017b, is
     * 2131558779.
     */
    public static final int all = 0x7f0d0000;
    public static final int answer_bg = 0x7f0d0001;
    public static final int answer_error_bg = 0x7f0d0002;
    public static final int answer_normal_bg = 0x7f0d0003;
    public static final int answer_success_bg = 0x7f0d0004;
    public static final int answer_success_top_icon = 0x7f0d0005;
    public static final int answer_sure_bg = 0x7f0d0006;
    public static final int answer_world_bg = 0x7f0d0007;
    public static final int back_home_icon = 0x7f0d0008;
    public static final int back_write = 0x7f0d0009;
    /**
     * The low 16 bits, 0x000a, give index 10. That makes bg_game the eleventh name counting from
     * all at index 0, so a name's position in the sorted list and its entry index match on every
     * line.
     */
    public static final int bg_game = 0x7f0d000a;
    public static final int bg_guss_dialog = 0x7f0d000b;
    public static final int bg_idion = 0x7f0d000c;
    public static final int bg_mine = 0x7f0d000d;
    public static final int bg_no_task = 0x7f0d000e;
    public static final int bg_tian = 0x7f0d000f;
    /**
     * bg_tian1 sorts after bg_tian because a name that is a prefix of another comes first, and it
     * sorts before bg_v because 't' is below 'v'. Its id, 0x10 after 0x0f, shows the hex carry
     * from f to 10 still adding exactly one.
     */
    public static final int bg_tian1 = 0x7f0d0010;
    public static final int bg_v = 0x7f0d0011;
    public static final int bg_zhuanqiangonglue = 0x7f0d0012;
    public static final int bottom_0 = 0x7f0d0013;
    public static final int bottom_0_selected = 0x7f0d0014;
    public static final int bottom_1 = 0x7f0d0015;
    public static final int bottom_1_selected = 0x7f0d0016;
    public static final int bottom_2 = 0x7f0d0017;
    public static final int bottom_2_selected = 0x7f0d0018;
    public static final int bottom_3 = 0x7f0d0019;
    public static final int bottom_3_selected = 0x7f0d001a;
    /**
     * box1 through box5 take 0x1b to 0x1f and come before box_not_open at 0x20. The digits '1' to
     * '5' (0x31 to 0x35) sort below '_' (0x5f), because order is by character code, not by word.
     */
    public static final int box1 = 0x7f0d001b;
    public static final int box2 = 0x7f0d001c;
    public static final int box3 = 0x7f0d001d;
    public static final int box4 = 0x7f0d001e;
    public static final int box5 = 0x7f0d001f;
    /**
     * Suppose a new name sorts between box5 and box_not_open, and the list stays sorted and
     * consecutive. box_not_open then moves from 0x20 to 0x21, and every later id also rises by
     * one. Classes compiled against the old numbers keep the old values until rebuilt, so they
     * would point at different images.
     */
    public static final int box_not_open = 0x7f0d0020;
    public static final int box_opend = 0x7f0d0021;
    public static final int box_red_bag_icon = 0x7f0d0022;
    public static final int box_unlock = 0x7f0d0023;
    public static final int bt_double_bg = 0x7f0d0024;
    public static final int bt_get_coin_bg = 0x7f0d0025;
    public static final int bt_get_reward = 0x7f0d0026;
    public static final int button_more_bg = 0x7f0d0027;
    public static final int change_cash_close = 0x7f0d0028;
    public static final int change_cash_dialog_bg = 0x7f0d0029;
    public static final int change_steps_dialog_bg = 0x7f0d002a;
    public static final int change_steps_dialog_bg2 = 0x7f0d002b;
    public static final int change_steps_dialog_bg3 = 0x7f0d002c;
    /**
     * close, close2 and close_write hold 0x2d, 0x2e and 0x2f: the bare name first, then the digit
     * suffix, then the underscore suffix. This follows the same character-code rule as the box
     * entries.
     */
    public static final int close = 0x7f0d002d;
    public static final int close2 = 0x7f0d002e;
    public static final int close_write = 0x7f0d002f;
    public static final int coin = 0x7f0d0030;
    public static final int coin_big = 0x7f0d0031;
    public static final int coin_pk_top = 0x7f0d0032;
    /**
     * The single-letter name d sits at 0x33, index 51, just before data_empty, since a shorter
     * prefix sorts first.
     */
    public static final int d = 0x7f0d0033;
    public static final int data_empty = 0x7f0d0034;
    public static final int delete_round = 0x7f0d0035;
    public static final int dialog_redbag_top_icon = 0x7f0d0036;
    public static final int dialog_reward_bg = 0x7f0d0037;
    public static final int dialog_success_bt = 0x7f0d0038;
    public static final int fanhui = 0x7f0d0039;
    public static final int fanhui_white = 0x7f0d003a;
    public static final int fenxiang_haoyou3x = 0x7f0d003b;
    public static final int game_dialog_bg = 0x7f0d003c;
    public static final int game_dialog_bg2 = 0x7f0d003d;
    public static final int game_dialog_bg3 = 0x7f0d003e;
    public static final int game_end_dialog_bg = 0x7f0d003f;
    public static final int get_box_top_icon = 0x7f0d0040;
    public static final int get_coin_top_icon = 0x7f0d0041;
    public static final int get_double_coin_icon = 0x7f0d0042;
    public static final int get_power_free_icon = 0x7f0d0043;
    public static final int guanbi3x = 0x7f0d0044;
    public static final int guess_bg = 0x7f0d0045;
    public static final int guess_center_bg = 0x7f0d0046;
    public static final int guss_box = 0x7f0d0047;
    public static final int guss_close = 0x7f0d0048;
    public static final int home_bg_icon = 0x7f0d0049;
    public static final int home_change_coin_bt = 0x7f0d004a;
    public static final int home_go_answer_icon = 0x7f0d004b;
    public static final int home_gold = 0x7f0d004c;
    public static final int home_gold_ball = 0x7f0d004d;
    public static final int home_gold_coin_strategy = 0x7f0d004e;
    public static final int home_gross_blowhole = 0x7f0d004f;
    public static final int home_new_people_icon = 0x7f0d0050;
    public static final int home_power_bg = 0x7f0d0051;
    public static final int home_top_add_icon = 0x7f0d0052;
    public static final int home_top_bg = 0x7f0d0053;
    public static final int home_top_coin_icon = 0x7f0d0054;
    public static final int home_top_draw_icon = 0x7f0d0055;
    public static final int home_top_money_bg = 0x7f0d0056;
    public static final int home_top_power = 0x7f0d0057;
    public static final int home_top_withdraw = 0x7f0d0058;
    public static final int home_we_chat = 0x7f0d0059;
    public static final int how_play_icon = 0x7f0d005a;
    public static final int how_to_play_bg = 0x7f0d005b;
    /**
     * The ic_ names, from ic_close at 0x5c (92) to ic_yi_completed at 0x6e (110), all come before
     * the icon_ names. At the third character, '_' (0x5f) is below 'o' (0x6f), so icon_add_address
     * follows at 0x6f.
     */
    public static final int ic_close = 0x7f0d005c;
    public static final int ic_completed = 0x7f0d005d;
    public static final int ic_goldball = 0x7f0d005e;
    public static final int ic_goldtogold = 0x7f0d005f;
    public static final int ic_hand = 0x7f0d0060;
    public static final int ic_index_sign_status0 = 0x7f0d0061;
    public static final int ic_index_sign_status1 = 0x7f0d0062;
    public static final int ic_launcher = 0x7f0d0063;
    public static final int ic_launcher_round = 0x7f0d0064;
    public static final int ic_newpop = 0x7f0d0065;
    public static final int ic_permissions_mpt = 0x7f0d0066;
    public static final int ic_permisstion_button = 0x7f0d0067;
    public static final int ic_permisstion_file = 0x7f0d0068;
    public static final int ic_permisstion_iphone = 0x7f0d0069;
    public static final int ic_permisstion_location = 0x7f0d006a;
    public static final int ic_rest_day = 0x7f0d006b;
    public static final int ic_set = 0x7f0d006c;
    public static final int ic_work_day = 0x7f0d006d;
    public static final int ic_yi_completed = 0x7f0d006e;
    public static final int icon_add_address = 0x7f0d006f;
    public static final int icon_app = 0x7f0d0070;
    public static final int icon_bao_tebao_yu = 0x7f0d0071;
    public static final int icon_baoxue = 0x7f0d0072;
    public static final int icon_baoyu = 0x7f0d0073;
    public static final int icon_bg_luaner = 0x7f0d0074;
    public static final int icon_bg_luaner_bottom = 0x7f0d0075;
    public static final int icon_bibao = 0x7f0d0076;
    /**
     * icon_bottom at 0x77 comes before its group of longer names, icon_bottom_four through
     * icon_bottom_two_home at 0x78 to 0x81. Those suffixes order as four, one, three, two,
     * alphabetically, not by the number the words spell.
     */
    public static final int icon_bottom = 0x7f0d0077;
    public static final int icon_bottom_four = 0x7f0d0078;
    public static final int icon_bottom_four_default = 0x7f0d0079;
    public static final int icon_bottom_one = 0x7f0d007a;
    public static final int icon_bottom_one_default = 0x7f0d007b;
    public static final int icon_bottom_one_home = 0x7f0d007c;
    public static final int icon_bottom_three = 0x7f0d007d;
    public static final int icon_bottom_three_default = 0x7f0d007e;
    public static final int icon_bottom_two = 0x7f0d007f;
    public static final int icon_bottom_two_default = 0x7f0d0080;
    public static final int icon_bottom_two_home = 0x7f0d0081;
    public static final int icon_bt_pk = 0x7f0d0082;
    public static final int icon_bt_pk_un = 0x7f0d0083;
    public static final int icon_bukeyong = 0x7f0d0084;
    public static final int icon_canyu_click = 0x7f0d0085;
    public static final int icon_canyu_unclick = 0x7f0d0086;
    public static final int icon_care = 0x7f0d0087;
    public static final int icon_checkbox_close = 0x7f0d0088;
    public static final int icon_checkbox_open = 0x7f0d0089;
    public static final int icon_circle_of_friends = 0x7f0d008a;
    public static final int icon_city_add = 0x7f0d008b;
    public static final int icon_city_location = 0x7f0d008c;
    public static final int icon_city_management_back = 0x7f0d008d;
    public static final int icon_city_search = 0x7f0d008e;
    public static final int icon_close_text = 0x7f0d008f;
    public static final int icon_coingo = 0x7f0d0090;
    public static final int icon_condition = 0x7f0d0091;
    /**
     * icon_da_bao_xue and icon_da_bao_yu (0x92, 0x93) sort ahead of icon_dabaoyu (0x94) because
     * the underscore after da is below 'b'. Names that look alike can therefore sit apart, so
     * locate an entry by its exact spelling.
     */
    public static final int icon_da_bao_xue = 0x7f0d0092;
    public static final int icon_da_bao_yu = 0x7f0d0093;
    public static final int icon_dabaoyu = 0x7f0d0094;
    public static final int icon_daxue = 0x7f0d0095;
    public static final int icon_dayu = 0x7f0d0096;
    public static final int icon_detailed = 0x7f0d0097;
    public static final int icon_dongyu = 0x7f0d0098;
    public static final int icon_down = 0x7f0d0099;
    public static final int icon_duoyun_bai = 0x7f0d009a;
    public static final int icon_duoyun_wan = 0x7f0d009b;
    public static final int icon_event_registration_background = 0x7f0d009c;
    public static final int icon_event_registration_no_data = 0x7f0d009d;
    public static final int icon_event_registration_step_number = 0x7f0d009e;
    public static final int icon_ewm = 0x7f0d009f;
    public static final int icon_face = 0x7f0d00a0;
    public static final int icon_face_content = 0x7f0d00a1;
    public static final int icon_feedback = 0x7f0d00a2;
    public static final int icon_fenxianghaoyou3x = 0x7f0d00a3;
    public static final int icon_fucheng = 0x7f0d00a4;
    public static final int icon_go = 0x7f0d00a5;
    public static final int icon_gold = 0x7f0d00a6;
    public static final int icon_guess = 0x7f0d00a7;
    public static final int icon_help = 0x7f0d00a8;
    public static final int icon_index_data = 0x7f0d00a9;
    public static final int icon_index_qd = 0x7f0d00aa;
    public static final int icon_index_today = 0x7f0d00ab;
    public static final int icon_invite_back = 0x7f0d00ac;
    public static final int icon_invite_bg = 0x7f0d00ad;
    public static final int icon_invite_close = 0x7f0d00ae;
    public static final int icon_invite_coin = 0x7f0d00af;
    public static final int icon_invite_dialog = 0x7f0d00b0;
    public static final int icon_invite_dialog_bg = 0x7f0d00b1;
    public static final int icon_invite_face = 0x7f0d00b2;
    public static final int icon_invite_jq = 0x7f0d00b3;
    public static final int icon_invite_user = 0x7f0d00b4;
    public static final int icon_invite_vx = 0x7f0d00b5;
    public static final int icon_ji_time = 0x7f0d00b6;
    public static final int icon_jiemeng_back = 0x7f0d00b7;
    public static final int icon_jiemeng_go = 0x7f0d00b8;
    public static final int icon_jiemeng_jianbainse = 0x7f0d00b9;
    public static final int icon_jiemeng_no_content = 0x7f0d00ba;
    public static final int icon_leizhengyu = 0x7f0d00bb;
    public static final int icon_leizhengyuxue = 0x7f0d00bc;
    public static final int icon_liang = 0x7f0d00bd;
    public static final int icon_liang_heng = 0x7f0d00be;
    public static final int icon_liang_shu = 0x7f0d00bf;
    public static final int icon_lock_calender = 0x7f0d00c0;
    public static final int icon_lock_go = 0x7f0d00c1;
    public static final int icon_luaner_close = 0x7f0d00c2;
    public static final int icon_luaner_lose = 0x7f0d00c3;
    public static final int icon_luaner_open = 0x7f0d00c4;
    public static final int icon_luner_bg = 0x7f0d00c5;
    public static final int icon_luner_black = 0x7f0d00c6;
    public static final int icon_luner_go = 0x7f0d00c7;
    public static final int icon_luner_ji = 0x7f0d00c8;
    public static final int icon_luner_last = 0x7f0d00c9;
    public static final int icon_luner_next = 0x7f0d00ca;
    public static final int icon_luner_nowife = 0x7f0d00cb;
    public static final int icon_luner_yi = 0x7f0d00cc;
    public static final int icon_luner_yiji = 0x7f0d00cd;
    public static final int icon_no_city = 0x7f0d00ce;
    public static final int icon_pk_head = 0x7f0d00cf;
    public static final int icon_pk_list_no_data = 0x7f0d00d0;
    public static final int icon_pk_list_one = 0x7f0d00d1;
    public static final int icon_pk_list_right = 0x7f0d00d2;
    public static final int icon_pk_list_three = 0x7f0d00d3;
    public static final int icon_pk_list_two = 0x7f0d00d4;
    public static final int icon_pk_trophy = 0x7f0d00d5;
    public static final int icon_presentation = 0x7f0d00d6;
    public static final int icon_qiangshachengbao = 0x7f0d00d7;
    public static final int icon_qibao_jinbi = 0x7f0d00d8;
    public static final int icon_qing = 0x7f0d00d9;
    public static final int icon_qing_bg = 0x7f0d00da;
    public static final int icon_qing_wan = 0x7f0d00db;
    public static final int icon_qipao_hongbao = 0x7f0d00dc;
    public static final int icon_return_clicked = 0x7f0d00dd;
    public static final int icon_rightgo = 0x7f0d00de;
    public static final int icon_set = 0x7f0d00df;
    public static final int icon_setbg = 0x7f0d00e0;
    public static final int icon_share = 0x7f0d00e1;
    public static final int icon_share_qq = 0x7f0d00e2;
    public static final int icon_share_qzone = 0x7f0d00e3;
    public static final int icon_share_sina = 0x7f0d00e4;
    public static final int icon_share_url = 0x7f0d00e5;
    public static final int icon_share_weixin_circle = 0x7f0d00e6;
    public static final int icon_share_weixin_friend = 0x7f0d00e7;
    public static final int icon_shouyi_click = 0x7f0d00e8;
    public static final int icon_shouyi_unclick = 0x7f0d00e9;
    public static final int icon_shuaxin3x = 0x7f0d00ea;
    public static final int icon_soupin_set = 0x7f0d00eb;
    public static final int icon_tedabaoyu = 0x7f0d00ec;
    public static final int icon_text_rukou = 0x7f0d00ed;
    public static final int icon_time_check = 0x7f0d00ee;
    public static final int icon_time_defualt = 0x7f0d00ef;
    public static final int icon_time_ji = 0x7f0d00f0;
    public static final int icon_time_xiong = 0x7f0d00f1;
    public static final int icon_today_coin = 0x7f0d00f2;
    public static final int icon_top_one = 0x7f0d00f3;
    public static final int icon_top_two = 0x7f0d00f4;
    public static final int icon_up = 0x7f0d00f5;
    public static final int icon_update = 0x7f0d00f6;
    public static final int icon_update_mine = 0x7f0d00f7;
    public static final int icon_user_p = 0x7f0d00f8;
    public static final int icon_vc_content = 0x7f0d00f9;
    public static final int icon_vc_face = 0x7f0d00fa;
    public static final int icon_vx = 0x7f0d00fb;
    public static final int icon_weather_add_city = 0x7f0d00fc;
    public static final int icon_weather_cl = 0x7f0d00fd;
    public static final int icon_weather_cy = 0x7f0d00fe;
    public static final int icon_weather_dy = 0x7f0d00ff;
    /**
     * icon_weather_dy at 0x00ff (255) and icon_weather_fh at 0x0100 (256) cross a byte boundary
     * inside the 16-bit entry field. The type byte 0x0d does not change, since that field can
     * count up to 0xffff entries.
     */
    public static final int icon_weather_fh = 0x7f0d0100;
    public static final int icon_weather_fs = 0x7f0d0101;
    public static final int icon_weather_gm = 0x7f0d0102;
    public static final int icon_weather_go = 0x7f0d0103;
    public static final int icon_weather_gy = 0x7f0d0104;
    public static final int icon_weather_hz = 0x7f0d0105;
    public static final int icon_weather_lx = 0x7f0d0106;
    public static final int icon_weather_test = 0x7f0d0107;
    public static final int icon_weather_tq = 0x7f0d0108;
    public static final int icon_weather_xc = 0x7f0d0109;
    public static final int icon_weather_xq = 0x7f0d010a;
    public static final int icon_wechat = 0x7f0d010b;
    public static final int icon_wechat_rectangle = 0x7f0d010c;
    public static final int icon_weizhi = 0x7f0d010d;
    public static final int icon_wu = 0x7f0d010e;
    public static final int icon_wumai = 0x7f0d010f;
    public static final int icon_xiao_zhong_xue = 0x7f0d0110;
    public static final int icon_xiao_zhong_yu = 0x7f0d0111;
    public static final int icon_xiaoxi3x = 0x7f0d0112;
    public static final int icon_xiaoxue = 0x7f0d0113;
    public static final int icon_xiaoyu = 0x7f0d0114;
    public static final int icon_xue = 0x7f0d0115;
    public static final int icon_xue_bg = 0x7f0d0116;
    public static final int icon_yangsha = 0x7f0d0117;
    public static final int icon_yi_time = 0x7f0d0118;
    public static final int icon_yin = 0x7f0d0119;
    public static final int icon_yin_bg = 0x7f0d011a;
    public static final int icon_you = 0x7f0d011b;
    public static final int icon_you_heng = 0x7f0d011c;
    public static final int icon_you_shu = 0x7f0d011d;
    public static final int icon_youxizhongxin_click = 0x7f0d011e;
    public static final int icon_youxizhongxin_unclick = 0x7f0d011f;
    public static final int icon_youxizhongxin_unclick1 = 0x7f0d0120;
    public static final int icon_yu = 0x7f0d0121;
    public static final int icon_yu_bg = 0x7f0d0122;
    public static final int icon_yueliang = 0x7f0d0123;
    public static final int icon_yujiayue = 0x7f0d0124;
    public static final int icon_zhengyu_bai = 0x7f0d0125;
    public static final int icon_zhengyu_wan = 0x7f0d0126;
    public static final int icon_zhenxue_bai = 0x7f0d0127;
    public static final int icon_zhenxue_wan = 0x7f0d0128;
    public static final int icon_zhong_da_xue = 0x7f0d0129;
    public static final int icon_zhong_da_yu = 0x7f0d012a;
    public static final int icon_zhongxue = 0x7f0d012b;
    public static final int icon_zhongyu = 0x7f0d012c;
    /**
     * 0x12d is index 301: 1×256 + 2×16 + 13. The icon_ entries, 0x6f to 0x12c, end just before it,
     * because after the shared 'i', 'c' sorts below 'm'.
     */
    public static final int img_exclusive = 0x7f0d012d;
    public static final int img_gold = 0x7f0d012e;
    public static final int img_right_arrow = 0x7f0d012f;
    public static final int img_right_arrow1 = 0x7f0d0130;
    public static final int img_rule = 0x7f0d0131;
    public static final int img_to_complete = 0x7f0d0132;
    public static final int img_wcrw = 0x7f0d0133;
    public static final int index_red_bag = 0x7f0d0134;
    public static final int iphone = 0x7f0d0135;
    public static final int iv_play_video_ad = 0x7f0d0136;
    public static final int launcher_bg = 0x7f0d0137;
    /**
     * launcher_bg_quanmianb (0x138) falls between launcher_bg (0x137) and launcher_bottom (0x139).
     * launcher_bg is its prefix, and 'g' is below 'o'.
     */
    public static final int launcher_bg_quanmianb = 0x7f0d0138;
    public static final int launcher_bottom = 0x7f0d0139;
    public static final int launcher_top = 0x7f0d013a;
    public static final int light_bg = 0x7f0d013b;
    public static final int link_invite = 0x7f0d013c;
    public static final int loading = 0x7f0d013d;
    public static final int login_bg = 0x7f0d013e;
    public static final int login_bt = 0x7f0d013f;
    public static final int logo = 0x7f0d0140;
    public static final int mima = 0x7f0d0141;
    public static final int mine_coin_bg = 0x7f0d0142;
    public static final int mine_setting_icon = 0x7f0d0143;
    public static final int mine_share_icon = 0x7f0d0144;
    public static final int moren4 = 0x7f0d0145;
    public static final int morentouxiang3x = 0x7f0d0146;
    public static final int newer_dialog_bg1 = 0x7f0d0147;
    public static final int newer_dialog_bg2 = 0x7f0d0148;
    public static final int newer_dialog_bg3 = 0x7f0d0149;
    public static final int newer_top_bg = 0x7f0d014a;
    public static final int next_grade_icon = 0x7f0d014b;
    public static final int no_data_bg = 0x7f0d014c;
    /**
     * node at 0x14d follows no_data_bg at 0x14c because '_' is below 'd', and it comes before
     * notify_logo at 0x14e.
     */
    public static final int node = 0x7f0d014d;
    public static final int notify_logo = 0x7f0d014e;
    public static final int play_icon = 0x7f0d014f;
    public static final int power_icon_big = 0x7f0d0150;
    public static final int power_rule_top_icon = 0x7f0d0151;
    public static final int protocol = 0x7f0d0152;
    public static final int qianjin = 0x7f0d0153;
    public static final int qq_invite = 0x7f0d0154;
    public static final int qqzone_invite = 0x7f0d0155;
    public static final int rb_video = 0x7f0d0156;
    public static final int rb_video_check = 0x7f0d0157;
    public static final int recommend_bg = 0x7f0d0158;
    public static final int red_bag_bg = 0x7f0d0159;
    public static final int red_bag_count_down_bg = 0x7f0d015a;
    public static final int red_bag_sign = 0x7f0d015b;
    public static final int red_bag_ticket_bg = 0x7f0d015c;
    public static final int resh = 0x7f0d015d;
    public static final int reward_top = 0x7f0d015e;
    public static final int shape_coin_pk_center_bg = 0x7f0d015f;
    public static final int shouji3x = 0x7f0d0160;
    public static final int sign_bg = 0x7f0d0161;
    /**
     * Paired names such as switch_close and switch_open here, or icon_checkbox_close and
     * icon_checkbox_open at 0x88 and 0x89, end up adjacent only because 'c' sorts below 'o'. The
     * ordering is all that places them together, so code should name each constant directly rather
     * than derive one from the other by adding 1.
     */
    public static final int switch_close = 0x7f0d0162;
    public static final int switch_open = 0x7f0d0163;
    public static final int sync_dialog_bg = 0x7f0d0164;
    public static final int time_bg = 0x7f0d0165;
    public static final int trans_bg = 0x7f0d0166;
    public static final int video_bg = 0x7f0d0167;
    public static final int video_get_coin_bg = 0x7f0d0168;
    public static final int web_close = 0x7f0d0169;
    public static final int webview_back = 0x7f0d016a;
    public static final int wechat_invite = 0x7f0d016b;
    public static final int weibo_invite = 0x7f0d016c;
    /**
     * welcom_bottom (0x16d) comes before welcome (0x16e) because '_' is below 'e'. welfare_btn_bg
     * follows at 0x16f, since 'c' is below 'f'.
     */
    public static final int welcom_bottom = 0x7f0d016d;
    public static final int welcome = 0x7f0d016e;
    public static final int welfare_btn_bg = 0x7f0d016f;
    /**
     * welfare_status_1 to welfare_status_3 hold 0x170 to 0x172. Their digit suffixes line up with
     * their values only because each is one digit; a suffix of 10 would sort before 2.
     */
    public static final int welfare_status_1 = 0x7f0d0170;
    public static final int welfare_status_2 = 0x7f0d0171;
    public static final int welfare_status_3 = 0x7f0d0172;
    public static final int wexin_friend_invite = 0x7f0d0173;
    public static final int wheel_ad_bg = 0x7f0d0174;
    public static final int wheel_box_dialog_bg = 0x7f0d0175;
    public static final int wheel_extra_bg = 0x7f0d0176;
    public static final int wheel_play_ad = 0x7f0d0177;
    public static final int wheel_surf_bg = 0x7f0d0178;
    public static final int wt = 0x7f0d0179;
    public static final int xw_back = 0x7f0d017a;
    /**
     * The last entry: 0x17b is 379, so entry indexes 0 through 379 give exactly 380 constants. A
     * new name that sorts after yuanhuan would take 0x7f0d017c without moving any existing id.
     */
    public static final int yuanhuan = 0x7f0d017b;
}
