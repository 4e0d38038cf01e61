package unnamed;

final class RepaintLoop implements Runnable {
	private final AnimatedScreen loop;

	RepaintLoop(final AnimatedScreen animationLoop) {
		this.loop = animationLoop;
	}

	@Override
	public final void run() {
		while (this.loop.running) {
			long time = System.currentTimeMillis();
			this.loop.update();
			AnimatedScreen.tickAnimations();
			KeyMap.instance.serviceRepaints();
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
