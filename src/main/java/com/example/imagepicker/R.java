package com.example.imagepicker;

public final class R {
    public static final class anim {
        public static final int in_from_left=0x7f040000;
        public static final int in_from_right=0x7f040001;
        public static final int loading_anim=0x7f040002;
        public static final int out_from_left=0x7f040004;
        public static final int out_from_right=0x7f040005;
    }
    public static final class color {
        public static final int back_color_click=0x7f060007;
        public static final int back_color_noclick=0x7f060006;
        public static final int bg_red=0x7f060015;
        public static final int bgcolor=0x7f060010;
        public static final int black=0x7f06000c;
        public static final int blue=0x7f06000d;
        public static final int body_bg=0x7f060012;
        public static final int divider_list=0x7f06001b;
        public static final int footer_bg_color=0x7f06000a;
        public static final int full_transparent=0x7f06001a;
        public static final int gray=0x7f06000f;
        public static final int gray_bg=0x7f060000;
        public static final int gray_dark_bg=0x7f060001;
        public static final int green=0x7f06000e;
        public static final int header_bg_color_imgpicker=0x7f060008;
        public static final int home_footrt_bg=0x7f060016;
        public static final int image_checked_bg=0x7f060003;
        public static final int image_checked_bg2=0x7f060004;
        public static final int notice_item_color=0x7f060017;
        public static final int notice_line_color=0x7f060018;
        public static final int orange=0x7f06001c;
        public static final int orange_pressed=0x7f06001d;
        public static final int red=0x7f060014;
        public static final int text_deepblue=0x7f060019;
        public static final int title_imgpicker=0x7f060009;
        public static final int top_color=0x7f060002;
        public static final int topbar_btn_text_color=0x7f060005;
        public static final int trans=0x7f060011;
        public static final int txtcolor=0x7f060013;
        public static final int white=0x7f06000b;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
        public static final int big_space=0x7f070003;
        public static final int middle_space=0x7f070004;
        public static final int small_space=0x7f070005;
        public static final int tiny_space=0x7f070006;
        public static final int topbar_height=0x7f070002;
        public static final int topbar_right_textSize=0x7f070008;
        public static final int topbar_textSize=0x7f070007;
    }
    public static final class drawable {
        public static final int abcp__spinner_16_inner_holo=0x7f020000;
        public static final int abcp__spinner_16_outer_holo=0x7f020001;
        public static final int arrow_right=0x7f020082;
        public static final int back_arrow=0x7f020085;
        public static final int back_arrow_press=0x7f020086;
        public static final int checkbox_checked=0x7f020101;
        public static final int checkbox_normal=0x7f020103;
        public static final int empty_photo=0x7f020175;
        public static final int header_back=0x7f02019a;
        public static final int header_back_bg=0x7f02019b;
        public static final int header_back_bg_press=0x7f02019c;
        public static final int ic_launcher=0x7f0201b8;
        public static final int scan_item_delete=0x7f02028c;
        public static final int scan_item_error=0x7f02028d;
        public static final int scan_item_normal=0x7f02028e;
        public static final int selector_back_arrow=0x7f02029f;
        public static final int selector_checkbox=0x7f0202a0;
        public static final int xml_back_textcolor=0x7f0202ef;
    }
    public static final class id {
        public static final int action_settings=0x7f08041f;
        public static final int backBtn=0x7f080074;
        public static final int btn_common=0x7f080376;
        public static final int curr_select=0x7f0801f2;
        public static final int curr_select2=0x7f0801f3;
        public static final int iv_status=0x7f08033d;
        public static final int ll_comm_topbar=0x7f08025f;
        public static final int ll_phoneselect=0x7f0801f4;
        public static final int load_progressBar=0x7f080385;
        public static final int main_gridView=0x7f080193;
        public static final int main_gridView_item_photo=0x7f08038f;
        public static final int main_select_image=0x7f080192;
        public static final int phonealbum=0x7f080398;
        public static final int phonescan=0x7f080399;
        public static final int phoneselect=0x7f0801f5;
        public static final int photo_item_click=0x7f08039c;
        public static final int photo_wall_grid=0x7f080397;
        public static final int photo_wall_item_cb=0x7f08039b;
        public static final int photo_wall_item_photo=0x7f08039a;
        public static final int photoview=0x7f08039d;
        public static final int rl_header=0x7f0800f3;
        public static final int select_img_gridView_img=0x7f080395;
        public static final int select_img_gridView_path=0x7f080396;
        public static final int select_img_listView=0x7f080394;
        public static final int tag_first=0x7f080000;
        public static final int tag_second=0x7f080001;
        public static final int topbar_left_btn=0x7f080260;
        public static final int topbar_right_btn=0x7f080262;
        public static final int topbar_title_tv=0x7f080261;
        public static final int tv_header=0x7f0800f4;
        public static final int viewpager=0x7f08001e;
    }
    public static final class layout {
        public static final int activity_main=0x7f030067;
        public static final int activity_photoscan=0x7f03007e;
        public static final int comm_topbar_ll=0x7f0300a5;
        public static final int layout_header_imgpicker=0x7f03010e;
        public static final int main_gridview_item=0x7f030120;
        public static final int photo_album=0x7f030124;
        public static final int photo_album_lv_item=0x7f030125;
        public static final int photo_wall=0x7f030126;
        public static final int photo_wall_item=0x7f030127;
        public static final int photoview=0x7f030128;
    }
    public static final class menu {
        public static final int main=0x7f0e0002;
    }
    public static final class string {
        public static final int action_settings=0x7f090002;
        public static final int app_name=0x7f090000;
        public static final int hello_world=0x7f090001;
        public static final int latest_image=0x7f090005;
        public static final int main_back=0x7f090009;
        public static final int main_cancel=0x7f090008;
        public static final int main_confirm=0x7f090007;
        public static final int photo_album=0x7f090006;
        public static final int select_album=0x7f090003;
        public static final int select_image=0x7f090004;
    }
    public static final class style {
        public static final int ActivityTranslateAnim=0x7f0a0002;
        public static final int AnimActivityTheme=0x7f0a0001;
        public static final int AppBaseTheme=0x7f0a0004;
        public static final int loading=0x7f0a0003;
        public static final int topbarTittleTheme=0x7f0a0000;
    }
}
