package com.talberel.pangoandroid.repos.config_resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.talberel.pangoandroid.repos.RepoRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The display strings served from the disk cache when the server is away. */
@RunWith(RobolectricTestRunner.class)
public class ConfigResourcesRepositoryTest {

    private RepoRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new RepoRig();
        rig.prefs.setUserCredentials(RepoRig.USER, RepoRig.PASSWORD);
        FirebaseApp.initializeApp(rig.app);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    /** The repository as the app makes it at a start. */
    private ConfigResourcesRepositoryImpl repository() {
        return new ConfigResourcesRepositoryImpl(
                new ConfigResourcesRemoteDataSourceImpl(rig.retrofit.create(PConfigResourcesApi.class), rig.languageManager,
                        rig.networkUtils, rig.utils, rig.prefs, rig.payloadFactory),
                new ConfigResourcesDiskDataSourceImpl(rig.prefs, rig.languageManager, rig.utils, rig.app, rig.gson, rig.logger),
                FirebaseRemoteConfig.getInstance(), rig.languageManager, rig.scope, rig.utils, rig.prefs,
                rig.paramsProviderAsync, rig.app, rig.logger);
    }

    @Test
    public void stringsServedFromTheDiskCacheWhenTheServerIsAway() throws Exception {
        ConfigResourcesRepositoryImpl online = repository();
        RepoRig.run((scope, c) -> online.loadStrings(c));
        String text = online.getStrings().getStrings().get("Parking_Start_Button");
        assertNotNull(text);

        rig.server.stop();
        ConfigResourcesRepositoryImpl offline = repository();
        RepoRig.run((scope, c) -> offline.loadStrings(c));
        assertEquals(text, offline.getStrings().getStrings().get("Parking_Start_Button"));
    }
}
