package com.talberel.pangoandroid.managers;

import com.talberel.pangoandroid.entities.AccountType;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;

import java.util.Collections;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The logged-in account, as the last account details answer gave it. It is kept in the settings,
 * so a restart finds the user logged in; clear() forgets it on log out.
 */
@Singleton
public class AccountManager {

    private static final String TAG = "AccountManager";

    private final SharedPrefManager sharedPrefManager;
    private final ParamsProvider paramsProvider;
    private final PLogger logger;
    private PangoAccount account;

    @Inject
    public AccountManager(SharedPrefManager sharedPrefManager, ParamsProvider paramsProvider, PLogger logger) {
        this.sharedPrefManager = sharedPrefManager;
        this.paramsProvider = paramsProvider;
        this.logger = logger;
        this.account = sharedPrefManager.getAccount();
    }

    public PangoAccount getAccount() {
        return account;
    }

    public void setAccount(PangoAccount account) {
        this.account = account;
        sharedPrefManager.setAccount(account);
        PLogger.info(TAG, account != null ? "account set" : "account cleared", null,
                account != null ? Collections.<String, Object>singletonMap("accountId", account.getId()) : null,
                PLogger.LogService.THIRD_PARTY_LOG);
    }

    /** The account's id, 0 while no account is held. */
    public int getAccountId() {
        return account != null ? account.getId() : 0;
    }

    /** The account's default driver, 0 while no account is held. */
    public int getDriverId() {
        return account != null ? account.getDefaultDriverId() : 0;
    }

    public AccountType getAccountType() {
        return account != null ? account.getAccountType() : null;
    }

    public boolean isLoggedIn() {
        return account != null;
    }

    /** Automatic parking is open to the account when the server allows it. */
    public boolean isZaztiEnabled() {
        return account != null && account.isZaztiAllowedFromServers();
    }

    /** The car's Bluetooth serves automatic parking, so it is allowed where automatic parking is. */
    public boolean isBluetoothAllowed() {
        return isZaztiEnabled();
    }

    /** Forgets the account (log out). */
    public void clear() {
        setAccount(null);
    }
}
