package com.talberel.pangoandroid.network;

/**
 * The base of the network controllers: the API and the request signing they call through, the
 * shop number and app version every request carries, and an extra object a controller may keep
 * beside a call for its caller.
 */
public abstract class AbsNetworkController {

    /** The app's number towards the server (the "shop" the requests come from). */
    public static final int SHOP_NUMBER = 11;
    /** The push environment the fuelling service answers to. */
    public static final String FIREBASE_CLOUD_MESSAGING_ENV = "Production";

    protected PApi mPApi;
    protected NetworkUtils mNetworkUtils;
    protected String mVersionName = "10.1008";

    private Object extra;

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
