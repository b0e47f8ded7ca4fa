package com.talberel.pangoandroid.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwnerKt;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.semantics.SemanticsPropertyKey;
import androidx.compose.ui.text.AnnotatedString;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.ScreenRig;
import com.talberel.pangoandroid.entities.AppLink;
import com.talberel.pangoandroid.vm.DriversCarsVM;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The car screens of the running app: the Compose car form (add, edit, a number already in the
 * account), the car's Bluetooth device list and the automatic parking settings sheet.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CarScreensTest {

    private ScreenRig rig;

    @After
    public void tearDown() {
        if (rig != null) {
            rig.stop();
        }
    }

    @Test
    public void aCarAddedFromTheAddCarLinkIsKeptByTheServer() throws Exception {
        rig = ScreenRig.start(true);
        openLink("AddCar");
        assertEquals(R.id.carDetailsFragment, rig.destination());

        typeCarNumber("7654321");
        tap(text("EditVehicleScreen_Save"));
        rig.await(() -> find(text("EditVehicleScreen_AddCarSuccess")) != null);
        tap(text("AppGeneral_OkAction"));
        rig.await(() -> rig.destination() == R.id.navigation_parking);

        openCarsList();
        rig.await(() -> listedCars().contains("7654321"));
    }

    @Test
    public void aCarAddedFromTheCarsListIsKeptByTheServer() throws Exception {
        rig = ScreenRig.start(true);
        openCarsList();
        rig.activity.findViewById(R.id.buttonAddCar).performClick();
        rig.await(() -> rig.destination() == R.id.carDetailsFragment);

        typeCarNumber("76543210");
        tap(text("EditVehicleScreen_Save"));
        rig.await(() -> find(text("EditVehicleScreen_AddCarSuccess")) != null);
        tap(text("AppGeneral_OkAction"));
        // back on the cars list, which shows what the server now holds
        rig.await(() -> rig.destination() == R.id.driversAndCarsFragment);
        rig.await(() -> listedCars().contains("76543210"));
        // the form opens again from the list it returned to
        rig.activity.findViewById(R.id.buttonAddCar).performClick();
        rig.await(() -> rig.destination() == R.id.carDetailsFragment);
    }

    @Test
    public void aCarsNicknameIsEditedFromTheCarsList() throws Exception {
        openFirstCarsForm();

        setText(editableFields().get(1), "Work");
        tap(text("EditVehicleScreen_Save"));
        rig.await(() -> find(text("EditVehicleScreen_EditCarSuccess")) != null);
        tap(text("AppGeneral_OkAction"));
        rig.await(() -> rig.destination() == R.id.driversAndCarsFragment);
        rig.await(() -> "Work".contentEquals(((TextView) rig.activity.findViewById(R.id.txt_car_nickname)).getText()));
    }

    private void openFirstCarsForm() throws Exception {
        rig = ScreenRig.start(true);
        openCarsList();
        RecyclerView cars = rig.activity.findViewById(R.id.car_list);
        cars.getChildAt(0).findViewById(R.id.cl_row_car_card).performClick();
        rig.await(() -> rig.destination() == R.id.carDetailsFragment);
    }

    @Test
    public void theEraseIconOfAnEditedCarAsksToDeleteIt() throws Exception {
        openFirstCarsForm();

        tap(text("Accessibility_General_Erase"));
        rig.await(() -> find(text("Delete_Car_Login_Msg")) != null
                || find(text("EditVehicleScreen_CarListDeleteCarConfQuestion")) != null);
    }

    @Test
    public void aCarNumberAlreadyInTheAccountIsRefused() throws Exception {
        rig = ScreenRig.start(true);
        openLink("AddCar");

        String loginCar = new ViewModelProvider(rig.activity).get(DriversCarsVM.class).getMainCarNumber();
        typeCarNumber(loginCar);
        tap(text("EditVehicleScreen_Save"));
        // the server knows the number: the add options open, and keeping it in the account is refused
        rig.await(() -> find(text("CarOptions_Keep_Car_In_Account_Title")) != null);
        tap(text("CarOptions_Keep_Car_In_Account_Title"));
        rig.await(() -> find(text("EditVehicleScreen_AddCarFailed")) != null);
        tap(text("AppGeneral_OkAction"));
        rig.await(() -> rig.destination() == R.id.navigation_parking);
        assertEquals(1, Collections.frequency(carsListedByTheServer(), loginCar));
    }

    @Test
    public void aBluetoothDeviceIsChosenForTheCar() throws Exception {
        String title = openTheCarFormWithACarAudioDevice();
        tap(title);
        rig.await(() -> topDialog() != null && topDialog().getView() != null);
        View list = topDialog().requireView();
        shadowOf((ListView) list.findViewById(R.id.bluetooth_list_view)).performItemClick(0);
        list.findViewById(R.id.tv_bluetooth_accept_btn).performClick();
        rig.settle();

        // the car's Bluetooth row now names the device
        rig.await(() -> find("Car Audio") != null);
    }

    /** A paired car audio device, the logged-in app on the car form; returns the Bluetooth row's title once shown. */
    private String openTheCarFormWithACarAudioDevice() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName("Car Audio");
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ReflectionHelpers.ClassParameter.from(int.class, BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO)));
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        rig = ScreenRig.start(true);
        shadowOf(rig.app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        openLink("AddCar");

        String title = text("EditVehicleScreen_CarBluetoothTitle");
        rig.await(() -> find(title) != null);
        return title;
    }

    /** A screen reader's double tap on the car's Bluetooth row opens the device list, as a finger's tap does. */
    @Test
    public void aScreenReaderOpensTheCarsBluetoothDevices() throws Exception {
        String title = openTheCarFormWithACarAudioDevice();
        doubleTapWithScreenReader(title);
        rig.await(() -> topDialog() != null && topDialog().getView() != null);
        assertNotNull(topDialog().requireView().findViewById(R.id.bluetooth_list_view));
    }

    @Test
    public void zaztiSettingsChangedInTheSheetAreKept() throws Exception {
        rig = ScreenRig.start(true);
        openLink("ZaztiSettings");
        DialogFragment sheet = topDialog();
        assertNotNull(sheet);
        SwitchCompat autoEnd = sheet.requireView().findViewById(R.id.zazti_auto_end_switch);
        assertFalse(autoEnd.isChecked());
        autoEnd.performClick();
        rig.nav().popBackStack();
        rig.settle();

        openLink("ZaztiSettings");
        assertTrue(((SwitchCompat) topDialog().requireView().findViewById(R.id.zazti_auto_end_switch)).isChecked());
    }

    // ---- the app's screens ----

    private void openLink(String universalLinkName) {
        AppLink link = new AppLink();
        link.setUniversalLinkName(universalLinkName);
        rig.activity.navigateToAppLink(link, null);
        rig.settle();
    }

    private void openCarsList() throws InterruptedException {
        Bundle args = new Bundle();
        args.putBoolean("is_driver", false);
        rig.navigate(R.id.driversAndCarsFragment, args);
        rig.await(() -> rig.activity.findViewById(R.id.car_list) != null
                && ((RecyclerView) rig.activity.findViewById(R.id.car_list)).getChildCount() > 0);
    }

    /** The car numbers in the cars list (which the app asks of the server). */
    private List<String> listedCars() {
        List<String> numbers = new ArrayList<>();
        RecyclerView cars = rig.activity.findViewById(R.id.car_list);
        for (int i = 0; cars != null && i < cars.getChildCount(); i++) {
            numbers.add(((TextView) cars.getChildAt(i).findViewById(R.id.txt_car_number)).getText().toString());
        }
        return numbers;
    }

    private List<String> carsListedByTheServer() throws InterruptedException {
        openCarsList();
        return listedCars();
    }

    /** The server's text for the key, as the app shows it. */
    private String text(String key) {
        return new ViewModelProvider(rig.activity).get(DriversCarsVM.class).getStringByKey(key);
    }

    private DialogFragment topDialog() {
        Fragment top = rig.top();
        return top instanceof DialogFragment ? (DialogFragment) top : null;
    }

    // ---- Compose: the semantics of the Compose views showing, as a screen reader (and ui-test) reads them ----

    private void typeCarNumber(String number) throws InterruptedException {
        rig.await(() -> !editableFields().isEmpty());
        setText(editableFields().get(0), number);
    }

    private List<View> composeRoots() {
        List<View> roots = new ArrayList<>();
        collectRoots(rig.activity.getWindow().getDecorView(), roots);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                collectRoots(dialog.getWindow().getDecorView(), roots);
            }
        }
        return roots;
    }

    private static void collectRoots(View view, List<View> roots) {
        if (view instanceof ViewRootForTest) {
            roots.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectRoots(((ViewGroup) view).getChildAt(i), roots);
            }
        }
    }

    private static <T> T get(SemanticsConfiguration config, SemanticsPropertyKey<T> key) {
        return config.contains(key) ? config.get(key) : null;
    }

    /** The node whose text or spoken description holds the words, with the Compose view it is in. */
    private Object[] find(String words) {
        for (View root : composeRoots()) {
            for (SemanticsNode node : SemanticsOwnerKt.getAllSemanticsNodes(((ViewRootForTest) root).getSemanticsOwner(), true, true)) {
                StringBuilder said = new StringBuilder();
                List<AnnotatedString> texts = get(node.getConfig(), SemanticsProperties.INSTANCE.getText());
                List<String> descriptions = get(node.getConfig(), SemanticsProperties.INSTANCE.getContentDescription());
                for (AnnotatedString text : texts == null ? Collections.<AnnotatedString>emptyList() : texts) {
                    said.append(text.getText()).append('\n');
                }
                for (String description : descriptions == null ? Collections.<String>emptyList() : descriptions) {
                    said.append(description).append('\n');
                }
                if (!words.isEmpty() && said.toString().contains(words)) {
                    return new Object[]{root, node};
                }
            }
        }
        return null;
    }

    /** The form's editable fields, top to bottom. */
    private List<SemanticsNode> editableFields() {
        List<SemanticsNode> fields = new ArrayList<>();
        for (View root : composeRoots()) {
            for (SemanticsNode node : SemanticsOwnerKt.getAllSemanticsNodes(((ViewRootForTest) root).getSemanticsOwner(), true, true)) {
                if (node.getConfig().contains(SemanticsActions.INSTANCE.getSetText())) {
                    fields.add(node);
                }
            }
        }
        fields.sort((a, b) -> Float.compare(a.getBoundsInRoot().getTop(), b.getBoundsInRoot().getTop()));
        return fields;
    }

    @SuppressWarnings("unchecked")
    private void setText(SemanticsNode field, String value) {
        AccessibilityAction<Function1<AnnotatedString, Boolean>> setText = field.getConfig().get(SemanticsActions.INSTANCE.getSetText());
        setText.getAction().invoke(new AnnotatedString(value, Collections.emptyList(), Collections.emptyList()));
        rig.settle();
    }

    /** A screen reader's double tap on the node that holds the words: the node's click action. */
    @SuppressWarnings("unchecked")
    private void doubleTapWithScreenReader(String words) {
        Object[] found = find(words);
        assertNotNull("nothing shows " + words, found);
        AccessibilityAction<Function0<Boolean>> click = get(((SemanticsNode) found[1]).getConfig(), SemanticsActions.INSTANCE.getOnClick());
        assertNotNull("no click action on " + words, click);
        click.getAction().invoke();
        rig.settle();
    }

    /** A finger's tap in the middle of the node that holds the words. */
    private void tap(String words) {
        Object[] found = find(words);
        assertNotNull("nothing shows " + words, found);
        View root = (View) found[0];
        Rect bounds = ((SemanticsNode) found[1]).getBoundsInRoot();
        float x = (bounds.getLeft() + bounds.getRight()) / 2;
        float y = (bounds.getTop() + bounds.getBottom()) / 2;
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        rig.settle();
    }
}
