package com.lorvivel.wtf;

public interface RouteCallback {

    void onRouteFailed(int errorCode, String message);

    void onRouteReceived(RouteResponse response);
}
