/*
 * The injected StringsProvider: the server's strings come from the config resources repository
 * at each lookup, and the strings bundled with the app, read once with Gson, answer the keys the
 * server has not sent.
 */
package com.talberel.pangoandroid.utils_and_helpers.strings;

import com.google.gson.Gson;
import com.talberel.pangoandroid.network.responses.GetStringsResponse;
import com.talberel.pangoandroid.repos.config_resources.ConfigResourcesRepository;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class StringsProviderImpl extends StringsProvider {

    private final ConfigResourcesRepository configResourcesRepository;

    @Inject
    public StringsProviderImpl(ConfigResourcesRepository configResourcesRepository, Gson gson) {
        this.configResourcesRepository = configResourcesRepository;
        String hardCodedJson = configResourcesRepository.getHardCodedStringsJson();
        if (hardCodedJson != null) {
            setHardCodedStrings(gson.fromJson(hardCodedJson, GetStringsResponse.class));
        }
    }

    @Override
    public String getString(String requestedString) {
        setRemoteStrings(configResourcesRepository.getStrings());
        return super.getString(requestedString);
    }
}
