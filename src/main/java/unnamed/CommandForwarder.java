/*
 * Passes every menu command from a view straight to a ItemContainer, and provides a static
 * image loader.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public class CommandForwarder implements CommandHandler
{
   private ItemContainer target;
   CommandForwarder(ItemContainer target)
   {
      this.target = target;
   }
   
   public final void onCommand(MenuCommand cmd, SizeListener disp)
   {
      target.handleCommand(cmd);
   }
   
   public CommandForwarder()
   {
   }
   
   public static Image loadImage(String name)
   {
      Image img = null;
      try
      {
         img = Image.createImage(name);
      }
      catch (IOException e)
      {
         e.printStackTrace();
      }
      // Null when loading threw an IOException, after printing the stack trace.
      return img;
   }
}
