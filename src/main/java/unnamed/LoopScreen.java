package unnamed;

/**
 * Full-screen screen driven by a GameLoop thread; running tells the loop whether to continue.
 */
public abstract class LoopScreen extends BaseScreen {

    public boolean running = false;
    public int frameDelay = 35;
    private Thread loopThread;
    GameLoop loopTask;
    /**
     * Timestamp (ms) when the loop was last started.
     */
    protected long startTime;

    protected abstract void update();

    public LoopScreen() {
        setFullScreen(true);
    }

    /**
     * Every call starts a new thread; an older loop still going ends, since it is no longer the
     * screen's loop.
     */
    public final void startLoop() {
        startTime = System.currentTimeMillis();
        this.running = true;

        loopTask = new GameLoop(this);
        loopThread = new Thread(loopTask);
        loopThread.start();
    }

}
