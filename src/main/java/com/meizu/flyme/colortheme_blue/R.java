package com.meizu.flyme.colortheme_blue;

/**
 * Auto-generated resource class - DO NOT EDIT!
 */
public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static final int mz_action_menu_textcolor_blue = 0x7f04005e;
        public static final int mz_action_menu_textcolor_disabled = 0x7f04005f;
        public static final int mz_button_corner_stroke_text_color_blue = 0x7f040060;
        public static final int mz_button_text_color_blue = 0x7f040061;
        public static final int mz_cir_btn_color_disable = 0x7f040062;
        public static final int mz_highlighted_text_light_color_blue = 0x7f040063;
        public static final int mz_popup_checked_text_color_blue = 0x7f040064;
        public static final int mz_popup_text_light = 0x7f040065;
        public static final int mz_popup_text_light_disabled = 0x7f040066;
        public static final int mz_theme_color_blue = 0x7f040067;
        public static final int mz_theme_color_blue_pressed = 0x7f040068;
        public static final int white_color = 0x7f040082;
    }

    public static final class dimen {
        private dimen() {}

        public static final int mz_btn_stroke_width = 0x7f050071;
        public static final int mz_cir_btn_radius_normal = 0x7f050072;
    }

    public static final class drawable {
        private drawable() {}

        public static final int mz_action_bar_tab_indicator_color_blue = 0x7f0600e2;
        public static final int mz_actionbar_progress_horizontal_color_blue = 0x7f0600e3;
        public static final int mz_btn_bigstar_off = 0x7f0600e4;
        public static final int mz_btn_bigstar_on_color_blue = 0x7f0600e5;
        public static final int mz_btn_bigstar_on_pressed_color_blue = 0x7f0600e6;
        public static final int mz_btn_check_button_circle_off_disable = 0x7f0600e7;
        public static final int mz_btn_check_button_circle_off_normal = 0x7f0600e8;
        public static final int mz_btn_check_button_off_disable_arrow = 0x7f0600e9;
        public static final int mz_btn_check_button_off_disable_arrow_circle = 0x7f0600ea;
        public static final int mz_btn_check_button_off_normal_arrow = 0x7f0600eb;
        public static final int mz_btn_check_button_off_normal_arrow_circle = 0x7f0600ec;
        public static final int mz_btn_check_button_square_off = 0x7f0600ed;
        public static final int mz_btn_check_button_square_off_disable = 0x7f0600ee;
        public static final int mz_btn_check_button_square_on_color_blue = 0x7f0600ef;
        public static final int mz_btn_check_button_square_on_disable_color_blue = 0x7f0600f0;
        public static final int mz_btn_check_buttonless_multiple_color_blue = 0x7f0600f1;
        public static final int mz_btn_check_buttonless_on_disable_color_blue = 0x7f0600f2;
        public static final int mz_btn_check_buttonless_on_normal_color_blue = 0x7f0600f3;
        public static final int mz_btn_check_multiple_color_blue = 0x7f0600f4;
        public static final int mz_btn_check_single_color_blue = 0x7f0600f5;
        public static final int mz_btn_corner_default_color_blue = 0x7f0600f6;
        public static final int mz_btn_corner_disable = 0x7f0600f7;
        public static final int mz_btn_corner_normal_color_blue = 0x7f0600f8;
        public static final int mz_btn_corner_pressed_color_blue = 0x7f0600f9;
        public static final int mz_checkbox_counter_color_blue = 0x7f0600fa;
        public static final int mz_checkbox_counter_disable_color_blue = 0x7f0600fb;
        public static final int mz_checkbox_counter_pressed_color_blue = 0x7f0600fc;
        public static final int mz_edit_text_background_color_blue = 0x7f0600fd;
        public static final int mz_edittext_new_selected_blue = 0x7f0600fe;
        public static final int mz_fastscroller_color_blue = 0x7f0600ff;
        public static final int mz_popup_bg_light = 0x7f060100;
        public static final int mz_progress_bg = 0x7f060101;
        public static final int mz_progress_horizontal_color_blue = 0x7f060102;
        public static final int mz_progress_primary_color_blue = 0x7f060103;
        public static final int mz_progressloading_success_color_blue = 0x7f060104;
        public static final int mz_ratingbar_full_empty_light = 0x7f060105;
        public static final int mz_ratingbar_full_filled_light_color_blue = 0x7f060106;
        public static final int mz_ratingbar_full_light_color_blue = 0x7f060107;
        public static final int mz_scrubber_control_disable_color_blue = 0x7f060108;
        public static final int mz_scrubber_control_disable_color_coral = 0x7f060109;
        public static final int mz_scrubber_control_normal_color_blue = 0x7f06010a;
        public static final int mz_scrubber_control_normal_color_coral = 0x7f06010b;
        public static final int mz_scrubber_control_pressed_color_blue = 0x7f06010c;
        public static final int mz_scrubber_control_pressed_color_coral = 0x7f06010d;
        public static final int mz_scrubber_control_selector_color_blue = 0x7f06010e;
        public static final int mz_scrubber_control_selector_color_coral = 0x7f06010f;
        public static final int mz_scrubber_primary_color_blue = 0x7f060110;
        public static final int mz_scrubber_primary_color_coral = 0x7f060111;
        public static final int mz_scrubber_primary_disable_color_blue = 0x7f060112;
        public static final int mz_scrubber_primary_disable_color_coral = 0x7f060113;
        public static final int mz_scrubber_primary_normal_color_blue = 0x7f060114;
        public static final int mz_scrubber_primary_normal_color_coral = 0x7f060115;
        public static final int mz_scrubber_primary_vertical_disable_color_blue = 0x7f060116;
        public static final int mz_scrubber_primary_vertical_normal_color_blue = 0x7f060117;
        public static final int mz_scrubber_progress_horizontal_color_blue = 0x7f060118;
        public static final int mz_scrubber_progress_horizontal_color_coral = 0x7f060119;
        public static final int mz_scrubber_progress_horizontal_color_coral_dark = 0x7f06011a;
        public static final int mz_scrubber_track = 0x7f06011b;
        public static final int mz_scrubber_track_dark = 0x7f06011c;
        public static final int mz_search_edittext_handle_left_color_blue = 0x7f06011d;
        public static final int mz_search_edittext_handle_right_color_blue = 0x7f06011e;
        public static final int mz_search_view_textfield_hover_color_blue = 0x7f06011f;
        public static final int mz_slider_btn_hover_color_blue = 0x7f060120;
        public static final int mz_smartbar_background = 0x7f060121;
        public static final int mz_smartbar_background_dark = 0x7f060122;
        public static final int mz_switch_thumb_activated_color_blue = 0x7f060129;
        public static final int mz_switch_thumb_activated_disabled_color_blue = 0x7f06012a;
        public static final int mz_switch_thumb_activated_pressed_color_blue = 0x7f06012b;
        public static final int mz_tab_selected_color_blue = 0x7f06012c;
        public static final int mz_text_cursor_light_color_blue = 0x7f06012d;
        public static final int mz_text_select_handle_left_color_blue = 0x7f06012e;
        public static final int mz_text_select_handle_right_color_blue = 0x7f06012f;
        public static final int mz_textfield_default_color_blue = 0x7f060130;
        public static final int mz_textfield_nocursor = 0x7f060131;
        public static final int mz_titlebar_background_bottom = 0x7f060132;
        public static final int mz_titlebar_background_bottom_blank = 0x7f060133;
        public static final int mz_titlebar_background_bottom_color_blue = 0x7f060134;
        public static final int mz_titlebar_ic_back = 0x7f060135;
        public static final int mz_titlebar_ic_back_dark = 0x7f060136;
        public static final int mz_titlebar_ic_list = 0x7f060137;
        public static final int mz_titlebar_ic_list_dark = 0x7f060138;
        public static final int mz_titlebar_ic_more = 0x7f060139;
        public static final int mz_titlebar_ic_more_dark = 0x7f06013a;
        public static final int mz_titlebar_ic_search = 0x7f06013b;
        public static final int mz_titlebar_ic_search_dark = 0x7f06013c;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 0x7f0c007c;
    }

    public static final class style {
        private style() {}

        public static final int Theme_DeviceDefault_Light_Color_Blue = 0x7f0d0119;
        public static final int Theme_Flyme_Light_Dialog_Alert_Color_Blue = 0x7f0d011a;
        public static final int Widget_DeviceDefault_CompoundButton_CheckButtonlessMultiple_Color_Blue = 0x7f0d016f;
        public static final int Widget_DeviceDefault_Light_ActionBar_Color_Blue = 0x7f0d0170;
        public static final int Widget_DeviceDefault_Light_ActionButton_Color_Blue = 0x7f0d0171;
        public static final int Widget_DeviceDefault_Light_ActionButton_Overflow_Color_Blue = 0x7f0d0172;
        public static final int Widget_DeviceDefault_Light_Button_Color_Blue = 0x7f0d0173;
        public static final int Widget_DeviceDefault_Light_CompoundButton_CheckBox_Color_Blue = 0x7f0d0174;
        public static final int Widget_DeviceDefault_Light_ProgressBar_Horizontal_ActionBar_Color_Blue = 0x7f0d0175;
        public static final int Widget_DeviceDefault_Light_ProgressBar_Horizontal_Color_Blue = 0x7f0d0176;
        public static final int Widget_DeviceDefault_Light_RatingBar_Color_Blue = 0x7f0d0177;
        public static final int Widget_DeviceDefault_Light_SeekBar_Color_Blue = 0x7f0d0178;
        public static final int Widget_DeviceDefault_Light_SeekBar_Color_Coral = 0x7f0d0179;
        public static final int Widget_Flyme_Light_Button_Borderless_AlertDialog_Color_Blue = 0x7f0d017a;
        public static final int Widget_Flyme_Light_PopupMenu_Overflow = 0x7f0d017b;
    }

}
