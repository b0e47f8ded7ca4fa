package com.talberel.pangoandroid.fragments;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.base.ScreenInjector;
import com.talberel.pangoandroid.dialogs.CarTypeSelectionDialog;
import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.entities.CarWash;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.managers.PLocationManager;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.network.controllers.GetCarWashController;
import com.talberel.pangoandroid.network.controllers.GetCarWashPricesController;
import com.talberel.pangoandroid.network.controllers.RegisterToCarWashController;
import com.talberel.pangoandroid.repos.MainRepo;
import com.talberel.pangoandroid.repos.RepoRig;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.vm.CarWashVM;
import com.talberel.pangoandroid.vm.ParkingRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.List;

import dagger.android.AndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;
import io.reactivex.Single;

/**
 * The car wash screens over their view model, the app's car wash calls and the stand-in server,
 * in a host activity that injects them as the main activity does and runs the main graph.
 */
@RunWith(RobolectricTestRunner.class)
public class CarWashScreensTest {

    public static class Host extends AppCompatActivity implements HasSupportFragmentInjector {
        static AndroidInjector<Fragment> injector;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public AndroidInjector<Fragment> supportFragmentInjector() {
            return injector;
        }
    }

    private ParkingRig parking;
    private RepoRig rig;
    private CarWashVM vm;
    private NavHostFragment navHost;

    @Before
    public void setUp() throws Exception {
        parking = new ParkingRig(); // logged in, with the account's cars loaded as the main screen loads them
        rig = parking.rig;
        PApi api = rig.retrofit.create(PApi.class);
        GetCarWashController washes = new GetCarWashController(api, rig.networkUtils, rig.utils);
        GetCarWashPricesController prices = new GetCarWashPricesController(api, rig.utils);
        RegisterToCarWashController register = new RegisterToCarWashController(api, rig.networkUtils, rig.utils);
        // MainRepoImpl hands the three car wash calls to these controllers.
        MainRepo mainRepo = (MainRepo) Proxy.newProxyInstance(MainRepo.class.getClassLoader(), new Class[]{MainRepo.class},
                (proxy, method, a) -> {
                    switch (method.getName()) {
                        case "getCarWashes":
                            return washes.getCarWash((String) a[0], (String) a[1]);
                        case "getCarWashPrices":
                            return prices.getCarWashPrices((int) a[0], (String) a[1], (String) a[2]);
                        case "registerToCarWash":
                            return register.registerToCarWash((String) a[0], (String) a[1], (int) a[2], (List<Car>) a[3],
                                    (String) a[4], (String) a[5], (String) a[6]);
                        default:
                            return Single.error(new UnsupportedOperationException(method.getName()));
                    }
                });
        StringsProvider strings = new StringsProvider(rig.app, rig.utils);
        ParamsProvider params = new ParamsProvider();
        PFirebaseAnalytics analytics = new PFirebaseAnalytics(rig.app);
        vm = new CarWashVM(rig.app, new PLocationManager(rig.app, rig.utils, rig.logger), mainRepo, rig.prefs, null,
                rig.languageManager, params, analytics, strings, null, rig.accountManager, rig.utils, null);
        Host.injector = new ScreenInjector(vm, strings, params, rig.utils, rig.languageManager, analytics);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        navHost = new NavHostFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, navHost)
                .setPrimaryNavigationFragment(navHost).commitNow();
    }

    @After
    public void tearDown() {
        parking.stop();
    }

    /** Opens the graph at a destination, as the app's directions lead there. */
    private Fragment open(int destination, Bundle args) {
        NavController nav = navHost.getNavController();
        NavGraph graph = nav.getNavInflater().inflate(R.xml.main_graph);
        graph.setStartDestination(destination);
        nav.setGraph(graph, args);
        ShadowLooper.idleMainLooper();
        return current();
    }

    private Fragment current() {
        ShadowLooper.idleMainLooper();
        return navHost.getChildFragmentManager().getFragments().get(navHost.getChildFragmentManager().getFragments().size() - 1);
    }

    @Test
    public void theListShowsTheServersCarWashes() {
        CarWashHostFragment screen = (CarWashHostFragment) open(R.id.carWashHostFragment, null);
        ParkingRig.await(() -> vm.getCarWashes().size() == 1);
        ShadowLooper.idleMainLooper();
        CarWashListFragment list = (CarWashListFragment) screen.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CarWashListFragment).findFirst().get();
        ListView rows = list.requireView().findViewById(R.id.listview);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Wash One", ((CarWash) rows.getAdapter().getItem(0)).getStationName());
    }

    @Test
    public void aCarIsRegisteredOnlyOnceItHasAWashType() {
        Bundle args = new Bundle();
        args.putBoolean("can_register", true);
        CarWashRegFragment screen = (CarWashRegFragment) open(R.id.carWashRegFragment, args);
        ParkingRig.await(() -> !vm.getPriceList().isEmpty());
        ListView cars = screen.requireView().findViewById(R.id.cars_list);
        assertEquals(1, cars.getAdapter().getCount());

        screen.requireView().findViewById(R.id.join_button).performClick(); // no wash type yet: nothing is sent
        ShadowLooper.idleMainLooper();
        assertEquals(0, rig.server.carWashTypeOf(RepoRig.CAR));

        cars.performItemClick(cars.getAdapter().getView(0, null, cars), 0, 0);
        CarTypeSelectionDialog types = (CarTypeSelectionDialog) current();
        ListView typeRows = types.requireView().findViewById(R.id.car_type_list);
        typeRows.performItemClick(typeRows.getAdapter().getView(0, null, typeRows), 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(Car.CarWashType.PRIVATE, ((Car) cars.getAdapter().getItem(0)).getCarWashType());

        screen.requireView().findViewById(R.id.join_button).performClick();
        ParkingRig.await(() -> rig.server.carWashTypeOf(RepoRig.CAR) == 2);
        ParkingRig.await(() -> navHost.getNavController().getCurrentDestination().getId() == R.id.carWashHostFragment);
    }
}
