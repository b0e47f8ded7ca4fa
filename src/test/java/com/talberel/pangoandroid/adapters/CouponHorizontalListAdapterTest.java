package com.talberel.pangoandroid.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.entities.CouponStoreFuelling;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/** The online fuelling's coupon row: the welcome gift (sale 38) takes the app's gift title, other coupons their own; a tap reports the coupon shown. */
@RunWith(RobolectricTestRunner.class)
public class CouponHorizontalListAdapterTest {

    @Test
    public void theWelcomeGiftTakesTheAppsTitleAndATapReportsTheCoupon() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        app.setTheme(R.style.AppTheme);
        StringsProvider strings = new StringsProvider(app, new Utils());
        AtomicReference<CouponStoreFuelling> tapped = new AtomicReference<>();
        CouponHorizontalListAdapter adapter = new CouponHorizontalListAdapter(strings, coupon -> {
            tapped.set(coupon);
            return kotlin.Unit.INSTANCE;
        });
        CouponStoreFuelling gift = new CouponStoreFuelling(38, null, "Gift", "Free coffee");
        CouponStoreFuelling other = new CouponStoreFuelling(7, null, "Car wash", "10% off");
        adapter.setCoupons(Arrays.asList(gift, other));
        adapter.setCoupons(null); // ignored: the coupons stay
        assertEquals(2, adapter.getItemCount());

        FrameLayout parent = new FrameLayout(app);
        CouponHorizontalListAdapter.CouponHorizontalViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(strings.getString("FuellingStoreWelcomeGift"),
                ((TextView) holder.itemView.findViewById(R.id.tv_coupon_title_online)).getText().toString());
        adapter.onBindViewHolder(holder, 1);
        assertEquals("Car wash", ((TextView) holder.itemView.findViewById(R.id.tv_coupon_title_online)).getText().toString());
        holder.itemView.performClick();
        assertSame(other, tapped.get());
    }
}
