package com.talberel.pangoandroid.vm;

import android.app.Application;
import android.text.TextUtils;

import com.talberel.pangoandroid.base.PBaseVM;
import com.talberel.pangoandroid.data.AppLinkNotFoundException;
import com.talberel.pangoandroid.data.AppLinksProvider;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.DataManager;
import com.talberel.pangoandroid.managers.FuellingDataManager;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.repos.MainRepo;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import java.net.URI;

import javax.inject.Inject;

/** The web page screens (WebViewFragment, WebViewGlobalFragment) and the info dialog: which page they show. */
public class HtmlVM extends PBaseVM {

    @Inject
    public HtmlVM(Application application, SharedPrefManager sharedPrefManager, MainRepo mainRepo,
                  DataManager dataManager, LanguageManager languageManager, ParamsProvider paramsProvider,
                  StringsProvider stringsProvider, PFirebaseAnalytics firebaseAnalytics,
                  FuellingDataManager fuellingDataManager, AccountManager accountManager, Utils utils) {
        super(application, paramsProvider, stringsProvider, sharedPrefManager, languageManager, dataManager,
                firebaseAnalytics, fuellingDataManager, mainRepo, accountManager, utils);
    }

    /**
     * The page's address: the URL given, else the URL of the app link with the universal name; a
     * path (the server's own pages) is taken relative to the server's address. Null when neither
     * names a page.
     */
    public String pageUrl(String url, String universalLinkName) {
        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(universalLinkName)) {
            try {
                url = AppLinksProvider.getInstance().findAppLink(universalLinkName,
                        AppLinksProvider.AppLinkSearchKey.UNIVERSAL_LINK_NAME).getLinkURL();
            } catch (AppLinkNotFoundException e) {
                return null;
            }
        }
        if (TextUtils.isEmpty(url) || url.contains(":") || sharedPrefManager.getBaseUrl() == null) {
            return url;
        }
        return URI.create(sharedPrefManager.getBaseUrl()).resolve(url).toString();
    }
}
