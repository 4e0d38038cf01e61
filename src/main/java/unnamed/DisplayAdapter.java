/*
 * Implements Display2 by forwarding each call to the platform Display of the given MIDlet.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public final class DisplayAdapter implements Display2 {
	private Display display;

	/**
	 * Private, so instances come only from create.
	 */
	private DisplayAdapter(MIDlet midlet) {
		display = Display.getDisplay(midlet);
	}

	@Override
	public final int getColor(int color) {
		return display.getColor(color);
	}

	@Override
	public final void setScreen(MainCanvas canvas) {
		display.setCurrent(canvas);
	}
	
	@Override
	public final void setDisplayable(SizeListener displayable) {
		// The cast assumes the listener object is also a platform Displayable.
		display.setCurrent((Displayable)displayable);
	}

	public static DisplayAdapter create(MIDlet midlet) {
		return new DisplayAdapter(midlet);
	}
}
