package com.talberel.pangoandroid;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.talberel.pangoandroid.entities.CarWashPriceList;

import java.util.HashMap;

/**
 * The global actions of the main graph (res/navigation/main_graph.xml), in the form the Navigation
 * Safe Args plugin generates. An action whose destination is not in the graph yet has only its id
 * (res/values/ids.xml): navigating it fails until the screen joins the graph.
 */
public class MainGraphDirections {
  private MainGraphDirections() {
  }

  @NonNull
  public static AuthDirections authDirections(boolean showSmsValidation, boolean goToNoCarLogin, boolean doAccountDetails) {
    return new AuthDirections(showSmsValidation, goToNoCarLogin, doAccountDetails);
  }

  @NonNull
  public static NavDirections personalDetailsDirections() {
    return new ActionOnlyNavDirections(R.id.personal_details_directions);
  }

  @NonNull
  public static PersonalAreaDirections personalAreaDirections(int deepLinkAction) {
    return new PersonalAreaDirections(deepLinkAction);
  }

  @NonNull
  public static NavDirections settingsDirections() {
    return new ActionOnlyNavDirections(R.id.settings_directions);
  }

  @NonNull
  public static NavDirections bluetoothDirections() {
    return new ActionOnlyNavDirections(R.id.bluetooth_directions);
  }

  @NonNull
  public static EditDirections editDirections(boolean isDriver) {
    return new EditDirections(isDriver);
  }

  @NonNull
  public static NavDirections carWashDirections() {
    return new ActionOnlyNavDirections(R.id.car_wash_directions);
  }

  @NonNull
  public static CarWashRegistrationDirections carWashRegistrationDirections(boolean canRegister) {
    return new CarWashRegistrationDirections(canRegister);
  }

  @NonNull
  public static NavDirections addCarDirections() {
    return new ActionOnlyNavDirections(R.id.add_car_directions);
  }

  @NonNull
  public static NavDirections addDriverDirections() {
    return new ActionOnlyNavDirections(R.id.add_driver_directions);
  }

  @NonNull
  public static NavDirections parkingDirections() {
    return new ActionOnlyNavDirections(R.id.parking_directions);
  }

  @NonNull
  public static SearchParkingDirections searchParkingDirections(@Nullable String parkingId, @Nullable String lat, @Nullable String lan) {
    return new SearchParkingDirections(parkingId, lat, lan);
  }

  @NonNull
  public static NavDirections parkingLocatorDirections() {
    return new ActionOnlyNavDirections(R.id.parking_locator_directions);
  }

  @NonNull
  public static ParkingLotsPaymentDirections parkingLotsPaymentDirections(boolean isBarcodeAvailable) {
    return new ParkingLotsPaymentDirections(isBarcodeAvailable);
  }

  @NonNull
  public static NavDirections policeDirections() {
    return new ActionOnlyNavDirections(R.id.police_directions);
  }

  @NonNull
  public static NavDirections ratesDirections() {
    return new ActionOnlyNavDirections(R.id.rates_directions);
  }

  @NonNull
  public static NavDirections languagesDirections() {
    return new ActionOnlyNavDirections(R.id.languages_directions);
  }

  @NonNull
  public static ExtraDirections extraDirections(boolean needToDisplayMessage, @Nullable String message) {
    return new ExtraDirections(needToDisplayMessage, message);
  }

  @NonNull
  public static NavDirections zaztiSettingsDirections() {
    return new ActionOnlyNavDirections(R.id.zazti_settings_directions);
  }

  @NonNull
  public static NavDirections iParkedDirections() {
    return new ActionOnlyNavDirections(R.id.i_parked_directions);
  }

  @NonNull
  public static NavDirections paramsMissingDirections() {
    return new ActionOnlyNavDirections(R.id.params_missing_directions);
  }

  @NonNull
  public static NavDirections actionToCarWashMain() {
    return new ActionOnlyNavDirections(R.id.action_to_car_wash_main);
  }

  @NonNull
  public static NavDirections actionGlobalToPTRegistration() {
    return new ActionOnlyNavDirections(R.id.action_global_to_p_t_registration);
  }

  @NonNull
  public static NavDirections actionToPTPermissions() {
    return new ActionOnlyNavDirections(R.id.action_to_p_t_permissions);
  }

  @NonNull
  public static ActionToCarTypeSelectionDialog actionToCarTypeSelectionDialog(@NonNull CarWashPriceList carWashPriceList, boolean fromRegistration, boolean canCancel) {
    return new ActionToCarTypeSelectionDialog(carWashPriceList, fromRegistration, canCancel);
  }

  @NonNull
  public static HtmlDirections htmlDirections(int linkId, @Nullable String universalLinkName, @Nullable String url, boolean closeButtonVisible, int onSuccessGoTo, int onFailureGoTo, int onCloseGoTo, boolean isPromo, boolean isPopup, @Nullable String source, @Nullable String description, int itemId, int html5Type) {
    return new HtmlDirections(linkId, universalLinkName, url, closeButtonVisible, onSuccessGoTo, onFailureGoTo, onCloseGoTo, isPromo, isPopup, source, description, itemId, html5Type);
  }

  @NonNull
  public static ActionParkingToWeb actionParkingToWeb(@Nullable String title, @Nullable String message, int type, @Nullable String action, @Nullable String actionTitle, boolean hasClearCache, int ccLimit, int ccLeft, int ccRight, boolean ccAllowsRefresh, @Nullable String ccOriginHost, @Nullable String ccOriginUrl, int ccCookieNum, int transition) {
    return new ActionParkingToWeb(title, message, type, action, actionTitle, hasClearCache, ccLimit, ccLeft, ccRight, ccAllowsRefresh, ccOriginHost, ccOriginUrl, ccCookieNum, transition);
  }

  @NonNull
  public static ActionLoginScreenToRegisterScreen toRegisterScreen(boolean isNoCarFlow) {
    return new ActionLoginScreenToRegisterScreen(isNoCarFlow);
  }

  @NonNull
  public static ActionLoginScreenToNoCarLoginScreen toNoCarLoginScreen(@NonNull String carNumber, @NonNull String phoneNumber) {
    return new ActionLoginScreenToNoCarLoginScreen(carNumber, phoneNumber);
  }

  public static class AuthDirections implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private AuthDirections(boolean showSmsValidation, boolean goToNoCarLogin, boolean doAccountDetails) {
      this.arguments.put("show_sms_validation", showSmsValidation);
      this.arguments.put("go_to_no_car_login", goToNoCarLogin);
      this.arguments.put("do_account_details", doAccountDetails);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("show_sms_validation")) {
        boolean showSmsValidation = (boolean) arguments.get("show_sms_validation");
        __outBundle.putBoolean("show_sms_validation", showSmsValidation);
      }
      if (arguments.containsKey("go_to_no_car_login")) {
        boolean goToNoCarLogin = (boolean) arguments.get("go_to_no_car_login");
        __outBundle.putBoolean("go_to_no_car_login", goToNoCarLogin);
      }
      if (arguments.containsKey("do_account_details")) {
        boolean doAccountDetails = (boolean) arguments.get("do_account_details");
        __outBundle.putBoolean("do_account_details", doAccountDetails);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.auth_directions;
    }

    @SuppressWarnings("unchecked")
    public boolean getShowSmsValidation() {
      return (boolean) arguments.get("show_sms_validation");
    }

    @SuppressWarnings("unchecked")
    public boolean getGoToNoCarLogin() {
      return (boolean) arguments.get("go_to_no_car_login");
    }

    @SuppressWarnings("unchecked")
    public boolean getDoAccountDetails() {
      return (boolean) arguments.get("do_account_details");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      AuthDirections that = (AuthDirections) object;
      if (arguments.containsKey("show_sms_validation") != that.arguments.containsKey("show_sms_validation")) {
        return false;
      }
      if (getShowSmsValidation() != that.getShowSmsValidation()) {
        return false;
      }
      if (arguments.containsKey("go_to_no_car_login") != that.arguments.containsKey("go_to_no_car_login")) {
        return false;
      }
      if (getGoToNoCarLogin() != that.getGoToNoCarLogin()) {
        return false;
      }
      if (arguments.containsKey("do_account_details") != that.arguments.containsKey("do_account_details")) {
        return false;
      }
      if (getDoAccountDetails() != that.getDoAccountDetails()) {
        return false;
      }
      return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getShowSmsValidation() ? 1 : 0);
      result = 31 * result + (getGoToNoCarLogin() ? 1 : 0);
      result = 31 * result + (getDoAccountDetails() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "AuthDirections(actionId=" + getActionId() + "){"
          + "showSmsValidation=" + getShowSmsValidation()
          + ", goToNoCarLogin=" + getGoToNoCarLogin()
          + ", doAccountDetails=" + getDoAccountDetails()
          + "}";
    }
  }

  public static class PersonalAreaDirections implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private PersonalAreaDirections(int deepLinkAction) {
      this.arguments.put("deep_link_action", deepLinkAction);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("deep_link_action")) {
        int deepLinkAction = (int) arguments.get("deep_link_action");
        __outBundle.putInt("deep_link_action", deepLinkAction);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.personal_area_directions;
    }

    @SuppressWarnings("unchecked")
    public int getDeepLinkAction() {
      return (int) arguments.get("deep_link_action");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      PersonalAreaDirections that = (PersonalAreaDirections) object;
      if (arguments.containsKey("deep_link_action") != that.arguments.containsKey("deep_link_action")) {
        return false;
      }
      if (getDeepLinkAction() != that.getDeepLinkAction()) {
        return false;
      }
      return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + getDeepLinkAction();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "PersonalAreaDirections(actionId=" + getActionId() + "){"
          + "deepLinkAction=" + getDeepLinkAction()
          + "}";
    }
  }

  public static class EditDirections implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private EditDirections(boolean isDriver) {
      this.arguments.put("is_driver", isDriver);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("is_driver")) {
        boolean isDriver = (boolean) arguments.get("is_driver");
        __outBundle.putBoolean("is_driver", isDriver);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.edit_directions;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsDriver() {
      return (boolean) arguments.get("is_driver");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      EditDirections that = (EditDirections) object;
      if (arguments.containsKey("is_driver") != that.arguments.containsKey("is_driver")) {
        return false;
      }
      if (getIsDriver() != that.getIsDriver()) {
        return false;
      }
      return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getIsDriver() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "EditDirections(actionId=" + getActionId() + "){"
          + "isDriver=" + getIsDriver()
          + "}";
    }
  }

  public static class CarWashRegistrationDirections implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private CarWashRegistrationDirections(boolean canRegister) {
      this.arguments.put("can_register", canRegister);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("can_register")) {
        boolean canRegister = (boolean) arguments.get("can_register");
        __outBundle.putBoolean("can_register", canRegister);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.car_wash_registration_directions;
    }

    @SuppressWarnings("unchecked")
    public boolean getCanRegister() {
      return (boolean) arguments.get("can_register");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      CarWashRegistrationDirections that = (CarWashRegistrationDirections) object;
      if (arguments.containsKey("can_register") != that.arguments.containsKey("can_register")) {
        return false;
      }
      if (getCanRegister() != that.getCanRegister()) {
        return false;
      }
      return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getCanRegister() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "CarWashRegistrationDirections(actionId=" + getActionId() + "){"
          + "canRegister=" + getCanRegister()
          + "}";
    }
  }

  public static class SearchParkingDirections implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private SearchParkingDirections(@Nullable String parkingId, @Nullable String lat, @Nullable String lan) {
      this.arguments.put("parking_id", parkingId);
      this.arguments.put("lat", lat);
      this.arguments.put("lan", lan);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("parking_id")) {
        String parkingId = (String) arguments.get("parking_id");
        __outBundle.putString("parking_id", parkingId);
      }
      if (arguments.containsKey("lat")) {
        String lat = (String) arguments.get("lat");
        __outBundle.putString("lat", lat);
      }
      if (arguments.containsKey("lan")) {
        String lan = (String) arguments.get("lan");
        __outBundle.putString("lan", lan);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.search_parking_directions;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getParkingId() {
      return (String) arguments.get("parking_id");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getLat() {
      return (String) arguments.get("lat");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getLan() {
      return (String) arguments.get("lan");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      SearchParkingDirections that = (SearchParkingDirections) object;
      if (arguments.containsKey("parking_id") != that.arguments.containsKey("parking_id")) {
        return false;
      }
      if (getParkingId() != null ? !getParkingId().equals(that.getParkingId()) : that.getParkingId() != null) {
        return false;
      }
      if (arguments.containsKey("lat") != that.arguments.containsKey("lat")) {
        return false;
      }
      if (getLat() != null ? !getLat().equals(that.getLat()) : that.getLat() != null) {
        return false;
      }
      if (arguments.containsKey("lan") != that.arguments.containsKey("lan")) {
        return false;
      }
      if (getLan() != null ? !getLan().equals(that.getLan()) : that.getLan() != null) {
        return false;
      }
      return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getParkingId() != null ? getParkingId().hashCode() : 0);
      result = 31 * result + (getLat() != null ? getLat().hashCode() : 0);
      result = 31 * result + (getLan() != null ? getLan().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "SearchParkingDirections(actionId=" + getActionId() + "){"
          + "parkingId=" + getParkingId()
          + ", lat=" + getLat()
          + ", lan=" + getLan()
          + "}";
    }
  }

  public static class ParkingLotsPaymentDirections implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ParkingLotsPaymentDirections(boolean isBarcodeAvailable) {
      this.arguments.put("is_barcode_available", isBarcodeAvailable);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("is_barcode_available")) {
        boolean isBarcodeAvailable = (boolean) arguments.get("is_barcode_available");
        __outBundle.putBoolean("is_barcode_available", isBarcodeAvailable);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.parking_lots_payment_directions;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsBarcodeAvailable() {
      return (boolean) arguments.get("is_barcode_available");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ParkingLotsPaymentDirections that = (ParkingLotsPaymentDirections) object;
      if (arguments.containsKey("is_barcode_available") != that.arguments.containsKey("is_barcode_available")) {
        return false;
      }
      if (getIsBarcodeAvailable() != that.getIsBarcodeAvailable()) {
        return false;
      }
      return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getIsBarcodeAvailable() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ParkingLotsPaymentDirections(actionId=" + getActionId() + "){"
          + "isBarcodeAvailable=" + getIsBarcodeAvailable()
          + "}";
    }
  }

  public static class ExtraDirections implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ExtraDirections(boolean needToDisplayMessage, @Nullable String message) {
      this.arguments.put("need_to_display_message", needToDisplayMessage);
      this.arguments.put("message", message);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("need_to_display_message")) {
        boolean needToDisplayMessage = (boolean) arguments.get("need_to_display_message");
        __outBundle.putBoolean("need_to_display_message", needToDisplayMessage);
      }
      if (arguments.containsKey("message")) {
        String message = (String) arguments.get("message");
        __outBundle.putString("message", message);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.extra_directions;
    }

    @SuppressWarnings("unchecked")
    public boolean getNeedToDisplayMessage() {
      return (boolean) arguments.get("need_to_display_message");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getMessage() {
      return (String) arguments.get("message");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ExtraDirections that = (ExtraDirections) object;
      if (arguments.containsKey("need_to_display_message") != that.arguments.containsKey("need_to_display_message")) {
        return false;
      }
      if (getNeedToDisplayMessage() != that.getNeedToDisplayMessage()) {
        return false;
      }
      if (arguments.containsKey("message") != that.arguments.containsKey("message")) {
        return false;
      }
      if (getMessage() != null ? !getMessage().equals(that.getMessage()) : that.getMessage() != null) {
        return false;
      }
      return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getNeedToDisplayMessage() ? 1 : 0);
      result = 31 * result + (getMessage() != null ? getMessage().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ExtraDirections(actionId=" + getActionId() + "){"
          + "needToDisplayMessage=" + getNeedToDisplayMessage()
          + ", message=" + getMessage()
          + "}";
    }
  }

  public static class HtmlDirections implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private HtmlDirections(int linkId, @Nullable String universalLinkName, @Nullable String url, boolean closeButtonVisible, int onSuccessGoTo, int onFailureGoTo, int onCloseGoTo, boolean isPromo, boolean isPopup, @Nullable String source, @Nullable String description, int itemId, int html5Type) {
      this.arguments.put("link_id", linkId);
      this.arguments.put("universal_link_name", universalLinkName);
      this.arguments.put("url", url);
      this.arguments.put("close_button_visible", closeButtonVisible);
      this.arguments.put("on_success_go_to", onSuccessGoTo);
      this.arguments.put("on_failure_go_to", onFailureGoTo);
      this.arguments.put("on_close_go_to", onCloseGoTo);
      this.arguments.put("is_promo", isPromo);
      this.arguments.put("is_popup", isPopup);
      this.arguments.put("source", source);
      this.arguments.put("description", description);
      this.arguments.put("item_id", itemId);
      this.arguments.put("html5_type", html5Type);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("link_id")) {
        int linkId = (int) arguments.get("link_id");
        __outBundle.putInt("link_id", linkId);
      }
      if (arguments.containsKey("universal_link_name")) {
        String universalLinkName = (String) arguments.get("universal_link_name");
        __outBundle.putString("universal_link_name", universalLinkName);
      }
      if (arguments.containsKey("url")) {
        String url = (String) arguments.get("url");
        __outBundle.putString("url", url);
      }
      if (arguments.containsKey("close_button_visible")) {
        boolean closeButtonVisible = (boolean) arguments.get("close_button_visible");
        __outBundle.putBoolean("close_button_visible", closeButtonVisible);
      }
      if (arguments.containsKey("on_success_go_to")) {
        int onSuccessGoTo = (int) arguments.get("on_success_go_to");
        __outBundle.putInt("on_success_go_to", onSuccessGoTo);
      }
      if (arguments.containsKey("on_failure_go_to")) {
        int onFailureGoTo = (int) arguments.get("on_failure_go_to");
        __outBundle.putInt("on_failure_go_to", onFailureGoTo);
      }
      if (arguments.containsKey("on_close_go_to")) {
        int onCloseGoTo = (int) arguments.get("on_close_go_to");
        __outBundle.putInt("on_close_go_to", onCloseGoTo);
      }
      if (arguments.containsKey("is_promo")) {
        boolean isPromo = (boolean) arguments.get("is_promo");
        __outBundle.putBoolean("is_promo", isPromo);
      }
      if (arguments.containsKey("is_popup")) {
        boolean isPopup = (boolean) arguments.get("is_popup");
        __outBundle.putBoolean("is_popup", isPopup);
      }
      if (arguments.containsKey("source")) {
        String source = (String) arguments.get("source");
        __outBundle.putString("source", source);
      }
      if (arguments.containsKey("description")) {
        String description = (String) arguments.get("description");
        __outBundle.putString("description", description);
      }
      if (arguments.containsKey("item_id")) {
        int itemId = (int) arguments.get("item_id");
        __outBundle.putInt("item_id", itemId);
      }
      if (arguments.containsKey("html5_type")) {
        int html5Type = (int) arguments.get("html5_type");
        __outBundle.putInt("html5_type", html5Type);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.html_directions;
    }

    @SuppressWarnings("unchecked")
    public int getLinkId() {
      return (int) arguments.get("link_id");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getUniversalLinkName() {
      return (String) arguments.get("universal_link_name");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getUrl() {
      return (String) arguments.get("url");
    }

    @SuppressWarnings("unchecked")
    public boolean getCloseButtonVisible() {
      return (boolean) arguments.get("close_button_visible");
    }

    @SuppressWarnings("unchecked")
    public int getOnSuccessGoTo() {
      return (int) arguments.get("on_success_go_to");
    }

    @SuppressWarnings("unchecked")
    public int getOnFailureGoTo() {
      return (int) arguments.get("on_failure_go_to");
    }

    @SuppressWarnings("unchecked")
    public int getOnCloseGoTo() {
      return (int) arguments.get("on_close_go_to");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsPromo() {
      return (boolean) arguments.get("is_promo");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsPopup() {
      return (boolean) arguments.get("is_popup");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getSource() {
      return (String) arguments.get("source");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getDescription() {
      return (String) arguments.get("description");
    }

    @SuppressWarnings("unchecked")
    public int getItemId() {
      return (int) arguments.get("item_id");
    }

    @SuppressWarnings("unchecked")
    public int getHtml5Type() {
      return (int) arguments.get("html5_type");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      HtmlDirections that = (HtmlDirections) object;
      if (arguments.containsKey("link_id") != that.arguments.containsKey("link_id")) {
        return false;
      }
      if (getLinkId() != that.getLinkId()) {
        return false;
      }
      if (arguments.containsKey("universal_link_name") != that.arguments.containsKey("universal_link_name")) {
        return false;
      }
      if (getUniversalLinkName() != null ? !getUniversalLinkName().equals(that.getUniversalLinkName()) : that.getUniversalLinkName() != null) {
        return false;
      }
      if (arguments.containsKey("url") != that.arguments.containsKey("url")) {
        return false;
      }
      if (getUrl() != null ? !getUrl().equals(that.getUrl()) : that.getUrl() != null) {
        return false;
      }
      if (arguments.containsKey("close_button_visible") != that.arguments.containsKey("close_button_visible")) {
        return false;
      }
      if (getCloseButtonVisible() != that.getCloseButtonVisible()) {
        return false;
      }
      if (arguments.containsKey("on_success_go_to") != that.arguments.containsKey("on_success_go_to")) {
        return false;
      }
      if (getOnSuccessGoTo() != that.getOnSuccessGoTo()) {
        return false;
      }
      if (arguments.containsKey("on_failure_go_to") != that.arguments.containsKey("on_failure_go_to")) {
        return false;
      }
      if (getOnFailureGoTo() != that.getOnFailureGoTo()) {
        return false;
      }
      if (arguments.containsKey("on_close_go_to") != that.arguments.containsKey("on_close_go_to")) {
        return false;
      }
      if (getOnCloseGoTo() != that.getOnCloseGoTo()) {
        return false;
      }
      if (arguments.containsKey("is_promo") != that.arguments.containsKey("is_promo")) {
        return false;
      }
      if (getIsPromo() != that.getIsPromo()) {
        return false;
      }
      if (arguments.containsKey("is_popup") != that.arguments.containsKey("is_popup")) {
        return false;
      }
      if (getIsPopup() != that.getIsPopup()) {
        return false;
      }
      if (arguments.containsKey("source") != that.arguments.containsKey("source")) {
        return false;
      }
      if (getSource() != null ? !getSource().equals(that.getSource()) : that.getSource() != null) {
        return false;
      }
      if (arguments.containsKey("description") != that.arguments.containsKey("description")) {
        return false;
      }
      if (getDescription() != null ? !getDescription().equals(that.getDescription()) : that.getDescription() != null) {
        return false;
      }
      if (arguments.containsKey("item_id") != that.arguments.containsKey("item_id")) {
        return false;
      }
      if (getItemId() != that.getItemId()) {
        return false;
      }
      if (arguments.containsKey("html5_type") != that.arguments.containsKey("html5_type")) {
        return false;
      }
      if (getHtml5Type() != that.getHtml5Type()) {
        return false;
      }
      return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + getLinkId();
      result = 31 * result + (getUniversalLinkName() != null ? getUniversalLinkName().hashCode() : 0);
      result = 31 * result + (getUrl() != null ? getUrl().hashCode() : 0);
      result = 31 * result + (getCloseButtonVisible() ? 1 : 0);
      result = 31 * result + getOnSuccessGoTo();
      result = 31 * result + getOnFailureGoTo();
      result = 31 * result + getOnCloseGoTo();
      result = 31 * result + (getIsPromo() ? 1 : 0);
      result = 31 * result + (getIsPopup() ? 1 : 0);
      result = 31 * result + (getSource() != null ? getSource().hashCode() : 0);
      result = 31 * result + (getDescription() != null ? getDescription().hashCode() : 0);
      result = 31 * result + getItemId();
      result = 31 * result + getHtml5Type();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "HtmlDirections(actionId=" + getActionId() + "){"
          + "linkId=" + getLinkId()
          + ", universalLinkName=" + getUniversalLinkName()
          + ", url=" + getUrl()
          + ", closeButtonVisible=" + getCloseButtonVisible()
          + ", onSuccessGoTo=" + getOnSuccessGoTo()
          + ", onFailureGoTo=" + getOnFailureGoTo()
          + ", onCloseGoTo=" + getOnCloseGoTo()
          + ", isPromo=" + getIsPromo()
          + ", isPopup=" + getIsPopup()
          + ", source=" + getSource()
          + ", description=" + getDescription()
          + ", itemId=" + getItemId()
          + ", html5Type=" + getHtml5Type()
          + "}";
    }
  }

  public static class ActionParkingToWeb implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionParkingToWeb(@Nullable String title, @Nullable String message, int type, @Nullable String action, @Nullable String actionTitle, boolean hasClearCache, int ccLimit, int ccLeft, int ccRight, boolean ccAllowsRefresh, @Nullable String ccOriginHost, @Nullable String ccOriginUrl, int ccCookieNum, int transition) {
      this.arguments.put("title", title);
      this.arguments.put("message", message);
      this.arguments.put("type", type);
      this.arguments.put("action", action);
      this.arguments.put("action_title", actionTitle);
      this.arguments.put("has_clear_cache", hasClearCache);
      this.arguments.put("cc_limit", ccLimit);
      this.arguments.put("cc_left", ccLeft);
      this.arguments.put("cc_right", ccRight);
      this.arguments.put("cc_allows_refresh", ccAllowsRefresh);
      this.arguments.put("cc_origin_host", ccOriginHost);
      this.arguments.put("cc_origin_url", ccOriginUrl);
      this.arguments.put("cc_cookie_num", ccCookieNum);
      this.arguments.put("transition", transition);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("title")) {
        String title = (String) arguments.get("title");
        __outBundle.putString("title", title);
      }
      if (arguments.containsKey("message")) {
        String message = (String) arguments.get("message");
        __outBundle.putString("message", message);
      }
      if (arguments.containsKey("type")) {
        int type = (int) arguments.get("type");
        __outBundle.putInt("type", type);
      }
      if (arguments.containsKey("action")) {
        String action = (String) arguments.get("action");
        __outBundle.putString("action", action);
      }
      if (arguments.containsKey("action_title")) {
        String actionTitle = (String) arguments.get("action_title");
        __outBundle.putString("action_title", actionTitle);
      }
      if (arguments.containsKey("has_clear_cache")) {
        boolean hasClearCache = (boolean) arguments.get("has_clear_cache");
        __outBundle.putBoolean("has_clear_cache", hasClearCache);
      }
      if (arguments.containsKey("cc_limit")) {
        int ccLimit = (int) arguments.get("cc_limit");
        __outBundle.putInt("cc_limit", ccLimit);
      }
      if (arguments.containsKey("cc_left")) {
        int ccLeft = (int) arguments.get("cc_left");
        __outBundle.putInt("cc_left", ccLeft);
      }
      if (arguments.containsKey("cc_right")) {
        int ccRight = (int) arguments.get("cc_right");
        __outBundle.putInt("cc_right", ccRight);
      }
      if (arguments.containsKey("cc_allows_refresh")) {
        boolean ccAllowsRefresh = (boolean) arguments.get("cc_allows_refresh");
        __outBundle.putBoolean("cc_allows_refresh", ccAllowsRefresh);
      }
      if (arguments.containsKey("cc_origin_host")) {
        String ccOriginHost = (String) arguments.get("cc_origin_host");
        __outBundle.putString("cc_origin_host", ccOriginHost);
      }
      if (arguments.containsKey("cc_origin_url")) {
        String ccOriginUrl = (String) arguments.get("cc_origin_url");
        __outBundle.putString("cc_origin_url", ccOriginUrl);
      }
      if (arguments.containsKey("cc_cookie_num")) {
        int ccCookieNum = (int) arguments.get("cc_cookie_num");
        __outBundle.putInt("cc_cookie_num", ccCookieNum);
      }
      if (arguments.containsKey("transition")) {
        int transition = (int) arguments.get("transition");
        __outBundle.putInt("transition", transition);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_parking_to_web;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getTitle() {
      return (String) arguments.get("title");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getMessage() {
      return (String) arguments.get("message");
    }

    @SuppressWarnings("unchecked")
    public int getType() {
      return (int) arguments.get("type");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getAction() {
      return (String) arguments.get("action");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getActionTitle() {
      return (String) arguments.get("action_title");
    }

    @SuppressWarnings("unchecked")
    public boolean getHasClearCache() {
      return (boolean) arguments.get("has_clear_cache");
    }

    @SuppressWarnings("unchecked")
    public int getCcLimit() {
      return (int) arguments.get("cc_limit");
    }

    @SuppressWarnings("unchecked")
    public int getCcLeft() {
      return (int) arguments.get("cc_left");
    }

    @SuppressWarnings("unchecked")
    public int getCcRight() {
      return (int) arguments.get("cc_right");
    }

    @SuppressWarnings("unchecked")
    public boolean getCcAllowsRefresh() {
      return (boolean) arguments.get("cc_allows_refresh");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getCcOriginHost() {
      return (String) arguments.get("cc_origin_host");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getCcOriginUrl() {
      return (String) arguments.get("cc_origin_url");
    }

    @SuppressWarnings("unchecked")
    public int getCcCookieNum() {
      return (int) arguments.get("cc_cookie_num");
    }

    @SuppressWarnings("unchecked")
    public int getTransition() {
      return (int) arguments.get("transition");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionParkingToWeb that = (ActionParkingToWeb) object;
      if (arguments.containsKey("title") != that.arguments.containsKey("title")) {
        return false;
      }
      if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
        return false;
      }
      if (arguments.containsKey("message") != that.arguments.containsKey("message")) {
        return false;
      }
      if (getMessage() != null ? !getMessage().equals(that.getMessage()) : that.getMessage() != null) {
        return false;
      }
      if (arguments.containsKey("type") != that.arguments.containsKey("type")) {
        return false;
      }
      if (getType() != that.getType()) {
        return false;
      }
      if (arguments.containsKey("action") != that.arguments.containsKey("action")) {
        return false;
      }
      if (getAction() != null ? !getAction().equals(that.getAction()) : that.getAction() != null) {
        return false;
      }
      if (arguments.containsKey("action_title") != that.arguments.containsKey("action_title")) {
        return false;
      }
      if (getActionTitle() != null ? !getActionTitle().equals(that.getActionTitle()) : that.getActionTitle() != null) {
        return false;
      }
      if (arguments.containsKey("has_clear_cache") != that.arguments.containsKey("has_clear_cache")) {
        return false;
      }
      if (getHasClearCache() != that.getHasClearCache()) {
        return false;
      }
      if (arguments.containsKey("cc_limit") != that.arguments.containsKey("cc_limit")) {
        return false;
      }
      if (getCcLimit() != that.getCcLimit()) {
        return false;
      }
      if (arguments.containsKey("cc_left") != that.arguments.containsKey("cc_left")) {
        return false;
      }
      if (getCcLeft() != that.getCcLeft()) {
        return false;
      }
      if (arguments.containsKey("cc_right") != that.arguments.containsKey("cc_right")) {
        return false;
      }
      if (getCcRight() != that.getCcRight()) {
        return false;
      }
      if (arguments.containsKey("cc_allows_refresh") != that.arguments.containsKey("cc_allows_refresh")) {
        return false;
      }
      if (getCcAllowsRefresh() != that.getCcAllowsRefresh()) {
        return false;
      }
      if (arguments.containsKey("cc_origin_host") != that.arguments.containsKey("cc_origin_host")) {
        return false;
      }
      if (getCcOriginHost() != null ? !getCcOriginHost().equals(that.getCcOriginHost()) : that.getCcOriginHost() != null) {
        return false;
      }
      if (arguments.containsKey("cc_origin_url") != that.arguments.containsKey("cc_origin_url")) {
        return false;
      }
      if (getCcOriginUrl() != null ? !getCcOriginUrl().equals(that.getCcOriginUrl()) : that.getCcOriginUrl() != null) {
        return false;
      }
      if (arguments.containsKey("cc_cookie_num") != that.arguments.containsKey("cc_cookie_num")) {
        return false;
      }
      if (getCcCookieNum() != that.getCcCookieNum()) {
        return false;
      }
      if (arguments.containsKey("transition") != that.arguments.containsKey("transition")) {
        return false;
      }
      if (getTransition() != that.getTransition()) {
        return false;
      }
      return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
      result = 31 * result + (getMessage() != null ? getMessage().hashCode() : 0);
      result = 31 * result + getType();
      result = 31 * result + (getAction() != null ? getAction().hashCode() : 0);
      result = 31 * result + (getActionTitle() != null ? getActionTitle().hashCode() : 0);
      result = 31 * result + (getHasClearCache() ? 1 : 0);
      result = 31 * result + getCcLimit();
      result = 31 * result + getCcLeft();
      result = 31 * result + getCcRight();
      result = 31 * result + (getCcAllowsRefresh() ? 1 : 0);
      result = 31 * result + (getCcOriginHost() != null ? getCcOriginHost().hashCode() : 0);
      result = 31 * result + (getCcOriginUrl() != null ? getCcOriginUrl().hashCode() : 0);
      result = 31 * result + getCcCookieNum();
      result = 31 * result + getTransition();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionParkingToWeb(actionId=" + getActionId() + "){"
          + "title=" + getTitle()
          + ", message=" + getMessage()
          + ", type=" + getType()
          + ", action=" + getAction()
          + ", actionTitle=" + getActionTitle()
          + ", hasClearCache=" + getHasClearCache()
          + ", ccLimit=" + getCcLimit()
          + ", ccLeft=" + getCcLeft()
          + ", ccRight=" + getCcRight()
          + ", ccAllowsRefresh=" + getCcAllowsRefresh()
          + ", ccOriginHost=" + getCcOriginHost()
          + ", ccOriginUrl=" + getCcOriginUrl()
          + ", ccCookieNum=" + getCcCookieNum()
          + ", transition=" + getTransition()
          + "}";
    }
  }

  public static class ActionLoginScreenToRegisterScreen implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionLoginScreenToRegisterScreen(boolean isNoCarFlow) {
      this.arguments.put("is_no_car_flow", isNoCarFlow);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("is_no_car_flow")) {
        boolean isNoCarFlow = (boolean) arguments.get("is_no_car_flow");
        __outBundle.putBoolean("is_no_car_flow", isNoCarFlow);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_loginScreen_to_registerScreen;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsNoCarFlow() {
      return (boolean) arguments.get("is_no_car_flow");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionLoginScreenToRegisterScreen that = (ActionLoginScreenToRegisterScreen) object;
      if (arguments.containsKey("is_no_car_flow") != that.arguments.containsKey("is_no_car_flow")) {
        return false;
      }
      if (getIsNoCarFlow() != that.getIsNoCarFlow()) {
        return false;
      }
      return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getIsNoCarFlow() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionLoginScreenToRegisterScreen(actionId=" + getActionId() + "){"
          + "isNoCarFlow=" + getIsNoCarFlow()
          + "}";
    }
  }

  public static class ActionLoginScreenToNoCarLoginScreen implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionLoginScreenToNoCarLoginScreen(@NonNull String carNumber, @NonNull String phoneNumber) {
      if (carNumber == null) {
        throw new IllegalArgumentException("Argument \"car_number\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("car_number", carNumber);
      if (phoneNumber == null) {
        throw new IllegalArgumentException("Argument \"phone_number\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("phone_number", phoneNumber);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("car_number")) {
        String carNumber = (String) arguments.get("car_number");
        __outBundle.putString("car_number", carNumber);
      }
      if (arguments.containsKey("phone_number")) {
        String phoneNumber = (String) arguments.get("phone_number");
        __outBundle.putString("phone_number", phoneNumber);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_loginScreen_to_noCarLoginScreen;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getCarNumber() {
      return (String) arguments.get("car_number");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getPhoneNumber() {
      return (String) arguments.get("phone_number");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionLoginScreenToNoCarLoginScreen that = (ActionLoginScreenToNoCarLoginScreen) object;
      if (arguments.containsKey("car_number") != that.arguments.containsKey("car_number")) {
        return false;
      }
      if (getCarNumber() != null ? !getCarNumber().equals(that.getCarNumber()) : that.getCarNumber() != null) {
        return false;
      }
      if (arguments.containsKey("phone_number") != that.arguments.containsKey("phone_number")) {
        return false;
      }
      if (getPhoneNumber() != null ? !getPhoneNumber().equals(that.getPhoneNumber()) : that.getPhoneNumber() != null) {
        return false;
      }
      return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getCarNumber() != null ? getCarNumber().hashCode() : 0);
      result = 31 * result + (getPhoneNumber() != null ? getPhoneNumber().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionLoginScreenToNoCarLoginScreen(actionId=" + getActionId() + "){"
          + "carNumber=" + getCarNumber()
          + ", phoneNumber=" + getPhoneNumber()
          + "}";
    }
  }

  @NonNull
  public static ActionGlobalZoneMessage actionGlobalZoneMessage(@NonNull String messageTitle, @NonNull String messageDescription) {
    return new ActionGlobalZoneMessage(messageTitle, messageDescription);
  }

  @NonNull
  public static NavDirections actionGlobalBusinessPrivateSelection() {
    return new ActionOnlyNavDirections(R.id.action_global_business_private_selection);
  }

  public static class ActionGlobalZoneMessage implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionGlobalZoneMessage(@NonNull String messageTitle, @NonNull String messageDescription) {
      if (messageTitle == null) {
        throw new IllegalArgumentException("Argument \"messageTitle\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("messageTitle", messageTitle);
      if (messageDescription == null) {
        throw new IllegalArgumentException("Argument \"messageDescription\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("messageDescription", messageDescription);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      __outBundle.putString("messageTitle", (String) arguments.get("messageTitle"));
      __outBundle.putString("messageDescription", (String) arguments.get("messageDescription"));
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_zone_message;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getMessageTitle() {
      return (String) arguments.get("messageTitle");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getMessageDescription() {
      return (String) arguments.get("messageDescription");
    }
  }

  public static class ActionToCarTypeSelectionDialog implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionToCarTypeSelectionDialog(@NonNull CarWashPriceList carWashPriceList, boolean fromRegistration, boolean canCancel) {
      if (carWashPriceList == null) {
        throw new IllegalArgumentException("Argument \"carWashPriceList\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("carWashPriceList", carWashPriceList);
      this.arguments.put("fromRegistration", fromRegistration);
      this.arguments.put("canCancel", canCancel);
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      __outBundle.putSerializable("carWashPriceList", (CarWashPriceList) arguments.get("carWashPriceList"));
      __outBundle.putBoolean("fromRegistration", (boolean) arguments.get("fromRegistration"));
      __outBundle.putBoolean("canCancel", (boolean) arguments.get("canCancel"));
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_to_car_type_selection_dialog;
    }
  }

  @NonNull
  public static ActionGlobalPaymentDetails actionGlobalPaymentDetails(@NonNull String screen) {
    return new ActionGlobalPaymentDetails(screen);
  }

  /** To the lot payment's details (ParkingLotPaymentDialog), from the tab ("barcode" or "code_number") that paid. */
  public static class ActionGlobalPaymentDetails implements NavDirections {
    private final String screen;

    public ActionGlobalPaymentDetails(@NonNull String screen) {
      if (screen == null) {
        throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
      }
      this.screen = screen;
    }

    @NonNull
    public String getScreen() {
      return screen;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_payment_details;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      __result.putString("screen", screen);
      return __result;
    }
  }

  @NonNull
  public static ActionToLogin actionToLogin(boolean showSmsValidation, boolean goToNoCarLogin) {
    return new ActionToLogin(showSmsValidation, goToNoCarLogin);
  }

  @NonNull
  public static NavDirections actionGlobalPersonalArea() {
    return new ActionOnlyNavDirections(R.id.action_global_personal_area);
  }

  @NonNull
  public static NavDirections actionPersonalAreaToSetting() {
    return new ActionOnlyNavDirections(R.id.action_personal_area_to_setting);
  }

  @NonNull
  public static NavDirections actionGlobalEmailUpdate() {
    return new ActionOnlyNavDirections(R.id.action_global_email_update);
  }

  @NonNull
  public static NavDirections actionToPersonalDetails() {
    return new ActionOnlyNavDirections(R.id.action_to_personal_details);
  }

  @NonNull
  public static NavDirections actionPersonalAreaToPersonalDetails() {
    return new ActionOnlyNavDirections(R.id.action_personal_area_to_personal_details);
  }

  @NonNull
  public static NavDirections actionPersonalAreaToMyServices() {
    return new ActionOnlyNavDirections(R.id.action_personal_area_to_my_services);
  }

  @NonNull
  public static NavDirections actionPersonalAreaToWebView() {
    return new ActionOnlyNavDirections(R.id.action_personal_area_to_web_view);
  }

  @NonNull
  public static NavDirections actionPersonalAreaToPushNotification() {
    return new ActionOnlyNavDirections(R.id.action_personal_area_to_push_notification);
  }

  @NonNull
  public static NavDirections actionToContactUs() {
    return new ActionOnlyNavDirections(R.id.action_to_contact_us);
  }

  @NonNull
  public static ActionPersonalAreaToDriverAndCars actionPersonalAreaToDriverAndCars(boolean routeToCars) {
    return new ActionPersonalAreaToDriverAndCars(routeToCars);
  }

  @NonNull
  public static ActionToHelp actionToHelp(@Nullable String lookupKey, @Nullable String title) {
    return new ActionToHelp(lookupKey, title);
  }

  /** To a help page, found by its lookup key and shown under the title. */
  public static class ActionToHelp implements NavDirections {
    private final String lookupKey;
    private final String title;

    private ActionToHelp(String lookupKey, String title) {
      this.lookupKey = lookupKey;
      this.title = title;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      __outBundle.putString("lookup_key", lookupKey);
      __outBundle.putString("title", title);
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_to_help;
    }

    @Nullable
    public String getLookupKey() {
      return lookupKey;
    }

    @Nullable
    public String getTitle() {
      return title;
    }
  }

  /** To the login (navigation_authentication), at the SMS code or the login without a car. */
  public static class ActionToLogin implements NavDirections {
    private final boolean showSmsValidation;
    private final boolean goToNoCarLogin;

    private ActionToLogin(boolean showSmsValidation, boolean goToNoCarLogin) {
      this.showSmsValidation = showSmsValidation;
      this.goToNoCarLogin = goToNoCarLogin;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      __outBundle.putBoolean("show_sms_validation", showSmsValidation);
      __outBundle.putBoolean("go_to_no_car_login", goToNoCarLogin);
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_to_login;
    }

    public boolean getShowSmsValidation() {
      return showSmsValidation;
    }

    public boolean getGoToNoCarLogin() {
      return goToNoCarLogin;
    }
  }

  public static class ActionPersonalAreaToDriverAndCars implements NavDirections {
    private final boolean routeToCars;

    private ActionPersonalAreaToDriverAndCars(boolean routeToCars) {
      this.routeToCars = routeToCars;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      __outBundle.putBoolean("route_to_cars", routeToCars);
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_personal_area_to_driver_and_cars;
    }

    public boolean getRouteToCars() {
      return routeToCars;
    }
  }

  @NonNull
  public static NavDirections actionGlobalCarSelection() {
    return new ActionOnlyNavDirections(R.id.action_global_car_selection);
  }

  @NonNull
  public static NavDirections actionGlobalCarDetails() {
    return new ActionOnlyNavDirections(R.id.action_global_car_details);
  }

  @NonNull
  public static NavDirections actionToDriverForm() {
    return new ActionOnlyNavDirections(R.id.action_to_driver_form);
  }

  @NonNull
  public static NavDirections actionGlobalSplash() {
    return new ActionOnlyNavDirections(R.id.action_global_splash);
  }

  /** The fuelling registration's screen that sets (is_new_password) or asks for the fuelling password. */
  @NonNull
  public static NavDirections actionToSubmitUser(@NonNull String header, @NonNull String description, boolean isNewPassword) {
    Bundle arguments = new Bundle();
    arguments.putString("header", header);
    arguments.putString("description", description);
    arguments.putBoolean("is_new_password", isNewPassword);
    return new FuellingDirections(R.id.action_to_submit_user, arguments);
  }

  @NonNull
  public static NavDirections actionToFuellingPassword() {
    return new ActionOnlyNavDirections(R.id.action_to_fuelling_password);
  }

  /** The fuelling order screen, which first shows the success popup when asked to. */
  @NonNull
  public static NavDirections actionToFuelling(boolean needToShowSuccessPopup) {
    Bundle arguments = new Bundle();
    arguments.putBoolean("need_to_show_success_popup", needToShowSuccessPopup);
    return new FuellingDirections(R.id.action_to_fuelling, arguments);
  }

  /** Back to the main (parking) screen, leaving the fuelling screens. */
  @NonNull
  public static NavDirections actionToHome() {
    return new ActionOnlyNavDirections(R.id.action_to_home);
  }

  /** The fuelling's status popup (dialogs.PFuellingStatusDialog) showing the model. */
  @NonNull
  public static NavDirections actionGlobalStatusDialog(@NonNull com.talberel.pangoandroid.entities.PStatusDialogModel statusModel) {
    Bundle arguments = new Bundle();
    arguments.putSerializable("status_model", statusModel);
    return new FuellingDirections(R.id.action_global_status_dialog, arguments);
  }

  /** From a fuelling error popup back to the fuelling order screen. */
  @NonNull
  public static NavDirections actionOnlineErrorPopUpToMainFuelling(boolean needToShowSuccessPopup) {
    Bundle arguments = new Bundle();
    arguments.putBoolean("need_to_show_success_popup", needToShowSuccessPopup);
    return new FuellingDirections(R.id.action_online_error_pop_up_to_main_fuelling, arguments);
  }

  /** From the "not joined to fuelling" popup: the card's details, with the screen's header and its analytics page name. */
  @NonNull
  public static NavDirections actionGlobalCreditCard(@NonNull String header, @NonNull String pageView) {
    Bundle arguments = new Bundle();
    arguments.putString("header", header);
    arguments.putString("page_view", pageView);
    return new FuellingDirections(R.id.action_global_credit_card, arguments);
  }

  /** From the "not joined to fuelling" popup: not now, back to the fuelling. */
  @NonNull
  public static NavDirections actionGlobalNextTime() {
    return new ActionOnlyNavDirections(R.id.action_global_next_time);
  }

  /** The fuelling under way, once the service opened the pump. */
  @NonNull
  public static NavDirections actionToOnlineFuelling() {
    return new ActionOnlyNavDirections(R.id.action_to_online_fuelling);
  }

  /** The fuelling store's coupons, opened on the given coupon (null: the list), and whether from the fuelling. */
  @NonNull
  public static NavDirections actionGlobalCoupons(@Nullable String couponId, boolean fromFuelling) {
    Bundle arguments = new Bundle();
    arguments.putString("coupon_id", couponId);
    arguments.putBoolean("from_fuelling", fromFuelling);
    return new FuellingDirections(R.id.action_global_coupons, arguments);
  }

  /** A fuelling action with its arguments, as Safe Args makes one. */
  static final class FuellingDirections implements NavDirections {
    private final int actionId;
    private final Bundle arguments;

    FuellingDirections(int actionId, Bundle arguments) {
      this.actionId = actionId;
      this.arguments = arguments;
    }

    @Override
    public int getActionId() {
      return actionId;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      return arguments;
    }

    @Override
    public String toString() {
      return "FuellingDirections(actionId=" + actionId + "){" + arguments + "}";
    }
  }
  /** The order screen's popup for a user who has not joined fuelling. */
  @NonNull
  public static NavDirections actionToSign() {
    return new ActionOnlyNavDirections(R.id.action_to_sign);
  }

  /** The fuelling's success: its summary. */
  @NonNull
  public static NavDirections actionToSuccess() {
    return new ActionOnlyNavDirections(R.id.action_to_success);
  }

  /** The fuel stations, opened on the given station (null: all of them), and whether from the map. */
  @NonNull
  public static NavDirections actionToStations(@Nullable String stationId, boolean fromMap) {
    Bundle arguments = new Bundle();
    arguments.putString("station_id", stationId);
    arguments.putBoolean("from_map", fromMap);
    return new FuellingDirections(R.id.action_to_stations, arguments);
  }

  /** The order screen's station search. */
  @NonNull
  public static NavDirections actionToFuellingSearch() {
    return new ActionOnlyNavDirections(R.id.action_to_fuelling_search);
  }

  /** The order screen's pump choice. */
  @NonNull
  public static NavDirections actionToFuellingPump() {
    return new ActionOnlyNavDirections(R.id.action_to_fuelling_pump);
  }

  /** A coupon of the fuelling store, and whether from the fuelling. */
  @NonNull
  public static NavDirections actionGlobalCouponDetails(@NonNull com.talberel.pangoandroid.entities.CouponStoreFuelling coupon, boolean fromFuelling) {
    Bundle arguments = new Bundle();
    arguments.putSerializable("coupon", coupon);
    arguments.putBoolean("from_fuelling", fromFuelling);
    return new FuellingDirections(R.id.action_global_coupon_details, arguments);
  }

  /** The fuelling store, opened on the given coupon (null: the store), and whether from the fuelling. */
  @NonNull
  public static NavDirections actionGlobalShop(@Nullable String couponId, boolean fromFuelling) {
    Bundle arguments = new Bundle();
    arguments.putString("coupon_id", couponId);
    arguments.putBoolean("from_fuelling", fromFuelling);
    return new FuellingDirections(R.id.action_global_shop, arguments);
  }

  /** The public transport registration's status popup: the status dialog (dialogs.PFuellingStatusDialog) showing the model. */
  @NonNull
  public static NavDirections actionToStatusDialog(@NonNull com.talberel.pangoandroid.entities.PStatusDialogModel statusModel) {
    Bundle arguments = new Bundle();
    arguments.putSerializable("status_model", statusModel);
    return new FuellingDirections(R.id.action_to_status_dialog, arguments);
  }

  /** Back to the parking screen, kept once on the back stack. */
  @NonNull
  public static NavDirections actionToParkingSingle() {
    return new ActionOnlyNavDirections(R.id.action_to_parking_single);
  }

  // The main parking screen's popups (PMainScreenDialog, InfoViewerDialog).
  @NonNull
  public static NavDirections actionGlobalMainDialog(@NonNull com.talberel.pangoandroid.entities.MainDialogData data) {
    Bundle arguments = new Bundle();
    arguments.putSerializable("main_dialog_data", data);
    return new FuellingDirections(R.id.action_global_main_dialog, arguments);
  }

  @NonNull
  public static NavDirections actionGlobalInfoScreen() {
    return new ActionOnlyNavDirections(R.id.action_global_info_screen);
  }

  /** Back to the main graph's start, the parking screen. */
  @NonNull
  public static NavDirections toMainGraph() {
    return parkingDirections();
  }

  /** To the app's web view: the page's URL (or the key it is found by), its title and the link's type ("URL": an address). */
  @NonNull
  public static NavDirections actionGlobalWebView(@Nullable String url, @Nullable String title, @Nullable String type) {
    Bundle arguments = new Bundle();
    arguments.putString("url", url);
    arguments.putString("title", title);
    arguments.putString("type", type);
    return new FuellingDirections(R.id.action_global_web_view, arguments);
  }
  // The card registration (RegistrationCCFragment), for the registration or for the
  // fuelling card screen, which hands on to it for another card.
  @NonNull
  public static NavDirections actionGlobalCardRegistration(
      @NonNull com.talberel.pangoandroid.fragments.RegistrationCCFragment.CCRegistrationScreenState screenState) {
    Bundle arguments = new Bundle();
    arguments.putSerializable("screen_state", screenState);
    return new FuellingDirections(R.id.action_global_card_registration, arguments);
  }

  // The car marketing dialog's action, which CarDetailsFragmentDirections hands on. Its screen
  // (CarUpdatedMarketingDialog) is not in the tree: the car screen shows that dialog itself.
  @NonNull
  public static ActionToCarUpdatedMarketingDialog actionToCarUpdatedMarketingDialog(
      @NonNull com.talberel.pangoandroid.entities.CarUpdatedDialogParams params) {
    return new ActionToCarUpdatedMarketingDialog(params);
  }

  public static class ActionToCarUpdatedMarketingDialog implements NavDirections {
    private final com.talberel.pangoandroid.entities.CarUpdatedDialogParams params;

    private ActionToCarUpdatedMarketingDialog(@NonNull com.talberel.pangoandroid.entities.CarUpdatedDialogParams params) {
      this.params = params;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle arguments = new Bundle();
      arguments.putSerializable("params", params);
      return arguments;
    }

    @Override
    public int getActionId() {
      return R.id.action_to_car_updated_marketing_dialog;
    }

    @NonNull
    public com.talberel.pangoandroid.entities.CarUpdatedDialogParams getParams() {
      return params;
    }
  }

  // The iParked settings' screens
  /** The car's Bluetooth device for iParked. */
  @NonNull
  public static NavDirections actionToBluetoothSettings() {
    return new ActionOnlyNavDirections(R.id.action_to_bluetooth_settings);
  }

  /** The places where iParked does not remind. */
  @NonNull
  public static NavDirections actionToRestrictedAreas() {
    return new ActionOnlyNavDirections(R.id.action_to_restricted_areas);
  }

  /** The search for a place to add to them. */
  @NonNull
  public static NavDirections actionToAreaSearch() {
    return new ActionOnlyNavDirections(R.id.action_to_area_search);
  }

  /** The days iParked may remind. */
  @NonNull
  public static NavDirections actionToSchedule() {
    return new ActionOnlyNavDirections(R.id.action_to_schedule);
  }

  /** Why iParked needs a permission, or the way to the settings once it was refused: the dialog's data. */
  @NonNull
  public static NavDirections actionToIparkedLocationRational(@NonNull com.talberel.pangoandroid.entities.DialogData dialogData) {
    Bundle arguments = new Bundle();
    arguments.putSerializable("dialog_data", dialogData);
    return new FuellingDirections(R.id.action_to_iparked_location_rational, arguments);
  }

  // the fuelling and its store
  /** The fuelling's first screen, from the side menu or an app link. */
  @NonNull
  public static NavDirections actionGlobalFuelling() {
    return new ActionOnlyNavDirections(R.id.action_global_fuelling);
  }
}
