package com.galtefen.reversemoviemaker.Ad;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the cross-promotion list that the ad server fills. There is no ad server here, so
 * the list stays empty unless a caller adds entries.
 */
public class SkipPage {
    public static List<Item> items = new ArrayList<>();

    /**
     * One promoted app.
     */
    public static class Item {
        private final String title;
        private final String description;
        private final String buttonText;
        private final String iconUrl;
        private final String packageName;

        public Item(String title, String description, String buttonText, String iconUrl, String packageName) {
            this.title = title;
            this.description = description;
            this.buttonText = buttonText;
            this.iconUrl = iconUrl;
            this.packageName = packageName;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getButtonText() {
            return buttonText;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getPackageName() {
            return packageName;
        }
    }
}
