/*
 * Wraps one game's sprite sheet in a Sprite cut into a 5-by-6 grid of frames and builds a Caption
 * box sized from one frame. Two static helpers split text at a separator.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class SpriteEntry
{
   public MessageBox slot;
   Caption layout;
   Sprite sprite;
   int frameCount;
   
   int frameColumns;
   int frameRows;
   boolean visible = false;
   long lastUpdateTime;
   int frameIndex;
   int startX, offsetX, y;
   /**
    * Plays frames 0 through 26, so the last three cells of the 30-cell grid are never shown.
    */
   private int[] frameSequence =
   {
         0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17,
         18, 19, 20, 21, 22, 23, 24, 25, 26
   };
   
   public SpriteEntry(MessageBox slot)
   {
      this.slot = slot;
      Image spriteImage = this.slot.owner.image;
      // the sprite sheet holds 5 columns and 6 rows of frames
      int frameWidth = spriteImage.getWidth() / 5;
      int frameHeight = spriteImage.getHeight() / 6;
      this.sprite = new Sprite(spriteImage, frameWidth, frameHeight);
      this.sprite.setFrameSequence(frameSequence);
      
      layout = new Caption();
      layout.boundsX = frameWidth;
      layout.boundsY = frameHeight;
      // Each edge is a fraction of the frame size; with a 40-pixel-wide frame, ratios of 0.1 and
      // 0.9 would give offsetX 4, marginX 36 and width 32.
      layout.offsetX = (int) (layout.boundsX * layout.leftRatio);
      layout.offsetY = (int) (layout.boundsY * layout.topRatio);
      layout.marginX = (int) (layout.boundsX * layout.rightRatio);
      layout.marginY = (int) (layout.boundsY * layout.bottomRatio);
      layout.width = layout.marginX - layout.offsetX;
      layout.height = layout.marginY - layout.offsetY;
      if (layout.text != null)
      {
         layout.layout();
      }
   }
   
   public SpriteEntry()
   {
   }
   
   public static String[] split(String text, char seperator, boolean ignoreDoublicate)
   {
      String work = new String(text);
      // The array gets one slot per counted separator plus one; for "a, b ,c" countChar gives 2, and
      // the result is "a", "b", "c", each trimmed.
      int separatorCount = countChar(text, seperator);
      String[] parts = new String[separatorCount + 1];
      int i = 0;
      if (separatorCount > 0)
      {
         int index = text.indexOf(seperator);
         while (index >= 0)
         {
            parts[i] = work.substring(0, index).trim();
            work = work.substring(index + 1);
            index = work.indexOf(seperator);
            i++;
         }
      }
      parts[i] = work.trim();
      return parts;
   }

   public static int countChar(String text, char c)
   {
      int count = 0;
      for (int i = text.indexOf(c, 0); i >= 0; i = text.indexOf(c, i + 1))
         count++;
      return count;
   }

}
