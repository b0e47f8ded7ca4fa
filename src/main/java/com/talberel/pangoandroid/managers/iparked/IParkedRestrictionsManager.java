package com.talberel.pangoandroid.managers.iparked;

import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;

import javax.inject.Inject;

/**
 * The rules that say when iParked may remind the user, from the server's params and the user's
 * settings. Its members come with the iParked flow that calls them.
 */
public class IParkedRestrictionsManager {

    private final SharedPrefManager sharedPrefManager;
    private final ParamsProvider paramsProvider;
    private final PLogger logger;

    @Inject
    public IParkedRestrictionsManager(SharedPrefManager sharedPrefManager, ParamsProvider paramsProvider, PLogger logger) {
        this.sharedPrefManager = sharedPrefManager;
        this.paramsProvider = paramsProvider;
        this.logger = logger;
    }
}
