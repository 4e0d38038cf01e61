package unnamed;

public interface Display2 {
	int getColor(int color);

	void setScreen(KeyMap canvas);
	
	void setDisplayable(SizeListener displayable);
}
