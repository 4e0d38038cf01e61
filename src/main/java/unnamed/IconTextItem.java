/*
 * Extends the button item with an image placed to the left of, to the right of, above or below its
 * text. layoutLines lets the base class size the text in the space the icon leaves, then records
 * the icon's position (iconX, iconY) and how far the text must move down (offsetY). paint reads
 * those values to draw the icon and to shift the origin and borders it hands to the base class, so
 * layoutLines must have run for the current image before paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class IconTextItem extends Button
{
   private int alignment = Graphics.LEFT;
   
   /**
    * How far the text is pushed down when the icon is taller than it; set in layoutLines and added
    * to y in paint.
    */
   private int offsetY;
   private Image iconImage;
   
   /**
    * Icon size as last laid out; beside or above a label the horizontal or vertical gap is
    * included, so paint moves the text past both the icon and the gap.
    */
   private int iconWidth;
   private int iconHeight;
   private int iconX;
   private int iconY;
   
   private boolean showIcon = true;
   
   private Image defaultImage;

   // with label and icon
   public IconTextItem(String label, Image icon)
   {

      this(null, label, icon, null);

   }
   
   public IconTextItem(String label, Image icon, Style style)
   {

      this(null, label, icon, style);

   }
   
   public IconTextItem(String id, String label, Image icon, Style style)
   {
      super(id, label, 3, style);

      // A null icon leaves iconImage null, and layoutLines then falls back to plain button sizing.
      if (icon != null)
      {
         setImage(icon);
      }

   }
   
   protected String getTypeName()
   {

      return "icon";

   }
   
   protected void layoutLines(int firstLineWidth, int lineWidth, int height)
   {
      if (iconImage == null)
      {
         if (showIcon)
         {
            super.layoutLines(firstLineWidth, lineWidth, height);
            offsetY = 0;
         }
         else
         {
            contentHeight = 0;
            contentWidth = 0;
         }
         return;
      }

      int iWidth = iconImage.getWidth();
      int iHeight = iconImage.getHeight();

      // update image size values 
      iconWidth = iWidth;
      iconHeight = iHeight;
      int iconTop = 0;
      boolean hasLabel = (getLabel() != null);

      //LEFT OR RIGHT
      if (alignment == Graphics.LEFT || alignment == Graphics.RIGHT)
      {
         // ICON AND TEXT

         if (showIcon && hasLabel)
         {
            // From here on the gap counts as part of the icon, so the text is sized in the width
            // left after the icon and the gap.
            iWidth += horizontalGap;
            iconWidth = iWidth;
            firstLineWidth -= iWidth;
            if (((lineWidth -= iWidth) <= 0))
               lineWidth += iWidth;

            super.layoutLines(firstLineWidth, lineWidth, height);
         }
         else
         {
            // ICON ONLY
            contentWidth = 0;
            contentHeight = iHeight;
         }

         if (iHeight > contentHeight) // icon is higher than text
         {

            // The taller icon sets the height. When the 0x30 bits of layout are both set or both
            // clear, the text is centred, so a 32-pixel icon with 12-pixel text gives offsetY 10;
            // with only 0x20 set the text sits at the bottom, otherwise at the top.
            if ((layout & 0x30) == 0x30
                  || (layout & 0x30) == 0)
            {
               offsetY = (iHeight - contentHeight) / 2;
            }
            else if ((layout & 0x30) == 0x20)
            {
               offsetY = iHeight - contentHeight;
            }
            else
            {
               offsetY = 0;
            }
            contentHeight = iHeight;
         }
         else if (contentHeight > iHeight) // text is higher than icon
         {
            offsetY = 0;
            if ((layout & 0x30) == 0x30
                  || (layout & 0x30) == 0)
            {
               iconTop = (contentHeight - iHeight) / 2;
            }
            else if ((layout & 0x30) == 0x20)
            {
               iconTop = contentHeight - iHeight;
            }
         }
         else
         // both have same height...
         {
            offsetY = 0;
         }
         
         // With fitWidth the text takes all of the width left over, and the icon width is then
         // added to that full width.
         if (fitWidth && hasLabel)
         {
            contentWidth = firstLineWidth;
         }

         contentWidth += iWidth;
      }
      else
      {
         // TOP || BOTTOM

         if (showIcon && hasLabel)
         {
            iHeight += verticalGap;
            iconHeight = iHeight;
            super.layoutLines(firstLineWidth, lineWidth, height);
         }
         else
         {
            // ICON ONLY
            contentHeight = 0;
            contentWidth = 0;
         }

         contentHeight += iHeight;

         if (iWidth > contentWidth)
         {
            contentWidth = iWidth;
         }
      }

      int iconLeft = 0;

      if (hasLabel && alignment == Graphics.RIGHT)
      {
         // iWidth already holds the gap, so this equals contentWidth minus the icon's own width:
         // content 100, icon 16 and gap 4 give 100 - 20 + 4 = 84, flush right.
         iconLeft = contentWidth - iWidth + horizontalGap;
      }
      else if (hasLabel && alignment == Graphics.LEFT)
      {
         iconLeft = 0;
      }
      else
      {
         // Without a label, or for TOP and BOTTOM, the icon is centred horizontally; BOTTOM also
         // moves it down below the text.
         iconLeft = (contentWidth - iWidth) >> 1; // x/2 = x >> 1
         if (alignment == Graphics.BOTTOM)
         {
            iconTop += contentHeight - iHeight;
         }
      }

      this.iconX = iconLeft;
      this.iconY = iconTop;
   }
   
   public void paintContent(int x, int y, int leftBorder, int rightBorder, Graphics g)
   {
      if (iconImage != null)
      {
         g.drawImage(iconImage, x + iconX, y + iconY,
               Graphics.LEFT | Graphics.TOP);

         // update the text area because the icon is drawn on the screen
         if (alignment == Graphics.LEFT)
         {
            x += iconWidth;
            leftBorder += iconWidth;
            y += offsetY;
         }
         else if (alignment == Graphics.RIGHT)
         {
            rightBorder -= iconWidth;
            y += offsetY;
         }
         else if (alignment == Graphics.TOP)
         {
            y += iconHeight;
         }
      }
      // With showIcon false only the icon is drawn, and the base class's text painting is skipped.
      if (showIcon)
      {
         super.paintContent(x, y, leftBorder, rightBorder, g);
      }
   }
   
   public void applyStyle(Style style)
   {
      super.applyStyle(style);
   }
   
   public void applyStyleFlag(Style style, boolean refresh)
   {
      super.applyStyleFlag(style, refresh);
   }
   
   public final void setImage(Image image)
   {
      if (image != iconImage)
      {
         iconImage = image;
         // A size change needs a full relayout, which takes the place of the refresh; an image of
         // the same size only needs repainting while shown.
         if (isAttached() && image != null
               && (iconWidth != image.getWidth() || iconHeight != image.getHeight()))
         {
            relayout();
            return;
         }
         if (shown)
         {
            refresh();
         }
      }
   }
   
   public final void setAlignment(int align)
   {
      alignment = align;
      updateLayout(false);
   }
   
   protected void onStyleChanged(Style style)
   {
      if (defaultImage != null)
         setImage(defaultImage);
      super.onStyleChanged(style);
   }
   
   protected final Style onFocus(Style focusStyle, int direction)
   {
      return super.onFocus(focusStyle, direction);
   }
   
}
