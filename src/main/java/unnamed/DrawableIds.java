/*
 * Holds fixed integer identifiers for drawable resources, one constant per image name, so other
 * code can refer to each image by a named value.
 */
package unnamed;

/**
 * Only static constants live here; the class keeps no state.
 */
public final class DrawableIds {
    /**
     * From this constant through the last text variant the values are consecutive integers, one
     * apart in declaration order, so any code that stores or compares them depends on them
     * matching the resource table they belong to.
     */
    public static final int common_full_open_on_phone = 2131230826;
    public static final int common_google_signin_btn_icon_dark = 2131230827;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230828;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230829;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230830;
    public static final int common_google_signin_btn_icon_disabled = 2131230831;
    public static final int common_google_signin_btn_icon_light = 2131230832;
    public static final int common_google_signin_btn_icon_light_focused = 2131230833;
    public static final int common_google_signin_btn_icon_light_normal = 2131230834;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230835;
    public static final int common_google_signin_btn_text_dark = 2131230836;
    public static final int common_google_signin_btn_text_dark_focused = 2131230837;
    public static final int common_google_signin_btn_text_dark_normal = 2131230838;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230839;
    public static final int common_google_signin_btn_text_disabled = 2131230840;
    public static final int common_google_signin_btn_text_light = 2131230841;
    public static final int common_google_signin_btn_text_light_focused = 2131230842;
    public static final int common_google_signin_btn_text_light_normal = 2131230843;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230844;
    /**
     * These two follow after a gap in the numbering, so the identifiers do not form one unbroken
     * range.
     */
    public static final int googleg_disabled_color_18 = 2131230860;
    public static final int googleg_standard_color_18 = 2131230861;
}
