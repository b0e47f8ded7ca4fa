package com.talberel.pangoandroid.data;

/**
 * Keys of the server strings (StringsProvider) that the parking search and the public transport
 * screens show.
 */
public final class ServerStringsConstants {

    private ServerStringsConstants() {
    }

    // parking search (HunterFragment, HunterVM, HunterSearchSuggestionAdapter)
    public static final String SEARCH_HINT = "Hunter_SearchHint";
    public static final String SEARCH_FOOTER_TEXT = "Hunter_SearchFooterText";
    public static final String SEARCH_AROUND_ME = "Hunter_SearchAroundMe";
    public static final String SEARCH_PARKING_AROUND_ME = "Hunter_SearchParkingAroundMe";
    public static final String MARKER_TEXT = "Hunter_MarkerText";
    public static final String DETAILS_LABEL = "Hunter_DetailsLabel";
    public static final String DETAILS_SECONDARY_LABEL = "Hunter_DetailsSecondaryLabel";
    public static final String TIME_UNIT = "Hunter_TimeUnit";
    public static final String SHARE_TEXT = "Hunter_ShareText";
    public static final String SHARE_TITLE = "Hunter_ShareTitle";
    public static final String HUNTER_ERROR_MESSAGE = "Hunter_ErrorMessage";
    public static final String HUNTER_ERROR_CONFIRM_BUTTON = "Hunter_ErrorConfirmButton";
    public static final String HUNTER_ERROR_CANCEL_BUTTON = "Hunter_ErrorCancelButton";

    // public transport registration (PTRegistrationVM)
    public static final String PTGeneralError_Title = "PTGeneralError_Title";
    public static final String PTGeneralError_Text = "PTGeneralError_Text";
    public static final String PTGeneralError_Button_Text = "PTGeneralError_Button_Text";
}
