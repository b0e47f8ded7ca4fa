package com.talberel.pangoandroid.adapters;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.talberel.pangoandroid.IUtils;
import com.talberel.pangoandroid.entities.MenuItemRule;
import com.talberel.pangoandroid.entities.MenuItemVisibility;
import com.talberel.pangoandroid.network.responses.GetIconsMenuResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;

/** The icon bar keeps the server's items the account's rules show (also with an error), and only those with an icon. */
@RunWith(RobolectricTestRunner.class)
public class NavBarAdapterTest {

    private static MenuItemRule rule(int code, MenuItemVisibility visibility) {
        MenuItemRule rule = new MenuItemRule(MenuItemRule.MenuItemType.NavBarItem);
        rule.setItemCode(code);
        rule.setVisibility(visibility);
        return rule;
    }

    @Test
    public void onlyItemsShownByARuleAndHavingAnIconStay() {
        GetIconsMenuResponse menu = new Gson().fromJson("{\"ItemsArray\":["
                + "{\"MainScreenMenuLinkCode\":1,\"MainScreenMenuItemIconUrl\":\"http://127.0.0.1/1.png\"},"
                + "{\"MainScreenMenuLinkCode\":2,\"MainScreenMenuItemIconUrl\":\"http://127.0.0.1/2.png\"},"
                + "{\"MainScreenMenuLinkCode\":3,\"MainScreenMenuItemIconUrl\":\"\"},"
                + "{\"MainScreenMenuLinkCode\":4,\"MainScreenMenuItemIconUrl\":\"http://127.0.0.1/4.png\"},"
                + "{\"MainScreenMenuLinkCode\":5,\"MainScreenMenuItemIconUrl\":\"http://127.0.0.1/5.png\"}]}",
                GetIconsMenuResponse.class);
        MenuItemRule sectionRule = new MenuItemRule(MenuItemRule.MenuItemType.Section);
        sectionRule.setItemCode(5);
        sectionRule.setVisibility(MenuItemVisibility.Show);
        NavBarAdapter adapter = new NavBarAdapter((item, rule) -> { },
                (IUtils) Proxy.newProxyInstance(IUtils.class.getClassLoader(), new Class[]{IUtils.class}, (p, m, a) -> null));

        adapter.updateItems(menu.getNavBarItems(), Arrays.asList(rule(1, MenuItemVisibility.Show),
                rule(2, MenuItemVisibility.Hide), rule(3, MenuItemVisibility.Show),
                rule(4, MenuItemVisibility.ShowWithError), sectionRule, null));
        assertEquals(2, adapter.getItemCount()); // 1 and 4

        adapter.updateItems(menu.getNavBarItems(), Collections.emptyList());
        assertEquals(0, adapter.getItemCount());
    }
}
