/*
 * Holds one cascading text style in which every attribute has an "unset" marker: -1 for ints, null
 * for objects, Float.MAX_VALUE for shear and a has-flag for each colour. inheritFrom fills only
 * the unset attributes from a parent, so values set on this style win.
 */
package unnamed;

import android.text.Layout;

public final class TextStyle {
    public String id;
    public String fontFamily;
    /**
     * Unit and size travel together; fontSize is meaningful only when the unit is not -1.
     */
    public int fontSizeUnit = -1;
    public float fontSize;
    public int fontWeight = -1;

    public int fontColor;
    /**
     * A separate flag is needed because any int, 0 included, is a valid colour.
     */
    public boolean hasFontColor;

    public int backgroundColor;
    public boolean hasBackgroundColor;

    /**
     * Float.MAX_VALUE marks the shear as unset.
     */
    public float shearPercentage = Float.MAX_VALUE;
    public int italic = -1;
    public int underline = -1;
    public int lineThrough = -1;
    public int textCombine = -1;
    public String backgroundImage;

    public String fontFamilyName;
    public vs7 rubyPosition;
    public int ruby = -1;
    public Layout.Alignment textAlignment;

    public int verticalType = -1;
    public Layout.Alignment multiRowAlignment;
    public String direction;

    /**
     * A null parent leaves this style unchanged. Every attribute except id is inherited, and only
     * when unset here, so calling this again with other parents never overrides a value already
     * taken.
     */
    public final void inheritFrom(TextStyle parent) {
        if (parent == null) return;
        if (!hasFontColor && parent.hasFontColor) {
            fontColor = parent.fontColor;
            hasFontColor = true;
        }
        if (underline == -1) {
            underline = parent.underline;
        }
        if (lineThrough == -1) {
            lineThrough = parent.lineThrough;
        }
        if (fontFamily == null && parent.fontFamily != null) {
            fontFamily = parent.fontFamily;
        }
        if (fontWeight == -1) {
            fontWeight = parent.fontWeight;
        }
        if (italic == -1) {
            italic = parent.italic;
        }
        if (textCombine == -1) {
            textCombine = parent.textCombine;
        }
        if (textAlignment == null && parent.textAlignment != null) {
            textAlignment = parent.textAlignment;
        }
        if (multiRowAlignment == null && parent.multiRowAlignment != null) {
            multiRowAlignment = parent.multiRowAlignment;
        }
        if (ruby == -1) {
            ruby = parent.ruby;
        }
        // Size is copied only with its unit: a child with unit -1 takes both the parent's unit and
        // its 12.0 size, while a child with its own unit keeps its own size.
        if (fontSizeUnit == -1) {
            fontSizeUnit = parent.fontSizeUnit;
            fontSize = parent.fontSize;
        }
        if (rubyPosition == null) {
            rubyPosition = parent.rubyPosition;
        }
        if (shearPercentage == Float.MAX_VALUE) {
            shearPercentage = parent.shearPercentage;
        }
        if (fontFamilyName == null) {
            fontFamilyName = parent.fontFamilyName;
        }
        if (backgroundImage == null) {
            backgroundImage = parent.backgroundImage;
        }
        if (direction == null) {
            direction = parent.direction;
        }
        if (!hasBackgroundColor && parent.hasBackgroundColor) {
            backgroundColor = parent.backgroundColor;
            hasBackgroundColor = true;
        }
        if (verticalType == -1 && parent.verticalType != -1) {
            verticalType = parent.verticalType;
        }
    }
}
