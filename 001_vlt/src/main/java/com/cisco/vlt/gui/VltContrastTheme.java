/*
 * The "High Contrast" Metal theme offered by VltMainPanel: black text and lines on white
 * controls, a black selection with white text, and bold fonts.
 */
package com.cisco.vlt.gui;

import java.awt.Font;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Primary and secondary get the same black, gray and white set, so the Metal colors derived from
 * either family match. Secondary3 is the background Metal gives controls and menus, which is why
 * panels and menus paint white under this theme.
 */
public class VltContrastTheme extends DefaultMetalTheme {

    /**
     * ColorUIResource and FontUIResource rather than plain Color and Font, so a later
     * look-and-feel switch may replace these values on components; plain values set on a component
     * are kept by updateUI.
     */
    private static final ColorUIResource BLACK = new ColorUIResource(0, 0, 0);
    private static final ColorUIResource WHITE = new ColorUIResource(255, 255, 255);
    private static final ColorUIResource GRAY = new ColorUIResource(204, 204, 204);

    /**
     * One bold 12-point Dialog font serves control, menu and user text alike; the other font kinds
     * keep the DefaultMetalTheme fonts.
     */
    private final FontUIResource font = new FontUIResource("Dialog", Font.BOLD, 12);

    public String getName() {
        return "High Contrast";
    }

    protected ColorUIResource getPrimary1() {
        return BLACK;
    }

    protected ColorUIResource getPrimary2() {
        return GRAY;
    }

    protected ColorUIResource getPrimary3() {
        return WHITE;
    }

    protected ColorUIResource getSecondary1() {
        return BLACK;
    }

    protected ColorUIResource getSecondary2() {
        return GRAY;
    }

    protected ColorUIResource getSecondary3() {
        return WHITE;
    }

    /**
     * Selected text is drawn white on a black highlight, the same pairing as the menu selection
     * below.
     */
    public ColorUIResource getHighlightedTextColor() {
        return WHITE;
    }

    public ColorUIResource getTextHighlightColor() {
        return BLACK;
    }

    public ColorUIResource getMenuSelectedBackground() {
        return BLACK;
    }

    public ColorUIResource getMenuSelectedForeground() {
        return WHITE;
    }

    public FontUIResource getControlTextFont() {
        return font;
    }

    public FontUIResource getMenuTextFont() {
        return font;
    }

    public FontUIResource getUserTextFont() {
        return font;
    }
}
