/*
 * Draws a list entry that may show a radio or check icon to the left of its text. Only exclusive
 * and multiple choice types get an icon; all other types behave as the base item. applyStyle picks
 * the icon images and drawing color from the item's style, falling back to the parent's style.
 * layoutLines then fills any missing icon with a default one, reserves the icon's width and aligns
 * icon and text vertically. paintContent draws the icon that matches the selection state, then the
 * text, and setSelected swaps that icon without redoing layout.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ChoiceItem extends Item {
	/**
	 * Default icons are static and are drawn only once, on first need. Every item of the same kind
	 * then shares them, keeping the color that was current at that moment.
	 */
	private static Image radioIcon;
	private static Image radioBlankIcon;
	private static Image checkIcon;
	private static Image checkBlankIcon;
	private boolean isCheckbox;
	/**
	 * Either a style-supplied image or the shared default; it stays null when the style value is
	 * "none".
	 */
	private Image selectedImage;
	private Image unselectedImage;
	public boolean selected;
	/**
	 * The icon that paintContent actually draws, kept in step with selected by layoutLines and
	 * setSelected.
	 */
	private Image currentImage;
	/**
	 * Horizontal space reserved for the icon, padding included; both text x and the left border
	 * are shifted by it.
	 */
	private int iconWidth;
	/**
	 * Vertical offsets that center or lower the shorter of icon and text inside the taller one.
	 */
	private int textOffsetY;
	public boolean isSelectable;
	private int type;
	private int color;
	/**
	 * Set when the style value is "none"; no default icon is then drawn for that state.
	 */
	private boolean noUnselectedImage;
	private boolean noSelectedImage;
	private int iconOffsetY;
	
	public ChoiceItem(String text, Image image, int type, Style style) {
		super(text, image, style);
		this.type = type;
		// IMPLICIT and any other type get no icon, so the layout and paint overrides defer
		// entirely to the base class.
		this.isSelectable = ((type == Choice.EXCLUSIVE) || (type == Choice.MULTIPLE));
		this.isCheckbox = (type == Choice.MULTIPLE);
		this.appearanceMode = 3;
	}
	
	protected final String getTypeName() {
        if (this.type == Choice.EXCLUSIVE) {
            return "radiobox";
        }
        if (this.type == Choice.MULTIPLE) {
            return "checkbox";
        }
        if (this.type == Choice.IMPLICIT) {
            return "listitem";
        }
        // Any type other than the three tested above maps to "popup".
        return "popup";
    }
	
	protected final void layoutLines(int firstLineWidth, int lineWidth, int height) {
        if (!this.isSelectable) {
            super.layoutLines(firstLineWidth, lineWidth, height);
            return;
        }
        // Uses this.color, so applyStyle must run before the first layout for the default icons to
        // get the style's color.
        if ((this.selectedImage == null) && (!this.noSelectedImage)) {
            if (this.isCheckbox) {
                if (checkIcon == null) {
                    checkIcon = Image.createImage(12, 12);
                    final Graphics g = checkIcon.getGraphics();
                    g.setColor(this.color);
                    g.drawRect(0, 0, 11, 11);
                    g.drawRect(1, 1, 9, 9);
                    g.drawLine(0, 0, 11, 11);
                    g.drawLine(11, 0, 0, 11);
                }
                this.selectedImage = checkIcon;
            } else {
                if (radioIcon == null) {
                    radioIcon = Image.createImage(11, 11);
                    final Graphics g = radioIcon.getGraphics();
                    g.setColor(this.color);
                    g.fillRect(0, 0, 12, 12);
                    g.setColor(16777215);
                    g.fillArc(1, 1, 9, 9, 0, 360);
                    g.setColor(this.color);
                    g.fillArc(3, 3, 5, 5, 0, 360);
                }
                this.selectedImage = radioIcon;
            }
        }
        if ((this.unselectedImage == null) && (!this.noUnselectedImage)) {
            if (this.isCheckbox) {
                if (checkBlankIcon == null) {
                    checkBlankIcon = Image.createImage(12, 12);
                    final Graphics g = checkBlankIcon.getGraphics();
                    g.setColor(this.color);
                    g.drawRect(0, 0, 11, 11);
                    g.drawRect(1, 1, 9, 9);
                }
                this.unselectedImage = checkBlankIcon;
            } else {
            	if (radioBlankIcon == null) {
                    radioBlankIcon = Image.createImage(11, 11);
                    final Graphics g = radioBlankIcon.getGraphics();
                    g.setColor(this.color);
                    g.fillRect(0, 0, 12, 12);
                    g.setColor(16777215);
                    g.fillArc(1, 1, 9, 9, 0, 360);
                }
                this.unselectedImage = radioBlankIcon;
            }
        }
        // Icon box size is the larger of the two images in each direction. For example, 12-pixel
        // icons plus a padding of 2 give iconWidth 14, so text lines are laid out 14 pixels
        // narrower and contentWidth grows by 14 afterwards.
        int imgW = (this.selectedImage == null) ? 0 : this.selectedImage.getWidth();
        if ((!this.noUnselectedImage) && (this.unselectedImage.getWidth() > imgW)) {
            imgW = this.unselectedImage.getWidth();
        }
        imgW += this.padding;
        this.iconWidth = imgW;
        int imgH = (this.selectedImage == null) ? 0 : this.selectedImage.getHeight();
        if ((!this.noUnselectedImage) && (this.unselectedImage.getHeight() > imgH)) {
            imgH = this.unselectedImage.getHeight();
        }
        super.layoutLines(firstLineWidth - imgW, lineWidth - imgW, height);
        this.contentWidth += imgW;
        // align icon and text vertically inside the taller of the two
        if (this.contentHeight < imgH) {
            this.iconOffsetY = 0;
            if ((this.layout & 0x30) == 48) {
                this.textOffsetY = (imgH - this.contentHeight) / 2;
            } else if ((this.layout & 0x20) == 32) {
                this.textOffsetY = imgH - this.contentHeight;
            } else {
                this.textOffsetY = 0;
            }
            this.contentHeight = imgH;
        } else {
            if ((this.layout & 0x30) == 48) {
                this.iconOffsetY = (this.contentHeight - imgH) / 2;
            } else if ((this.layout & 0x20) == 32) {
                this.iconOffsetY = this.contentHeight - imgH;
            } else {
                this.iconOffsetY = 0;
            }
            this.textOffsetY = 0;
        }
        // Chooses the icon again because the images may have just been created or replaced.
        if (this.selected) {
            this.currentImage = this.selectedImage;
        } else {
            this.currentImage = this.unselectedImage;
        }
    }
	
	public final void paintContent(int x, int y, int leftBorder, int rightBorder, Graphics g) {
        // The icon sits at the left edge of the content area; the text is then painted to its
        // right and shifted down by textOffsetY.
        if (this.isSelectable) {
            final int imageX = x;
            final int imageY = y + this.iconOffsetY;
            x += this.iconWidth;
            leftBorder += this.iconWidth;
            if (this.currentImage != null) {
                g.drawImage(this.currentImage, imageX, imageY, Graphics.TOP | Graphics.LEFT);
            }
            y += this.textOffsetY;
        }
        super.paintContent(x, y, leftBorder, rightBorder, g);
    }
	
	public final void applyStyle(Style style) {
        super.applyStyle(style);
        if (this.isSelectable) {
            // A property missing from the item's own style is looked up in the parent's style, if
            // there is a parent.
            Style parentStyle = null;
            if (this.parent != null) {
                parentStyle = this.parent.style;
            }
            if (this.type == Choice.EXCLUSIVE) {
                String value = style.getProperty(11);
                if (value == null && parentStyle != null) {
                    value = parentStyle.getProperty(11);
                }
                // "none" suppresses the icon; null leaves the image as is, so layoutLines later
                // supplies the default.
                if ("none".equals(value)) {
                    this.noSelectedImage = true;
                } else {
                    this.loadImage(value, false);
                }
            }
            if (this.type == Choice.EXCLUSIVE) {
                String value = style.getProperty(12);
                if (value == null && parentStyle != null) {
                    value = parentStyle.getProperty(12);
                }
                if ("none".equals(value)) {
                    this.noUnselectedImage = true;
                } else {
                    this.loadImage(value, true);
                }
            }
            if (this.type == Choice.MULTIPLE) {
                String value = style.getProperty(9);
                if (value == null && parentStyle != null) {
                    value = parentStyle.getProperty(9);
                }
                if ("none".equals(value)) {
                    this.noSelectedImage = true;
                } else {
                    this.loadImage(value, false);
                }
            }
            if (this.type == Choice.MULTIPLE) {
                String value = style.getProperty(10);
                if (value == null && parentStyle != null) {
                    value = parentStyle.getProperty(10);
                }
                if ("none".equals(value)) {
                    this.noUnselectedImage = true;
                } else {
                    this.loadImage(value, true);
                }
            }
            // The color falls back in order: the style's default color, then property 8 of the
            // item's style, then property 8 of the parent's style.
            this.color = style.getDefaultColor();
            ColorValue colorValue = style.getColorProperty(8);
            if (colorValue == null && parentStyle != null) {
                colorValue = parentStyle.getColorProperty(8);
            }
            if (colorValue != null) {
                this.color = colorValue.getColor();
            }
        }
    }
	
	public final void applyStyleFlag(Style style, boolean changed) {
        super.applyStyleFlag(style, changed);
        if (this.isSelectable) {
            // Only the color is refreshed here, from the given style alone, with no parent
            // fallback and no image reload.
            ColorValue value = style.getColorProperty(8);
            if (value != null) {
                this.color = value.getColor();
            }
        }
    }
	
	/**
	 * A failed load is ignored and the previous image is kept. If that image is null, layoutLines
	 * draws the default instead.
	 */
	private void loadImage(final String url, final boolean isUnselected) {
        if (url == null) {
            return;
        }
        try {
            if (isUnselected) {
                this.unselectedImage = ImageLoader.load(url, true);
            } else {
                this.selectedImage = ImageLoader.load(url, true);
            }
        } catch (IOException ex) {
        }
    }
	
	public final void setSelected(final boolean selected) {
        // Does nothing when the state is unchanged; this method only swaps the icon and does not
        // repaint.
        if (selected == this.selected) {
            return;
        }
        this.selected = selected;
        if (selected) {
            this.currentImage = this.selectedImage;
        } else {
            this.currentImage = this.unselectedImage;
        }
    }

    public final void applyPosition(Item position) {
        // Copies only the vertical position from the other item.
        this.y = position.y;
    }
}
