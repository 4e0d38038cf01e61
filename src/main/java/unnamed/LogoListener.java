/*
 * Callback told when the animated logo screen is done.
 */
package unnamed;

public interface LogoListener {
    public void animatedLogoScreenDone();
}
