/*
 * Full-screen splash that fills the screen with a fixed background colour and draws an image
 * chosen by screen shape, reloading it only when the shape changes. The constructor schedules a
 * SplashTask on a Timer 5000 ms later; a key release cancels that timer and calls the listener's
 * splashScreenScreenDone directly.
 */
package unnamed;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen2 extends BaseScreen {
    private int backgroundColor = 0xffffff;
    private Image splashImage;

    SplashListener listener;

    Timer timer;

    private boolean fullScreen;

    private int orientation;

    public SplashScreen2(final SplashListener listener, int orientation, boolean fullScreen) {
        this.splashImage = null;
        this.listener = null;
        this.timer = null;
        this.fullScreen = false;
        // paint's shape test never yields -2, so the first paint always loads an image.
        this.orientation = -2;
        this.fullScreen = true;
        this.backgroundColor = 0xfcfd00;
        this.listener = listener;
        this.setFullScreen(true);

        final SplashTask task = new SplashTask(this);
        this.timer = new Timer();
        this.timer.schedule(task, 5000L);
    }

    @Override
    public final void paint(final Graphics g) {
        g.setColor(this.backgroundColor);
        g.fillRect(0, 0, MainCanvas.getScreenWidth(), this.getScreenHeight());

        final int width = MainCanvas.getScreenWidth();
        final int height = this.getScreenHeight();
        int orient;
        // Shape code: 3 for square, 1 for wider than tall, 2 for taller than wide.
        if (width == height) {
            orient = 3;
        } else if (width > height) {
            orient = 1;
        } else if (width < height) {
            orient = 2;
        } else {
            orient = -1;
        }

        Image splashImage = null;
        if (orient != this.orientation) {
            if (orient == 1) {
                try {
                    splashImage = Image.createImage("/ssc-l.png");
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            } else if (orient == 2) {
                try {
                    splashImage = Image.createImage("/ssc-p.png");
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
            // A square screen, or a failed load of the shaped image, falls back to /ssc.png; if
            // that fails too only the background is drawn, and the shape is still recorded so
            // loading waits for a shape change.
            if (splashImage == null) {
                try {
                    splashImage = Image.createImage("/ssc.png");
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
            this.splashImage = splashImage;
            this.orientation = orient;
        }
        if (this.splashImage != null) {
            // With fullScreen the image is centred; otherwise it is anchored at the top-left
            // corner.
            if (this.fullScreen) {
                g.drawImage(this.splashImage, MainCanvas.getScreenWidth() / 2, this.getScreenHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            } else {
                g.drawImage(this.splashImage, 0, 0, 0);
            }
        }
    }

    @Override
    protected final void keyReleased(final int keyCode) {
        // Cancelling discards the pending task; each later key release calls the listener again.
        if (this.timer != null) {
            this.timer.cancel();
        }
        this.timer = null;
        this.listener.splashScreenScreenDone();
    }
}
