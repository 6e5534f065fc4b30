/*
 * Holds one public static final int for each drawable name, so other code can refer to a drawable
 * by a fixed integer. There are no methods and no instance state, so callers only read these
 * fields. The values rise strictly in the alphabetical order of the field names, so no two fields
 * share a value, but the sequence has gaps. Every field except baselib_setting is a compile-time
 * constant. That one is filled in by the static initializer when the class is first initialized.
 */
package com.solbebex.baselib;

/**
 * The class is final and has only static fields, so it works purely as a namespace. With no
 * constructor written, Java supplies a public no-argument one, but an instance would carry no
 * state.
 */
public final class R$drawable {
    /**
     * The names starting with abc_ take the contiguous range 0x7f08000d through 0x7f08005b, one
     * step per field in name order. For example, the fifth entry, abc_btn_check_material_anim, is
     * 0x7f08000d + 4 = 0x7f080011.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08000d;
    /**
     * This initializer is a constant expression, so javac copies 0x7f08000e into every class that
     * reads the field. Editing the number here does not change such classes until they are
     * recompiled too, and the same holds for every other field that has an initializer.
     */
    public static final int abc_action_bar_item_background_material = 0x7f08000e;
    public static final int abc_btn_borderless_material = 0x7f08000f;
    public static final int abc_btn_check_material = 0x7f080010;
    public static final int abc_btn_check_material_anim = 0x7f080011;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080012;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080013;
    public static final int abc_btn_colored_material = 0x7f080014;
    public static final int abc_btn_default_mtrl_shape = 0x7f080015;
    public static final int abc_btn_radio_material = 0x7f080016;
    public static final int abc_btn_radio_material_anim = 0x7f080017;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080018;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080019;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08001a;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08001b;
    public static final int abc_cab_background_internal_bg = 0x7f08001c;
    public static final int abc_cab_background_top_material = 0x7f08001d;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f08001e;
    public static final int abc_control_background_material = 0x7f08001f;
    public static final int abc_dialog_material_background = 0x7f080020;
    public static final int abc_edit_text_material = 0x7f080021;
    public static final int abc_ic_ab_back_material = 0x7f080022;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080023;
    public static final int abc_ic_clear_material = 0x7f080024;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080025;
    public static final int abc_ic_go_search_api_material = 0x7f080026;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080027;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080028;
    public static final int abc_ic_menu_overflow_material = 0x7f080029;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08002a;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08002b;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08002c;
    public static final int abc_ic_search_api_material = 0x7f08002d;
    public static final int abc_ic_voice_search_api_material = 0x7f08002e;
    public static final int abc_item_background_holo_dark = 0x7f08002f;
    public static final int abc_item_background_holo_light = 0x7f080030;
    public static final int abc_list_divider_material = 0x7f080031;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080032;
    public static final int abc_list_focused_holo = 0x7f080033;
    public static final int abc_list_longpressed_holo = 0x7f080034;
    public static final int abc_list_pressed_holo_dark = 0x7f080035;
    public static final int abc_list_pressed_holo_light = 0x7f080036;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080037;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080038;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080039;
    public static final int abc_list_selector_disabled_holo_light = 0x7f08003a;
    public static final int abc_list_selector_holo_dark = 0x7f08003b;
    public static final int abc_list_selector_holo_light = 0x7f08003c;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003d;
    public static final int abc_popup_background_mtrl_mult = 0x7f08003e;
    public static final int abc_ratingbar_indicator_material = 0x7f08003f;
    public static final int abc_ratingbar_material = 0x7f080040;
    public static final int abc_ratingbar_small_material = 0x7f080041;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080042;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080043;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080044;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080045;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080046;
    public static final int abc_seekbar_thumb_material = 0x7f080047;
    public static final int abc_seekbar_tick_mark_material = 0x7f080048;
    public static final int abc_seekbar_track_material = 0x7f080049;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f08004a;
    public static final int abc_spinner_textfield_background_material = 0x7f08004b;
    public static final int abc_star_black_48dp = 0x7f08004c;
    public static final int abc_star_half_black_48dp = 0x7f08004d;
    public static final int abc_switch_thumb_material = 0x7f08004e;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08004f;
    public static final int abc_tab_indicator_material = 0x7f080050;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080051;
    public static final int abc_text_cursor_material = 0x7f080052;
    public static final int abc_text_select_handle_left_mtrl = 0x7f080053;
    public static final int abc_text_select_handle_middle_mtrl = 0x7f080054;
    public static final int abc_text_select_handle_right_mtrl = 0x7f080055;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080056;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080057;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080058;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080059;
    public static final int abc_textfield_search_material = 0x7f08005a;
    /**
     * This ends the contiguous abc_ run. The next value is 0x7f080182, not 0x7f08005c, so code
     * must not derive one ID from another by adding an offset.
     */
    public static final int abc_vector_test = 0x7f08005b;
    public static final int avd_hide_password = 0x7f080182;
    public static final int avd_show_password = 0x7f080183;
    /**
     * This is a blank final with no initializer, and Java requires it to be assigned exactly once
     * before class initialization finishes, which the static block at the end does. Because it is
     * not a constant variable, it cannot label a switch case, and it is read from this class at
     * run time rather than inlined.
     */
    public static final int baselib_setting;
    /**
     * The sequence resumes at 0x7f080192 after baselib_setting's 0x7f080185. Apart from
     * 0x7f080185, no field here uses the values between 0x7f080183 and 0x7f080192, and the
     * ascending order by name stays intact.
     */
    public static final int brvah_sample_footer_loading = 0x7f080192;
    public static final int brvah_sample_footer_loading_progress = 0x7f080193;
    /**
     * The btn_ entries are eight consecutive values, 0x7f080194 through 0x7f08019b, one per field
     * in name order.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f080194;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080195;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f080196;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080197;
    public static final int btn_radio_off_mtrl = 0x7f080198;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080199;
    public static final int btn_radio_on_mtrl = 0x7f08019a;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08019b;
    /**
     * The design_ entries run from 0x7f08019e to 0x7f0801a2. The step from 0x7f08019b skips two
     * values, and the step after this run jumps to 0x7f080225.
     */
    public static final int design_fab_background = 0x7f08019e;
    public static final int design_ic_visibility = 0x7f08019f;
    public static final int design_ic_visibility_off = 0x7f0801a0;
    public static final int design_password_eye = 0x7f0801a1;
    public static final int design_snackbar_background = 0x7f0801a2;
    public static final int ic_clock_black_24dp = 0x7f080225;
    /**
     * Here 0x7f08022b follows 0x7f080225 directly in this class, a gap of six. After it, the
     * ic_mtrl_ entries continue one by one up to 0x7f08022f.
     */
    public static final int ic_keyboard_black_24dp = 0x7f08022b;
    public static final int ic_mtrl_checked_circle = 0x7f08022c;
    public static final int ic_mtrl_chip_checked_black = 0x7f08022d;
    public static final int ic_mtrl_chip_checked_circle = 0x7f08022e;
    public static final int ic_mtrl_chip_close_circle = 0x7f08022f;
    /**
     * The material_ entries fill 0x7f08024b to 0x7f080254. mtrl_dialog_background then takes
     * 0x7f080256, so no field here uses 0x7f080255.
     */
    public static final int material_cursor_drawable = 0x7f08024b;
    public static final int material_ic_calendar_black_24dp = 0x7f08024c;
    public static final int material_ic_clear_black_24dp = 0x7f08024d;
    public static final int material_ic_edit_black_24dp = 0x7f08024e;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f08024f;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f080250;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080251;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080252;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080253;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080254;
    public static final int mtrl_dialog_background = 0x7f080256;
    public static final int mtrl_dropdown_arrow = 0x7f080257;
    public static final int mtrl_ic_arrow_drop_down = 0x7f080258;
    public static final int mtrl_ic_arrow_drop_up = 0x7f080259;
    public static final int mtrl_ic_cancel = 0x7f08025a;
    public static final int mtrl_ic_error = 0x7f08025b;
    public static final int mtrl_navigation_bar_item_background = 0x7f08025c;
    public static final int mtrl_popupmenu_background = 0x7f08025d;
    public static final int mtrl_popupmenu_background_dark = 0x7f08025e;
    public static final int mtrl_tabs_default_indicator = 0x7f08025f;
    /**
     * The value 0x7f080261 skips 0x7f080260, the slot after mtrl_tabs_default_indicator's
     * 0x7f08025f.
     */
    public static final int navigation_empty_icon = 0x7f080261;
    /**
     * The notification_ and notify_ entries take twelve consecutive values, 0x7f080262 through
     * 0x7f08026d.
     */
    public static final int notification_action_background = 0x7f080262;
    public static final int notification_bg = 0x7f080263;
    public static final int notification_bg_low = 0x7f080264;
    public static final int notification_bg_low_normal = 0x7f080265;
    public static final int notification_bg_low_pressed = 0x7f080266;
    public static final int notification_bg_normal = 0x7f080267;
    public static final int notification_bg_normal_pressed = 0x7f080268;
    public static final int notification_icon_background = 0x7f080269;
    public static final int notification_template_icon_bg = 0x7f08026a;
    public static final int notification_template_icon_low_bg = 0x7f08026b;
    public static final int notification_tile_bg = 0x7f08026c;
    public static final int notify_panel_notification_icon_bg = 0x7f08026d;
    public static final int permissionx_default_dialog_bg = 0x7f08026f;
    /**
     * No field here uses the values 0x7f080270 to 0x7f080275, which lie between
     * permissionx_default_dialog_bg at 0x7f08026f and this field.
     */
    public static final int test_custom_background = 0x7f080276;
    public static final int tooltip_frame_dark = 0x7f080278;
    public static final int tooltip_frame_light = 0x7f080279;
    /**
     * The ucrop_ entries take nineteen consecutive values, 0x7f08027a through 0x7f08028c, in the
     * same order as the field names.
     */
    public static final int ucrop_crop = 0x7f08027a;
    public static final int ucrop_ic_angle = 0x7f08027b;
    public static final int ucrop_ic_crop = 0x7f08027c;
    public static final int ucrop_ic_crop_unselected = 0x7f08027d;
    public static final int ucrop_ic_cross = 0x7f08027e;
    public static final int ucrop_ic_done = 0x7f08027f;
    public static final int ucrop_ic_next = 0x7f080280;
    public static final int ucrop_ic_reset = 0x7f080281;
    public static final int ucrop_ic_rotate = 0x7f080282;
    public static final int ucrop_ic_rotate_unselected = 0x7f080283;
    public static final int ucrop_ic_scale = 0x7f080284;
    public static final int ucrop_ic_scale_unselected = 0x7f080285;
    public static final int ucrop_rotate = 0x7f080286;
    public static final int ucrop_scale = 0x7f080287;
    public static final int ucrop_shadow_upside = 0x7f080288;
    public static final int ucrop_vector_ic_crop = 0x7f080289;
    public static final int ucrop_vector_loader = 0x7f08028a;
    public static final int ucrop_vector_loader_animated = 0x7f08028b;
    /**
     * This is the highest value in the class, 0x7f08028c. From the first field to this one, the
     * order of the values matches the order of the names.
     */
    public static final int ucrop_wrapper_controls_shape = 0x7f08028c;

    // Assigned at class initialization, so it is not a compile-time constant.
    static {
        // This is the single assignment the blank final baselib_setting needs, and it runs once,
        // when the class is initialized. The value 0x7f080185 keeps the field in name order
        // between avd_show_password at 0x7f080183 and brvah_sample_footer_loading at 0x7f080192.
        // Removing this assignment, or assigning the field a second time, fails compilation.
        baselib_setting = 0x7f080185;
    }
}
