package com.talberel.pangoandroid.views;

import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;

/**
 * What a screen reader says for the toolbar's buttons. The back and menu descriptions come from the
 * server strings unless set; the right button has none unless set.
 */
public class PToolbarAccessibilityModel {

    private final String backButtonDescription;
    private final String menuButtonDescription;
    private final String rightButtonDescription;

    private PToolbarAccessibilityModel(Builder builder) {
        this.backButtonDescription = builder.backButtonDescription;
        this.menuButtonDescription = builder.menuButtonDescription;
        this.rightButtonDescription = builder.rightButtonDescription;
    }

    public String getBackButtonDescription() {
        return backButtonDescription;
    }

    public String getMenuButtonDescription() {
        return menuButtonDescription;
    }

    public String getRightButtonDescription() {
        return rightButtonDescription;
    }

    public static class Builder {
        private String backButtonDescription;
        private String menuButtonDescription;
        private String rightButtonDescription;

        public Builder(StringsProvider stringsProvider) {
            backButtonDescription = stringsProvider.getString("Accessibility_Toolbar_Back");
            menuButtonDescription = stringsProvider.getString("Accessibility_Toolbar_Menu");
        }

        public Builder setBackButtonDescription(String description) {
            backButtonDescription = description;
            return this;
        }

        public Builder setMenuButtonDescription(String description) {
            menuButtonDescription = description;
            return this;
        }

        public Builder setRightButtonDescription(String description) {
            rightButtonDescription = description;
            return this;
        }

        public PToolbarAccessibilityModel build() {
            return new PToolbarAccessibilityModel(this);
        }
    }
}
