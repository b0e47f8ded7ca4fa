package org.fenberex.dialmyapp.app;

import android.content.Context;

import org.fenberex.dialmyapp.chat.liveperson.LpServerLinkManager;
import org.fenberex.dialmyapp.company.BloomerManager;
import org.fenberex.dialmyapp.company.CompanyProfileManager;
import org.fenberex.dialmyapp.company.WellknownManager;
import org.fenberex.dialmyapp.util.PrefetchManager;
import org.fenberex.dialmyapp.util.ZipCacheManager;

/**
 * The library's application: the common subsystems, and those of the call menus (company profiles,
 * the known-number filter, the menu bundles and caches, the companies' chat links, the broadcast
 * routing and the election among the copies of the library on the device).
 */
public class LucyApplication extends BaseApplication {
    public LucyApplication(Context base) {
        super(base, "Lucy");
    }

    @Override
    protected void createSubsystems() {
        get(
                ReceivingManager.class,
                DiscoveryManager.class,
                OnAirManager.class
        );
        super.createSubsystems();
        get(
                CompanyProfileManager.class,
                BloomerManager.class,
                WellknownManager.class,
                ZipCacheManager.class,
                PrefetchManager.class,
                LpServerLinkManager.class
        );
    }
}
