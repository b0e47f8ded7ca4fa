/*
 * Holds a static-configuration response made of four tables: answer rows, parameter rows, cities
 * and zones. Getters return the first answer code, the first parameter row, or the whole city and
 * zone lists. The last three turn a null or empty table into null, so callers test one condition,
 * while getTableAnswer reads row 0 with no guard. Every value in every row is a String, so callers
 * parse numeric, on/off or link settings themselves. setTableParams is the only method that
 * replaces a table, though all four list fields are public and can be assigned directly.
 */
package com.talberel.pangoandroid.responses;

import com.talberel.pangoandroid.PangoLogger;

import java.util.ArrayList;

public class StaticInfoGetResponse {

    /**
     * Each table field shares its name with a nested row class; in expressions the name means the
     * list, and in type positions it means the class.
     */
    public ArrayList<tblAnswer> tblAnswer;
    public ArrayList<tblparams> tblparams;
    public ArrayList<tblcities> tblcities;
    public ArrayList<tblzones> tblzones;

    /**
     * Needs a non-null list with at least one row: null throws NullPointerException and empty
     * throws IndexOutOfBoundsException. With rows [A, B] it returns A's answer string and never
     * looks at B.
     */
    public String getTableAnswer(){
        return tblAnswer.get(0).getP_OutIntAnswer();
    }

    /**
     * Returns only row 0 and ignores any extra parameter rows. A null list and a list of size 0
     * both give null, so callers should null-check before reading any setting.
     */
    public tblparams getTableParams(){
        return (tblparams != null && tblparams.size() > 0) ? tblparams.get(0) : null;
    }

    /**
     * Stores the given list reference as is, not a copy, so later changes to that list show
     * through getTableParams. Passing null or an empty list makes getTableParams return null.
     */
    public void setTableParams(ArrayList<tblparams> tableParams){
        tblparams = tableParams;
    }

    /**
     * Logs through PangoLogger whether the list is null on every call. The live list is returned,
     * not a copy, so callers that add or remove cities change this response.
     */
    public ArrayList<tblcities> getTableCities(){
        PangoLogger.temp("is tbl cities null?" + (tblcities == null));
        return (tblcities != null && !tblcities.isEmpty()) ? tblcities : null;
    }

    /**
     * Same contract as getTableCities, without logging: an empty zone list becomes null, so a
     * caller iterating the result must check for null first.
     */
    public ArrayList<tblzones> getTableZones(){
        return (tblzones != null && !tblzones.isEmpty()) ? tblzones : null;
    }

    /**
     * Answer row carrying only the result code text.
     */
    public class tblAnswer {

        public String p_OutIntAnswer;

        public String getP_OutIntAnswer() {
            return p_OutIntAnswer;
        }

        public void setP_OutIntAnswer(String p_OutIntAnswer) {
            this.p_OutIntAnswer = p_OutIntAnswer;
        }

    }

    /**
     * A single flat row of configuration values, each a public String read by name. A field that
     * is never assigned stays null, the Java default, so every reader must tolerate null.
     */
    public class tblparams{

        public String PangoParkinglotsPayments_scanQR;
        public String PangoParkinglotsPayments_title;
        public String PangoParkinglotsPayments_pay;
        public String PangoParkinglotsPayments_insertCode;
        public String PangoParkinglotsPayments_discount;
        public String PangoParkinglotsPayments_noQR;
        public String Delete_Car_Login_Msg;
        public String Edit_Login_Phone_Msg;
        public String Edit_Login_Car_Msg;

        /**
         * status and test are the only fields here with accessors. Their getters and setters are
         * plain pass-throughs, and each field is declared after its accessors, which Java allows.
         */
        public String getStatus() { return status; }

        public void setStatus(String status) {
            this.status = status;
        }

        public String status;

        ///zazti
        public String ZaztiAutomati_Status_Android;
        /**
         * Settings whose names mention JSON, sample counts, seconds, meters and accuracy are all
         * strings here. Parsing them into numbers or structures, and handling null or malformed
         * text, is left to the caller.
         */
        public String ZaztiAutomati_Android_LogicRecognitionInternal_Json;
        public String ZaztiAutomati_Android_NumberSamplingActivityRecognitionInternal;
        public String ZaztiAutomati_Android_IntervalSamplingActivityRecognitionInternalSec;
        public String ZaztiAutomati_Android_LogicRecognitionExternal_Json;
        public String ZaztiAutomati_Android_NumberSamplingActivityRecognitionExternal;
        public String ZaztiAutomati_Android_IntervalSamplingActivityRecognitionExternalSec;
        public String ZaztiAutomati_Android_RadiusGeofencingInternalMeter;
        public String ZaztiAutomati_Android_RadiusGeofencingExternalMeter;
        public String ZaztiAutomati_Android_Accuracy;
        public String ZaztiAutomati_Android_LogExitExternalGeoFence;
        public String ZaztiAutomati_Android_LogSamplesVerbose;
        public String ZaztiAutomati_Location_Fetch_Interval;
        public String ZaztiAutomati_Active;
        public String ZaztiAutomati_NoteText;
        public String ZaztiAutomati_Question;
        public String ZaztiAutomati_Inactive;
        public String ZaztiAutomati_Parking_Popup;
        public String ZaztiAutomati_Shutdown_Button;
        public String ZaztiAutomati_ConstantEndParking_Button;
        public String ZaztiAutomati_PopupCheckbox;
        public String ZaztiAutomati_Notification;
        public String ZaztiAutomati_Notification_App;
        public String ZaztiAutomati_ConformationPopupButton;
        public String ZaztiAutomati_EndParkingRequest_PopupButton;
        public String ZaztiAutomati_NextParking_ConstantPopupButton;
        public String ZaztiAutomati_EveryParking_ConstantPopupButton;
        public String ZaztiAutomati_ConstantEndParkingQuestion_PopupButton;
        public String ZaztiAutomati_OffersNumber;
        public String ZaztiAutomati_Decline_PopupButton;
        public String ZaztiAutomati_ZaztiService;


        public String getTest() {
            return test;
        }

        public void setTest(String test) {
            this.test = test;
        }

        public String test;

        //END --- zazti

        public String Image_BaseUrl_Android;

        public String Where_inactive;

        public String delek_disclaimer;

        public String android_price_msg;
        public String Pango_simple_monthcar;
        public String emptyBubbleVacantParking;
        public String halfBubbleVacantParking;
        public String fullBubbleVacantParking;

        public String wash_join_msg;
        public String wash_add_msg;

        public String reg_open;
        public String myaccount_reminder_selected_cars;
        public String myaccount_zazti_not_allowed;

        public String registration_personal_reminder_bg_is_white;
        public String Registration_Takanon;
        public String Registration_Basic;
        public String Registration_City;
        public String Registration_CarNum;
        public String Registration_Phone;
        public String Registration_UserName;
        public String Registration_Email;
        public String Registration_Submit_Button;
        public String RegistrationStage1_Basic_Package;
        public String Re_registration;

        /**
         * The default map location, zoom and percentage thresholds are stored as text; a caller
         * that parses them must decide what to use when a value is null or not a number.
         */
        public String searchParking_default_location_latitude;
        public String searchParking_default_location_longitude;
        public String searchParking_default_zoom;
        public String searchParking_radius_percentage_fetch_size;
        public String searchParking_zoom_percentage_recall;
        public String searchParking_pan_percentage_recall;
        /**
         * The show flags are strings, not booleans, so each reader decides which text counts as
         * on.
         */
        public String searchParking_show_vacate_parkings;
        public String searchParking_show_occupancy_data;
        public String searchParking_max_distance_show_recommended;
        public String searchParking_num_parkingLots_in_list;
        public String searchParking_show_pango_parklot;
        public String searchParking_show_non_pango_parklots;
        public String SearchParking_AddingUserNotificationDistance;
        public String SearchParking_AddingUserNotificationReminder;
        public String SearchParking_AddingUserValueNotification;
        public String SearchParking_AfterReturnFromWaseRadius;
        public String SearchParking_DistanceToFreeStreetParking;
        public String SearchParking_EstimatedTime;
        public String SearchParking_HelpUsImprovePageLinkId;
        public String SearchParking_IFoundError;
        public String SearchParking_InputAddressScreen;
        public String SearchParking_Notification_OtherParkingLot;
        public String SearchParking_Notification_StreetParking;
        public String SearchParking_SearchClosestParkingLotRadius;
        public String SearchParking_TxtFreeStreetParking;
        public String SearchParking_TxtFromParkingToDestination;
        public String SearchParking_TxtFromYou;
        public String SearchParking_TxtMinutesDrive;
        public String SearchParking_TxtMinutesWalk;
        public String SearchParking_TxtWazeButtonPopup;

        public String app_registration_finished_popup;

        public String PoliceAndroidBarText;

        public String ParkingSoon_Android;
        public String policeEnableButton_Android;
        public String policeTrackingTimeDuration;
        public String policePhoneNumber;
        /**
         * Version, download link and message arrive as three independent strings, and nothing here
         * checks that they are present together.
         */
        public String android_current_version;
        public String android_current_version_URL;
        public String android_current_version_message;

        public String PoliceIsraelPoliceCooperation;
        public String PoliceDail100AndSendLocation;
        public String Pango_simple_parkinglot;
        public String Pango_simple_reminder;
        public String Pango_simple_searchcar;
        public String Pango_simple_amount;
        public String Zazti_Reminder_Cube_subtext;
        public String parkinglot_barcode_scan;

        public String service_extra_text_1;
        public String service_extra_text_2;
        public String service_extra_text_3;
        public String service_extra_subtitle;
        public String service_reminder_text_1;
        public String service_reminder_text_2;
        public String service_reminder_text_3;
        public String service_reminder_subtitle;
        public String welcome_main;
        public String welcome_subtitle;

        public String PoliceStopPinpointing;
        public String PoliceDailToPolice;
        public String PolicePanicButton;
        public String pango_simple_header;
        public String Time_interval_welcome_screen_unavailable;
        public String extra_contains;
        public String hide_feedback;
        public String app_registration_error_popup;
        public String app_simple_basic_popup;
        public String error_msg;

        /**
         * A distance setting held as text, which must be parsed before any comparison with a
         * measured distance.
         */
        public String City_Detection_Meter;

        public String Approve_Extra;
        public String Approve_Reminder;

        public String server_msg;
        public String android_server_msg;
        public String device_msg;
        public String policy_msg;
        public String price_msg;
        public String where_I_park_auto;
        public String where_I_park_auto_msg;
        public String where_I_park_auto_no_location;
        public String parking_payment_short;
        public String rates_message;
        public String prices;
        public String reminder_price;
        public String reminder_subtext;
        public String ttt;
        public String zazti_description;
        public String zazti_question;
        public String praking_activation;
        public String settings;
        public String updates_and_publications_confirmation;
        public String extra_confirmation;
        public String parking_op_commision_msg;
        public String parkinglot_op_commision_msg;
        public String myaccount_more_info;

        public String Login_RegistrationButton;
        public String Login_CarNumber;
        public String Login_LoginButton;
        public String Login_PhoneNumber;

        public String nonpangoshop;
        public String pangoshop;

        public String zazti_active;
        public String zazti_inactive;
        public String zazti_name;

        public String PoliceDoesntGetLocationFromDevice;
        public String PoliceCantSendYourLocation;
        public String PoliceClickToApproveDataTransfer;
        public String PolicePanicCallWithLocationSent;

        /**
         * Named as a day delta but held as a string, so any date arithmetic needs parsing first.
         */
        public String server_day_delta;

        public String showmenuicons;

        public String extra_opening;
        public String extra_not_allowed;
        public String extra_not_allowed_dial;
        public String extra_rescue_short;
        public String extra_shtifomat_short;
        public String extra_too_many_cars;
        public String Extra_Rescue_subtext;

        public String parking_payment_long;

        public String parking_spaces;

        public String popup_more_promotions;
        public String popup_powered_by;
        public String promotions_add;
        public String promotions_code_subtitle;
        public String promotions_expired;

        public String pangosimple_show_inbox;

        public String API_Access;
        public String API_access_and;
        public String api_hash;
        public String AddingCarToAccount_LegalComment;
        public String Disabled_Parking_Extension;
        public String Distance_Zazti_Radios;
        public String FastParkLink;
        public String HunterTutorialLinkID;
        public String Layers;
        public String ParkingLotSubscriptionURLFromPages;
        public String ReminderSubscriptionURLFromPages;
        public String Protected_Apps_Popapp;
        public String Protected_Apps_Popapp_CheckBox;
        public String Tel_aviv_price;
        public String parking_reminder_Tel_Aviv;
        public String Valid_password_msg;
        public String collection_data_button;
        public String collection_data_description;
        public String go_no_max_range;
        public String go_now_end_parking;
        public String go_now_end_parking_lot;
        public String go_now_start_parking;
        public String menu_service_not_allowed;
        public String menu_service_unavailable;
        /**
         * Compared as raw strings, versions order by text rather than by number: "10" sorts before
         * "9", so numeric comparison needs parsing.
         */
        public String pango_params_version;
    }

    /**
     * A city row with four string fields and read-only accessors, set only through its public
     * fields. Nothing here links city_id to city_pango_id, so a caller mapping between ids must
     * compare the strings itself.
     */
    public class tblcities {
        public String city_id;

        public String getCity_id() {
            return city_id;
        }

        public String getCity_pango_id() {
            return city_pango_id;
        }

        public String getPango_name() {
            return pango_name;
        }

        public String getGoogle_name() {
            return google_name;
        }

        public String city_pango_id;
        public String pango_name;
        public String google_name;

    }

    /**
     * A zone row that carries its city's id and name alongside its own. Grouping zones by city
     * means comparing p_OutIntCityId strings across rows, and a null id matches nothing under
     * equals.
     */
    public class tblzones{
        public String getP_OutIntCityId() {
            return p_OutIntCityId;
        }

        public String getP_OutStrCityName() {
            return p_OutStrCityName;
        }

        public String getP_OutIntZoneId() {
            return p_OutIntZoneId;
        }

        public String getP_OutStrZoneName() {
            return p_OutStrZoneName;
        }

        public String p_OutIntCityId;
        public String p_OutStrCityName;
        public String p_OutIntZoneId;
        public String p_OutStrZoneName;

    }

}
