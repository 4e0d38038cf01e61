/*
 * Callback invoked when the splash screen has finished.
 */
package unnamed;

public interface SplashListener {
    public void splashScreenScreenDone();
}
