package com.galrabex.uimanager;

public final class R {
    private R() {}
    public static final class color {
        private color() {}

        public static final int bg_account_popup_not_pressed = 2131034145;
        public static final int bg_account_popup_pressed = 2131034146;
        public static final int bg_dialog_color = 2131034147;
        public static final int bg_edit_text = 2131034148;
        public static final int colorLightSilver = 2131034167;
        public static final int colorLightSilverPressed = 2131034168;
        public static final int colorSilver = 2131034171;
        public static final int colorWhite = 2131034172;
        public static final int test = 2131034347;
        public static final int text_button = 2131034350;
    }
    public static final class drawable {
        private drawable() {}

        public static final int bg_account_item = 2131165272;
        public static final int bg_action_button = 2131165273;
        public static final int bg_action_button_disabled = 2131165275;
        public static final int bg_action_button_enabled = 2131165276;
        public static final int bg_action_button_pressed = 2131165278;
        public static final int bg_bank_item = 2131165279;
        public static final int bg_bank_item_enabled = 2131165280;
        public static final int bg_bank_item_pressed = 2131165281;
        public static final int bg_dialog = 2131165282;
        public static final int bg_edit_text = 2131165283;
        public static final int bg_edit_text_cut_left = 2131165284;
        public static final int bg_edit_text_cut_left_red_border = 2131165285;
        public static final int bg_edit_text_cut_right = 2131165286;
        public static final int bg_edit_text_cut_right_red_border = 2131165287;
        public static final int bg_edit_text_red_border = 2131165288;
        public static final int close_icon = 2131165297;
        public static final int ic_calendar = 2131165327;
        public static final int ic_galrabex_success = 2131165329;
        public static final int ic_launcher_background = 2131165331;
        public static final int ic_launcher_foreground = 2131165332;
    }
    public static final class id {
        private id() {}

        public static final int bAddBankAccount = 2131230810;
        public static final int bBudgetPayment = 2131230811;
        public static final int bBudgetPaymentWithBankAcc = 2131230812;
        public static final int bCreatePayWithBankAccIdWithoutForm = 2131230813;
        public static final int bDirectBudgetPayment = 2131230814;
        public static final int bDirectPayment = 2131230815;
        public static final int bPayByClick = 2131230816;
        public static final int bPayWithCode = 2131230817;
        public static final int bPaymentWithBankAcc = 2131230818;
        public static final int bPaymentWithData = 2131230819;
        public static final int bPopup = 2131230820;
        public static final int closeButton = 2131230863;
        public static final int etBankHash = 2131230914;
        public static final int etCountryCode = 2131230915;
        public static final int etHookHash = 2131230916;
        public static final int etIbanHookhash = 2131230917;
        public static final int etIrisInstance = 2131230918;
        public static final int etPaymentCode = 2131230919;
        public static final int etPaymentHash = 2131230920;
        public static final int etUserHash = 2131230921;
        public static final int iv = 2131230972;
        public static final int ivLogo = 2131230973;
        public static final int llButtons = 2131230988;
        public static final int llMessage = 2131230989;
        public static final int llTitle = 2131230990;
        public static final int root = 2131231091;
        public static final int rvIbans = 2131231094;
        public static final int scroll = 2131231102;
        public static final int spinner = 2131231135;
        public static final int tv1 = 2131231210;
        public static final int tv2 = 2131231211;
        public static final int tv3 = 2131231212;
        public static final int tv4 = 2131231213;
        public static final int tvBankName = 2131231214;
        public static final int tvDisplay = 2131231215;
        public static final int tvIban = 2131231216;
        public static final int tvGalrabexPaymentDescription = 2131231217;
        public static final int tvGalrabexPaymentIban = 2131231218;
        public static final int tvGalrabexPaymentMerchant = 2131231219;
        public static final int tvGalrabexPaymentResult = 2131231220;
        public static final int tvGalrabexPaymentSum = 2131231221;
        public static final int tvText = 2131231222;
        public static final int vContainer = 2131231228;
        public static final int vContainer1 = 2131231229;
        public static final int vRoot = 2131231230;
    }
    public static final class layout {
        private layout() {}

        public static final int activity_main = 2131427356;
        public static final int dialog_iban_list = 2131427377;
        public static final int dialog_message = 2131427378;
        public static final int item_bank_list = 2131427381;
        public static final int item_dropdown = 2131427382;
        public static final int item_iban_list = 2131427383;
        public static final int item_iris_sdk_dropdown = 2131427384;
        public static final int popup_selector = 2131427434;
        public static final int view_galrabex_payment_result = 2131427453;
        public static final int view_spinner = 2131427454;
    }
    public static final class mipmap {
        private mipmap() {}

        public static final int bg = 2131492864;
        public static final int gr = 2131492865;
        public static final int ic_arrow_down = 2131492866;
        public static final int ic_no_image = 2131492870;
        public static final int iris = 2131492871;
        public static final int ro = 2131492872;
    }
    public static final class string {
        private string() {}

        public static final int activity_title_login = 2131755035;
        public static final int api_exception_unhandled = 2131755037;
        public static final int bank_logo = 2131755040;
        public static final int browser_will_be_displayed = 2131755043;
        public static final int bulgaria = 2131755044;
        public static final int error_message_title = 2131755071;
        public static final int greece = 2131755086;
        public static final int invalid_payment_code = 2131755091;
        public static final int no = 2131755146;
        public static final int no_bank_app = 2131755147;
        public static final int romania = 2131755156;
        public static final int webView_dialog_text = 2131755162;
        public static final int webView_dialog_title = 2131755163;
        public static final int yes = 2131755164;
    }
    public static final class style {
        private style() {}

        public static final int AppTheme = 2131820552;
        public static final int button = 2131821270;
        public static final int buttonTest = 2131821271;
        public static final int button_dropdown = 2131821273;
        public static final int edit_text = 2131821274;
        public static final int textViewTest = 2131821275;
        public static final int text_view = 2131821276;
        public static final int text_view_bank_title = 2131821277;
        public static final int text_view_bank_title_test = 2131821279;
        public static final int text_view_dropdown = 2131821280;
        public static final int text_view_test = 2131821281;
    }
    public static final class xml {
        private xml() {}

        public static final int network_security_config = 2131951619;
    }
}
