package com.belvadex.taskmanager;

public final class R {
    private R() {}

    public static final class color {
        public static int card_bg = 2131034155;
        public static int card_stroke = 2131034156;
        public static int danger = 2131034161;
        public static int edge_completed = 2131034204;
        public static int edge_new = 2131034205;
        public static int edge_submitted = 2131034206;
        public static int hairline = 2131034211;
        public static int ink = 2131034214;
        public static int ink_on_pastel = 2131034215;
        public static int ink_on_pastel_soft = 2131034216;
        public static int ink_soft = 2131034217;
        public static int launcher_bg = 2131034218;
        public static int on_primary = 2131034875;
        public static int on_tonal_container = 2131034876;
        public static int pastel_completed = 2131034877;
        public static int pastel_new = 2131034878;
        public static int pastel_submitted = 2131034879;
        public static int photo_stage = 2131034880;
        public static int primary = 2131034881;
        public static int primary_dark = 2131034882;
        public static int screen_bg = 2131034893;
        public static int table_header_bg = 2131034904;
        public static int table_header_ink = 2131034905;
        public static int tonal_container = 2131034906;
        public static int toolbar_bg = 2131034907;

        private color() {}
    }

    public static final class dimen {
        public static int carousel_height = 2131099733;
        public static int cell_pad = 2131099734;
        public static int col_client = 2131099736;
        public static int col_date = 2131099737;
        public static int col_no = 2131099738;
        public static int col_stripe = 2131099739;
        public static int col_subject = 2131099740;
        public static int fab_size = 2131099799;
        public static int list_bottom_gap = 2131099813;
        public static int row_min_height = 2131100452;
        public static int row_width = 2131100453;
        public static int text_banner = 2131100454;
        public static int text_button = 2131100455;
        public static int text_client = 2131100456;
        public static int text_date = 2131100457;
        public static int text_field = 2131100458;
        public static int text_field_label = 2131100459;
        public static int text_header = 2131100460;
        public static int text_no = 2131100461;
        public static int text_subject = 2131100462;

        private dimen() {}
    }

    public static final class drawable {
        public static int bg_carousel_arrow = 2131165305;
        public static int ic_add = 2131165319;
        public static int ic_back = 2131165321;
        public static int ic_launcher_foreground = 2131165331;
        public static int ic_next = 2131165339;
        public static int ic_prev = 2131165340;
        public static int list_divider = 2131165343;

        private drawable() {}
    }

    public static final class id {
        public static int amountPaid = 2131230796;
        public static int amountPaidBox = 2131230797;
        public static int balanceLine = 2131230809;
        public static int btnCamera = 2131230821;
        public static int btnDelete = 2131230822;
        public static int btnRemovePhoto = 2131230823;
        public static int btnSave = 2131230824;
        public static int btnUpload = 2131230825;
        public static int carousel = 2131230830;
        public static int cellClient = 2131230832;
        public static int cellDc = 2131230833;
        public static int cellDs = 2131230834;
        public static int cellDx = 2131230835;
        public static int cellNo = 2131230836;
        public static int cellSubject = 2131230837;
        public static int client = 2131230851;
        public static int clientBox = 2131230852;
        public static int contact = 2131230861;
        public static int contactBox = 2131230862;
        public static int dcValue = 2131230877;
        public static int dsClear = 2131230906;
        public static int dsToday = 2131230907;
        public static int dsValue = 2131230908;
        public static int dxClear = 2131230909;
        public static int dxToday = 2131230910;
        public static int dxValue = 2131230911;
        public static int empty = 2131230921;
        public static int fab = 2131230930;
        public static int hint = 2131230959;
        public static int legend = 2131230986;
        public static int legendCompleted = 2131230987;
        public static int legendNew = 2131230988;
        public static int legendSubmitted = 2131230989;
        public static int list = 2131230993;
        public static int nextPhoto = 2131231066;
        public static int noPhotos = 2131231067;
        public static int pager = 2131231097;
        public static int photo = 2131231108;
        public static int photoBusy = 2131231109;
        public static int photoCounter = 2131231110;
        public static int photo_tag = 2131231111;
        public static int photosLabel = 2131231112;
        public static int prevPhoto = 2131231118;
        public static int remarks = 2131231124;
        public static int remarksBox = 2131231125;
        public static int rowRoot = 2131231133;
        public static int scroll = 2131231140;
        public static int statusChip = 2131231191;
        public static int stripe = 2131231194;
        public static int subject = 2131231195;
        public static int subjectBox = 2131231196;
        public static int tableScroll = 2131231201;
        public static int tabs = 2131231202;
        public static int toolbar = 2131231237;
        public static int totalCost = 2131231240;
        public static int totalCostBox = 2131231241;

        private id() {}
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        public static int activity_task_detail = 2131427357;
        public static int fragment_task_list = 2131427374;
        public static int item_photo = 2131427377;
        public static int row_task = 2131427435;
        public static int row_task_header = 2131427436;

        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;

        private mipmap() {}
    }

    public static final class string {
        public static int add_task = 2131689499;
        public static int app_name = 2131689501;
        public static int back = 2131689503;
        public static int balance_prefix = 2131689504;
        public static int btn_camera = 2131689511;
        public static int btn_clear_date = 2131689512;
        public static int btn_delete_task = 2131689513;
        public static int btn_remove_photo = 2131689514;
        public static int btn_save = 2131689515;
        public static int btn_today = 2131689516;
        public static int btn_upload = 2131689517;
        public static int cancel = 2131689525;
        public static int col_client = 2131689530;
        public static int col_dc = 2131689531;
        public static int col_ds = 2131689532;
        public static int col_dx = 2131689533;
        public static int col_no = 2131689534;
        public static int col_subject = 2131689535;
        public static int date_not_set = 2131689536;
        public static int delete_photo_message = 2131689537;
        public static int delete_photo_title = 2131689538;
        public static int delete_row_message = 2131689539;
        public static int delete_row_title = 2131689540;
        public static int delete_task_message = 2131689541;
        public static int delete_task_title = 2131689542;
        public static int deleted_row = 2131689543;
        public static int discard_message = 2131689544;
        public static int discard_title = 2131689545;
        public static int discard_yes = 2131689546;
        public static int done_photos = 2131689547;
        public static int empty_all = 2131689548;
        public static int empty_completed = 2131689549;
        public static int empty_pending = 2131689550;
        public static int err_subject_required = 2131689551;
        public static int hint_double_tap = 2131689558;
        public static int keep_editing = 2131689561;
        public static int lbl_amount_paid = 2131689562;
        public static int lbl_client = 2131689563;
        public static int lbl_contact = 2131689564;
        public static int lbl_date_completed = 2131689565;
        public static int lbl_date_created = 2131689566;
        public static int lbl_date_submitted = 2131689567;
        public static int lbl_dates = 2131689568;
        public static int lbl_money = 2131689569;
        public static int lbl_remarks = 2131689570;
        public static int lbl_subject = 2131689571;
        public static int lbl_total_cost = 2131689572;
        public static int legend_completed = 2131689573;
        public static int legend_new = 2131689574;
        public static int legend_submitted = 2131689575;
        public static int next_photo = 2131689676;
        public static int no_camera = 2131689677;
        public static int no_cost_recorded = 2131689678;
        public static int no_photos = 2131689679;
        public static int no_subject = 2131689680;
        public static int paid_in_full = 2131689681;
        public static int photo_added_message = 2131689687;
        public static int photo_added_title = 2131689688;
        public static int photo_failed = 2131689689;
        public static int photos = 2131689690;
        public static int photos_added_count = 2131689691;
        public static int photos_count = 2131689692;
        public static int prev_photo = 2131689693;
        public static int save_failed = 2131689694;
        public static int saved = 2131689695;
        public static int tab_completed = 2131689703;
        public static int tab_dashboard = 2131689704;
        public static int tab_pending = 2131689705;
        public static int take_another = 2131689706;
        public static int title_new_task = 2131689707;
        public static int title_task = 2131689708;
        public static int working = 2131689709;
        public static int yes_delete = 2131689710;

        private string() {}
    }

    public static final class style {
        public static int AppTheme = 2131755019;
        public static int AppTheme_Dialog = 2131755020;
        public static int AppTheme_Dialog_Body = 2131755021;
        public static int AppTheme_Dialog_Title = 2131755022;
        public static int BigButton = 2131755299;
        public static int BigButtonOutlined = 2131755300;
        public static int BigField = 2131755301;
        public static int CardShell = 2131755302;
        public static int DateActionButton = 2131755306;
        public static int DateValueButton = 2131755307;
        public static int FieldLabel = 2131755308;
        public static int HeaderCell = 2131755309;
        public static int PhotoActionButton = 2131755330;
        public static int TabText = 2131755424;

        private style() {}
    }

    public static final class xml {
        public static int file_paths = 2131886080;

        private xml() {}
    }
}
