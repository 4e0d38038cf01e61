package unnamed;

final class RepaintLoop implements Runnable {
	private final LoopScreen loop;

	RepaintLoop(final LoopScreen animationLoop) {
		this.loop = animationLoop;
	}

	@Override
	public final void run() {
		while (this.loop.running) {
			long time = System.currentTimeMillis();
			this.loop.update();
			LoopScreen.tickAnimations();
			MainCanvas.canvas.serviceRepaints();
			time = System.currentTimeMillis() - time;
			// sleep for the rest of the frame interval
			if (time < this.loop.frameRate) {
				try {
					Thread.sleep(this.loop.frameRate - time);
				} catch (Exception ex) {
				}
			}
		}
	}
}
