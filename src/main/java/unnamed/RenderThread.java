/*
 * Loops forever driving the current screen. Each frame it updates the screen, ticks each
 * registered TimeListener, repaints the merged dirty rectangle and sleeps for what is left of a 50
 * ms budget. After 180000 ms without input it switches to 1-second sleeps. After more than 20 of
 * those, it sets waiting and waits on the canvas monitor until notified. Without a current screen
 * it checks again once a second, and any exception is caught so the loop keeps going.
 */
package unnamed;

/**
 * Runs the update and repaint loop of the current screen at up to 20 frames
 * per second. After three minutes without input it slows down and finally
 * waits on the display.
 */
public final class RenderThread extends Thread
{

    private static IdentityList listeners;

    public final void run()
    {
        int idleCount = 0;
        long delay = 50;
        ClipRegion clippingRect = new ClipRegion();
        while (true)
        {
            try
            {
                ItemContainer screen;
                if ((screen = ImageLoader.currentScreen) != null)
                {
                    long now = System.currentTimeMillis();
                    if ((now - screen.lastInput) < 180000)
                    { // 3 min
                        screen.update(now, clippingRect);
                        if (RenderThread.listeners != null)
                        {
                            Object[] items = RenderThread.listeners.elements;
                            TimeListener listener;
                            // The listener array may hold trailing nulls; iteration stops at the
                            // first null entry.
                            for (int i = 0; i < items.length && (listener = (TimeListener) items[i]) != null; ++i)
                            {
                                listener.onTick(now, clippingRect);
                            }
                        }
                        if (clippingRect.dirty)
                        {
                            // Sentinel bounds mean nothing was recorded on that axis: minX 10 and
                            // maxX 29 give x 10 and width 20, while unset bounds give 0 and width
                            // 1.
                            int x = clippingRect.minX == Integer.MAX_VALUE ? 0 : clippingRect.minX;
                            int y = clippingRect.minY == Integer.MAX_VALUE ? 0 : clippingRect.minY;
                            int width = (clippingRect.maxX == Integer.MIN_VALUE ? 0 : (clippingRect.maxX - clippingRect.minX)) + 1;
                            int height = (clippingRect.maxY == Integer.MIN_VALUE ? 0 : (clippingRect.maxY - clippingRect.minY)) + 1;
                            screen.repaint(x, y, width, height);

                            // The region is reset to empty sentinels so the next frame accumulates
                            // fresh areas; serviceRepaints then blocks until painting is done, so
                            // elapsed covers the paint as well.
                            clippingRect.minX = Integer.MAX_VALUE;
                            clippingRect.minY = Integer.MAX_VALUE;
                            clippingRect.maxX = Integer.MIN_VALUE;
                            clippingRect.maxY = Integer.MIN_VALUE;
                            clippingRect.dirty = false;
                            MainCanvas.canvas.serviceRepaints();
                        }
                        long elapsed = System.currentTimeMillis() - now;
                        if (elapsed >= 50)
                        {
                            // The marker is turned into a 10 ms sleep below, so an overrunning
                            // frame still yields to other threads.
                            delay = Integer.MIN_VALUE; // frame overran, sleep only briefly
                        } else {
                            delay = 50 - elapsed;
                        }
                    }
                    else if (delay != 1000)
                    {
                        // The first idle pass only switches to 1-second sleeps and restarts the
                        // idle count.
                        delay = 1000;
                        idleCount = 0;
                    }
                    else if (++idleCount > 20)
                    {
                        // After more than 20 idle seconds the thread blocks until the canvas is
                        // notified; continue skips the sleep once it wakes.
                        idleCount = 0;
                        MainCanvas canvas;
                        if ((canvas = MainCanvas.canvas) != null)
                        {
                            synchronized (canvas)
                            {
                                canvas.waiting = true;
                                canvas.wait();
                                continue;
                            }
                        }
                    }
                    if (delay == Integer.MIN_VALUE)
                    {
                        Thread.sleep(10);
                    } else {
                        Thread.sleep(delay);
                    }
                    System.currentTimeMillis();
                } else {
                    delay = 1000;
                    Thread.sleep(1000);
                }
            } catch (InterruptedException e) {
            } catch (Exception e) {
            }
        }
    }
}
