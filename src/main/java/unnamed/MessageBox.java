/*
 * Message box holding its owning GameState and a SpriteEntry view built around itself; setMessage
 * pushes text, position and frame into the view, and the size getters report the view's sprite.
 */
package unnamed;

public class MessageBox {
    GameState owner;

    SpriteEntry view;

    public MessageBox(final GameState owner) {
        this.owner = owner;
        this.view = new SpriteEntry(this);
    }

    public final void setMessage(final int x, final int y, final int frameIndex, final String message) {
        this.view.layout.text = message;
        this.view.layout.layout();
        this.view.startX = x;
        this.view.y = y;
        this.view.frameIndex = frameIndex;
    }

    public final int getImageWidth() {
        // Both size getters fall back to 10 when the view has no sprite.
        return this.view.sprite != null ? this.view.sprite.getWidth() : 10;
    }

    public final int getImageHeight() {
        return this.view.sprite != null ? this.view.sprite.getHeight() : 10;
    }

    public MessageBox() { }
}
