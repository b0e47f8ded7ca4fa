package com.talberel.pangoandroid.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.ScreenRig;
import com.talberel.pangoandroid.data.AppLinksProvider;
import com.talberel.pangoandroid.entities.AppLink;
import com.talberel.pangoandroid.entities.SourceEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/**
 * The fuelling and its store as the side menu opens them ("Gas", "Store"), the store's coupons from the stand-in
 * server, and the promotion banner whose tap opens the store and sends its code.
 */
@RunWith(RobolectricTestRunner.class)
public class FuellingStoreScreensTest {

    private ScreenRig rig;

    @Before
    public void setUp() throws Exception {
        rig = ScreenRig.start(true);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    private void openLink(String universalLinkName) {
        AppLink link = new AppLink();
        link.setUniversalLinkName(universalLinkName);
        rig.activity.navigateToAppLink(link, null);
        rig.idle();
    }

    @Test
    public void gasAndStoreLinksOpenTheirScreens() throws Exception {
        openLink("Gas");
        assertEquals(R.id.fuelling_on_boarding, rig.destination());
        openLink("Store");
        assertEquals(R.id.fuelling_coupons, rig.destination());
    }

    @Test
    public void storeListsItsCouponsAndOneOpens() throws Exception {
        openLink("Store");
        RecyclerView coupons = rig.shown().requireView().findViewById(R.id.rv_fuelling_store_coupons);
        rig.await(() -> coupons.getAdapter().getItemCount() == 3);
        assertEquals("Fuel store", ((TextView) rig.shown().requireView().findViewById(R.id.tv_fuelling_store_title)).getText().toString());
        coupons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        coupons.layout(0, 0, 1080, 1920);

        coupons.getChildAt(1).performClick();
        rig.idle();
        assertEquals(R.id.fuelling_coupon, rig.destination());
        DialogFragment coupon = (DialogFragment) rig.top();
        assertEquals("Car wash", ((TextView) coupon.requireView().findViewById(R.id.tv_coupon_dialog_title)).getText().toString());
        assertEquals("20% off a full wash",
                ((TextView) coupon.requireView().findViewById(R.id.tv_coupon_dialog_subtitle)).getText().toString());
    }

    /** The fuelling's link opens its screen with its banner (the server's promotion for it), tapped: the store opens and the promotion's code is sent. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void bannerShownAndTappedSendsItsPromotion() throws Exception {
        View banner = rig.activity.findViewById(R.id.bannerImage);
        rig.await(() -> !AppLinksProvider.getInstance().getAppLinks().isEmpty());
        rig.activity.openAppLink(AppLinksProvider.getInstance().findAppLink("Gas", AppLinksProvider.AppLinkSearchKey.UNIVERSAL_LINK_NAME),
                SourceEnum.ICON_MENU, "", null);
        assertEquals(R.id.fuelling_on_boarding, rig.destination());
        rig.await(() -> banner.getVisibility() == View.VISIBLE);

        banner.performClick();
        rig.idle();
        assertEquals(R.id.fuelling_coupons, rig.destination());
        rig.await(() -> !rig.server.giftMessages().isEmpty());
        Map<String, String> sent = rig.server.giftMessages().get(0);
        assertEquals("STORE10", sent.get("p_strPromotionId"));
        assertEquals("C-701", sent.get("p_strCouponId"));
        assertEquals(String.valueOf(rig.accountManager.getAccountId()), sent.get("p_intAccountId"));
        assertTrue(sent.containsKey("signature"));
    }
}
