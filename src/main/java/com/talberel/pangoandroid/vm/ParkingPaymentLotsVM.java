package com.talberel.pangoandroid.vm;

import com.talberel.pangoandroid.MainGraphDirections;
import com.talberel.pangoandroid.composable.components.MaskIndicatorTabModel;
import com.talberel.pangoandroid.composable.screens.main_screen.cards.parkinglots.ParkingLotsCardState;
import com.talberel.pangoandroid.composable.screens.parkinglots.UiStateParkingLot;
import com.talberel.pangoandroid.composable.screens.parkinglots.UiStateParkingLotPageType;
import com.talberel.pangoandroid.entities.NavCommand;
import com.talberel.pangoandroid.utils_and_helpers.navcommander.NavCommander;
import com.talberel.pangoandroid.utils_and_helpers.navcommander.NavCommanderImpl;
import java.util.List;
import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.location.Location;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.base.SingleLiveEvent;
import com.talberel.pangoandroid.entities.ParkingLotPayment;
import com.talberel.pangoandroid.entities.Promotion;
import com.talberel.pangoandroid.enums.RouterEnum;
import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.DataManager;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.managers.PLocationManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.controllers.SendParkingLotPaymentController;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;

import java.util.ArrayList;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Pays a parking lot ticket: the ticket's code, typed (card number tab) or scanned (barcode tab),
 * is sent to the server with the logged-in phone, car and driver and the last known location. A
 * paid ticket leads to the payment details (ParkingLotPaymentDialog) with the server's answer and
 * promotions; a refused one shows the server's answer there too. The tabs share this view model
 * (one per activity): the card number tab opens the keyboard, the barcode tab needs the camera.
 */
public class ParkingPaymentLotsVM extends AndroidViewModel {

    /** The server path of a lot payment. */
    static final String PAYMENT_PATH = "PangoAPI/ParkingLots/Payment";

    private final StringsProvider stringsProvider;
    private final LanguageManager languageManager;
    private final DataManager dataManager;
    private final SharedPrefManager sharedPrefManager;
    private final AccountManager accountManager;
    private final PLocationManager locationManager;
    private final SendParkingLotPaymentController paymentController;
    private final CompositeDisposable disposables = new CompositeDisposable();

    private final SingleLiveEvent<Boolean> navigateToPayment = new SingleLiveEvent<>();
    private final MutableLiveData<Boolean> cameraPermissionGranted = new MutableLiveData<>();
    private final MutableLiveData<Boolean> cameraAccessGranted = new MutableLiveData<>();
    private final SingleLiveEvent<RouterEnum> routerEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<Boolean> resetInput = new SingleLiveEvent<>();
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private final SingleLiveEvent<Boolean> showKeyboard = new SingleLiveEvent<>();
    private final SingleLiveEvent<Boolean> clearCardNumber = new SingleLiveEvent<>();
    private final SingleLiveEvent<Boolean> resetBarcodeScan = new SingleLiveEvent<>();

    private boolean codeNumberTabActive;
    private ParkingLotPayment lastPayment;

    @Inject
    public ParkingPaymentLotsVM(Application application, StringsProvider stringsProvider, LanguageManager languageManager,
                                DataManager dataManager, SharedPrefManager sharedPrefManager, AccountManager accountManager,
                                PLocationManager locationManager, SendParkingLotPaymentController paymentController) {
        super(application);
        this.stringsProvider = stringsProvider;
        this.languageManager = languageManager;
        this.dataManager = dataManager;
        this.sharedPrefManager = sharedPrefManager;
        this.accountManager = accountManager;
        this.locationManager = locationManager;
        this.paymentController = paymentController;
    }

    /**
     * The card number tab opens the keyboard; leaving it hides the keyboard and the barcode tab
     * then asks for the camera, when it is not allowed yet.
     */
    public void setCodeNumberTabActive(boolean active) {
        codeNumberTabActive = active;
        showKeyboard.setValue(active);
        if (!active) {
            boolean granted = isCameraPermissionGranted();
            cameraPermissionGranted.setValue(granted);
            cameraAccessGranted.setValue(granted);
        }
    }

    public boolean isCodeNumberTabActive() {
        return codeNumberTabActive;
    }

    /** Sends a ticket's code, typed or scanned. */
    public void submitCardNumber(String code, boolean scanned) {
        String trimmed = code == null ? "" : code.trim();
        Location location = locationManager.getLastLocation();
        double latitude = location != null ? location.getLatitude() : 0;
        double longitude = location != null ? location.getLongitude() : 0;
        String phone = sharedPrefManager.getLoginPhone();
        String car = sharedPrefManager.getLoginCarNumber();
        disposables.add(paymentController.sendParkingLotPayment(sharedPrefManager.getUserName(), sharedPrefManager.getPassword(),
                        languageManager.getLanguageCode(), PAYMENT_PATH, phone, car, trimmed, "", longitude, latitude,
                        accountManager.getDriverId(), scanned)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ParkingLotPayment>() {
                    @Override
                    protected void onStart() {
                        loading.setValue(true);
                    }

                    @Override
                    public void onSuccess(ParkingLotPayment payment) {
                        loading.setValue(false);
                        lastPayment = payment;
                        if (payment.getResponseType() == ParkingLotPayment.ParkingLotPaymentResponseType.Success) {
                            clearCardNumber.setValue(true);
                        }
                        showKeyboard.setValue(false);
                        navigateToPayment.setValue(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading.setValue(false);
                        lastPayment = null;
                        resetInput.setValue(true);
                        resetBarcodeScan.setValue(true);
                    }
                }));
    }

    /** A scanned ticket is paid as a typed one, marked as scanned. */
    public void onBarcodeScanned(String code, boolean scanned) {
        submitCardNumber(code, scanned);
    }

    /** The payment details were closed: the tab the payment came from may take the next ticket. */
    public void onClose(String screen) {
        if ("barcode".equals(screen)) {
            resetBarcodeScan.setValue(true);
        } else {
            resetInput.setValue(true);
        }
    }

    public void openSettings() {
        routerEvent.setValue(RouterEnum.PERMISSIONS);
    }

    public boolean isCameraPermissionGranted() {
        return ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean wasPermissionDialogShown(String key) {
        return dataManager.wasDialogShown(key);
    }

    public void setPermissionDialogShown(String key) {
        dataManager.setDialogShown(key, true);
    }

    public String getLanguage() {
        return languageManager.getLanguageShortcut();
    }

    /** The payment details: a paid ticket's icon, or the refused one's. */
    public int getIconResource() {
        return isPaid() ? R.drawable.ic_parking_lot_paid : R.drawable.ic_parking_lot_payment_failed;
    }

    public String getTitle() {
        return stringsProvider.getString(isPaid() ? "PangoParkingLotsPayment_SuccessTitle" : "PangoParkingLotsPayment_FailedTitle");
    }

    /** The server's answer to the payment. */
    public String getSubtitle() {
        return lastPayment == null || TextUtils.isEmpty(lastPayment.getAnswerDetails()) ? "" : lastPayment.getAnswerDetails();
    }

    public ArrayList<Promotion> getPromotions() {
        return lastPayment == null || lastPayment.getPromotion() == null ? new ArrayList<>() : lastPayment.getPromotion();
    }

    private boolean isPaid() {
        return lastPayment != null && lastPayment.getResponseType() == ParkingLotPayment.ParkingLotPaymentResponseType.Success;
    }

    public SingleLiveEvent<Boolean> getNavigateToPayment() {
        return navigateToPayment;
    }

    public MutableLiveData<Boolean> getCameraPermissionGranted() {
        return cameraPermissionGranted;
    }

    public MutableLiveData<Boolean> getCameraAccessGranted() {
        return cameraAccessGranted;
    }

    public SingleLiveEvent<RouterEnum> getRouterEvent() {
        return routerEvent;
    }

    public SingleLiveEvent<Boolean> getResetInput() {
        return resetInput;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public SingleLiveEvent<Boolean> getShowKeyboard() {
        return showKeyboard;
    }

    public SingleLiveEvent<Boolean> getClearCardNumber() {
        return clearCardNumber;
    }

    public SingleLiveEvent<Boolean> getResetBarcodeScan() {
        return resetBarcodeScan;
    }

    @Override
    protected void onCleared() {
        disposables.clear();
        super.onCleared();
    }

    // What the Compose lot payment screen and the main screen's lot card call
    // (composable/screens/main_screen/cards/**); no screen in the app hosts them yet.

    private final MutableLiveData<UiStateParkingLot> screenState = new MutableLiveData<>();
    private final MutableLiveData<ParkingLotsCardState> parkingLotsCardState = new MutableLiveData<>();
    private final NavCommander navCommander = new NavCommanderImpl();
    private int selectedTabIndex;

    public String getStringByKey(String key) {
        return stringsProvider.getString(key);
    }

    /** The card's and the screen's tabs: the QR code (0) and the typed code (1), the chosen one marked. */
    private List<MaskIndicatorTabModel> tabs() {
        List<MaskIndicatorTabModel> tabs = new ArrayList<>();
        tabs.add(new MaskIndicatorTabModel(getStringByKey("PangoParkingLotsPayment_QrTab"), selectedTabIndex == 0, R.drawable.ic_scanner));
        tabs.add(new MaskIndicatorTabModel(getStringByKey("PangoParkingLotsPayment_CodeTab"), selectedTabIndex == 1, null));
        return tabs;
    }

    /** The lot payment screen: its QR page (or, without the camera, what asks for it) and its code page. */
    public LiveData<UiStateParkingLot> getScreenState() {
        if (screenState.getValue() == null) {
            publishScreenState(null);
        }
        return screenState;
    }

    private void publishScreenState(UiStateParkingLot.Error error) {
        UiStateParkingLotPageType.QRPage.CameraPermissionModel noCamera = isCameraPermissionGranted() ? null
                : new UiStateParkingLotPageType.QRPage.CameraPermissionModel(R.drawable.sh_no_permission,
                getStringByKey("PangoParkingLotsPayment_NoCameraPermission"), getStringByKey("PangoParkingLotsPayment_CameraButton"));
        List<UiStateParkingLotPageType> pages = new ArrayList<>();
        pages.add(new UiStateParkingLotPageType.QRPage(getStringByKey("PangoParkingLotsPayment_QrTitle"),
                getStringByKey("PangoParkingLotsPayment_QrHint"), R.drawable.demoqr, getStringByKey("PangoParkingLotsPayment_QrHint"),
                getStringByKey("PangoParkingLotsPayment_QrBottom"), getStringByKey("PangoParkingLotsPayment_ServiceCharge"), noCamera));
        pages.add(new UiStateParkingLotPageType.ManualCodePage(R.drawable.ic_tab_click, getStringByKey("PangoParkingLotsPayment_CodeTitle"),
                getStringByKey("PangoParkingLotsPayment_ServiceCharge"), getStringByKey("PangoParkingLotsPayment_ActivateButton")));
        screenState.setValue(new UiStateParkingLot(getStringByKey("PangoParkingLotsPayment_Title"), selectedTabIndex, tabs(), pages,
                false, error));
    }

    /** The main screen's card. */
    public LiveData<ParkingLotsCardState> getParkingLotsCardStateLiveData() {
        if (parkingLotsCardState.getValue() == null) {
            parkingLotsCardState.setValue(new ParkingLotsCardState(getStringByKey("PangoParkingLotsCard_Title"),
                    getStringByKey("PangoParkingLotsCard_Subtitle"), getStringByKey("PangoParkingLotsCard_Text"), tabs(),
                    getStringByKey("PangoParkingLotsCard_Bottom")));
        }
        return parkingLotsCardState;
    }

    public LiveData<NavCommand> getNavCommands() {
        return navCommander.getNavCommands();
    }

    public int getSelectedTabIndex() {
        return selectedTabIndex;
    }

    /** A tab of the card chosen; the payment screen opens on it once the card's indicator has moved. */
    public void onTabSelected(int index, MaskIndicatorTabModel tab) {
        selectedTabIndex = index;
    }

    public void onAnimationEnd() {
        navCommander.navigate(new NavCommand.To(MainGraphDirections.parkingLotsPaymentDirections(selectedTabIndex == 0)));
    }

    public void onTabClick(int index, MaskIndicatorTabModel tab) {
        onPageSwipe(index);
    }

    public void onPageSwipe(int page) {
        selectedTabIndex = page;
    }

    /** A page shows: the code page takes the keyboard, the QR page the camera. */
    public void onPageLaunched(UiStateParkingLotPageType page) {
        setCodeNumberTabActive(page instanceof UiStateParkingLotPageType.ManualCodePage);
    }

    public void onRequestCameraPermissionClick() {
        openSettings();
    }

    public void onErrorDialogButtonClick() {
        publishScreenState(null);
    }
}
