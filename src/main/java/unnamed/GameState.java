/*
 * Groups the objects of one dice game owned by a MainGameScreen; construction creates two
 * MessageBoxes, a background, a menu panel and the dice image.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Image;

/**
 * The running dice game: the two dice, the background, the in-game menu and the state of the roll.
 */
public final class GameState {

    final MainGameScreen owner;
    MessageBox[] slots;
    Image image;
    TiledBackground banner;
    MenuPanel menu;
    Random random;
    long tick = -1;
    boolean paused;
    boolean advanceRequested = true;
    boolean setup;
    boolean menuOpen;
    int turn = 1;

    public GameState(MainGameScreen owner) {
        this.owner = owner;
        this.random = new Random();
        this.banner = new TiledBackground(this);
        this.menu = new MenuPanel(this);
        this.image = DisplayManager.loadImage("/dice.png");
        this.slots = new MessageBox[]{new MessageBox(this), new MessageBox(this)};
    }

    /**
     * Menu choices 0 and 4 close the menu and ask for the next step; choice 2 drops the owner's
     * game and flags a screen switch; any other index does nothing.
     */
    void select(int index) {
        if (index == 0 || index == 4) {
            this.menuOpen = false;
            this.advanceRequested = true;
        } else if (index == 2) {
            this.owner.game = null;
            this.owner.pendingSwitch = true;
        }
    }
}
