/*
 * Server data payload holding the app link list; the getter returns that list.
 */
package com.talberel.pangoandroid.entities;

import java.util.ArrayList;
import java.util.List;

public class AppLinksData extends ServerData {

    private ArrayList<AppLink> app_links;

    public List<AppLink> getAppLinks() {
        return app_links;
    }
}
