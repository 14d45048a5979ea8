/*
 * Maps Android layout resource ids to generated data-binding classes, so that an inflated view can
 * be wrapped in its ViewDataBinding. A static SparseIntArray first turns each R.layout id into a
 * dense local number from 1 to 51. getDataBinder(View) then uses that number to choose a branch,
 * checks that the view's tag names the same layout, and constructs the matching binding class. An
 * unknown layout yields null rather than an error, while a known layout with a missing or
 * mismatched tag throws. collectDependencies adds the androidx base-adapters mapper, and the
 * View[] overload only validates a tag and never builds a binding.
 */
package com.app.tgtg;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import bindings.DiscoverNotLiveHereViewBinding;
import bindings.CookiesDialogFragmentBinding;
import bindings.ManufacturerAbout1Binding2;
import bindings.AccountDetailsViewBinding;
import bindings.DiscoverNothingWithinDistanceViewBinding;
import bindings.PostPurchaseEmailPromptViewBinding;
import bindings.CountryPopupBinding;
import bindings.ManufacturerAbout3Binding2;
import bindings.DiscoverRatingBinding;
import bindings.PostPurchasePhonePromptViewBinding;
import bindings.WebviewContainerTemplateBinding;
import bindings.DiscoverAlmostSoldOutViewBinding;
import bindings.ManufacturerItemDetailsBinding;
import bindings.ItemReservationAlertViewLayoutBinding;
import bindings.DiscoverSearchCardBinding;
import bindings.ManufacturerListBinding;
import bindings.AddSomethingButtonBinding2;
import bindings.DiscoverBucketViewBinding;
import bindings.AlertBannerBinding;
import bindings.DiscoverCareersBinding;
import bindings.DiscoverCarouselBinding;
import bindings.MnuAboutFragmentBinding;
import bindings.BadOrderRatingTagBinding2;
import bindings.DiscoverDonationViewBinding;
import bindings.MoneySavedListItemBinding;
import bindings.BrowseViewBinding;
import bindings.RecyclerItemLoadingBinding;
import bindings.DiscoverHowDoesItWorkBinding;
import bindings.LargeIconButtonBinding;
import bindings.OptInTemplateBinding;
import bindings.BulletTextViewBinding;
import bindings.FavoriteListBinding;
import bindings.ServerMessageViewBinding;
import bindings.DiscoverLocationCardBinding;
import bindings.ListItemManufacturerAboutBinding;
import bindings.OrderListItemNewBinding;
import bindings.FavoriteListEmptyStateBinding;
import bindings.DiscoverLocationViewBinding;
import bindings.ListItemManufacturerBinding;
import bindings.OrderListMonthItemBinding;
import bindings.ListItemManufacturerMoreBinding;
import bindings.TrackingConsentViewBinding;
import bindings.DiscoverLocationViewExpBinding;
import bindings.GenericErrorViewBinding;
import bindings.ListItemViewBinding2;
import bindings.OrderViewManufacturerContainerBinding;
import bindings.TrackingDetailViewBinding;
import bindings.DiscoverNoRecommendationBinding;
import bindings.LocationpickerDistanceItemBinding;
import bindings.UserFeedbackBottomSheetBinding2;
import bindings.CookiesDetailDialogFragmentBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the library's DataBinderMapper, whose methods the data-binding runtime calls; every
 * override here is final, and the only state is the static lookup table, so instances carry
 * nothing of their own.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys are R.layout ids and values are the local numbers 1 to 51 that drive the switch in
     * getDataBinder. A value of 0, which is what a missing key returns, means the layout is not
     * handled here. Being static, the table is shared by all instances and filled once, when the
     * class is initialised.
     */
    public static final SparseIntArray layoutIdLookup;

    static {
        // The capacity of 51 matches the number of put calls below. SparseIntArray grows on
        // demand, so the figure is only a sizing hint; an added layout still needs its own put
        // here and its own branch in getDataBinder.
        SparseIntArray sparseIntArray = new SparseIntArray(51);
        layoutIdLookup = sparseIntArray;
        // Each put pairs a layout with the next local number. The numbers must stay unique and
        // positive, because getDataBinder treats any value of 0 or below as unknown and picks its
        // branch only by this number. For example, R.layout.account_details_view maps to 1, which
        // reaches case 1 and AccountDetailsViewBinding.
        sparseIntArray.put(R.layout.account_details_view, 1);
        sparseIntArray.put(R.layout.add_something_button, 2);
        sparseIntArray.put(R.layout.alert_banner, 3);
        sparseIntArray.put(R.layout.bad_order_rating_tag, 4);
        sparseIntArray.put(R.layout.browse_view, 5);
        sparseIntArray.put(R.layout.bullet_text_view, 6);
        // The numbering follows the alphabetical order of the full layout names, so
        // cookies_detail_dialog_fragment (7) comes before cookies_dialog_fragment (8). The order
        // has no effect at runtime; only a unique number that matches the right case does.
        sparseIntArray.put(R.layout.cookies_detail_dialog_fragment, 7);
        sparseIntArray.put(R.layout.cookies_dialog_fragment, 8);
        sparseIntArray.put(R.layout.country_popup, 9);
        sparseIntArray.put(R.layout.discover_almost_sold_out_view, 10);
        sparseIntArray.put(R.layout.discover_bucket_view, 11);
        sparseIntArray.put(R.layout.discover_careers, 12);
        sparseIntArray.put(R.layout.discover_carousel, 13);
        sparseIntArray.put(R.layout.discover_donation_view, 14);
        sparseIntArray.put(R.layout.discover_how_does_it_work, 15);
        sparseIntArray.put(R.layout.discover_location_card, 16);
        sparseIntArray.put(R.layout.discover_location_view, 17);
        sparseIntArray.put(R.layout.discover_location_view_exp, 18);
        sparseIntArray.put(R.layout.discover_no_recommendation, 19);
        sparseIntArray.put(R.layout.discover_not_live_here_view, 20);
        sparseIntArray.put(R.layout.discover_nothing_within_distance_view, 21);
        sparseIntArray.put(R.layout.discover_rating, 22);
        sparseIntArray.put(R.layout.discover_search_card, 23);
        sparseIntArray.put(R.layout.favorite_list, 24);
        sparseIntArray.put(R.layout.favorite_list_empty_state, 25);
        sparseIntArray.put(R.layout.generic_error_view, 26);
        sparseIntArray.put(R.layout.item_reservation_alert_view_layout, 27);
        sparseIntArray.put(R.layout.large_icon_button, 28);
        sparseIntArray.put(R.layout.list_item_manufacturer, 29);
        sparseIntArray.put(R.layout.list_item_manufacturer_about, 30);
        sparseIntArray.put(R.layout.list_item_manufacturer_more, 31);
        sparseIntArray.put(R.layout.list_item_view, 32);
        sparseIntArray.put(R.layout.locationpicker_distance_item, 33);
        sparseIntArray.put(R.layout.manufacturer_about1, 34);
        sparseIntArray.put(R.layout.manufacturer_about3, 35);
        sparseIntArray.put(R.layout.manufacturer_item_details, 36);
        sparseIntArray.put(R.layout.manufacturer_list, 37);
        sparseIntArray.put(R.layout.mnu_about_fragment, 38);
        sparseIntArray.put(R.layout.money_saved_list_item, 39);
        sparseIntArray.put(R.layout.opt_in_template, 40);
        sparseIntArray.put(R.layout.order_list_item_new, 41);
        sparseIntArray.put(R.layout.order_list_month_item, 42);
        sparseIntArray.put(R.layout.order_view_manufacturer_container, 43);
        sparseIntArray.put(R.layout.post_purchase_email_prompt_view, 44);
        sparseIntArray.put(R.layout.post_purchase_phone_prompt_view, 45);
        sparseIntArray.put(R.layout.recycler_item_loading, 46);
        sparseIntArray.put(R.layout.server_message_view, 47);
        sparseIntArray.put(R.layout.tracking_consent_view, 48);
        sparseIntArray.put(R.layout.tracking_detail_view, 49);
        // Value 50 is the last one in group 0 of getDataBinder: (50 - 1) / 50 = 0, so
        // user_feedback_bottom_sheet is handled inside the large switch.
        sparseIntArray.put(R.layout.user_feedback_bottom_sheet, 50);
        // Value 51 is the only entry in group 1, since (51 - 1) / 50 = 1. It is therefore handled
        // by the separate branch after the switch, not by a case label.
        sparseIntArray.put(R.layout.webview_container_template, 51);
    }

    /**
     * Reports the other mappers to consult for layouts this one does not know. A fresh
     * single-element list is built on each call, so changing the returned list does not affect
     * later calls.
     */
    @Override // androidx.databinding.DataBinderMapper
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(1);
        // The fully qualified name is needed because the library class has the same simple name,
        // DataBinderMapperImpl, as this class.
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    /**
     * Returns the binding for a single inflated root view, or null when layoutId is not in the
     * lookup table. Three checks run in order: the layout must be known, the view must carry a
     * tag, and the tag must equal that layout's expected string. Only when all three pass is a
     * binding constructed from bindingComponent and view.
     */
    @Override // androidx.databinding.DataBinderMapper
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // SparseIntArray.get returns 0 for a missing key, so a layout id from another module, or a
        // layout without binding, gives 0 here instead of throwing.
        int localLayoutId = layoutIdLookup.get(layoutId);
        // Only positive numbers are handled. With 0, every check is skipped, including the tag
        // check, and control falls through to the final return null.
        if (localLayoutId > 0) {
            // The tag is read only after the layout is known to be one of these, so views from
            // foreign layouts never need a tag.
            Object tag = view.getTag();
            // A known layout with no tag is an error. It is reported by the RuntimeException in
            // the else branch rather than by returning null.
            if (tag != null) {
                // Layouts are handled in groups of 50
                int group = (localLayoutId - 1) / 50;
                // Integer division splits the numbers into blocks of 50: 1 to 50 give (n - 1) / 50
                // = 0 and 51 gives 1. Each group holds at most 50 numbers. A 52nd layout would
                // also land in group 1 and would need its own check beside the one for 51.
                if (group == 0) {
                    // Cases 1 to 50 are all present, so every number in group 0 matches a case,
                    // and each case either returns or throws. Execution never leaves this switch
                    // normally.
                    switch (localLayoutId) {
                        case 1:
                            // The expected tag is "layout/" plus the layout name plus "_0". equals
                            // is called on the literal, so a tag that is not a String simply
                            // compares unequal and leads to the IllegalArgumentException below
                            // rather than a ClassCastException.
                            if ("layout/account_details_view_0".equals(tag)) {
                                return new AccountDetailsViewBinding(bindingComponent, view);
                            }
                            // A mismatched tag means the view was not inflated from this layout,
                            // so the method throws instead of returning null. The message is built
                            // by strings.StringConcat.concat from fixed text and the received tag,
                            // which shows what the view carried.
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for account_details_view is invalid. Received: ", tag));
                        // This case and the rest follow the pattern of case 1: compare the tag
                        // with this layout's literal, construct the matching binding on success,
                        // and throw IllegalArgumentException on a mismatch.
                        case 2:
                            if ("layout/add_something_button_0".equals(tag)) {
                                return new AddSomethingButtonBinding2(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for add_something_button is invalid. Received: ", tag));
                        case 3:
                            if ("layout/alert_banner_0".equals(tag)) {
                                return new AlertBannerBinding(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for alert_banner is invalid. Received: ", tag));
                        case 4:
                            if ("layout/bad_order_rating_tag_0".equals(tag)) {
                                return new BadOrderRatingTagBinding2(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for bad_order_rating_tag is invalid. Received: ", tag));
                        case 5:
                            if ("layout/browse_view_0".equals(tag)) {
                                return new BrowseViewBinding(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for browse_view is invalid. Received: ", tag));
                        case 6:
                            if ("layout/bullet_text_view_0".equals(tag)) {
                                return new BulletTextViewBinding(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for bullet_text_view is invalid. Received: ", tag));
                        case 7:
                            if ("layout/cookies_detail_dialog_fragment_0".equals(tag)) {
                                return new CookiesDetailDialogFragmentBinding(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for cookies_detail_dialog_fragment is invalid. Received: ", tag));
                        case 8:
                            if ("layout/cookies_dialog_fragment_0".equals(tag)) {
                                return new CookiesDialogFragmentBinding(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for cookies_dialog_fragment is invalid. Received: ", tag));
                        case 9:
                            if ("layout/country_popup_0".equals(tag)) {
                                return new CountryPopupBinding(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for country_popup is invalid. Received: ", tag));
                        case 10:
                            if ("layout/discover_almost_sold_out_view_0".equals(tag)) {
                                return new DiscoverAlmostSoldOutViewBinding(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for discover_almost_sold_out_view is invalid. Received: ", tag));
                        case 11:
                            if ("layout/discover_bucket_view_0".equals(tag)) {
                                return new DiscoverBucketViewBinding(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for discover_bucket_view is invalid. Received: ", tag));
                        case 12:
                            if ("layout/discover_careers_0".equals(tag)) {
                                return new DiscoverCareersBinding(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for discover_careers is invalid. Received: ", tag));
                        case 13:
                            if ("layout/discover_carousel_0".equals(tag)) {
                                return new DiscoverCarouselBinding(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for discover_carousel is invalid. Received: ", tag));
                        case 14:
                            if ("layout/discover_donation_view_0".equals(tag)) {
                                return new DiscoverDonationViewBinding(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for discover_donation_view is invalid. Received: ", tag));
                        case 15:
                            if ("layout/discover_how_does_it_work_0".equals(tag)) {
                                return new DiscoverHowDoesItWorkBinding(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for discover_how_does_it_work is invalid. Received: ", tag));
                        case 16:
                            if ("layout/discover_location_card_0".equals(tag)) {
                                return new DiscoverLocationCardBinding(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for discover_location_card is invalid. Received: ", tag));
                        case 17:
                            if ("layout/discover_location_view_0".equals(tag)) {
                                return new DiscoverLocationViewBinding(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for discover_location_view is invalid. Received: ", tag));
                        case 18:
                            if ("layout/discover_location_view_exp_0".equals(tag)) {
                                return new DiscoverLocationViewExpBinding(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for discover_location_view_exp is invalid. Received: ", tag));
                        case 19:
                            if ("layout/discover_no_recommendation_0".equals(tag)) {
                                return new DiscoverNoRecommendationBinding(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for discover_no_recommendation is invalid. Received: ", tag));
                        case 20:
                            if ("layout/discover_not_live_here_view_0".equals(tag)) {
                                return new DiscoverNotLiveHereViewBinding(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for discover_not_live_here_view is invalid. Received: ", tag));
                        case 21:
                            if ("layout/discover_nothing_within_distance_view_0".equals(tag)) {
                                return new DiscoverNothingWithinDistanceViewBinding(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for discover_nothing_within_distance_view is invalid. Received: ", tag));
                        case 22:
                            if ("layout/discover_rating_0".equals(tag)) {
                                return new DiscoverRatingBinding(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for discover_rating is invalid. Received: ", tag));
                        case 23:
                            if ("layout/discover_search_card_0".equals(tag)) {
                                return new DiscoverSearchCardBinding(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for discover_search_card is invalid. Received: ", tag));
                        case 24:
                            if ("layout/favorite_list_0".equals(tag)) {
                                return new FavoriteListBinding(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for favorite_list is invalid. Received: ", tag));
                        case 25:
                            if ("layout/favorite_list_empty_state_0".equals(tag)) {
                                return new FavoriteListEmptyStateBinding(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for favorite_list_empty_state is invalid. Received: ", tag));
                        case 26:
                            if ("layout/generic_error_view_0".equals(tag)) {
                                return new GenericErrorViewBinding(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for generic_error_view is invalid. Received: ", tag));
                        case 27:
                            if ("layout/item_reservation_alert_view_layout_0".equals(tag)) {
                                return new ItemReservationAlertViewLayoutBinding(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for item_reservation_alert_view_layout is invalid. Received: ", tag));
                        case 28:
                            if ("layout/large_icon_button_0".equals(tag)) {
                                return new LargeIconButtonBinding(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for large_icon_button is invalid. Received: ", tag));
                        case 29:
                            if ("layout/list_item_manufacturer_0".equals(tag)) {
                                return new ListItemManufacturerBinding(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for list_item_manufacturer is invalid. Received: ", tag));
                        case 30:
                            if ("layout/list_item_manufacturer_about_0".equals(tag)) {
                                return new ListItemManufacturerAboutBinding(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for list_item_manufacturer_about is invalid. Received: ", tag));
                        case 31:
                            if ("layout/list_item_manufacturer_more_0".equals(tag)) {
                                return new ListItemManufacturerMoreBinding(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for list_item_manufacturer_more is invalid. Received: ", tag));
                        // The binding class is fixed by the case and not derived from the tag
                        // string, so here list_item_view yields ListItemViewBinding2. Changing a
                        // layout's binding class means editing the constructor call in its case.
                        case 32:
                            if ("layout/list_item_view_0".equals(tag)) {
                                return new ListItemViewBinding2(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for list_item_view is invalid. Received: ", tag));
                        case 33:
                            if ("layout/locationpicker_distance_item_0".equals(tag)) {
                                return new LocationpickerDistanceItemBinding(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for locationpicker_distance_item is invalid. Received: ", tag));
                        case 34:
                            if ("layout/manufacturer_about1_0".equals(tag)) {
                                return new ManufacturerAbout1Binding2(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for manufacturer_about1 is invalid. Received: ", tag));
                        case 35:
                            if ("layout/manufacturer_about3_0".equals(tag)) {
                                return new ManufacturerAbout3Binding2(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for manufacturer_about3 is invalid. Received: ", tag));
                        case 36:
                            if ("layout/manufacturer_item_details_0".equals(tag)) {
                                return new ManufacturerItemDetailsBinding(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for manufacturer_item_details is invalid. Received: ", tag));
                        case 37:
                            if ("layout/manufacturer_list_0".equals(tag)) {
                                return new ManufacturerListBinding(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for manufacturer_list is invalid. Received: ", tag));
                        case 38:
                            if ("layout/mnu_about_fragment_0".equals(tag)) {
                                return new MnuAboutFragmentBinding(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for mnu_about_fragment is invalid. Received: ", tag));
                        case 39:
                            if ("layout/money_saved_list_item_0".equals(tag)) {
                                return new MoneySavedListItemBinding(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for money_saved_list_item is invalid. Received: ", tag));
                        case 40:
                            if ("layout/opt_in_template_0".equals(tag)) {
                                return new OptInTemplateBinding(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for opt_in_template is invalid. Received: ", tag));
                        case 41:
                            if ("layout/order_list_item_new_0".equals(tag)) {
                                return new OrderListItemNewBinding(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for order_list_item_new is invalid. Received: ", tag));
                        case 42:
                            if ("layout/order_list_month_item_0".equals(tag)) {
                                return new OrderListMonthItemBinding(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for order_list_month_item is invalid. Received: ", tag));
                        case 43:
                            if ("layout/order_view_manufacturer_container_0".equals(tag)) {
                                return new OrderViewManufacturerContainerBinding(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for order_view_manufacturer_container is invalid. Received: ", tag));
                        case 44:
                            if ("layout/post_purchase_email_prompt_view_0".equals(tag)) {
                                return new PostPurchaseEmailPromptViewBinding(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for post_purchase_email_prompt_view is invalid. Received: ", tag));
                        case 45:
                            if ("layout/post_purchase_phone_prompt_view_0".equals(tag)) {
                                return new PostPurchasePhonePromptViewBinding(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for post_purchase_phone_prompt_view is invalid. Received: ", tag));
                        case 46:
                            if ("layout/recycler_item_loading_0".equals(tag)) {
                                return new RecyclerItemLoadingBinding(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for recycler_item_loading is invalid. Received: ", tag));
                        case 47:
                            if ("layout/server_message_view_0".equals(tag)) {
                                return new ServerMessageViewBinding(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for server_message_view is invalid. Received: ", tag));
                        case 48:
                            if ("layout/tracking_consent_view_0".equals(tag)) {
                                return new TrackingConsentViewBinding(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for tracking_consent_view is invalid. Received: ", tag));
                        case 49:
                            if ("layout/tracking_detail_view_0".equals(tag)) {
                                return new TrackingDetailViewBinding(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for tracking_detail_view is invalid. Received: ", tag));
                        // Case 50 is the last that fits in group 0; any number from 51 upward
                        // cannot reach this switch and is handled by the branches after it.
                        case 50:
                            if ("layout/user_feedback_bottom_sheet_0".equals(tag)) {
                                return new UserFeedbackBottomSheetBinding2(bindingComponent, view);
                            }
                            throw new IllegalArgumentException(strings.StringConcat.concat("The tag for user_feedback_bottom_sheet is invalid. Received: ", tag));
                    }
                } else if (group != 1) {
                    return null;
                } else {
                    // Only number 51 belongs to group 1; any other number in that group would
                    // return null below.
                    if (localLayoutId == 51) {
                        if ("layout/webview_container_template_0".equals(tag)) {
                            return new WebviewContainerTemplateBinding(bindingComponent, view);
                        }
                        // As in the switch, a wrong tag raises IllegalArgumentException, so
                        // callers see the same failure for every known layout whatever its group.
                        throw new IllegalArgumentException(strings.StringConcat.concat("The tag for webview_container_template is invalid. Received: ", tag));
                    }
                    // Reached for numbers 52 to 100, none of which appear in the table.
                    return null;
                }
            } else {
                // Thrown for a known layout whose view has no tag. It is a plain RuntimeException,
                // so code that catches only IllegalArgumentException for bad tags will not catch
                // it.
                throw new RuntimeException("view must have a tag");
            }
        }
        // Reached when the lookup gave 0, meaning the layout is not one of the 51 here. Null
        // signals that this mapper does not handle it, so a caller combining several mappers, such
        // as the one returned by collectDependencies, can try another.
        return null;
    }

    /**
     * Overload for layouts whose root is several views; it never constructs a binding. It throws
     * only when the array is non-empty, layoutId is known here and the first view has no tag. In
     * every other case, including a tagged first view of a known layout, it returns null.
     */
    @Override // androidx.databinding.DataBinderMapper
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // The negated disjunction short-circuits from left to right. An empty array returns null
        // before views[0] is indexed, and the lookup runs before any tag is read. Only views[0] is
        // checked; later views are not. Example: one untagged view for account_details_view gives
        // length 1, lookup 1 and tag null, so every disjunct is false and the exception is thrown.
        if (!(views.length == 0 || layoutIdLookup.get(layoutId) <= 0 || views[0].getTag() != null)) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }
}
