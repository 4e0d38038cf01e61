package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Logo intro in three phases: 1 reveals, 2 holds, 3 hides, then the listener is told.
 */
public final class AnimatedLogoScreen extends LoopScreen {

    private final LogoListener listener;
    private int phase = 1;
    private long phaseStart;
    private Image logoImage;

    public AnimatedLogoScreen(LogoListener listener) {
        this.listener = listener;
        try {
            // If loading fails the image stays null and paint shows only a black screen.
            logoImage = Image.createImage("/vcbLogo.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    protected final void update() {
    }

    protected final void keyPressed(int keyCode) {
        // allow skipping while the logo is fully shown
        if (phase == 2) {
            phase = 3;
            phaseStart = System.currentTimeMillis();
        }
    }

    protected final void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, MainCanvas.getScreenWidth(), getScreenHeight());
        Image logo = this.logoImage;
        if (logo == null) {
            return;
        }
        try {
            int animSlot = 10;
            long t, animProg, shownRows = 0;
            // determine animation progress
            if (phase == 1) {
                t = System.currentTimeMillis();

                // Progress per mille over 500 ms; after 250 ms animProg is 500, so 5 of the 10
                // rows per band show.
                animProg = (t - startTime) * 1000 / 500;
                shownRows = animProg * animSlot / 1000;

                if (shownRows > animSlot) {
                    shownRows = animSlot;
                    phase = 2; // done ani in
                }
            } else if (phase == 2) {
                shownRows = animSlot;

                t = System.currentTimeMillis();
                // The hold is timed from startTime, so phase 2 ends about 2.5 s after the loop
                // started, counting the reveal.
                if (t - startTime > 2500) {
                    phaseStart = System.currentTimeMillis();
                    phase = 3;
                }
            } else if (phase == 3) {
                t = System.currentTimeMillis();

                animProg = (t - phaseStart) * 1000 / 500;
                // Counts down from 10 rows to 0 over 500 ms after phaseStart.
                shownRows = animSlot - (int) (animProg * animSlot / 1000);

                if (shownRows < 0) {
                    shownRows = 0;
                    // Called once when phase 3 has run out; phase 4 does nothing more.
                    phase = 4;
                    listener.animatedLogoScreenDone();
                }
            }
            // end defining progress
            int x = (MainCanvas.getScreenWidth() - logo.getWidth()) / 2;
            int y = (getScreenHeight() - logo.getHeight()) / 2;
            // draw main region
            int drawHeight = logo.getHeight();
            // The logo is cut into 10-pixel bands, and each band shows its top shownRows rows,
            // giving a blind effect.
            int fullBands = drawHeight / animSlot;
            for (int i = 0; i < fullBands; ++i) {
                g.drawRegion(logo, 0, i * animSlot, logo.getWidth(), (int) shownRows, Sprite.TRANS_NONE, x, y + i * animSlot, Graphics.LEFT | Graphics.TOP);
            }
            // Leftover rows below the last full band: a 95 px logo has 9 bands plus 5 rows,
            // clipped to shownRows.
            drawHeight -= (fullBands * animSlot);
            if (drawHeight > shownRows) {
                drawHeight = (int) shownRows;
            }
            // draw remaining region
            if (drawHeight > 0) {
                g.drawRegion(logo, 0, fullBands * animSlot, logo.getWidth(), drawHeight, Sprite.TRANS_NONE, x, y + fullBands * animSlot, Graphics.LEFT | Graphics.TOP);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void onShow() {
        super.onShow();
        startLoop();
    }

    public final void onHide() {
        super.onHide();
        this.running = false;
    }

    /**
     * Any tap acts as a key press, so it can skip only during phase 2.
     */
    protected final void pointerPressed(int x, int y) {
        // treat as key press
        keyPressed(0);
    }

}
