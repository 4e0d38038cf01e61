/*
 * Abstraction over the device display, used to switch screens.
 */
package unnamed;

public interface Display2 {
	int getColor(int color);

	void setScreen(MainCanvas canvas);
	
	void setDisplayable(SizeListener displayable);
}
