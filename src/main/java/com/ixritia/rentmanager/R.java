package com.ixritia.rentmanager;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int card_pop = 2130771992;

        private anim() {
        }
    }

    public static final class color {
        public static int accent = 2131034137;
        public static int bg_card = 2131034146;
        public static int bg_card_alt = 2131034147;
        public static int bg_dark = 2131034148;
        public static int black = 2131034149;
        public static int danger = 2131034175;
        public static int dashboard_background = 2131034176;
        public static int logo_background = 2131034225;
        public static int logoo_background = 2131034226;
        public static int logout_background = 2131034227;
        public static int month_chip_text = 2131034827;
        public static int nav_color_selector = 2131034883;
        public static int nav_property_item_selector = 2131034884;
        public static int pay_background = 2131034887;
        public static int primary = 2131034888;
        public static int primary_dark = 2131034889;
        public static int properties_background = 2131034898;
        public static int property_background = 2131034899;
        public static int renlogo_background = 2131034900;
        public static int rentana_background = 2131034901;
        public static int settings_background = 2131034908;
        public static int success = 2131034909;
        public static int tenant_background = 2131034916;
        public static int textSecondary = 2131034917;
        public static int text_primary = 2131034918;
        public static int text_secondary = 2131034919;
        public static int units_background = 2131034922;
        public static int wallet_background = 2131034923;
        public static int warning = 2131034924;
        public static int white = 2131034925;

        private color() {
        }
    }

    public static final class drawable {
        public static int bg_badge = 2131165306;
        public static int bg_big_collection_card = 2131165307;
        public static int bg_button_glow = 2131165308;
        public static int bg_button_gradient = 2131165309;
        public static int bg_dark_gradient = 2131165310;
        public static int bg_dashboard_screen = 2131165311;
        public static int bg_error_card = 2131165312;
        public static int bg_fab_luxury = 2131165313;
        public static int bg_glass_card = 2131165314;
        public static int bg_gradient = 2131165315;
        public static int bg_growth_card = 2131165316;
        public static int bg_hero_panel = 2131165317;
        public static int bg_icon_box = 2131165318;
        public static int bg_input_glass = 2131165319;
        public static int bg_light_card = 2131165320;
        public static int bg_luxury_card = 2131165321;
        public static int bg_luxury_card_bright = 2131165322;
        public static int bg_menu_glass = 2131165323;
        public static int bg_mini_card = 2131165324;
        public static int bg_month_normal = 2131165325;
        public static int bg_month_selected = 2131165326;
        public static int bg_nav_glass = 2131165327;
        public static int bg_outer_panel = 2131165328;
        public static int bg_page_header = 2131165329;
        public static int bg_property_nav_card = 2131165330;
        public static int bg_topbar_luxury = 2131165331;
        public static int bg_trophy_glow = 2131165332;
        public static int button_active_style = 2131165341;
        public static int button_all_style = 2131165342;
        public static int dashhh = 2131165362;
        public static int glass_card = 2131165368;
        public static int glass_toolbar = 2131165369;
        public static int gradient_background = 2131165372;
        public static int gradient_button = 2131165373;
        public static int ic_dashboard_cloud_logo = 2131165383;
        public static int ic_growth_curve = 2131165384;
        public static int ic_info = 2131165385;
        public static int ic_launcher_background = 2131165387;
        public static int ic_launcher_foreground = 2131165388;
        public static int ic_neon_city = 2131165396;
        public static int ic_person = 2131165397;
        public static int ic_phone = 2131165398;
        public static int logo = 2131165401;
        public static int paymentsd = 2131165474;
        public static int settings = 2131165475;
        public static int unitss = 2131165479;
        public static int wallet = 2131165480;

        private drawable() {
        }
    }

    public static final class id {
        public static int action_activeTenantsFragment_to_tenancyPaymentsFragment = 2131230771;
        public static int action_loginFragment_to_propertiesFragment = 2131230783;
        public static int action_loginFragment_to_registerFragment = 2131230784;
        public static int action_propertiesFragment_to_createPropertyFragment = 2131230790;
        public static int action_propertiesFragment_to_propertyContainerFragment = 2131230791;
        public static int action_propertyUnitsFragment_to_createUnitFragment = 2131230792;
        public static int action_propertyUnitsFragment_to_unitDetailsFragment = 2131230793;
        public static int action_unitDetailsFragment_to_assignTenantFragment = 2131230795;
        public static int activeTenantsFragment = 2131230797;
        public static int allTenantsFragment = 2131230806;
        public static int appLogo = 2131230813;
        public static int assignTenantFragment = 2131230816;
        public static int bottomNav = 2131230829;
        public static int btnActiveTenants = 2131230834;
        public static int btnAllTenants = 2131230835;
        public static int btnAssign = 2131230836;
        public static int btnAssignTenant = 2131230837;
        public static int btnContact = 2131230838;
        public static int btnContinue = 2131230839;
        public static int btnCreatePin = 2131230840;
        public static int btnCreateProperty = 2131230841;
        public static int btnDeactivateTenant = 2131230842;
        public static int btnForgotPin = 2131230843;
        public static int btnMenu = 2131230844;
        public static int btnSave = 2131230845;
        public static int btnSavePayout = 2131230846;
        public static int btnSaveUnit = 2131230847;
        public static int btnUnlock = 2131230848;
        public static int btnVerify = 2131230849;
        public static int btnWithdraw = 2131230850;
        public static int cardCollection = 2131230855;
        public static int cardExpected = 2131230856;
        public static int cardGrowth = 2131230857;
        public static int cardRate = 2131230858;
        public static int cardRevenue = 2131230859;
        public static int cardTenants = 2131230860;
        public static int contentLayout = 2131230885;
        public static int createPropertyFragment = 2131230893;
        public static int createUnitFragment = 2131230894;
        public static int edtHouse = 2131230936;
        public static int edtName = 2131230937;
        public static int edtPhone = 2131230938;
        public static int edtRent = 2131230939;
        public static int emailInput = 2131230941;
        public static int errorCard = 2131230947;
        public static int etAccountNumber = 2131230949;
        public static int etAddress = 2131230950;
        public static int etAmount = 2131230951;
        public static int etCity = 2131230952;
        public static int etConfirmPin = 2131230953;
        public static int etCountry = 2131230954;
        public static int etMpesaPhone = 2131230955;
        public static int etName = 2131230956;
        public static int etNationalId = 2131230957;
        public static int etOtp = 2131230958;
        public static int etPhone = 2131230959;
        public static int etPin = 2131230960;
        public static int etPropertyName = 2131230961;
        public static int etRentAmount = 2131230962;
        public static int etStartDate = 2131230963;
        public static int etUnitNumber = 2131230964;
        public static int fabAddUnit = 2131230968;
        public static int fullNameInput = 2131230985;
        public static int heroHeader = 2131230996;
        public static int imgDashboardLogo = 2131231010;
        public static int imgHeroCity = 2131231011;
        public static int imgTenant = 2131231012;
        public static int layoutCollection = 2131231026;
        public static int layoutDashboardHistory = 2131231027;
        public static int loginButton = 2131231038;
        public static int loginFragment = 2131231039;
        public static int monthPanel = 2131231070;
        public static int monthScroll = 2131231071;
        public static int nav_graph = 2131231104;
        public static int nav_host_fragment = 2131231105;
        public static int passwordInput = 2131231151;
        public static int payoutSetupContainer = 2131231155;
        public static int phoneInput = 2131231158;
        public static int progressBar = 2131231164;
        public static int progressCollection = 2131231165;
        public static int propertiesFragment = 2131231168;
        public static int propertyBottomNav = 2131231169;
        public static int propertyBottomNavCard = 2131231170;
        public static int propertyContainerFragment = 2131231171;
        public static int propertyDashboardFragment = 2131231172;
        public static int propertyNavHost = 2131231173;
        public static int propertyPaymentsFragment = 2131231174;
        public static int propertyTitle = 2131231175;
        public static int propertyUnitsFragment = 2131231176;
        public static int property_nav_graph = 2131231177;
        public static int recyclerActiveTenants = 2131231181;
        public static int recyclerPayments = 2131231182;
        public static int recyclerPlans = 2131231183;
        public static int recyclerProperties = 2131231184;
        public static int recyclerTenants = 2131231185;
        public static int recyclerTransactions = 2131231186;
        public static int recyclerUnits = 2131231187;
        public static int registerButton = 2131231188;
        public static int registerFragment = 2131231189;
        public static int registerText = 2131231190;
        public static int scrollView = 2131231208;
        public static int settingsFragment = 2131231223;
        public static int spinnerBank = 2131231243;
        public static int subscriptionFragment = 2131231264;
        public static int switchDarkMode = 2131231266;
        public static int tenancyPaymentsFragment = 2131231281;
        public static int tenantsFragment = 2131231282;
        public static int textViewTitle = 2131231290;
        public static int topToolbar = 2131231307;
        public static int tvAmount = 2131231320;
        public static int tvBalance = 2131231321;
        public static int tvDate = 2131231322;
        public static int tvEmail = 2131231323;
        public static int tvError = 2131231324;
        public static int tvName = 2131231325;
        public static int tvPayoutMethod = 2131231326;
        public static int tvReference = 2131231327;
        public static int tvTotalCollected = 2131231328;
        public static int txtAccount = 2131231329;
        public static int txtAccountNumber = 2131231330;
        public static int txtAmount = 2131231331;
        public static int txtBalance = 2131231332;
        public static int txtCollectionAmount = 2131231333;
        public static int txtCollectionPercent = 2131231334;
        public static int txtCollectionRate = 2131231335;
        public static int txtCollectionSub = 2131231336;
        public static int txtCollectionTitle = 2131231337;
        public static int txtDate = 2131231338;
        public static int txtEmpty = 2131231339;
        public static int txtHeroSub = 2131231340;
        public static int txtLimit = 2131231341;
        public static int txtMethod = 2131231342;
        public static int txtName = 2131231343;
        public static int txtPrice = 2131231344;
        public static int txtPropertyName = 2131231345;
        public static int txtReceipt = 2131231346;
        public static int txtRent = 2131231347;
        public static int txtRevenue = 2131231348;
        public static int txtTenantName = 2131231349;
        public static int txtTenantPhone = 2131231350;
        public static int txtTenantStatus = 2131231351;
        public static int txtTenants = 2131231352;
        public static int txtTitle = 2131231353;
        public static int txtTotalBalance = 2131231354;
        public static int txtTransaction = 2131231355;
        public static int txtUnit = 2131231356;
        public static int txtUnitNumber = 2131231357;
        public static int txtWelcome = 2131231358;
        public static int unitDetailsFragment = 2131231361;
        public static int walletContent = 2131231375;
        public static int walletFragment = 2131231376;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_create_pin = 2131427356;
        public static int activity_main = 2131427357;
        public static int activity_otp = 2131427358;
        public static int activity_pin_unlock = 2131427359;
        public static int app_topbar = 2131427360;
        public static int dialog_set_pin = 2131427377;
        public static int fragment_active_tenants = 2131427378;
        public static int fragment_add_tenant = 2131427379;
        public static int fragment_all_tenants = 2131427380;
        public static int fragment_assign_tenant = 2131427381;
        public static int fragment_create_property = 2131427382;
        public static int fragment_create_unit = 2131427383;
        public static int fragment_dashboard = 2131427384;
        public static int fragment_login = 2131427385;
        public static int fragment_payments = 2131427386;
        public static int fragment_properties = 2131427387;
        public static int fragment_property_container = 2131427388;
        public static int fragment_property_payments = 2131427389;
        public static int fragment_register = 2131427390;
        public static int fragment_settings = 2131427391;
        public static int fragment_subscription = 2131427392;
        public static int fragment_tenants = 2131427393;
        public static int fragment_unit_detail = 2131427394;
        public static int fragment_units = 2131427395;
        public static int fragment_wallet = 2131427396;
        public static int item_active_tenant = 2131427399;
        public static int item_payment = 2131427400;
        public static int item_payment_placeholder = 2131427401;
        public static int item_plan = 2131427402;
        public static int item_property = 2131427403;
        public static int item_tenant = 2131427404;
        public static int item_tenant_card = 2131427405;
        public static int item_unit = 2131427406;
        public static int item_wallet_transaction = 2131427407;
        public static int layout_bottom_nav = 2131427408;

        private layout() {
        }
    }

    public static final class menu {
        public static int bottom_menu = 2131558400;
        public static int property_bottom_menu = 2131558401;
        public static int topbar_menu = 2131558402;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int dashboard = 2131623936;
        public static int dashboard_foreground = 2131623937;
        public static int dashboard_round = 2131623938;
        public static int ic_launcher = 2131623939;
        public static int ic_launcher_round = 2131623940;
        public static int logo = 2131623941;
        public static int logo_foreground = 2131623942;
        public static int logo_round = 2131623943;
        public static int logoo = 2131623944;
        public static int logoo_foreground = 2131623945;
        public static int logoo_round = 2131623946;
        public static int logout = 2131623947;
        public static int logout_foreground = 2131623948;
        public static int logout_round = 2131623949;
        public static int pay = 2131623950;
        public static int pay_foreground = 2131623951;
        public static int pay_round = 2131623952;
        public static int properties = 2131623953;
        public static int properties_foreground = 2131623954;
        public static int properties_round = 2131623955;
        public static int property = 2131623956;
        public static int property_foreground = 2131623957;
        public static int property_round = 2131623958;
        public static int renlogo = 2131623959;
        public static int renlogo_foreground = 2131623960;
        public static int renlogo_round = 2131623961;
        public static int rentana = 2131623962;
        public static int rentana_foreground = 2131623963;
        public static int rentana_round = 2131623964;
        public static int settings = 2131623965;
        public static int settings_foreground = 2131623966;
        public static int settings_round = 2131623967;
        public static int tenant = 2131623968;
        public static int tenant_foreground = 2131623969;
        public static int tenant_round = 2131623970;
        public static int units = 2131623971;
        public static int units_foreground = 2131623972;
        public static int units_round = 2131623973;
        public static int wallet = 2131623974;
        public static int wallet_foreground = 2131623975;
        public static int wallet_round = 2131623976;

        private mipmap() {
        }
    }

    public static final class navigation {
        public static int nav_graph = 2131689472;
        public static int property_nav_graph = 2131689473;

        private navigation() {
        }
    }

    public static final class string {
        public static int add_payment = 2131886107;
        public static int app_icon = 2131886109;
        public static int app_name = 2131886110;
        public static int contact_tenant = 2131886147;
        public static int dashboard = 2131886148;
        public static int gcm_defaultSenderId = 2131886155;
        public static int google_api_key = 2131886156;
        public static int google_app_id = 2131886157;
        public static int google_crash_reporting_api_key = 2131886158;
        public static int google_storage_bucket = 2131886159;
        public static int kes_zero = 2131886163;
        public static int monthly_revenue = 2131886202;
        public static int nav_dashboard = 2131886267;
        public static int nav_payments = 2131886268;
        public static int nav_properties = 2131886269;
        public static int nav_settings = 2131886270;
        public static int nav_tenants = 2131886271;
        public static int project_id = 2131886277;
        public static int recent_payments = 2131886278;
        public static int revenue_icon = 2131886279;
        public static int tenant_icon = 2131886287;
        public static int tenants = 2131886288;
        public static int total_balance = 2131886289;
        public static int welcome_back = 2131886290;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_RentManager = 2131952244;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132082688;
        public static int data_extraction_rules = 2132082689;
        public static int network_security_config = 2132082690;

        private xml() {
        }
    }
}
