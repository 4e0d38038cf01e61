package unnamed;

public interface SizeListener {
    public void sizeChanged(final int oldWidth, final int oldHeight);
}
