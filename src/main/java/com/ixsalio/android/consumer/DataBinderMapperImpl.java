/*
 * Maps Android layout resource ids to binding objects for this module's 90 layouts, and answers
 * the other lookups the data binding runtime asks of a mapper. A static SparseIntArray turns a
 * layout resource id into an index from 1 to 90. getDataBinder checks the root view's tag, picks a
 * group of 50 from that index and hands off to one of two switch methods. Each switch method
 * confirms the tag string and constructs the binding class fixed for that index. A name-to-id
 * HashMap serves getLayoutId, an id-to-name table serves convertBrIdToString, and
 * collectDependencies adds the library's base adapters mapper. The index table, the switch cases
 * and the tag strings must stay in step with each other.
 */
package com.ixsalio.android.consumer;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.EditBindingImpl;
import app.databinding.ProfilePageBinding;
import app.databinding.TabLayoutPageBinding;
import app.databinding.RecyclerPageBinding;
import app.databinding.FragmentSelfPickupQrCodeBinding;
import app.databinding.ItemCartInvalidGoodsHeaderBinding;
import app.databinding.FragmentAddVendorBinding;
import app.databinding.FragmentGoodsVideoBinding;
import app.databinding.FragmentMyFootprintBinding;
import app.databinding.FragmentPromotionTeamBinding;
import app.databinding.FragmentShippingAddressBinding;
import app.databinding.DiscountItemBinding;
import app.databinding.FrameBinding2;
import app.databinding.ProfileEditBindingImpl;
import app.databinding.TwoListToolbarBindingImpl;
import app.databinding.GoodsDetailBinding;
import app.databinding.RecyclerLayoutBinding;
import app.databinding.WebLayoutBinding;
import app.databinding.CartItemBinding;
import app.databinding.ScrollLayoutBinding;
import app.databinding.RefreshListBindingImpl;
import app.databinding.StatusListBindingImpl;
import app.databinding.TabPagerBindingImpl;
import app.databinding.ProjectDetailBinding;
import app.databinding.ListFragmentBinding;
import app.databinding.CheckItemBinding;
import app.databinding.HeaderBinding;
import app.databinding.ToolbarDualListBindingImpl;
import app.databinding.RefreshListBindingImpl2;
import app.databinding.ToolbarListBindingImpl;
import app.databinding.ToolbarStatsBindingImpl;
import app.databinding.TabRefreshBindingImpl;
import app.databinding.SwipeListBindingImpl;
import app.databinding.BaseBindingImpl;
import app.databinding.FragmentConsultHistoryBinding;
import app.databinding.FragmentLiveDetailBinding;
import app.databinding.FragmentMyRefundMsgBinding;
import app.databinding.RefundDetailBinding;
import app.databinding.StatusBarBinding;
import app.databinding.OrderDetailBinding;
import app.databinding.ToolbarWebBinding2;
import app.databinding.ChatInputBinding;
import app.databinding.TitleBinding;
import app.databinding.ToolbarFormBinding;
import app.databinding.ToolbarRefreshListBinding;
import app.databinding.ToolbarRecyclerBinding;
import app.databinding.LiveTextBinding;
import app.databinding.AreaPickerBinding2;
import app.databinding.ToolbarRecyclerSimpleBinding;
import app.databinding.FrameBinding3;
import app.databinding.ToolbarRefreshRecyclerBinding;
import app.databinding.DetailPageBinding;
import app.databinding.OrderDetailBinding2;
import app.databinding.GoodsItemBinding;
import app.databinding.DateWheelPickerBinding;
import app.databinding.ToolbarTabsLinearBinding;
import app.databinding.StatusBinding;
import app.databinding.OrderDetailBinding3;
import app.databinding.ProfileBinding;
import app.databinding.ListPageBinding;
import app.databinding.DetailTextBinding;
import app.databinding.DateTimePickerBindingImpl;
import app.databinding.TwoTextItemBindingImpl;
import app.databinding.ProfileFragmentBindingImpl;
import app.databinding.OrderPaymentBinding;
import app.databinding.ProductSortBinding;
import app.databinding.ToggleFrameBinding;
import app.databinding.PriceInfoBinding;
import app.databinding.GoodsDetailBinding2;
import app.databinding.FragmentFillExpressBinding;
import app.databinding.FragmentMsgNotifySettingBinding;
import app.databinding.ToolbarInputBinding;
import app.databinding.FilterSortBinding;
import app.databinding.TextPairBinding;
import app.databinding.RoundAvatarItemBinding;
import app.databinding.TimePickerBinding2;
import app.databinding.ToolbarListBinding3;
import app.databinding.StatusDetailBinding;
import app.databinding.ConfirmOrderBinding;
import app.databinding.ActivityStoreHomeBinding;
import app.databinding.SearchListActivityBinding;
import app.databinding.ProductItemBinding;
import app.databinding.OrderDetailBinding4;
import app.databinding.ToolbarLayoutBinding;
import app.databinding.ActivityProductListBinding;
import app.databinding.ActivityRefreshListBinding;
import app.databinding.ActivityListBinding;
import app.databinding.ItemSelectableBindingImpl;
import app.databinding.FragmentAddRealNameVerifyBinding;
import app.databinding.FrameBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mapper subclass whose state is held only in static tables. Those tables are filled by static
 * initializers, and the shown code only reads them after that. Its methods hold no per-instance
 * state, so separate instances behave the same. Every lookup below goes through one of three
 * tables: resIdToLayoutIndex for layout ids, LayoutIdMap.layoutIdByName for tag strings, and
 * BrIdNames.brIdNames for variable ids.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps a layout resource id to its index from 1 to 90, which is the case label used by
     * createBindingGroupOne and createBindingGroupTwo. It is filled by the static block further
     * down, when DataBinderMapperImpl is first initialized. The field is public and mutable, so
     * any entry added or changed elsewhere would change which switch case getDataBinder reaches.
     * An id that has no entry reads back as 0, and both getDataBinder overloads treat 0 as "not a
     * layout of this mapper".
     */
    public static final SparseIntArray resIdToLayoutIndex;

    /**
     * Holds the table behind convertBrIdToString. As a nested static class, it runs its
     * initializer only when brIdNames is first touched, not when the outer class loads. So the
     * four names are not built until convertBrIdToString is first called.
     */
    public static class BrIdNames {
        /**
         * Initial capacity 4 matches the four entries put below, so the array does not need to
         * grow while it is being filled. Keys are small variable ids and values are their names.
         */
        public static final SparseArray<String> brIdNames = new SparseArray<>(4);

        /**
         * Public no-argument constructor. Creating an instance is not needed to read brIdNames,
         * because the table is static.
         */
        public BrIdNames() {
        }

        static {
            // Id 0 is paired with "_all". The remaining ids 1 to 3 follow in ascending order.
            // convertBrIdToString returns exactly these strings, so 1 gives "entity" and 3 gives
            // "vm".
            brIdNames.put(0, "_all");
            brIdNames.put(1, "entity");
            brIdNames.put(2, "mainVM");
            brIdNames.put(3, "vm");
        }
    }

    /**
     * Holds the table behind getLayoutId. Like BrIdNames, it is a nested static class, so its 90
     * puts run on the first call to getLayoutId rather than when the outer class initializes.
     */
    public static class LayoutIdMap {
        /**
         * Keyed by the exact tag strings that the switch methods compare against, such as
         * "layout/app_fragment_pay_0". The value is the layout's resource id, not its 1-to-90
         * index.
         */
        public static final HashMap<String, Integer> layoutIdByName = new HashMap<>(90);

        /**
         * Public no-argument constructor. Instances are not needed to reach layoutIdByName.
         */
        public LayoutIdMap() {
        }

        static {
            // The 90 keys are inserted in the same order as the indices in resIdToLayoutIndex.
            // That order is a convenience for reading, not a rule of HashMap. A key must equal,
            // character for character, the string its switch case checks. For example,
            // "layout/app_activity_fragment_container_0" here is the string compared in case 1.
            layoutIdByName.put("layout/app_activity_fragment_container_0", R.layout.app_activity_fragment_container);
            layoutIdByName.put("layout/app_activity_main_0", R.layout.app_activity_main);
            layoutIdByName.put("layout/app_activity_permission_notify_0", R.layout.app_activity_permission_notify);
            layoutIdByName.put("layout/app_activity_splash_0", R.layout.app_activity_splash);
            layoutIdByName.put("layout/app_activity_user_agreement_0", R.layout.app_activity_user_agreement);
            layoutIdByName.put("layout/app_activity_web_0", R.layout.app_activity_web);
            layoutIdByName.put("layout/app_dialog_area_selector_0", R.layout.app_dialog_area_selector);
            layoutIdByName.put("layout/app_dialog_date_picker_0", R.layout.app_dialog_date_picker);
            layoutIdByName.put("layout/app_dialog_date_time_picker_0", R.layout.app_dialog_date_time_picker);
            layoutIdByName.put("layout/app_dialog_goods_spec_select_0", R.layout.app_dialog_goods_spec_select);
            layoutIdByName.put("layout/app_dialog_time_picker_0", R.layout.app_dialog_time_picker);
            layoutIdByName.put("layout/app_fragment_about_0", R.layout.app_fragment_about);
            layoutIdByName.put("layout/app_fragment_add_real_name_verify_0", R.layout.app_fragment_add_real_name_verify);
            layoutIdByName.put("layout/app_fragment_add_shipping_address_0", R.layout.app_fragment_add_shipping_address);
            layoutIdByName.put("layout/app_fragment_add_vendor_0", R.layout.app_fragment_add_vendor);
            layoutIdByName.put("layout/app_fragment_bind_phone_0", R.layout.app_fragment_bind_phone);
            layoutIdByName.put("layout/app_fragment_cart_0", R.layout.app_fragment_cart);
            layoutIdByName.put("layout/app_fragment_classify_list_0", R.layout.app_fragment_classify_list);
            layoutIdByName.put("layout/app_fragment_consult_history_0", R.layout.app_fragment_consult_history);
            layoutIdByName.put("layout/app_fragment_conversation_0", R.layout.app_fragment_conversation);
            layoutIdByName.put("layout/app_fragment_conversation_list_0", R.layout.app_fragment_conversation_list);
            layoutIdByName.put("layout/app_fragment_delivery_0", R.layout.app_fragment_delivery);
            layoutIdByName.put("layout/app_fragment_delivery_detail_0", R.layout.app_fragment_delivery_detail);
            layoutIdByName.put("layout/app_fragment_fill_express_0", R.layout.app_fragment_fill_express);
            layoutIdByName.put("layout/app_fragment_free_shipping_detail_0", R.layout.app_fragment_free_shipping_detail);
            layoutIdByName.put("layout/app_fragment_full_reduction_and_coupon_goods_list_0", R.layout.app_fragment_full_reduction_and_coupon_goods_list);
            layoutIdByName.put("layout/app_fragment_goods_detail_0", R.layout.app_fragment_goods_detail);
            layoutIdByName.put("layout/app_fragment_goods_video_0", R.layout.app_fragment_goods_video);
            layoutIdByName.put("layout/app_fragment_group_list_0", R.layout.app_fragment_group_list);
            layoutIdByName.put("layout/app_fragment_home_0", R.layout.app_fragment_home);
            layoutIdByName.put("layout/app_fragment_live_0", R.layout.app_fragment_live);
            layoutIdByName.put("layout/app_fragment_live_detail_0", R.layout.app_fragment_live_detail);
            layoutIdByName.put("layout/app_fragment_live_notice_0", R.layout.app_fragment_live_notice);
            layoutIdByName.put("layout/app_fragment_live_replay_0", R.layout.app_fragment_live_replay);
            layoutIdByName.put("layout/app_fragment_main_0", R.layout.app_fragment_main);
            layoutIdByName.put("layout/app_fragment_mine_0", R.layout.app_fragment_mine);
            layoutIdByName.put("layout/app_fragment_msg_notify_setting_0", R.layout.app_fragment_msg_notify_setting);
            layoutIdByName.put("layout/app_fragment_my_account_info_0", R.layout.app_fragment_my_account_info);
            layoutIdByName.put("layout/app_fragment_my_collection_0", R.layout.app_fragment_my_collection);
            layoutIdByName.put("layout/app_fragment_my_coupon_0", R.layout.app_fragment_my_coupon);
            layoutIdByName.put("layout/app_fragment_my_footprint_0", R.layout.app_fragment_my_footprint);
            layoutIdByName.put("layout/app_fragment_my_msg_0", R.layout.app_fragment_my_msg);
            layoutIdByName.put("layout/app_fragment_my_order_0", R.layout.app_fragment_my_order);
            layoutIdByName.put("layout/app_fragment_my_order_msg_0", R.layout.app_fragment_my_order_msg);
            layoutIdByName.put("layout/app_fragment_my_refund_msg_0", R.layout.app_fragment_my_refund_msg);
            layoutIdByName.put("layout/app_fragment_my_setting_0", R.layout.app_fragment_my_setting);
            layoutIdByName.put("layout/app_fragment_my_vendor_list_0", R.layout.app_fragment_my_vendor_list);
            layoutIdByName.put("layout/app_fragment_order_detail_0", R.layout.app_fragment_order_detail);
            layoutIdByName.put("layout/app_fragment_pay_0", R.layout.app_fragment_pay);
            layoutIdByName.put("layout/app_fragment_phone_login_0", R.layout.app_fragment_phone_login);
            layoutIdByName.put("layout/app_fragment_place_order_0", R.layout.app_fragment_place_order);
            layoutIdByName.put("layout/app_fragment_promotion_limit_discounts_0", R.layout.app_fragment_promotion_limit_discounts);
            layoutIdByName.put("layout/app_fragment_promotion_seckill_0", R.layout.app_fragment_promotion_seckill);
            layoutIdByName.put("layout/app_fragment_promotion_team_0", R.layout.app_fragment_promotion_team);
            layoutIdByName.put("layout/app_fragment_promotion_team_member_list_0", R.layout.app_fragment_promotion_team_member_list);
            layoutIdByName.put("layout/app_fragment_promotion_team_result_0", R.layout.app_fragment_promotion_team_result);
            layoutIdByName.put("layout/app_fragment_real_name_verify_list_0", R.layout.app_fragment_real_name_verify_list);
            layoutIdByName.put("layout/app_fragment_refund_detail_0", R.layout.app_fragment_refund_detail);
            layoutIdByName.put("layout/app_fragment_refund_list_0", R.layout.app_fragment_refund_list);
            layoutIdByName.put("layout/app_fragment_request_refund_0", R.layout.app_fragment_request_refund);
            layoutIdByName.put("layout/app_fragment_request_refund_type_select_0", R.layout.app_fragment_request_refund_type_select);
            layoutIdByName.put("layout/app_fragment_search_full_reduction_and_coupon_goods_list_0", R.layout.app_fragment_search_full_reduction_and_coupon_goods_list);
            layoutIdByName.put("layout/app_fragment_search_goods_0", R.layout.app_fragment_search_goods);
            layoutIdByName.put("layout/app_fragment_search_my_order_0", R.layout.app_fragment_search_my_order);
            layoutIdByName.put("layout/app_fragment_self_pickup_address_list_0", R.layout.app_fragment_self_pickup_address_list);
            layoutIdByName.put("layout/app_fragment_self_pickup_qr_code_0", R.layout.app_fragment_self_pickup_qr_code);
            layoutIdByName.put("layout/app_fragment_shipping_address_0", R.layout.app_fragment_shipping_address);
            layoutIdByName.put("layout/app_fragment_simple_web_view_0", R.layout.app_fragment_simple_web_view);
            layoutIdByName.put("layout/app_fragment_store_goods_list_0", R.layout.app_fragment_store_goods_list);
            layoutIdByName.put("layout/app_fragment_store_goods_promotion_list_0", R.layout.app_fragment_store_goods_promotion_list);
            layoutIdByName.put("layout/app_fragment_third_login_0", R.layout.app_fragment_third_login);
            layoutIdByName.put("layout/app_fragment_vendor_coupon_list_0", R.layout.app_fragment_vendor_coupon_list);
            layoutIdByName.put("layout/app_fragment_vendor_goods_0", R.layout.app_fragment_vendor_goods);
            layoutIdByName.put("layout/app_fragment_vendor_goods_list_0", R.layout.app_fragment_vendor_goods_list);
            layoutIdByName.put("layout/app_item_cart_divider_line_0", R.layout.app_item_cart_divider_line);
            layoutIdByName.put("layout/app_item_cart_full_reduction_hint_0", R.layout.app_item_cart_full_reduction_hint);
            layoutIdByName.put("layout/app_item_cart_gift_goods_0", R.layout.app_item_cart_gift_goods);
            layoutIdByName.put("layout/app_item_cart_invalid_goods_0", R.layout.app_item_cart_invalid_goods);
            layoutIdByName.put("layout/app_item_cart_invalid_goods_header_0", R.layout.app_item_cart_invalid_goods_header);
            layoutIdByName.put("layout/app_item_cart_pay_0", R.layout.app_item_cart_pay);
            layoutIdByName.put("layout/app_item_cart_valid_goods_0", R.layout.app_item_cart_valid_goods);
            layoutIdByName.put("layout/app_item_cart_vendor_name_0", R.layout.app_item_cart_vendor_name);
            layoutIdByName.put("layout/app_layout_refresh_0", R.layout.app_layout_refresh);
            layoutIdByName.put("layout/app_widget_goods_detail_discount_info_0", R.layout.app_widget_goods_detail_discount_info);
            layoutIdByName.put("layout/app_widget_goods_detail_normal_title_0", R.layout.app_widget_goods_detail_normal_title);
            layoutIdByName.put("layout/app_widget_goods_detail_params_and_store_0", R.layout.app_widget_goods_detail_params_and_store);
            layoutIdByName.put("layout/app_widget_goods_detail_promotion_discount_title_0", R.layout.app_widget_goods_detail_promotion_discount_title);
            layoutIdByName.put("layout/app_widget_goods_detail_promotion_seckill_title_0", R.layout.app_widget_goods_detail_promotion_seckill_title);
            layoutIdByName.put("layout/app_widget_goods_detail_promotion_team_join_item_0", R.layout.app_widget_goods_detail_promotion_team_join_item);
            // Last of the 90 entries. Its key matches the tag checked in case 90 of
            // createBindingGroupTwo. A layout added to resIdToLayoutIndex also needs a key here,
            // or getLayoutId returns 0 for its tag.
            layoutIdByName.put("layout/app_widget_goods_detail_promotion_team_title_0", R.layout.app_widget_goods_detail_promotion_team_title);
        }
    }

    static {
        // Initial capacity 90 equals the number of puts that follow, so the table is filled
        // without growing.
        SparseIntArray sparseIntArray = new SparseIntArray(90);
        // The field is assigned before any put. This means the remaining puts, which go through
        // resIdToLayoutIndex, fill the same object as the first one, which goes through the local
        // variable.
        resIdToLayoutIndex = sparseIntArray;
        // Indices are handed out from 1 upward in the same order as the LayoutIdMap keys. Index 1
        // is reached by resource id R.layout.app_activity_fragment_container and is handled by
        // case 1 of createBindingGroupOne.
        sparseIntArray.put(R.layout.app_activity_fragment_container, 1);
        resIdToLayoutIndex.put(R.layout.app_activity_main, 2);
        resIdToLayoutIndex.put(R.layout.app_activity_permission_notify, 3);
        resIdToLayoutIndex.put(R.layout.app_activity_splash, 4);
        resIdToLayoutIndex.put(R.layout.app_activity_user_agreement, 5);
        resIdToLayoutIndex.put(R.layout.app_activity_web, 6);
        resIdToLayoutIndex.put(R.layout.app_dialog_area_selector, 7);
        resIdToLayoutIndex.put(R.layout.app_dialog_date_picker, 8);
        resIdToLayoutIndex.put(R.layout.app_dialog_date_time_picker, 9);
        resIdToLayoutIndex.put(R.layout.app_dialog_goods_spec_select, 10);
        resIdToLayoutIndex.put(R.layout.app_dialog_time_picker, 11);
        resIdToLayoutIndex.put(R.layout.app_fragment_about, 12);
        resIdToLayoutIndex.put(R.layout.app_fragment_add_real_name_verify, 13);
        resIdToLayoutIndex.put(R.layout.app_fragment_add_shipping_address, 14);
        resIdToLayoutIndex.put(R.layout.app_fragment_add_vendor, 15);
        resIdToLayoutIndex.put(R.layout.app_fragment_bind_phone, 16);
        resIdToLayoutIndex.put(R.layout.app_fragment_cart, 17);
        resIdToLayoutIndex.put(R.layout.app_fragment_classify_list, 18);
        resIdToLayoutIndex.put(R.layout.app_fragment_consult_history, 19);
        resIdToLayoutIndex.put(R.layout.app_fragment_conversation, 20);
        resIdToLayoutIndex.put(R.layout.app_fragment_conversation_list, 21);
        resIdToLayoutIndex.put(R.layout.app_fragment_delivery, 22);
        resIdToLayoutIndex.put(R.layout.app_fragment_delivery_detail, 23);
        resIdToLayoutIndex.put(R.layout.app_fragment_fill_express, 24);
        resIdToLayoutIndex.put(R.layout.app_fragment_free_shipping_detail, 25);
        resIdToLayoutIndex.put(R.layout.app_fragment_full_reduction_and_coupon_goods_list, 26);
        resIdToLayoutIndex.put(R.layout.app_fragment_goods_detail, 27);
        resIdToLayoutIndex.put(R.layout.app_fragment_goods_video, 28);
        resIdToLayoutIndex.put(R.layout.app_fragment_group_list, 29);
        resIdToLayoutIndex.put(R.layout.app_fragment_home, 30);
        resIdToLayoutIndex.put(R.layout.app_fragment_live, 31);
        resIdToLayoutIndex.put(R.layout.app_fragment_live_detail, 32);
        resIdToLayoutIndex.put(R.layout.app_fragment_live_notice, 33);
        resIdToLayoutIndex.put(R.layout.app_fragment_live_replay, 34);
        resIdToLayoutIndex.put(R.layout.app_fragment_main, 35);
        resIdToLayoutIndex.put(R.layout.app_fragment_mine, 36);
        resIdToLayoutIndex.put(R.layout.app_fragment_msg_notify_setting, 37);
        resIdToLayoutIndex.put(R.layout.app_fragment_my_account_info, 38);
        resIdToLayoutIndex.put(R.layout.app_fragment_my_collection, 39);
        resIdToLayoutIndex.put(R.layout.app_fragment_my_coupon, 40);
        resIdToLayoutIndex.put(R.layout.app_fragment_my_footprint, 41);
        resIdToLayoutIndex.put(R.layout.app_fragment_my_msg, 42);
        resIdToLayoutIndex.put(R.layout.app_fragment_my_order, 43);
        resIdToLayoutIndex.put(R.layout.app_fragment_my_order_msg, 44);
        resIdToLayoutIndex.put(R.layout.app_fragment_my_refund_msg, 45);
        resIdToLayoutIndex.put(R.layout.app_fragment_my_setting, 46);
        resIdToLayoutIndex.put(R.layout.app_fragment_my_vendor_list, 47);
        resIdToLayoutIndex.put(R.layout.app_fragment_order_detail, 48);
        resIdToLayoutIndex.put(R.layout.app_fragment_pay, 49);
        resIdToLayoutIndex.put(R.layout.app_fragment_phone_login, 50);
        resIdToLayoutIndex.put(R.layout.app_fragment_place_order, 51);
        resIdToLayoutIndex.put(R.layout.app_fragment_promotion_limit_discounts, 52);
        resIdToLayoutIndex.put(R.layout.app_fragment_promotion_seckill, 53);
        resIdToLayoutIndex.put(R.layout.app_fragment_promotion_team, 54);
        resIdToLayoutIndex.put(R.layout.app_fragment_promotion_team_member_list, 55);
        resIdToLayoutIndex.put(R.layout.app_fragment_promotion_team_result, 56);
        resIdToLayoutIndex.put(R.layout.app_fragment_real_name_verify_list, 57);
        resIdToLayoutIndex.put(R.layout.app_fragment_refund_detail, 58);
        resIdToLayoutIndex.put(R.layout.app_fragment_refund_list, 59);
        resIdToLayoutIndex.put(R.layout.app_fragment_request_refund, 60);
        resIdToLayoutIndex.put(R.layout.app_fragment_request_refund_type_select, 61);
        resIdToLayoutIndex.put(R.layout.app_fragment_search_full_reduction_and_coupon_goods_list, 62);
        resIdToLayoutIndex.put(R.layout.app_fragment_search_goods, 63);
        resIdToLayoutIndex.put(R.layout.app_fragment_search_my_order, 64);
        resIdToLayoutIndex.put(R.layout.app_fragment_self_pickup_address_list, 65);
        resIdToLayoutIndex.put(R.layout.app_fragment_self_pickup_qr_code, 66);
        resIdToLayoutIndex.put(R.layout.app_fragment_shipping_address, 67);
        resIdToLayoutIndex.put(R.layout.app_fragment_simple_web_view, 68);
        resIdToLayoutIndex.put(R.layout.app_fragment_store_goods_list, 69);
        resIdToLayoutIndex.put(R.layout.app_fragment_store_goods_promotion_list, 70);
        resIdToLayoutIndex.put(R.layout.app_fragment_third_login, 71);
        resIdToLayoutIndex.put(R.layout.app_fragment_vendor_coupon_list, 72);
        resIdToLayoutIndex.put(R.layout.app_fragment_vendor_goods, 73);
        resIdToLayoutIndex.put(R.layout.app_fragment_vendor_goods_list, 74);
        resIdToLayoutIndex.put(R.layout.app_item_cart_divider_line, 75);
        resIdToLayoutIndex.put(R.layout.app_item_cart_full_reduction_hint, 76);
        resIdToLayoutIndex.put(R.layout.app_item_cart_gift_goods, 77);
        resIdToLayoutIndex.put(R.layout.app_item_cart_invalid_goods, 78);
        resIdToLayoutIndex.put(R.layout.app_item_cart_invalid_goods_header, 79);
        resIdToLayoutIndex.put(R.layout.app_item_cart_pay, 80);
        resIdToLayoutIndex.put(R.layout.app_item_cart_valid_goods, 81);
        resIdToLayoutIndex.put(R.layout.app_item_cart_vendor_name, 82);
        resIdToLayoutIndex.put(R.layout.app_layout_refresh, 83);
        resIdToLayoutIndex.put(R.layout.app_widget_goods_detail_discount_info, 84);
        resIdToLayoutIndex.put(R.layout.app_widget_goods_detail_normal_title, 85);
        resIdToLayoutIndex.put(R.layout.app_widget_goods_detail_params_and_store, 86);
        resIdToLayoutIndex.put(R.layout.app_widget_goods_detail_promotion_discount_title, 87);
        resIdToLayoutIndex.put(R.layout.app_widget_goods_detail_promotion_seckill_title, 88);
        resIdToLayoutIndex.put(R.layout.app_widget_goods_detail_promotion_team_join_item, 89);
        // Highest index, 90. With (90 - 1) / 50 = 1 it lands in createBindingGroupTwo. Indices 91
        // to 100 would still compute group 1. Index 101 would compute group 2, for which
        // getDataBinder has no branch and returns null.
        resIdToLayoutIndex.put(R.layout.app_widget_goods_detail_promotion_team_title, 90);
    }

    /**
     * Returns the other mappers that the data binding runtime should consult along with this one.
     * Here that is only the base adapters mapper from androidx.databinding.library.
     */
    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 3 is only a starting size. The list receives a single element, and a new
        // ArrayList is built on every call.
        ArrayList arrayList = new ArrayList(3);
        // The dependency is a fresh instance on each call. This class keeps no reference to it.
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    /**
     * Builds the binding for a view inflated from a single-root layout. The method resolves the
     * layout id to its index, requires a non-null tag on the view, and then lets the group method
     * check the tag and construct the binding. Results, traced: a known id with the matching tag
     * gives a new binding; a known id with a null tag throws RuntimeException; a known id with any
     * other tag throws IllegalArgumentException from the switch; an unknown id returns null
     * without looking at the view.
     */
    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int i) {
        // SparseIntArray.get returns 0 for a resource id that was never added. That is why the
        // layout indices start at 1: an index of 0 can only mean the id belongs to no layout in
        // this module. For example, R.layout.app_activity_fragment_container gives 1, while an id missing from the table gives
        // 0.
        int layoutIndex = resIdToLayoutIndex.get(i);
        // Only ids present in resIdToLayoutIndex go on to the view checks. Any other id skips them
        // and ends at the final return of null.
        if (layoutIndex > 0) {
            // The tag is read once and passed on, so both group methods compare the same object.
            Object tag = view.getTag();
            // A null tag is rejected here with a RuntimeException. As a result, the equals checks
            // in the group methods always receive a non-null tag when called from this method.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Layouts are split into groups of 50, one creation method per group
            int group = (layoutIndex - 1) / 50;
            // Group 0 covers indices 1 to 50: for index 1, (1 - 1) / 50 = 0, and for index 50, 49
            // / 50 = 0 under integer division.
            if (group == 0) {
                return createBindingGroupOne(dataBindingComponent, view, layoutIndex, tag);
            }
            // Group 1 covers indices 51 to 100: for index 51, 50 / 50 = 1, and for index 90, 89 /
            // 50 = 1. The table currently stops at 90.
            if (group == 1) {
                return createBindingGroupTwo(dataBindingComponent, view, layoutIndex, tag);
            }
        }
        // Reached for ids with no index, and for any index whose group is neither 0 nor 1. The
        // caller gets null rather than an exception in both cases.
        return null;
    }

    /**
     * Converts a tag string back to the layout resource id it names. For example,
     * "layout/app_fragment_pay_0" gives R.layout.app_fragment_pay. Passing that id to
     * getDataBinder gives index 49, group 0, and the OrderPaymentBinding case.
     */
    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String str) {
        Integer num;
        // A null string returns 0 without touching the map. A string that is not a key also
        // returns 0, because HashMap.get gives null for a missing key. The comparison is exact, so
        // a key with different case or a different suffix does not match.
        if (str == null || (num = LayoutIdMap.layoutIdByName.get(str)) == null) {
            return 0;
        }
        // Unboxes the stored resource id. Unknown strings never reach this point.
        return num.intValue();
    }

    /**
     * Overload for layouts whose inflation yields several root views. This mapper never returns a
     * binding from it: every path either returns null or throws, so no multi-root layout gets a
     * binding here.
     */
    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] viewArr, int i) {
        // The checks run left to right and stop at the first true one. A null or empty array
        // returns null before any element is read. An id with index 0 returns null without looking
        // at the views. Only the first view's tag is examined, and a non-null tag also returns
        // null.
        if (viewArr == null || viewArr.length == 0 || resIdToLayoutIndex.get(i) <= 0 || viewArr[0].getTag() != null) {
            return null;
        }
        // Reached only when the array is non-empty, the id has an index, and viewArr[0] has a null
        // tag. This matches the null-tag error in the single-view overload.
        throw new RuntimeException("view must have a tag");
    }

    /**
     * Handles indices 1 to 50. Each case follows the same pattern: compare the tag with the one
     * string that index accepts, construct the binding with the given component and view, or
     * throw. The binding class built for each index is fixed by its case, so changing a case
     * changes what callers receive for that layout. The method is public, so a caller other than
     * getDataBinder can pass any index. Indices with no case here return null.
     */
    public final ViewDataBinding createBindingGroupOne(DataBindingComponent dataBindingComponent, View view, int i, Object obj) {
        // The switch is on the index from resIdToLayoutIndex, not on the resource id. The case
        // labels must therefore match the numbers assigned in the static block.
        switch (i) {
            case 1:
                // Calling equals on the literal keeps the check free of a NullPointerException
                // when obj is null. That can happen if this method is called directly with a null
                // tag. A tag that is not a String, or a String naming another layout, makes equals
                // false and leads to the throw.
                if ("layout/app_activity_fragment_container_0".equals(obj)) {
                    return new FrameBindingImpl(dataBindingComponent, view);
                }
                // Worked case: a view inflated from app_fragment_cart but passed with the id of
                // app_activity_fragment_container reaches index 1 with the tag
                // "layout/app_fragment_cart_0". It fails the check and throws here, and the
                // message carries the received tag.
                throw new IllegalArgumentException("The tag for app_activity_fragment_container is invalid. Received: " + obj);
            case 2:
                if ("layout/app_activity_main_0".equals(obj)) {
                    return new FrameBinding2(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_activity_main is invalid. Received: " + obj);
            case 3:
                if ("layout/app_activity_permission_notify_0".equals(obj)) {
                    return new ScrollLayoutBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_activity_permission_notify is invalid. Received: " + obj);
            case 4:
                if ("layout/app_activity_splash_0".equals(obj)) {
                    return new HeaderBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_activity_splash is invalid. Received: " + obj);
            case 5:
                if ("layout/app_activity_user_agreement_0".equals(obj)) {
                    return new BaseBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_activity_user_agreement is invalid. Received: " + obj);
            case 6:
                if ("layout/app_activity_web_0".equals(obj)) {
                    return new ToolbarWebBinding2(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_activity_web is invalid. Received: " + obj);
            case 7:
                if ("layout/app_dialog_area_selector_0".equals(obj)) {
                    return new AreaPickerBinding2(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_dialog_area_selector is invalid. Received: " + obj);
            case 8:
                if ("layout/app_dialog_date_picker_0".equals(obj)) {
                    return new DateWheelPickerBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_dialog_date_picker is invalid. Received: " + obj);
            case 9:
                if ("layout/app_dialog_date_time_picker_0".equals(obj)) {
                    return new DateTimePickerBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_dialog_date_time_picker is invalid. Received: " + obj);
            case 10:
                if ("layout/app_dialog_goods_spec_select_0".equals(obj)) {
                    return new GoodsDetailBinding2(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_dialog_goods_spec_select is invalid. Received: " + obj);
            case 11:
                if ("layout/app_dialog_time_picker_0".equals(obj)) {
                    return new TimePickerBinding2(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_dialog_time_picker is invalid. Received: " + obj);
            case 12:
                if ("layout/app_fragment_about_0".equals(obj)) {
                    // Tag strings are compared in full. A correct layout prefix with a different
                    // suffix still throws for index 12.
                    return new ToolbarLayoutBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_about is invalid. Received: " + obj);
            case 13:
                if ("layout/app_fragment_add_real_name_verify_0".equals(obj)) {
                    return new FragmentAddRealNameVerifyBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_add_real_name_verify is invalid. Received: " + obj);
            case 14:
                if ("layout/app_fragment_add_shipping_address_0".equals(obj)) {
                    return new EditBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_add_shipping_address is invalid. Received: " + obj);
            case 15:
                if ("layout/app_fragment_add_vendor_0".equals(obj)) {
                    return new FragmentAddVendorBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_add_vendor is invalid. Received: " + obj);
            case 16:
                if ("layout/app_fragment_bind_phone_0".equals(obj)) {
                    return new ProfileEditBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_bind_phone is invalid. Received: " + obj);
            case 17:
                if ("layout/app_fragment_cart_0".equals(obj)) {
                    return new RefreshListBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_cart is invalid. Received: " + obj);
            case 18:
                if ("layout/app_fragment_classify_list_0".equals(obj)) {
                    return new ToolbarDualListBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_classify_list is invalid. Received: " + obj);
            case 19:
                if ("layout/app_fragment_consult_history_0".equals(obj)) {
                    return new FragmentConsultHistoryBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_consult_history is invalid. Received: " + obj);
            case 20:
                if ("layout/app_fragment_conversation_0".equals(obj)) {
                    return new ChatInputBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_conversation is invalid. Received: " + obj);
            case 21:
                if ("layout/app_fragment_conversation_list_0".equals(obj)) {
                    return new ToolbarRecyclerSimpleBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_conversation_list is invalid. Received: " + obj);
            case 22:
                if ("layout/app_fragment_delivery_0".equals(obj)) {
                    return new ToolbarTabsLinearBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_delivery is invalid. Received: " + obj);
            case 23:
                if ("layout/app_fragment_delivery_detail_0".equals(obj)) {
                    return new TwoTextItemBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_delivery_detail is invalid. Received: " + obj);
            case 24:
                if ("layout/app_fragment_fill_express_0".equals(obj)) {
                    return new FragmentFillExpressBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_fill_express is invalid. Received: " + obj);
            case 25:
                if ("layout/app_fragment_free_shipping_detail_0".equals(obj)) {
                    return new ToolbarListBinding3(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_free_shipping_detail is invalid. Received: " + obj);
            case 26:
                if ("layout/app_fragment_full_reduction_and_coupon_goods_list_0".equals(obj)) {
                    return new ActivityProductListBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_full_reduction_and_coupon_goods_list is invalid. Received: " + obj);
            case 27:
                if ("layout/app_fragment_goods_detail_0".equals(obj)) {
                    return new ProfilePageBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_goods_detail is invalid. Received: " + obj);
            case 28:
                if ("layout/app_fragment_goods_video_0".equals(obj)) {
                    return new FragmentGoodsVideoBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_goods_video is invalid. Received: " + obj);
            case 29:
                if ("layout/app_fragment_group_list_0".equals(obj)) {
                    return new TwoListToolbarBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_group_list is invalid. Received: " + obj);
            case 30:
                if ("layout/app_fragment_home_0".equals(obj)) {
                    return new StatusListBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_home is invalid. Received: " + obj);
            case 31:
                if ("layout/app_fragment_live_0".equals(obj)) {
                    return new RefreshListBindingImpl2(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_live is invalid. Received: " + obj);
            case 32:
                if ("layout/app_fragment_live_detail_0".equals(obj)) {
                    return new FragmentLiveDetailBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_live_detail is invalid. Received: " + obj);
            case 33:
                if ("layout/app_fragment_live_notice_0".equals(obj)) {
                    return new TitleBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_live_notice is invalid. Received: " + obj);
            case 34:
                if ("layout/app_fragment_live_replay_0".equals(obj)) {
                    return new FrameBinding3(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_live_replay is invalid. Received: " + obj);
            case 35:
                if ("layout/app_fragment_main_0".equals(obj)) {
                    return new StatusBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_main is invalid. Received: " + obj);
            case 36:
                if ("layout/app_fragment_mine_0".equals(obj)) {
                    return new ProfileFragmentBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_mine is invalid. Received: " + obj);
            case 37:
                if ("layout/app_fragment_msg_notify_setting_0".equals(obj)) {
                    return new FragmentMsgNotifySettingBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_msg_notify_setting is invalid. Received: " + obj);
            case 38:
                if ("layout/app_fragment_my_account_info_0".equals(obj)) {
                    return new StatusDetailBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_my_account_info is invalid. Received: " + obj);
            case 39:
                if ("layout/app_fragment_my_collection_0".equals(obj)) {
                    return new ActivityRefreshListBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_my_collection is invalid. Received: " + obj);
            case 40:
                if ("layout/app_fragment_my_coupon_0".equals(obj)) {
                    return new TabLayoutPageBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_my_coupon is invalid. Received: " + obj);
            case 41:
                if ("layout/app_fragment_my_footprint_0".equals(obj)) {
                    return new FragmentMyFootprintBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_my_footprint is invalid. Received: " + obj);
            case 42:
                if ("layout/app_fragment_my_msg_0".equals(obj)) {
                    return new GoodsDetailBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_my_msg is invalid. Received: " + obj);
            case 43:
                if ("layout/app_fragment_my_order_0".equals(obj)) {
                    return new TabPagerBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_my_order is invalid. Received: " + obj);
            case 44:
                if ("layout/app_fragment_my_order_msg_0".equals(obj)) {
                    return new ToolbarListBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_my_order_msg is invalid. Received: " + obj);
            case 45:
                if ("layout/app_fragment_my_refund_msg_0".equals(obj)) {
                    return new FragmentMyRefundMsgBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_my_refund_msg is invalid. Received: " + obj);
            case 46:
                if ("layout/app_fragment_my_setting_0".equals(obj)) {
                    return new ToolbarFormBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_my_setting is invalid. Received: " + obj);
            case 47:
                if ("layout/app_fragment_my_vendor_list_0".equals(obj)) {
                    return new ToolbarRefreshRecyclerBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_my_vendor_list is invalid. Received: " + obj);
            case 48:
                if ("layout/app_fragment_order_detail_0".equals(obj)) {
                    return new OrderDetailBinding3(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_order_detail is invalid. Received: " + obj);
            case 49:
                if ("layout/app_fragment_pay_0".equals(obj)) {
                    return new OrderPaymentBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_pay is invalid. Received: " + obj);
            // Last index of the first group, since (50 - 1) / 50 = 0. Index 51 is handled by
            // createBindingGroupTwo instead.
            case 50:
                if ("layout/app_fragment_phone_login_0".equals(obj)) {
                    return new ToolbarInputBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_phone_login is invalid. Received: " + obj);
            // Catches every index outside 1 to 50, such as 0, 51 or a negative number.
            // getDataBinder only sends 1 to 50 here.
            default:
                return null;
        }
    }

    /**
     * Handles indices 51 to 90 with the same compare-then-construct pattern as
     * createBindingGroupOne. getDataBinder sends an index here when (index - 1) / 50 equals 1.
     * Indices with no case here, including any between 1 and 50, return null.
     */
    public final ViewDataBinding createBindingGroupTwo(DataBindingComponent dataBindingComponent, View view, int i, Object obj) {
        switch (i) {
            // First index of the second group: (51 - 1) / 50 = 1. It accepts only the tag
            // "layout/app_fragment_place_order_0".
            case 51:
                if ("layout/app_fragment_place_order_0".equals(obj)) {
                    return new ConfirmOrderBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_place_order is invalid. Received: " + obj);
            case 52:
                if ("layout/app_fragment_promotion_limit_discounts_0".equals(obj)) {
                    return new ActivityStoreHomeBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_promotion_limit_discounts is invalid. Received: " + obj);
            case 53:
                if ("layout/app_fragment_promotion_seckill_0".equals(obj)) {
                    return new RecyclerPageBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_promotion_seckill is invalid. Received: " + obj);
            case 54:
                if ("layout/app_fragment_promotion_team_0".equals(obj)) {
                    return new FragmentPromotionTeamBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_promotion_team is invalid. Received: " + obj);
            case 55:
                if ("layout/app_fragment_promotion_team_member_list_0".equals(obj)) {
                    return new RecyclerLayoutBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_promotion_team_member_list is invalid. Received: " + obj);
            case 56:
                if ("layout/app_fragment_promotion_team_result_0".equals(obj)) {
                    return new ProjectDetailBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_promotion_team_result is invalid. Received: " + obj);
            case 57:
                if ("layout/app_fragment_real_name_verify_list_0".equals(obj)) {
                    return new ToolbarStatsBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_real_name_verify_list is invalid. Received: " + obj);
            case 58:
                if ("layout/app_fragment_refund_detail_0".equals(obj)) {
                    return new RefundDetailBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_refund_detail is invalid. Received: " + obj);
            case 59:
                if ("layout/app_fragment_refund_list_0".equals(obj)) {
                    return new ToolbarRefreshListBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_refund_list is invalid. Received: " + obj);
            case 60:
                if ("layout/app_fragment_request_refund_0".equals(obj)) {
                    return new DetailPageBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_request_refund is invalid. Received: " + obj);
            case 61:
                if ("layout/app_fragment_request_refund_type_select_0".equals(obj)) {
                    return new ProfileBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_request_refund_type_select is invalid. Received: " + obj);
            case 62:
                if ("layout/app_fragment_search_full_reduction_and_coupon_goods_list_0".equals(obj)) {
                    return new ProductSortBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_search_full_reduction_and_coupon_goods_list is invalid. Received: " + obj);
            // Index 63 is reached from R.layout.app_fragment_search_goods. A view carrying any
            // other tag, including a tag valid for index 62, is rejected.
            case 63:
                if ("layout/app_fragment_search_goods_0".equals(obj)) {
                    return new FilterSortBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_search_goods is invalid. Received: " + obj);
            case 64:
                if ("layout/app_fragment_search_my_order_0".equals(obj)) {
                    return new SearchListActivityBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_search_my_order is invalid. Received: " + obj);
            case 65:
                if ("layout/app_fragment_self_pickup_address_list_0".equals(obj)) {
                    return new ActivityListBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_self_pickup_address_list is invalid. Received: " + obj);
            case 66:
                if ("layout/app_fragment_self_pickup_qr_code_0".equals(obj)) {
                    return new FragmentSelfPickupQrCodeBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_self_pickup_qr_code is invalid. Received: " + obj);
            case 67:
                if ("layout/app_fragment_shipping_address_0".equals(obj)) {
                    return new FragmentShippingAddressBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_shipping_address is invalid. Received: " + obj);
            case 68:
                if ("layout/app_fragment_simple_web_view_0".equals(obj)) {
                    return new WebLayoutBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_simple_web_view is invalid. Received: " + obj);
            case 69:
                if ("layout/app_fragment_store_goods_list_0".equals(obj)) {
                    return new ListFragmentBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_store_goods_list is invalid. Received: " + obj);
            case 70:
                if ("layout/app_fragment_store_goods_promotion_list_0".equals(obj)) {
                    return new TabRefreshBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_store_goods_promotion_list is invalid. Received: " + obj);
            case 71:
                if ("layout/app_fragment_third_login_0".equals(obj)) {
                    return new StatusBarBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_third_login is invalid. Received: " + obj);
            case 72:
                if ("layout/app_fragment_vendor_coupon_list_0".equals(obj)) {
                    return new ToolbarRecyclerBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_vendor_coupon_list is invalid. Received: " + obj);
            case 73:
                if ("layout/app_fragment_vendor_goods_0".equals(obj)) {
                    return new OrderDetailBinding2(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_vendor_goods is invalid. Received: " + obj);
            case 74:
                if ("layout/app_fragment_vendor_goods_list_0".equals(obj)) {
                    return new ListPageBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_fragment_vendor_goods_list is invalid. Received: " + obj);
            // The app_item_cart_* layouts occupy indices 75 to 82. They are dispatched here like
            // the fragment layouts, since the switch only looks at the index and the tag.
            case 75:
                if ("layout/app_item_cart_divider_line_0".equals(obj)) {
                    return new ToggleFrameBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_item_cart_divider_line is invalid. Received: " + obj);
            case 76:
                if ("layout/app_item_cart_full_reduction_hint_0".equals(obj)) {
                    return new TextPairBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_item_cart_full_reduction_hint is invalid. Received: " + obj);
            case 77:
                if ("layout/app_item_cart_gift_goods_0".equals(obj)) {
                    return new ProductItemBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_item_cart_gift_goods is invalid. Received: " + obj);
            case 78:
                if ("layout/app_item_cart_invalid_goods_0".equals(obj)) {
                    return new ItemSelectableBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_item_cart_invalid_goods is invalid. Received: " + obj);
            case 79:
                if ("layout/app_item_cart_invalid_goods_header_0".equals(obj)) {
                    return new ItemCartInvalidGoodsHeaderBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_item_cart_invalid_goods_header is invalid. Received: " + obj);
            case 80:
                if ("layout/app_item_cart_pay_0".equals(obj)) {
                    return new DiscountItemBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_item_cart_pay is invalid. Received: " + obj);
            case 81:
                if ("layout/app_item_cart_valid_goods_0".equals(obj)) {
                    return new CartItemBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_item_cart_valid_goods is invalid. Received: " + obj);
            case 82:
                if ("layout/app_item_cart_vendor_name_0".equals(obj)) {
                    return new CheckItemBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_item_cart_vendor_name is invalid. Received: " + obj);
            case 83:
                if ("layout/app_layout_refresh_0".equals(obj)) {
                    return new SwipeListBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_layout_refresh is invalid. Received: " + obj);
            case 84:
                if ("layout/app_widget_goods_detail_discount_info_0".equals(obj)) {
                    return new OrderDetailBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_widget_goods_detail_discount_info is invalid. Received: " + obj);
            case 85:
                if ("layout/app_widget_goods_detail_normal_title_0".equals(obj)) {
                    return new LiveTextBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_widget_goods_detail_normal_title is invalid. Received: " + obj);
            case 86:
                if ("layout/app_widget_goods_detail_params_and_store_0".equals(obj)) {
                    return new GoodsItemBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_widget_goods_detail_params_and_store is invalid. Received: " + obj);
            case 87:
                if ("layout/app_widget_goods_detail_promotion_discount_title_0".equals(obj)) {
                    return new DetailTextBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_widget_goods_detail_promotion_discount_title is invalid. Received: " + obj);
            case 88:
                if ("layout/app_widget_goods_detail_promotion_seckill_title_0".equals(obj)) {
                    return new PriceInfoBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_widget_goods_detail_promotion_seckill_title is invalid. Received: " + obj);
            case 89:
                if ("layout/app_widget_goods_detail_promotion_team_join_item_0".equals(obj)) {
                    return new RoundAvatarItemBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_widget_goods_detail_promotion_team_join_item is invalid. Received: " + obj);
            // Highest case, matching the last entry of resIdToLayoutIndex and of LayoutIdMap. A
            // layout added with index 91 needs a case here to get a binding; otherwise the default
            // below returns null for it.
            case 90:
                if ("layout/app_widget_goods_detail_promotion_team_title_0".equals(obj)) {
                    return new OrderDetailBinding4(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_widget_goods_detail_promotion_team_title is invalid. Received: " + obj);
            // Returns null for any index without a case. It also covers 1 to 50, which
            // getDataBinder does not send here.
            default:
                return null;
        }
    }

    /**
     * Gives the name registered for a variable id, taking it from BrIdNames. The first call
     * triggers that class's initializer.
     */
    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int i) {
        // SparseArray.get returns null for a key it does not hold. So 0 to 3 give their names (2
        // gives "mainVM"), while 4 or a negative id gives null.
        return BrIdNames.brIdNames.get(i);
    }
}
