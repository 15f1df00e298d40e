/*
 * Holds integer resource identifiers grouped by resource kind into nested holder classes, so that
 * code can refer to views, dimensions, colors, drawables, layouts, strings, styles and attributes
 * by name instead of by raw number. No class here has methods or instance state, and every member
 * is a static final int or int array. Some fields are blank finals set in static initializers, so
 * their values exist only once the holder class is initialized and are not folded into callers at
 * compile time. The Styleable arrays and index constants work with the Attr values to read font
 * family attributes from a styled attribute set.
 */
package android.support.resources;

/** Resource identifiers used by the notification templates and font family attributes. */
public final class BaseChatFragment {

    /**
     * View identifiers for notification template layouts and view tags. Fields assigned in the
     * static block below are not compile-time constants. Unlike the fields initialized on their
     * own line, they cannot serve as switch case labels and are read from this class at run time.
     */
    public static final class Id {
        public static final int status_bar_latest_event_content;
        public static final int action_divider = 2131822582;
        public static final int notification_main_column_container = 2131822583;
        public static final int right_icon = 2131822591;
        public static final int media_actions;
        public static final int chronometer = 2131822586;
        public static final int end_padder;
        public static final int notification_main_column = 2131822584;
        public static final int action0;
        public static final int line1 = 2131820577;
        public static final int action_text = 2131822577;
        public static final int icon_group = 2131822590;
        public static final int text = 2131820600;
        public static final int action_image = 2131822576;
        public static final int info = 2131822587;
        public static final int tag_transition_group = 2131820597;
        public static final int right_side = 2131822585;
        public static final int cancel_action;
        public static final int time = 2131821254;
        public static final int italic = 2131820677;
        public static final int icon = 2131820721;
        public static final int actions = 2131822589;
        public static final int title = 2131820605;
        public static final int tag_unhandled_key_listeners = 2131820599;
        public static final int normal = 2131820631;
        public static final int line3 = 2131820578;
        public static final int text2 = 2131820601;
        public static final int tag_unhandled_key_event_manager = 2131820598;
        public static final int action_container = 2131822575;
        public static final int notification_background = 2131822588;
        public static final int async = 2131820674;
        public static final int blocking = 2131820675;
        public static final int forever = 2131820676;

        static {
            // Each blank final declared above must be assigned exactly once before class
            // initialization ends, or the class does not compile; this block is where those five
            // ids get their values.
            action0 = 2131822578;
            cancel_action = 2131822579;
            end_padder = 2131822592;
            media_actions = 2131822581;
            status_bar_latest_event_content = 2131822580;
        }
    }

    /**
     * Integer resource identifiers. status_bar_notification_info_maxnum is a constant expression,
     * while cancel_button_image_alpha is assigned during class initialization.
     */
    public static final class Integers {
        public static final int status_bar_notification_info_maxnum = 2131689492;
        public static final int cancel_button_image_alpha;

        static {
            // This is the only write to the final field. Reading it from another class first
            // triggers initialization of Integers, because it is not a constant variable.
            cancel_button_image_alpha = 2131689478;
        }
    }

    /**
     * Dimension resource identifiers for notification and compat button metrics and for subtitle
     * styling. These are ids passed to a resource lookup, not sizes in pixels themselves.
     */
    public static final class Dimen {
        public static final int notification_right_side_padding_top = 2131492894;
        public static final int notification_small_icon_background_padding = 2131493155;
        public static final int notification_large_icon_height = 2131493152;
        public static final int subtitle_shadow_offset;
        public static final int notification_big_circle_margin = 2131493151;
        public static final int compat_notification_large_icon_max_width = 2131492989;
        public static final int notification_subtext_size = 2131493157;
        public static final int compat_button_inset_vertical_material = 2131492984;
        public static final int notification_media_narrow_margin = 2131492898;
        public static final int compat_button_inset_horizontal_material = 2131492983;
        public static final int compat_control_corner_material = 2131492987;
        public static final int notification_top_pad_large_text = 2131493159;
        public static final int compat_button_padding_horizontal_material = 2131492985;
        public static final int subtitle_corner_radius;
        public static final int notification_top_pad = 2131493158;
        public static final int subtitle_outline_width;
        public static final int notification_large_icon_width = 2131493153;
        public static final int notification_action_icon_size = 2131493149;
        public static final int compat_notification_large_icon_max_height = 2131492988;
        public static final int notification_content_margin_start = 2131492896;
        public static final int notification_action_text_size = 2131493150;
        public static final int notification_small_icon_size_as_large = 2131493156;
        public static final int compat_button_padding_vertical_material = 2131492986;
        public static final int notification_main_column_padding_top = 2131492897;
        public static final int subtitle_shadow_radius;
        public static final int notification_right_icon_size = 2131493154;

        static {
            // The four subtitle_ fields are the blank finals in Dimen; leaving any of them
            // unassigned here would be a compile error.
            subtitle_corner_radius = 2131493173;
            subtitle_outline_width = 2131493174;
            subtitle_shadow_offset = 2131493175;
            subtitle_shadow_radius = 2131493176;
        }
    }

    /**
     * Color resource identifiers. Turning one into an actual color value takes a resource lookup.
     */
    public static final class Color {
        public static final int secondary_text_default_material_dark = 2131755190;
        public static final int notification_action_color_filter = 2131755008;
        public static final int secondary_text_default_material_light = 2131755191;
        public static final int notification_material_background_media_default_color;
        public static final int ripple_material_light = 2131755189;
        public static final int notification_icon_bg_color = 2131755175;
        public static final int primary_text_default_material_dark = 2131755181;

        static {
            // This is the only blank final in Color, so it is the sole color id here that
            // referencing code does not get inlined as a constant.
            notification_material_background_media_default_color = 2131755176;
        }
    }

    /**
     * Drawable resource identifiers, all compile-time constants, for notification backgrounds in
     * normal, low and pressed states and for icon backgrounds.
     */
    public static final class Drawable {
        public static final int notification_template_icon_low_bg = 2130838198;
        public static final int notification_bg = 2130838079;
        public static final int notification_bg_low_pressed = 2130838082;
        public static final int notification_action_background = 2130838078;
        public static final int notification_bg_low = 2130838080;
        public static final int notification_bg_low_normal = 2130838081;
        public static final int notification_icon_background = 2130838085;
        public static final int notification_bg_normal_pressed = 2130838084;
        public static final int notification_tile_bg = 2130838086;
        public static final int notification_bg_normal = 2130838083;
        public static final int notify_panel_notification_icon_bg = 2130838087;
        public static final int notification_template_icon_bg = 2130838197;
    }

    /**
     * Layout resource identifiers for notification templates. The media template ids are set in
     * the static block, and the rest are constants.
     */
    public static final class Layout {
        public static final int notification_template_part_chronometer = 2130969122;
        public static final int notification_action = 2130969109;
        public static final int notification_template_big_media_custom;
        public static final int notification_action_tombstone = 2130969110;
        public static final int notification_template_custom_big = 2130969117;
        public static final int notification_template_big_media_narrow;
        public static final int notification_template_media_custom;
        public static final int notification_template_lines_media = 2130969119;
        public static final int notification_template_big_media;
        public static final int notification_template_part_time = 2130969123;
        public static final int notification_template_media;
        public static final int notification_template_icon_group = 2130969118;
        public static final int notification_media_cancel_action = 2130969112;
        public static final int notification_template_big_media_narrow_custom;
        public static final int notification_media_action;

        static {
            // Seven media-related layout ids are assigned here. Any new blank final added to
            // Layout needs a matching assignment in this block.
            notification_media_action = 2130969111;
            notification_template_big_media = 2130969113;
            notification_template_big_media_custom = 2130969114;
            notification_template_big_media_narrow = 2130969115;
            notification_template_big_media_narrow_custom = 2130969116;
            notification_template_media = 2130969120;
            notification_template_media_custom = 2130969121;
        }
    }

    /**
     * Single string resource identifier, for notification info overflow text.
     */
    public static final class Strings {
        public static final int status_bar_notification_info_overflow = 2131361820;
    }

    /**
     * Style resource identifiers for notification text appearances and action widgets. Separate
     * Media variants are used by the media templates.
     */
    public static final class Style {
        public static final int Widget_Compat_NotificationActionContainer = 2131558536;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131558526;
        public static final int TextAppearance_Compat_Notification_Time = 2131558528;
        public static final int TextAppearance_Compat_Notification_Title = 2131558530;
        public static final int TextAppearance_Compat_Notification = 2131558524;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131558531;
        public static final int TextAppearance_Compat_Notification_Info = 2131558525;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131558529;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131558748;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131558747;
        public static final int TextAppearance_Compat_Notification_Media = 2131558527;
        public static final int Widget_Compat_NotificationActionText = 2131558537;
    }

    /**
     * Attribute arrays plus the position of each attribute within them, for reading a styled
     * attribute set: an index constant selects the slot that the lookup fills in the same order as
     * the array. For example, FontFamily_fontProviderAuthority is 0, and FontFamily[0] is
     * 2130772374, which equals Attr.fontProviderAuthority.
     */
    public static final class Styleable {
        public static final int FontFamily_fontProviderPackage = 1;
        /**
         * The platform and library forms of a setting get separate slots: fontVariationSettings
         * reads slot 8, while android_fontVariationSettings reads slot 4 of the same lookup.
         */
        public static final int FontFamilyFont_fontVariationSettings = 8;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamilyFont_fontWeight = 7;
        public static final int FontFamilyFont_fontStyle = 5;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontStyle = 2;
        /**
         * Holds ten attributes. The first five are platform attributes, matched by the android_
         * index constants 0 to 4. The last five equal Attr fontStyle, font, fontWeight,
         * fontVariationSettings and ttcIndex, at indices 5 to 9. Android's styled attribute lookup
         * expects such arrays in ascending order, which these values are, so inserting an entry
         * means renumbering every index constant after it.
         */
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130772380,
                2130772381, 2130772382, 2130772383, 2130772384};
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamilyFont_font = 6;
        /**
         * Holds six font provider attributes in the order authority 0, package 1, query 2, certs
         * 3, fetch strategy 4, fetch timeout 5. For example, FontFamily_fontProviderCerts is 3,
         * and FontFamily[3] is 2130772377, which equals Attr.fontProviderCerts.
         */
        public static final int[] FontFamily = {2130772374, 2130772375, 2130772376, 2130772377, 2130772378, 2130772379};
        public static final int FontFamily_fontProviderQuery = 2;
    }

    /**
     * Attribute resource identifiers. Every value here also appears in exactly one of the
     * Styleable arrays, which is how a slot in a styled lookup result is tied back to a single
     * attribute.
     */
    public static final class Attr {
        public static final int fontProviderAuthority = 2130772374;
        public static final int ttcIndex = 2130772384;
        public static final int fontProviderCerts = 2130772377;
        public static final int fontProviderFetchStrategy = 2130772378;
        public static final int font = 2130772381;
        public static final int fontProviderPackage = 2130772375;
        public static final int fontVariationSettings = 2130772383;
        public static final int fontWeight = 2130772382;
        public static final int fontProviderFetchTimeout = 2130772379;
        public static final int fontStyle = 2130772380;
        public static final int fontProviderQuery = 2130772376;
    }
}
