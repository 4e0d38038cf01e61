/*
 * Builds every shared Style, the three shared menu commands and an image cache once, when the
 * class is first used. The static block runs after the field initializers above it, so it can give
 * four of the styles their focused variants and set attributes on fieldStyle and choiceStyle.
 * currentScreen is set by ItemContainer.onShow and cleared by onHide only while it still points at
 * that screen.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * The style sheet and the globals of the item toolkit: one style per look, the shared commands,
 * the screen that holds the items and an image cache.
 */
public final class ImageLoader {
    private static final Font plainFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private static final Font boldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);

    public static final Style formStyle = new Style(plainFont, 0x000000, 4, 0, new ColorFill(new ColorValue(0xFFF6E8)), null);
    public static final Style listFormStyle = new Style(plainFont, 0x000000, 4, 0, new ColorRect(new ColorValue(0xEAF2FF)), null);
    public static final Style confirmFormStyle = new Style(plainFont, 0x000000, 8, 0, new ColorFill(new ColorValue(0xFDE7EF)), null);
    public static final Style buttonStyle = new Style(boldFont, 0x000000, 3, 3, new RoundRectShape(0xF0D8C0, 10, 10), null);
    public static final Style iconStyle = new Style(plainFont, 0x000000, 2, 0, null, null);
    public static final Style infoTextStyle = new Style(plainFont, 0x202020, 2, 0, null, null);
    public static final Style messageTextStyle = new Style(boldFont, 0x802040, 2, 3, null, null);
    public static final Style confirmTextStyle = new Style(boldFont, 0x000000, 2, 3, null, null);
    public static final Style textStyle = new Style(boldFont, 0x802040, 2, 0, null, new Separator(1, 0));
    public static final Style fieldStyle = new Style(plainFont, 0x000000, 2, 0, new ColorFill(new ColorValue(0xFFFFFF)), new EmptyLayer());
    public static final Style choiceStyle = new Style(boldFont, 0x000000, 2, 0, null, null);
    public static final Style optionStyle = new Style(plainFont, 0x000000, 2, 0, null, null);

    /**
     * The labels come from LocalStrings 64 to 66 when the class loads, so a later language change
     * does not relabel these commands.
     */
    public static final MenuCommand okCommand = new MenuCommand(LocalStrings.getString(66), Command.OK, 1);
    public static final MenuCommand cancelCommand = new MenuCommand(LocalStrings.getString(65), Command.CANCEL, 1);
    public static final MenuCommand defaultCommand = new MenuCommand(LocalStrings.getString(64), Command.BACK, 1);

    /**
     * The item screen shown on the canvas; RenderThread updates it.
     */
    public static ItemContainer currentScreen;

    /**
     * Keyed by resource path; entries are never removed.
     */
    private static final Hashtable images = new Hashtable();

    static {
        buttonStyle.focusedStyle = new Style(boldFont, 0xFFFFFF, 3, 3, new ImageTileMap("/fbtn.png"), null);
        iconStyle.focusedStyle = new Style(plainFont, 0x000000, 2, 0, new ImageTileMap("/fbtn.png"), null);
        fieldStyle.focusedStyle = new Style(plainFont, 0x000000, 2, 0, new ColorFill(new ColorValue(0xFFFFD0)), new Separator(2, 0));
        optionStyle.focusedStyle = new Style(plainFont, 0xFFFFFF, 2, 0, new ProgressBarShape(0, 0, 0, 0, 0), null);
        // the field style leaves direct input off, so a key opens the native editor
        fieldStyle.attributes.put(new Integer(29), Boolean.FALSE);
        // colour of the radio and check marks
        choiceStyle.attributes.put(new Integer(8), new ColorValue(0x802040));
    }

    /**
     * Returns a cached image for the path whenever one exists, even when cache is false. Otherwise
     * it loads the resource and stores it only if cache is true, so a load with false followed by
     * one with true reads the resource twice.
     */
    public static Image load(String path, boolean cache) throws IOException {
        Image image = (Image) images.get(path);
        if (image == null) {
            // Image.createImage throws IOException when the resource cannot be read, and nothing
            // is cached in that case.
            image = Image.createImage(path);
            if (cache) {
                images.put(path, image);
            }
        }
        return image;
    }
}
