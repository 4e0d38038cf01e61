package unnamed;

public class MessageBox {
    GameState serializer;

    SpriteEntry view;

    public MessageBox(final GameState serializer) {
        this.serializer = serializer;
        this.view = new SpriteEntry(this);
    }

    public final void setMessage(final int x, final int y, final int width, final String message) {
        this.view.caption.text = message;
        this.view.caption.update();
        this.view.x = x;
        this.view.y = y;
        this.view.width = width;
    }

    public final int getImageWidth() {
        return this.view.image != null ? this.view.image.getWidth() : 10;
    }

    public final int getImageHeight() {
        return this.view.image != null ? this.view.image.getHeight() : 10;
    }

    public MessageBox() { }
}
