package unnamed;

import de.vcbasic.lovedice.Main;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Main game loop screen; setting game to null together with pendingSwitch makes the next update
 * switch to the menu.
 */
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
                    MessageBox slot = state.slots[i];
                    long time = state.tick;
                    SpriteEntry actor = slot.actor;
                    if (actor.sprite != null) {
                        actor.time = time;
                        actor.sprite.setPosition(actor.sprite.getX(), actor.y);
                        actor.offsetX = actor.startX;
                        // The start frame is set only on the first tick of a swipe.
                        if (time == 1) {
                            actor.sprite.setFrame(actor.frame);
                        }
                        if (!actor.exiting) {
                            actor.sprite.nextFrame();
                        } else {
                            // Frame 26 is shown while exiting in place of the animation.
                            actor.sprite.setFrame(26);
                        }
                    }
                }
                // Non-short-circuit or: the tick advances when not paused, or when the player
                // asked to continue.
                if (!state.paused | state.advanceRequested) {
                    state.tick++;
                    TiledBackground banner = state.banner;
                    if (banner.moving) {
                        banner.time--;
                    }
                    int w = banner.image.getWidth();
                    // Scrolls the banner left 5 px per step, wrapping every image width so x stays
                    // in [-w, 0).
                    banner.x = (int) (((banner.time * 5) % w) - w);
                }
            }
        } else if (pendingSwitch) {
            // The old screen is dropped before the menu screen is created so its memory can be
            // reclaimed.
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
                if (menu.confirming) {
                    // While a confirmation is shown, any key selects option 4 and clears the
                    // prompt.
                    menu.callback.select(4);
                    menu.confirming = false;
                } else if (action == Canvas.DOWN) {
                    // Wraps both ways: with 3 options, down from 2 goes to 0 and up from 0 goes to
                    // 2.
                    menu.selectedIndex = (menu.selectedIndex + 1) % menu.options.length;
                } else if (action == Canvas.UP) {
                    menu.selectedIndex = (menu.selectedIndex - 1 + menu.options.length) % menu.options.length;
                } else if (action == Canvas.FIRE) {
                    // Only option 1 asks for a second FIRE before the callback is invoked.
                    boolean message = menu.selectedIndex == 1;
                    if (message & !menu.confirming) {
                        menu.confirming = true;
                    } else {
                        menu.callback.select(menu.selectedIndex);
                        menu.confirming = false;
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

    protected final void paint(Graphics g) {
        if (this.game != null) {
            GameState state = this.game;

            // Setup runs inside paint because it needs the clip size for placing labels.
            if (state.setup) {
                int h = g.getClipHeight();
                g.getClipWidth();
                // The player label goes in the lower half and the opponent label in the upper
                // half, each clear of the slot height centred on the middle.
                int space = h - state.slots[0].getHeight();
                int rangeMax = space / 2 - state.slots[0].getHeight() / 2;
                int rangeMin = space / 2 + state.slots[0].getHeight() / 2;
                // Random throws if the bound is zero or less, so the clip must be taller than
                // about twice the slot height.
                int oppY = state.random.nextInt(rangeMax);
                int plY = state.random.nextInt(space - rangeMin) + rangeMin;
                int oppX = state.random.nextInt(state.slots[0].getWidth() / 2);
                int plX = state.random.nextInt(state.slots[0].getWidth() / 2);

                // alternate the turn between the two players
                state.turn = (state.turn + 1) % 2;

                GameData data = Main.instance.data;
                String prefix = ((state.turn == 0) ? data.labels.first : data.labels.second);

                // determine the winning conditions
                boolean onlyLuv = (state.turn == 0) ? data.labels.firstEnabled : data.labels.secondEnabled;
                Vector validCategories = new Vector();
                for (int i = 0; i < data.categories.list.size(); ++i) {
                    FlaggedRecord category = data.categories.get(i);
                    if (onlyLuv) {
                        if (category.primary) {
                            validCategories.addElement(category);
                        }
                    } else {
                        if (category.secondary) {
                            validCategories.addElement(category);
                        }
                    }
                }
                // A seeded Random separate from state.random; if no category or option is valid,
                // nextInt(0) throws.
                Random rand = new Random(System.currentTimeMillis());
                FlaggedRecord left = (FlaggedRecord) validCategories.elementAt(rand.nextInt(validCategories.size()));
                // the right options are filtered by the left category
                Vector validOptions = new Vector();
                for (int i = 0; i < data.options.list.size(); ++i) {
                    Option option = data.options.get(i);
                    // Options are kept only when the rules accept them for the chosen left
                    // category.
                    if (data.rules.matches(left.id, option.categoryId)) {
                        validOptions.addElement(option);
                    }
                }
                Option right = (Option) validOptions.elementAt(rand.nextInt(validOptions.size()));
                String[] labels = new String[]{
                    right.name,
                    left.name
                };

                state.menu.visible = true;
                state.menu.label = prefix + state.menu.suffix;

                MessageBox slot0 = state.slots[0];
                slot0.setLabel(oppX, oppY, 0, labels[0]);
                MessageBox slot1 = state.slots[1];
                slot1.setLabel(plX, plY, 5, labels[1]);
                state.setup = false;
            }
            state.banner.paint(g);
            for (int i = 0; i < state.slots.length; ++i) {
                MessageBox slot = state.slots[i];
                SpriteEntry actor = slot.actor;
                if (actor.sprite != null) {
                    int tx; // target X, the drawing X defines the left edge
                    // Swipe in over 30 ticks from the left edge to the right edge, then move back
                    // left 5 px per tick.
                    if (actor.time > 30) {
                        tx = (int) ((g.getClipWidth() + actor.sprite.getWidth())
                                - 5L * (actor.time - 30));
                        actor.exiting = true;
                    } else {
                        actor.exiting = false;
                        tx = (int) ((g.getClipWidth() + actor.sprite.getWidth()) * (actor.time / 30.0));
                    }
                    tx -= actor.sprite.getWidth();
                    if (actor.exiting) {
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
                    actor.sprite.setPosition(tx + actor.offsetX, actor.sprite.getY());
                    actor.sprite.paint(g);
                    // The label is drawn only while the actor is leaving.
                    if (actor.exiting) {
                        int labelX = actor.sprite.getX();
                        int labelY = actor.sprite.getY();
                        g.setColor(0xFFFFFF);
                        g.setFont(actor.label.font);
                        g.drawString(actor.label.text, labelX + actor.label.offsetX, labelY + actor.label.offsetY,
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
                if (menu.confirming) {
                    menu.callback.select(4);
                    menu.confirming = false;
                } else {
                    // get the menu entry, offset clicks by padding
                    int selected = -1;
                    for (int i = 0; i < menu.entries.length; ++i) {
                        if (x >= menu.bounds.getX()
                                && x <= menu.bounds.getWidth() + menu.bounds.getX()
                                && y >= menu.entries[i].y - menu.padding
                                && y <= menu.entries[i].y + menu.sizes[i].height + menu.padding) {
                            selected = i;
                        }
                    }
                    if (selected >= 0) {
                        menu.selectedIndex = selected;
                    }
                    // A tap activates right away, using the same confirmation rule as FIRE.
                    boolean message = menu.selectedIndex == 1;
                    if (message & !menu.confirming) {
                        menu.confirming = true;
                    } else {
                        menu.callback.select(menu.selectedIndex);
                        menu.confirming = false;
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
        startLoop();
    }

    public final void onHide() {
        super.onHide();
        this.running = false;
    }
}
