package org.fenberex.dialmyapp.api;

import android.content.Context;

/**
 * What the host application configures in the library.
 */
public interface IConfiguration {
    boolean shouldCreateShortcut();

    boolean shouldCreateContacts();

    String getFilesDir(Context context);

    String getPredefinedJsonContent(Context context);

    IGCMManager getGCMManager();

    int getDefaultDrawableId(Context context);

    String getUserAgentStringPrefix(Context context);

    boolean shouldCreateAccount();

    boolean canRegisterPush();

    boolean shouldDiscoverTelcelPhoneNumberOverWebPage();

    boolean allowContactPermission();

    boolean shouldFilterUserPhoneNumber();

    String getPhonePermissionIntentAction();

    boolean shouldPlayFirstSoundDuringInterception();

    boolean shouldPlaySecondSoundDuringInterception();

    boolean shouldShowHuaweiDialog();
}
