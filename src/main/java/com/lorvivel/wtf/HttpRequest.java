package com.lorvivel.wtf;

import com.lorvivel.core.environment.LorvivelEnvironmentType;

/**
 * A plain request to an address outside the API (the route discovery), with whom to tell of the answer.
 */
public class HttpRequest {

    public String url;
    /** A Volley method: 0 GET, 1 POST, -1 none. */
    public int method = -1;
    public LorvivelEnvironmentType environment;
    public boolean enabled;
    public RouteDiscovery listener;
}
