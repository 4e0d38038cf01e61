package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;

/**
 * One look of an item or screen: font, colour, padding, layout, background and border, the look
 * it takes while focused, and further attributes by number.
 */
public final class Style {
    public final Font font;
    public final int color;
    public final int padding;
    public final int layout;
    public final Shape background;
    public final BaseWidget border;
    public Style focusedStyle;
    public final Hashtable attributes = new Hashtable();

    public Style(Font font, int color, int padding, int layout, Shape background, BaseWidget border) {
        this.font = font;
        this.color = color;
        this.padding = padding;
        this.layout = layout;
        this.background = background;
        this.border = border;
    }

    public final String getProperty(int key) {
        return (String) this.attributes.get(new Integer(key));
    }

    public final ColorValue getColorProperty(int key) {
        return (ColorValue) this.attributes.get(new Integer(key));
    }

    public final Boolean getBoolean(int key) {
        return (Boolean) this.attributes.get(new Integer(key));
    }

    public final int getDefaultColor() {
        return this.color;
    }
}
