/*
 * Checks the start sequence after launch: the animated logo shows first, then SplashScreen2, then
 * StartMenu, with each step awaited for up to 15 seconds by waitFor.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartFlowTest extends AppTestBase {

    @Test
    public void logoThenSplashThenIntroOnFirstStart() throws Exception {
        start();
        assertTrue(current() instanceof AnimatedLogoScreen);
        waitFor(new Condition() {
            public boolean holds() {
                return current() instanceof SplashScreen2;
            }
        });
        waitFor(new Condition() {
            public boolean holds() {
                return current() instanceof StartMenu;
            }
        });
    }
}
