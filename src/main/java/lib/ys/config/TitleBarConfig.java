/*
 * Static values that TitleBarEx reads while it builds a bar and its items, plus the LayoutMode
 * that DecorViewEx falls back to when a page names no TitleBarState. Each setter only replaces one
 * field, and nothing is pushed to bars that already exist. The row height, divider and background
 * are read once, when a bar is built. Icon size, padding and text sizes and colours are read each
 * time an item is added. So a change reaches only bars and items made after it.
 */
package lib.ys.config;

import lib.ys.decor.DecorViewEx.LayoutMode;

/**
 * App-wide look of every TitleBarEx, set once when the app starts (sizes in px).
 */
public class TitleBarConfig {

    /**
     * A height of 0 or less makes the bar's row wrap its tallest item instead of taking a fixed
     * height.
     */
    private static int height;
    /**
     * Used for the middle title. A size of 0 or less keeps the TextView's default size.
     */
    private static int titleTextSize;
    private static int tabTextSize;
    /**
     * When above 0, an icon's width is this size plus buttonPadding on each side. At 0 the icon
     * wraps its drawable.
     */
    private static int iconSize;
    /**
     * The size of text items in the left and right areas. A size of 0 or less keeps the default
     * size.
     */
    private static int itemTextSize;
    /**
     * Horizontal padding on each icon and text item. It also widens a sized icon.
     */
    private static int buttonPadding;
    private static int subtitleTextSize;
    /**
     * A value of 0 leaves the bar without a background colour.
     */
    private static int bgColor;
    /**
     * A value of 0 keeps the TextView's own text colour.
     */
    private static int textColor;
    /**
     * Used by DecorViewEx only when the page passes a null TitleBarState.
     */
    private static LayoutMode layoutMode = LayoutMode.linear;
    private static int dividerColor;
    /**
     * A height of 0 gives the divider no room in the bar.
     */
    private static int dividerHeight;

    public static int getHeight() {
        return height;
    }

    public static void setHeight(int h) {
        height = h;
    }

    public static int getTitleTextSize() {
        return titleTextSize;
    }

    public static void setTitleTextSize(int size) {
        titleTextSize = size;
    }

    public static int getTabTextSize() {
        return tabTextSize;
    }

    public static void setTabTextSize(int size) {
        tabTextSize = size;
    }

    public static int getIconSize() {
        return iconSize;
    }

    public static void setIconSize(int size) {
        iconSize = size;
    }

    public static int getItemTextSize() {
        return itemTextSize;
    }

    public static void setItemTextSize(int size) {
        itemTextSize = size;
    }

    public static int getButtonPadding() {
        return buttonPadding;
    }

    public static void setButtonPadding(int padding) {
        buttonPadding = padding;
    }

    public static int getSubtitleTextSize() {
        return subtitleTextSize;
    }

    public static void setSubtitleTextSize(int size) {
        subtitleTextSize = size;
    }

    public static int getBgColor() {
        return bgColor;
    }

    public static void setBgColor(int color) {
        bgColor = color;
    }

    public static int getTextColor() {
        return textColor;
    }

    public static void setTextColor(int color) {
        textColor = color;
    }

    public static LayoutMode getLayoutMode() {
        return layoutMode;
    }

    public static void setLayoutMode(LayoutMode mode) {
        layoutMode = mode;
    }

    public static int getDividerColor() {
        return dividerColor;
    }

    public static void setDividerColor(int color) {
        dividerColor = color;
    }

    public static int getDividerHeight() {
        return dividerHeight;
    }

    public static void setDividerHeight(int h) {
        dividerHeight = h;
    }
}
