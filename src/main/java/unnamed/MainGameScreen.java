/*
 * Runs the two-player turn game on the loop thread. update advances a shared tick, which sets the
 * sprites' frames and scrolls the banner, and paint picks each new turn's texts and slides both
 * sprites across the screen. Key releases and taps drive the turn and the overlay menu. GameState
 * flags form a cycle: setup makes the next paint choose a turn, the sprites pause near the middle
 * until advanceRequested is set, and once they pass the left edge paint sets setup again. With no
 * game, update switches to a new MenuScreen when pendingSwitch is set.
 */
package unnamed;

import de.vcbasic.lovedice.Main;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MainGameScreen extends LoopScreen {

    GameState game;
    boolean pendingSwitch = false;

    public MainGameScreen() {
        this.game = new GameState(this);
    }

    protected final void update() {
        if (game != null) {
            GameState state = game;
            // can update the game?
            if (state.tick > -1) {
                for (int i = 0; i < state.slots.length; ++i) {
                    // Every slot's sprite gets the same tick as its lastUpdateTime, and paint
                    // turns that value into an x position.
                    long time = state.tick;
                    SpriteEntry actor = state.slots[i].view;
                    if (actor.sprite != null) {
                        actor.lastUpdateTime = time;
                        actor.sprite.setPosition(actor.sprite.getX(), actor.y);
                        actor.offsetX = actor.startX;
                        // Until paint flags the sprite visible it steps to its next frame each
                        // tick; once it is visible it is held on frame 26.
                        if (time == 1) {
                            actor.sprite.setFrame(actor.frameIndex);
                        }
                        if (!actor.visible) {
                            actor.sprite.nextFrame();
                        } else {
                            actor.sprite.setFrame(26);
                        }
                    }
                }
                // The non-short-circuit | still advances the tick when the game is not paused or
                // when an advance was requested, so a pause freezes both the sprites and the
                // banner.
                if (!state.paused | state.advanceRequested) {
                    state.tick++;
                    TiledBackground banner = state.banner;
                    if (banner.animating) {
                        banner.lastTick--;
                    }
                    int w = banner.tileImage.getWidth();
                    // Java's % keeps the sign of the dividend, so the double modulo gives a value
                    // in 0..w-1 before w is subtracted, which keeps offsetX in -w..-1. Example:
                    // with w 100 and lastTick -3, -15 % 100 is -15, (-15 + 100) % 100 is 85, and
                    // 85 - 100 gives -15.
                    banner.offsetX = (int) ((((banner.lastTick * 5) % w) + w) % w - w);
                }
            }
        } else if (pendingSwitch) {
            System.gc();
            Main.instance.setScreen(new MenuScreen());
            pendingSwitch = false;
        }
    }

    protected final void keyPressed(int keyCode) {
    }

    protected final void keyReleased(int keyCode) {
        if (this.game != null) {
            GameState state = this.game;
            int action = getGameAction(keyCode);
            if (state.menuOpen) {
                MenuPanel menu = state.menu;
                if (menu.showMessage) {
                    // While the message is shown, the next key of any kind calls select(4) and
                    // hides the message instead of acting on that key.
                    menu.owner.select(4);
                    menu.showMessage = false;
                } else if (action == Canvas.DOWN) {
                    // Selection wraps in both directions: with 5 labels, UP from 0 gives (0 - 1 +
                    // 5) % 5 = 4.
                    menu.selected = (menu.selected + 1) % menu.labels.length;
                } else if (action == Canvas.UP) {
                    menu.selected = (menu.selected - 1 + menu.labels.length) % menu.labels.length;
                } else if (action == Canvas.FIRE) {
                    // Only option 1 asks for a second FIRE before owner.select is invoked.
                    if (menu.selected == 1 & !menu.showMessage) {
                        menu.showMessage = true;
                    } else {
                        menu.owner.select(menu.selected);
                        menu.showMessage = false;
                    }
                }
            } else if (!state.advanceRequested & !state.setup) {
                // Outside setup and with no advance pending, a key only opens the menu.
                state.menuOpen = true;
            } else {
                // The first input after a tick of -1 starts the round and asks the next paint to
                // set up a turn.
                if (state.tick == -1) {
                    state.tick = 0;
                    state.setup = true;
                    state.paused = false;
                }
                if (state.paused) {
                    state.advanceRequested = true;
                }
            }
        }
    }

    protected final void paint(Graphics g) {
        if (this.game != null) {
            GameState state = this.game;

            // Random.nextInt throws on a bound that is not positive, so the clip must be tall
            // enough for both ranges and both record lists must give at least one candidate.
            if (state.setup) {
                int h = g.getClipHeight();
                g.getClipWidth();
                int space = h - state.slots[0].getImageHeight();
                // oppY falls in the upper band and plY in the lower one. Example: a clip height of
                // 320 and an image height of 60 give space 260, rangeMax 100 (oppY 0..99) and
                // rangeMin 160 (plY 160..259).
                int rangeMax = space / 2 - state.slots[0].getImageHeight() / 2;
                int rangeMin = space / 2 + state.slots[0].getImageHeight() / 2;
                int oppY = state.random.nextInt(rangeMax);
                int plY = state.random.nextInt(space - rangeMin) + rangeMin;
                int oppX = state.random.nextInt(state.slots[0].getImageWidth() / 2);
                int plX = state.random.nextInt(state.slots[0].getImageWidth() / 2);

                // alternate the turn between the two players
                state.turn = (state.turn + 1) % 2;

                GameData data = Main.instance.data;
                String prefix = ((state.turn == 0) ? data.settings.nameA : data.settings.nameB);

                // determine the winning conditions
                boolean playerFlag = (state.turn == 0) ? data.settings.flagA : data.settings.flagB;
                // The player's flag decides which record flag qualifies a category: enabledFlag
                // when the player's flag is set, activeFlag otherwise.
                Vector validCategories = new Vector();
                for (int i = 0; i < data.flaggedRecords.records.size(); ++i) {
                    FlaggedRecord category = data.flaggedRecords.getRecord(i);
                    if (playerFlag) {
                        if (category.enabledFlag) {
                            validCategories.addElement(category);
                        }
                    } else {
                        if (category.activeFlag) {
                            validCategories.addElement(category);
                        }
                    }
                }
                Random rand = new Random(System.currentTimeMillis());
                FlaggedRecord left = (FlaggedRecord) validCategories.elementAt(rand.nextInt(validCategories.size()));
                // the right options are filtered by the left category
                Vector validOptions = new Vector();
                // Only options whose timestamp data.pairs links to the chosen category's timestamp
                // are candidates.
                for (int i = 0; i < data.timedRecords.records.size(); ++i) {
                    TimedRecord option = data.timedRecords.getRecord(i);
                    if (data.pairs.contains(left.timestamp, option.timestamp)) {
                        validOptions.addElement(option);
                    }
                }
                TimedRecord right = (TimedRecord) validOptions.elementAt(rand.nextInt(validOptions.size()));

                state.menu.layoutStale = true;
                state.menu.message = prefix + state.menu.title;

                // The option label goes to slot 0 at oppX/oppY, and the category label goes to
                // slot 1 at plX/plY.
                state.slots[0].setMessage(oppX, oppY, 0, right.label);
                state.slots[1].setMessage(plX, plY, 5, left.label);
                // Clearing both flags makes later paints skip setup until the sprites leave the
                // screen.
                state.setup = false;
                state.advanceRequested = false;
            }
            state.banner.paintBackground(g);
            for (int i = 0; i < state.slots.length; ++i) {
                SpriteEntry actor = state.slots[i].view;
                if (actor.sprite != null) {
                    int tx; // target X, the drawing X defines the left edge
                    // Up to tick 30, tx grows from 0 to clip width + sprite width, and later ticks
                    // take 5 px per tick off that. After the sprite width is subtracted below, a
                    // 240 px clip and an 80 px sprite give tx = 240 - 5 × (tick - 30) once the
                    // sprite is visible.
                    if (actor.lastUpdateTime > 30) {
                        tx = (int) ((g.getClipWidth() + actor.sprite.getWidth())
                                - 5L * (actor.lastUpdateTime - 30));
                        actor.visible = true;
                    } else {
                        actor.visible = false;
                        tx = (int) ((g.getClipWidth() + actor.sprite.getWidth()) * (actor.lastUpdateTime / 30.0));
                    }
                    tx -= actor.sprite.getWidth();
                    if (actor.visible) {
                        // pause the swiping in for the in-turn player
                        if (tx < (g.getClipWidth() - actor.sprite.getWidth()) / 2) {
                            actor.slot.owner.paused = true;
                        }
                        // restart the swiping for the next turn's player
                        if (tx < 0 - actor.sprite.getWidth()) {
                            actor.slot.owner.tick = 0;
                            actor.slot.owner.advanceRequested = false;
                            actor.slot.owner.setup = true;
                            actor.slot.owner.paused = false;
                        }
                    }
                    // offsetX is added only when positioning the sprite, so the pause and reset
                    // checks above ignore it.
                    actor.sprite.setPosition(tx + actor.offsetX, actor.sprite.getY());
                    actor.sprite.paint(g);
                    if (actor.visible) {
                        int labelX = actor.sprite.getX();
                        int labelY = actor.sprite.getY();
                        g.setColor(0xFFFFFF);
                        g.setFont(actor.layout.font);
                        g.drawString(actor.layout.text, labelX + actor.layout.offsetX, labelY + actor.layout.offsetY,
                                Graphics.LEFT | Graphics.TOP);
                    }
                }

            }
            if (state.menuOpen) {
                state.menu.paint(g);
            }
        }
    }

    protected final void pointerPressed(int x, int y) {
        if (this.game != null) {
            GameState state = this.game;
            if (state.menuOpen) {
                MenuPanel menu = state.menu;
                if (menu.showMessage) {
                    menu.owner.select(4);
                    menu.showMessage = false;
                } else {
                    // get the menu entry, offset clicks by padding
                    int selected = -1;
                    // There is no break, so when padded rows overlap, the last matching row wins.
                    for (int i = 0; i < menu.positions.length; ++i) {
                        if (x >= menu.listBox.position.x
                                && x <= menu.listBox.size.width + menu.listBox.position.x
                                && y >= menu.positions[i].y - menu.padding
                                && y <= menu.positions[i].y + menu.sizes[i].height + menu.padding) {
                            selected = i;
                        }
                    }
                    // A tap that hits no row keeps the previous selection and still acts on it
                    // below.
                    if (selected >= 0) {
                        menu.selected = selected;
                    }
                    if (menu.selected == 1 & !menu.showMessage) {
                        menu.showMessage = true;
                    } else {
                        menu.owner.select(menu.selected);
                        menu.showMessage = false;
                    }
                }
            } else if (!state.advanceRequested & !state.setup) {
                state.menuOpen = true;
            } else {
                if (state.tick == -1) {
                    state.tick = 0;
                    state.setup = true;
                    state.paused = false;
                }
                if (state.paused) {
                    state.advanceRequested = true;
                }
            }
        }
    }

    public final void onShow() {
        super.onShow();
        // The loop starts each time the screen is shown, and onHide clears running to stop it.
        startLoop();
    }

    public final void onHide() {
        super.onHide();
        this.running = false;
    }
}
