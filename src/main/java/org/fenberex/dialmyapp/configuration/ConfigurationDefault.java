/*
 * Supplies the library's fixed defaults. Files go in a "DialMyApp" subdirectory of the app's
 * internal storage, predefined JSON comes from a bundled asset, and the package name serves as the
 * user-agent prefix. Every other setting is a constant answer: shortcut, contacts and account
 * creation plus the contact permission are enabled, push registration and the other optional
 * behaviours are disabled, and the second interception sound plays while the first does not.
 */
package org.fenberex.dialmyapp.configuration;

import android.content.Context;

import java.io.File;

import org.fenberex.dialmyapp.api.IConfiguration;
import org.fenberex.dialmyapp.api.IGCMManager;
import org.fenberex.dialmyapp.util.LibraryResourcesIdentifierUtil;
import org.fenberex.dialmyapp.util.StreamUtils;

/**
 * Default implementation of IConfiguration
 */
public class ConfigurationDefault implements IConfiguration {

    //internal storage subdirectory (under /../files/) for all app files
    private static final String FILES_DIR_SUBDIR="DialMyApp";

    //path to predefined.json file
    private static final String PREDIFINED_JSON_PATH="asset:///lib/predefined.json";

    /**
     * Should a shortcut be created during service activation?
     */
    public boolean shouldCreateShortcut() {
        return true;
    }

    /**
     * Should a contacts be created during service activation?
     */
    public boolean shouldCreateContacts() {
        return true;
    }

    /**
     * Returns Library files directory in internal files storage
     */
    public String getFilesDir(Context context) {
        // The subdirectory is created on demand, so callers such as WellknownManager can build
        // paths under the returned absolute path right away.
        File filesDir = new File(context.getFilesDir(), FILES_DIR_SUBDIR);

        if(!filesDir.exists()){
            filesDir.mkdirs();
        }

        return filesDir.getAbsolutePath();
    }

    /**
     * Returns content of assets/lib/predefined.json
     */
    public String getPredefinedJsonContent(Context context) {
        return StreamUtils.getStreamContents(StreamUtils.openAsset(context,PREDIFINED_JSON_PATH));
    }

    @Override
    public IGCMManager getGCMManager() {
        // This default supplies no GCM manager, so callers get null.
        return null;
    }

    @Override
    public int getDefaultDrawableId(Context context) {
        // The drawable is looked up by name at run time rather than through a compiled R field.
        return LibraryResourcesIdentifierUtil.getDrawableIdentifier(context, "dma_ic_launcher_lucy");
    }

    @Override
    public String getUserAgentStringPrefix(Context context) {
        // The package name lets requests from different host apps be told apart.
        return context.getPackageName();
    }

    @Override
    public boolean shouldCreateAccount() {
        return true;
    }

    @Override
    public boolean canRegisterPush() {
        return false;
    }

    @Override
    public boolean shouldDiscoverTelcelPhoneNumberOverWebPage() {
        return false;
    }

    @Override
    public boolean allowContactPermission() {
        return true;
    }

    @Override
    public boolean shouldFilterUserPhoneNumber() {
        return false;
    }

    @Override
    public String getPhonePermissionIntentAction() {
        return "DMA_DEFAULT_SHOW_ASK_FOR_PERMISSIONS_DIALOG";
    }

    @Override
    public boolean shouldPlayFirstSoundDuringInterception() {
        return false;
    }

    @Override
    public boolean shouldPlaySecondSoundDuringInterception() {
        return true;
    }

    @Override
    public boolean shouldShowHuaweiDialog() {
        return false;
    }
}
