/*
 * Runs the engine's fixed-rate frame loop until the engine's running flag is cleared or a newer
 * loop has replaced this one: each frame ticks, syncs and repaints, then sleeps out the rest of
 * the frame delay.
 */
package unnamed;

final class GameLoop implements Runnable {

    private final LoopScreen engine;

    GameLoop (LoopScreen engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        while (this.engine.running && this.engine.loopTask == this) {
            final long time = System.currentTimeMillis();

            this.engine.update();
            LoopScreen.repaint();
            MainCanvas.canvas.serviceRepaints();

            /* wait for the rest of the frame */
            final long spent = System.currentTimeMillis() - time;
            // With frameDelay 50 and 12 ms spent, it sleeps 38 ms; a frame that overruns starts
            // the next one at once.
            if (spent < this.engine.frameDelay) {
                try {
                    Thread.sleep(this.engine.frameDelay - spent);
                }
                catch (Exception e) {}
            }
        }
    }

}
