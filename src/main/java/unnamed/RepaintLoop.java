/*
 * Runs a frame loop for a LoopScreen on its own thread: update, repaint, wait for painting to
 * finish, then sleep out the rest of the frame.
 */
package unnamed;

final class RepaintLoop implements Runnable {
	private final LoopScreen loop;

	RepaintLoop(final LoopScreen animationLoop) {
		this.loop = animationLoop;
	}

	@Override
	public final void run() {
		// running is checked once per frame, so clearing it stops the loop only after the current
		// frame ends.
		while (this.loop.running) {
			long time = System.currentTimeMillis();
			this.loop.update();
			LoopScreen.repaint();
			// Blocks until the queued repaint is done, so the measured time includes painting.
			MainCanvas.canvas.serviceRepaints();
			time = System.currentTimeMillis() - time;
			// sleep for the rest of the frame interval
			if (time < this.loop.frameDelay) {
				try {
					Thread.sleep(this.loop.frameDelay - time);
				} catch (Exception ex) {
				}
			}
		}
	}
}
