package unnamed;

import java.util.TimerTask;

/**
 * Ends the splash screen when its time is up.
 */
public final class SplashTask extends TimerTask {
    private final SplashScreen2 screen;

    public SplashTask(SplashScreen2 screen) {
        this.screen = screen;
    }

    public final void run() {
        this.screen.timer = null;
        this.screen.listener.splashScreenScreenDone();
    }
}
