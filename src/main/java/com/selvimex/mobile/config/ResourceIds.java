/*
 * Holds fixed integer ids as public constants in two nested groups, one for views and one for
 * layouts. Nearly all of them are compile-time constants, which are copied into the classes that
 * use them. A changed value therefore reaches those classes only once they are recompiled.
 * guide_btn and app_disabled_activity_layout are instead assigned in static initializers and read
 * from this class at run time.
 */
package com.selvimex.mobile.config;

/**
 * Resource ids, grouped by resource type (view ids and layout ids)
 */
final public class ResourceIds {

    /**
     * Holds only static constants. Reading a constant-initialized field does not initialize this
     * class, while the first read of guide_btn runs its static block.
     */
    public static final class ViewIds {
        public static final int ALT = 2131230720;
        public static final int CTRL = 2131230739;
        public static final int FUNCTION = 2131230741;
        public static final int META = 2131230747;
        public static final int SHIFT = 2131230750;
        public static final int SYM = 2131230751;
        public static final int action0 = 2131230756;
        public static final int action_bar = 2131230757;
        public static final int action_bar_activity_content = 2131230758;
        public static final int action_bar_container = 2131230759;
        public static final int action_bar_root = 2131230760;
        public static final int action_bar_spinner = 2131230761;
        public static final int action_bar_subtitle = 2131230762;
        public static final int action_bar_title = 2131230763;
        public static final int action_container = 2131230764;
        public static final int action_context_bar = 2131230765;
        public static final int action_divider = 2131230766;
        public static final int action_image = 2131230767;
        public static final int action_menu_divider = 2131230768;
        public static final int action_menu_presenter = 2131230769;
        public static final int action_mode_bar = 2131230770;
        public static final int action_mode_bar_stub = 2131230771;
        public static final int action_mode_close_button = 2131230772;
        public static final int action_text = 2131230773;
        public static final int actions = 2131230774;
        public static final int activity_chooser_view_content = 2131230784;
        public static final int add = 2131230794;
        public static final int alertTitle = 2131230891;
        public static final int always = 2131230897;
        public static final int async = 2131230911;
        public static final int beginning = 2131230921;
        public static final int blocking = 2131230930;
        public static final int bottom = 2131230947;
        public static final int buttonPanel = 2131230955;
        public static final int cancel_action = 2131230981;
        public static final int checkbox = 2131231006;
        public static final int chronometer = 2131231008;
        public static final int collapseActionView = 2131231016;
        public static final int contentPanel = 2131231038;
        public static final int custom = 2131231047;
        public static final int customPanel = 2131231048;
        public static final int decor_content_parent = 2131231057;
        public static final int default_activity_button = 2131231063;
        public static final int disableHome = 2131231114;
        public static final int edit_query = 2131231134;
        public static final int end = 2131231139;
        public static final int end_padder = 2131231140;
        public static final int expand_activities_button = 2131231146;
        public static final int expanded_menu = 2131231150;
        public static final int forever = 2131231168;
        /**
         * Declared without an initializer, so it is not a constant variable: it cannot appear as a
         * switch case label, and code using it reads the field at run time rather than a copied
         * value.
         */
        public static final int guide_btn;
        public static final int guide_header = 2131231185;
        public static final int guide_image = 2131231186;
        public static final int guide_message = 2131231187;
        public static final int home = 2131231196;
        public static final int homeAsUp = 2131231197;
        public static final int icon = 2131231214;
        public static final int icon_group = 2131231215;
        public static final int ifRoom = 2131231217;
        public static final int image = 2131231218;
        public static final int info = 2131231222;
        public static final int italic = 2131231225;
        public static final int line1 = 2131231274;
        public static final int line3 = 2131231275;
        public static final int listMode = 2131231280;
        public static final int list_item = 2131231282;
        public static final int media_actions = 2131231347;
        public static final int message = 2131231356;
        public static final int middle = 2131231358;
        public static final int multiply = 2131231369;
        public static final int never = 2131231391;
        public static final int none = 2131231405;
        public static final int normal = 2131231406;
        public static final int notification_background = 2131231412;
        public static final int notification_main_column = 2131231415;
        public static final int notification_main_column_container = 2131231416;
        public static final int parentPanel = 2131231459;
        public static final int progress_circular = 2131231551;
        public static final int progress_horizontal = 2131231552;
        public static final int radio = 2131231593;
        public static final int right_icon = 2131231608;
        public static final int right_side = 2131231613;
        public static final int screen = 2131231678;
        public static final int scrollIndicatorDown = 2131231680;
        public static final int scrollIndicatorUp = 2131231681;
        public static final int scrollView = 2131231682;
        public static final int search_badge = 2131231691;
        public static final int search_bar = 2131231692;
        public static final int search_button = 2131231693;
        public static final int search_close_btn = 2131231698;
        public static final int search_edit_frame = 2131231700;
        public static final int search_go_btn = 2131231714;
        public static final int search_mag_icon = 2131231718;
        public static final int search_plate = 2131231719;
        public static final int search_src_text = 2131231727;
        public static final int search_voice_btn = 2131231728;
        public static final int select_dialog_listview = 2131231732;
        public static final int shortcut = 2131231738;
        public static final int showCustom = 2131231739;
        public static final int showHome = 2131231740;
        public static final int showTitle = 2131231742;
        public static final int spacer = 2131231759;
        public static final int split_action_bar = 2131231768;
        public static final int src_atop = 2131231771;
        public static final int src_in = 2131231772;
        public static final int src_over = 2131231773;
        public static final int status_bar_latest_event_content = 2131231781;
        public static final int submenuarrow = 2131231785;
        public static final int submit_area = 2131231786;
        public static final int tabMode = 2131231789;
        public static final int text = 2131231799;
        public static final int text2 = 2131231801;
        public static final int textSpacerNoButtons = 2131231802;
        public static final int textSpacerNoTitle = 2131231803;
        public static final int time = 2131231810;
        public static final int title = 2131231813;
        public static final int titleDividerNoCustom = 2131231814;
        public static final int title_template = 2131231815;
        public static final int top = 2131231824;
        public static final int topPanel = 2131231825;
        public static final int uniform = 2131231840;
        public static final int up = 2131231843;
        public static final int useLogo = 2131231846;
        public static final int withText = 2131231906;
        public static final int wrap_content = 2131231908;

        static {
            // The only assignment of guide_btn; a blank static final must be assigned exactly once
            // in a static initializer.
            guide_btn = 2131231184;
        }
    }

    /**
     * Layout ids, built the same way as ViewIds, with one blank final assigned in its static
     * block.
     */
    public static final class LayoutIds {
        public static final int abc_action_bar_title_item = 2131361792;
        public static final int abc_action_bar_up_container = 2131361793;
        public static final int abc_action_bar_view_list_nav_layout = 2131361794;
        public static final int abc_action_menu_item_layout = 2131361795;
        public static final int abc_action_menu_layout = 2131361796;
        public static final int abc_action_mode_bar = 2131361797;
        public static final int abc_action_mode_close_item_material = 2131361798;
        public static final int abc_activity_chooser_view = 2131361799;
        public static final int abc_activity_chooser_view_list_item = 2131361800;
        public static final int abc_alert_dialog_button_bar_material = 2131361801;
        public static final int abc_alert_dialog_material = 2131361802;
        public static final int abc_alert_dialog_title_material = 2131361803;
        public static final int abc_dialog_title_material = 2131361804;
        public static final int abc_expanded_menu_layout = 2131361805;
        public static final int abc_list_menu_item_checkbox = 2131361806;
        public static final int abc_list_menu_item_icon = 2131361807;
        public static final int abc_list_menu_item_layout = 2131361808;
        public static final int abc_list_menu_item_radio = 2131361809;
        public static final int abc_popup_menu_header_item_layout = 2131361810;
        public static final int abc_popup_menu_item_layout = 2131361811;
        public static final int abc_screen_content_include = 2131361812;
        public static final int abc_screen_simple = 2131361813;
        public static final int abc_screen_simple_overlay_action_mode = 2131361814;
        public static final int abc_screen_toolbar = 2131361815;
        public static final int abc_search_dropdown_item_icons_2line = 2131361816;
        public static final int abc_search_view = 2131361817;
        public static final int abc_select_dialog_material = 2131361818;
        /**
         * Like guide_btn, a blank final, so it cannot be used as a switch case label.
         */
        public static final int app_disabled_activity_layout;
        public static final int notification_action = 2131361935;
        public static final int notification_action_tombstone = 2131361936;
        public static final int notification_media_action = 2131361937;
        public static final int notification_media_cancel_action = 2131361938;
        public static final int notification_template_big_media = 2131361939;
        public static final int notification_template_big_media_custom = 2131361940;
        public static final int notification_template_big_media_narrow = 2131361941;
        public static final int notification_template_big_media_narrow_custom = 2131361942;
        public static final int notification_template_custom_big = 2131361943;
        public static final int notification_template_icon_group = 2131361944;
        public static final int notification_template_lines_media = 2131361945;
        public static final int notification_template_media = 2131361946;
        public static final int notification_template_media_custom = 2131361947;
        public static final int notification_template_part_chronometer = 2131361948;
        public static final int notification_template_part_time = 2131361949;
        public static final int select_dialog_item_material = 2131362036;
        public static final int select_dialog_multichoice_material = 2131362037;
        public static final int select_dialog_singlechoice_material = 2131362038;
        public static final int support_simple_spinner_dropdown_item = 2131362059;
        public static final int tooltip = 2131362064;

        static {
            // Assigned once here, when LayoutIds is initialized on first use of this field.
            app_disabled_activity_layout = 2131361837;
        }
    }

}
