/*
 * Callback that receives a time value and a clip region on each tick.
 */
package unnamed;

public interface TimeListener {
	void onTick(long time, ClipRegion region);
}
