/*
 * Measures and places the children of a Scrollable either in one column or in a grid, paints them
 * shifted by a horizontal scroll offset, runs eased and fling scrolling, and moves the focus
 * between children on game-key presses. layoutItems must run first, because it caches the
 * container, the focus index and the focused child that paintItems, navigate, moveFocus and
 * measureItem read. navigate picks a direction and row step, moveFocus searches for a focusable
 * child and hands it to setFocus, and the container reports back through focusItem. readState and
 * writeState save the same fields in the same fixed order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Lays out the children of a {@link Scrollable}, either stacked in a single
 * column or in a grid of {@code columns} columns. It paints the children
 * with a horizontal scroll offset, animates scrolling and moves the focus
 * between children on key presses.
 */
public class ItemListLayout extends ViewBase {

	/** Horizontal scroll offset added to every child's x when painting. */
	private int scrollPos;

	/** Scroll offset that the scroll animation moves towards. */
	private int targetPos;

	private int savedIndex;

	/**
	 * Index of the focused child in the container's children; -1 until layoutItems copies it from
	 * the container. moveFocus starts its search from here, and paintItems skips it so that child
	 * is drawn last.
	 */
	protected int focusIndex = -1;

	/** The container this layout manages. */
	protected transient Scrollable container;

	private boolean started;

	protected boolean looping;

	/** 3 when any child can take the focus, otherwise 0. */
	protected int highlightState;

	/**
	 * Cached by layoutItems and replaced by focusItem; paintItems draws it on top, and moveFocus
	 * refuses to refocus it.
	 */
	protected transient Callback focusedItem;

	/**
	 * Layout mode: 0 single column, 1 equal column widths, 2 columns sized
	 * to their widest child, 3 explicit column sizes.
	 */
	private int layoutMode = 0;
	/**
	 * Column count from attribute 4; a grid is built only when this is above 1, layoutMode is
	 * nonzero and there is more than one child.
	 */
	private int columns;

	/** Column size definitions for the grid layout. */
	private SizeSpec[] columnSizes;

	/** Measured row heights after grid layout. */
	private int[] rowSizes;

	/** Total grid row count. */
	private int rowCount;

	/** Whether focus navigation should wrap at container boundaries. */
	protected boolean cyclic = true;

	/** Whether all children are stretched to the widest child's width. */
	private boolean equalizeSizes;

	protected boolean animated = true;

	/** Whether the children are laid out in columns. */
	private boolean gridMode = true;

	/** Whether up/down navigation applies; false for a grid with a single row. */
	private boolean scrollable = true;

	private boolean fitToWidth = true;

	/**
	 * Width of the previous layoutItems call; when the width changes, every child is measured
	 * again.
	 */
	private int lastWidth;

	// -- Fling scrolling --

	/** Fling direction; 2 moves the content towards its start. */
	private int direction;
	/**
	 * Reduced by friction on every animate call; zero ends the fling.
	 */
	private int scrollVelocity;   // px/s

	/** Percentage of velocity lost on each animation step. */
	private int friction;

	/**
	 * Time of the previous fling step, used to turn velocity into a pixel distance.
	 */
	private long lastTime;

	// -- Animation --

	private long animStartTime;

	/** Snapshot of {@code scrollPos} at the start of an animated scroll. */
	private int animStartPos;

	/** Duration of the scroll animation in milliseconds. */
	private long animDuration = 300;
	private boolean dirty;

	/**
	 * Advances the scroll animation towards {@code targetPos} and the fling
	 * scrolling driven by {@code scrollVelocity}, adding the container's
	 * area to the clip whenever the scroll offset changes.
	 */
	public final void animate(long time, ClipRegion clip) {
		// The base class animates first; the two blocks below only adjust the horizontal scroll
		// offset.
		super.animate(time, clip);
		if (targetPos != scrollPos) {
			// Eases from the snapshot animStartPos towards targetPos over animDuration; the clip
			// is one pixel taller than the container so its bottom edge is repainted too.
			long dt = time - animStartTime;
			scrollPos = Easing.interpolate(animStartPos, targetPos, dt, animDuration, 5);
			clip.add(container.getScreenX(), container.getScreenY(), container.width, container.height + 1);
		}
		if (scrollVelocity != 0) {
			// Velocity decays by friction percent on each step, e.g. 1000 px/s at friction 10
			// becomes 900, and a 40 ms step then moves 900*40/1000 = 36 px.
			int velocity = scrollVelocity * (100 - friction) / 100;
			if (velocity <= 0) velocity = 0;
			scrollVelocity = velocity;
			long dt = (time - lastTime);
			lastTime = time;
			// A gap of more than a second is counted as 50 ms, so a stale lastTime cannot throw
			// the content a long way in one frame.
			if (dt > 1000) dt = 50;
			int displacement = (int) (velocity * dt / 1000);
			// A step too small to move a pixel ends the fling, but this step is still applied with
			// its zero shift.
			if (displacement == 0) scrollVelocity = 0;
			int newPos;
			// Direction 2 raises the offset towards 0 and stops there, since the offset is never
			// positive at the start of the content.
			if (direction == 2) {
				newPos = scrollPos + displacement;
				if (newPos > 0) { scrollVelocity = 0; newPos = 0; }
			} else {
				newPos = scrollPos - displacement;
				// The other direction stops once the content's right edge would enter the view,
				// e.g. content 500 and view 200 clamp the offset at -300.
				if (newPos + contentWidth < viewWidth) { scrollVelocity = 0; newPos = viewWidth - contentWidth; }
			}
			scrollPos = newPos;
			// targetPos follows the fling so the eased branch does not pull the offset back on the
			// next frame.
			targetPos = newPos;
			clip.add(container.getScreenX(), container.getScreenY(), contentWidth, container.height + 1);
		}
	}

	// -- Helper: insert item (delegates to container) --------------------

	protected final void insertBefore(Style item, int index) {
		container.insertBefore(item, index);
	}

	protected final void insertAfter(Style item, int index) {
		container.insertAfter(item, index);
	}

	// -- Helper: measure / layout ---------------------------------------

	/**
	 * Measures and positions every child item inside the container.
	 *
	 * <p>With a layout mode and more than one column the children are
	 * placed in a grid: column widths are taken from {@code columnSizes}
	 * (recomputed unless explicit), rows are as high as their highest child
	 * and children are aligned inside their cells. Otherwise the children
	 * are stacked in a single column; children that expand share the
	 * remaining height, and with {@code equalizeSizes} every child is
	 * stretched to the widest child's width.
	 *
	 * <p>Content dimensions are stored in {@code contentWidth} and
	 * {@code contentHeight}.
	 */
	protected void layoutItems(Callback item, int index, int width, int height) {
		// The item passed in is the container itself and must be a Scrollable, or the cast throws.
		Scrollable sc = (Scrollable) item;
		columnSpacing = item.horizontalSpacing;
		rowSpacing = item.verticalSpacing;
		// Focus state is copied on every layout so painting and navigation use the container's
		// current focus.
		focusIndex = sc.getFocusIndex();
		focusedItem = sc.getFocusedItem();

		// A width change forces every child to be measured again below, even those already
		// measured.
		boolean widthChanged = width != lastWidth;
		lastWidth = width;

		cyclic = sc.cyclic;
		Callback parent = sc.parent;
		// Wrapping focus is switched off when any ancestor Scrollable lays out more than one
		// column, so focus stops at this list's ends instead of wrapping around.
		while (cyclic && parent != null) {
			if (parent instanceof Scrollable) {
				Scrollable sv = (Scrollable) parent;
				if (sv.getColumns() > 1) {
					cyclic = false;
					break;
				}
			}
			parent = parent.parent;
		}
		// Every other method that reads container depends on this assignment, so it must have run
		// before them.
		container = sc;
		Callback[] children = sc.getChildren();
		int count = children.length;
		boolean hasExpanding = false;
		// When some child expands, the single-column path marks every child unmeasured so that
		// heights grown by an earlier pass are measured afresh.
		for (int j = 0; j < children.length; j++) {
			Callback child = children[j];
			if (child.expands()) {
				hasExpanding = true;
				break;
			}
		}
		// lastExpandingIndex and lastExpanding end up as the index and the child of the last expanding
		// child; the single-column path uses them.
		int lastExpandingIndex = 0;
		Callback lastExpanding = null;
		if (layoutMode == 0
		        || count <= 1
		        || columns <= 1) {
			gridMode = false;
		} else {
			gridMode = true;
			// Layout mode 2 sizes each column to its widest child, starting from the whole row
			// width.
			boolean contentSized = layoutMode == 2;
			int cellWidth;
			// Columns
			if (layoutMode == 3 && columnSizes != null) {
				// Keep the explicit column sizes
			} else {
				// Example: width 240, 3 columns and spacing 6 give (240-12)/3 = 76 per column in
				// mode 1, or 228 in mode 2, so children measure at their natural width.
				if (contentSized) {
					cellWidth = width - (columns - 1) * columnSpacing;
				} else {
					cellWidth = (width - (columns - 1) * columnSpacing) / columns;
				}
				columnSizes = new SizeSpec[columns];
				for (int i = 0; i < columnSizes.length; i++) {
					columnSizes[i] = new SizeSpec(cellWidth, false);
				}
			}
			// Rows
			rowCount = count / columns;
			if (count % columns != 0) {
				rowCount++;
			}
			rowSizes = new int[rowCount];
			int rowSize = 0;
			int colIndex = 0;
			int rowIndex = 0;
			int[] colSizes = null;
			if (contentSized) {
				colSizes = new int[columns];
			}
			int widest = 0;
			int rowStart = 0;
			int offset = 0;
			boolean hasFocusable = false;
			int rowFirst = 0;
			for (int i = 0; i < count; i++) {
				Callback child = children[i];
				SizeSpec colSpec = columnSizes[colIndex];
				// A column without a size gets one built from width / columns.
				if (colSpec == null) {
					colSpec = new SizeSpec(width / columns);
					columnSizes[colIndex] = colSpec;
				}
				int colWidth = colSpec.resolve(width);
				int measWidth = child.width;
				// A child is measured again when the width changed, when it is wider than its
				// column, or when it has never been measured.
				if (widthChanged || measWidth > colWidth
				    || !child.measured) {
					measWidth = child.measure(colWidth, colWidth, height);
				}
				int h = child.height;
				// Any child with a nonzero focusMode makes the grid report highlightState 3.
				if (child.focusMode != 0) {
					hasFocusable = true;
				}
				if (h > rowSize) {
					rowSize = h;
				}
				if (contentSized) {
					if (measWidth > colSizes[colIndex]) {
						colSizes[colIndex] = measWidth;
					}
				}
				if (measWidth > widest) {
					widest = measWidth;
				}
				colIndex++;
				// x starts at the cell's left edge and is then shifted for centred or
				// right-aligned children narrower than the column.
				child.x = offset;
				if (measWidth < colWidth) {
					if (child.centered) {
						child.x += (colWidth - measWidth) / 2;
					} else if (child.rightAligned) {
						child.x += colWidth - measWidth;
					}
				}
				child.y = rowStart;
				// A row ends at the last column or at the last child, so a short final row is
				// closed too.
				if (colIndex == columns || i == count - 1) {
					if (child.rightAligned
					        && isFixedSize()) {
						child.x = width - measWidth + 1;
					}
					colIndex = 0;
					offset = 0;
					rowSizes[rowIndex] = rowSize;
					// Row spacing is added only after a row of nonzero height.
					rowStart += rowSize + (rowSize != 0 ? rowSpacing : 0);
					rowIndex++;
					if (rowSize != 0) {
						// vertical alignment
						for (int j = rowFirst; j <= i; j++) {
							Callback rowChild = children[j];
							if (rowChild.height < rowSize) {
								if (rowChild.isVCentered()) {
									rowChild.y += (rowSize - rowChild.height) >> 1;
								} else if (rowChild.isBottomAligned()) {
									rowChild.y += rowSize - rowChild.height;
								}
							}
						}
					}
					rowSize = 0;
					rowFirst = i + 1;
				} else {
					// Column widths are summed at 100 times the width and rounded
					int sum = 0;
					for (int j = 0; j < colIndex; j++) {
						sum += columnSizes[j].resolve(width * 100) + columnSpacing;
					}
					offset = sum / 100;
					if (sum % 100 >= 50) {
						offset++;
					}
				}
			}
			if (hasFocusable) {
				highlightState = 3;
			} else {
				highlightState = 0;
			}
			if (colIndex != 0) {
				rowSizes[rowIndex] = rowSize;
				rowStart += rowSize;
			}
			// Mode 2 only: each column's widest child is compared with an equal share of the
			// width.
			if (contentSized) {
				int available = width - (columns - 1) * columnSpacing;
				int share = available / columns;
				int fixed = 0;
				int flexCols = columns;
				int totalWidth = 0;
				for (int i = 0; i < colSizes.length; i++) {
					int cs = colSizes[i];
					// Columns whose widest child fits the equal share keep that width and count as
					// fixed; the others share the rest.
					if (cs <= share) {
						fixed += cs;
						flexCols--;
					}
					totalWidth += cs;
				}
				// When all natural widths fit together, each column takes its widest child's width
				// unchanged.
				if (totalWidth <= available) {
					for (int i = 0; i < columns; i++) {
						columnSizes[i] = new SizeSpec(colSizes[i], false);
					}
				} else {
					// Narrow columns keep their width, wide ones share the rest
					int flexWidth = (available - fixed) / flexCols;
					int[] newWidths = new int[columns];
					rowStart = 0;
					rowIndex = 0;
					rowSize = 0;
					int rs = 0;
					colIndex = 0;
					for (int i = 0; i < count; i++) {
						// Inside this loop the local child is the child, not the container field.
						Callback child = children[i];
						int childWidth = child.width;
						int childHeight = child.height;
						// Children in wide columns that exceed flexWidth are measured again at
						// that width, which can change their heights, so the rows are rebuilt
						// here.
						int cs = colSizes[colIndex];
						if (cs <= share) {
							newWidths[colIndex] = cs;
						} else {
							if (childWidth > flexWidth) {
								childWidth = child.measure(flexWidth, flexWidth, height);
								childHeight = child.height;
							}
							if (childWidth > newWidths[colIndex]) {
								newWidths[colIndex] = childWidth;
							}
						}
						colIndex++;
						if (childHeight > rs) {
							rs = childHeight;
						}
						// Each y is reset to the row's top before alignment, so offsets from the
						// first pass do not add up.
						child.y = rowStart;
						if (colIndex == columns || i == count - 1) {
							colIndex = 0;
							rowSizes[rowIndex] = rs;
							rowStart += rs + (rs != 0 ? rowSpacing : 0);
							// rowSize is reused here as the index of the row's first child; both
							// layoutFlags bits of 0x30 centre a shorter child, and 0x20 without
							// 0x10 moves it to the bottom.
							for (int j = rowSize; j <= i; j++) {
								Callback rowChild = children[j];
								if (rowChild.height < rs) {
									if ((rowChild.layoutFlags & 0x00000030) == 0x00000030
									) {
										rowChild.y += (rs - rowChild.height) >> 1;
									} else if ((rowChild.layoutFlags & 0x00000020) == 0x00000020
									) {
										rowChild.y += rs - rowChild.height;
									}
								}
							}
							rowSize = i + 1;
							rs = 0;
							rowIndex++;
						}
					}
					for (int i = 0; i < columns; i++) {
						columnSizes[i] = new SizeSpec(newWidths[i], false);
					}
				}
			} else if (layoutMode == 1
			           && !isFixedSize()) {
				for (int i = 0; i < columnSizes.length; i++) {
					columnSizes[i] = new SizeSpec(widest, false);
				}
			}
			// Final pass: x is recomputed from the settled column sizes, because the passes above
			// may have changed them.
			int cellX = 0;
			int col = 0;
			for (int i = 0; i < count; i++) {
				Callback child = children[i];
				int cs = columnSizes[col].resolve(width);
				child.x = cellX;
				if (child.width < cs) {
					if (child.centered) {
						child.x += (cs - child.width) / 2;
					} else if (child.rightAligned) {
						child.x += cs - child.width;
					}
				}
				cellX += cs + columnSpacing;
				col++;
				if (col == columns) {
					col = 0;
					cellX = 0;
				}
			}
			// Content width is all columns plus the gaps between them, hence the last spacing is
			// taken off.
			int cw = 0;
			// Content
			for (int i = 0; i < columnSizes.length; i++) {
				cw += columnSizes[i].resolve(width) + columnSpacing;
			}
			cw -= columnSpacing;
			// A grid with a single row leaves up/down to the parent; navigate then wraps
			// left/right on its own.
			scrollable = rowCount > 1;
			contentWidth = cw;
			// contentHeight includes the spacing added after the last nonempty row.
			contentHeight = rowStart;
			return;
		}
		gridMode = false;
		scrollable = true;
		// Single-column layout
		boolean largest = (sc.layoutFlags & 0x00000400) == 0x00000400
		;
		int maxw = 0;
		int liney = 0;
		int focusable = 0;
		int expandingCount = 0;
		for (int i = 0; i < count; i++) {
			Callback child = children[i];
			if (hasExpanding) {
				child.setMeasured(false);
			}
			int w = child.width;
			if (widthChanged || !child.measured) {
				w = child.measure(width, width, height);
			}
			int h = child.height;
			// Expanding children are counted so they can share spare height later.
			if (child.expands()) {
				expandingCount++;
				lastExpanding = child;
				lastExpandingIndex = i;
			}
			if (child.focusMode != 0) {
				focusable = 3;
			}
			if (largest && i == focusIndex) {
				w = 0;
			}
			if (w > maxw) {
				maxw = w;
			}
			child.y = liney;
			// Full-width children start at 0; others are centred, right-aligned or left-aligned
			// within the width.
			if (!child.fillWidth) {
				if (child.centered) {
					child.x = (width - w) / 2;
				} else if (child.rightAligned) {
					child.x = width - w;
				} else {
					child.x = 0;
				}
			} else {
				child.x = 0;
			}
			liney += h + (h != 0 ? rowSpacing : 0);
		}
		// The focused child's width was skipped above; measure it on its own
		if (focusable != 0) {
			highlightState = 3;
			// A full-width focused child has fillWidth cleared while it is measured, so its
			// natural width is found, and is then laid out again at the widest width.
			if (largest
			        && focusedItem != null) {
				Callback child = focusedItem;
				child.setMeasured(false);
				int w;
				boolean fullWidth;
				if (fullWidth = child.fillWidth) {
					child.fillWidth = false;
					w = child.measure(width, width, height);
					child.setMeasured(false);
					child.fillWidth = true;
				} else {
					w = child.width;
				}
				if (w > maxw) {
					maxw = w;
				}
				if (fullWidth) {
					child.relayout(maxw, maxw, height);
				}
			}
		} else {
			highlightState = 0;
		}
		// Expanding children share the remaining height
		if (expandingCount > 0
		        && liney < height) {
			int excess = height - liney;
			// A single expanding child takes all spare height and the children after it move down,
			// e.g. height 300 and content 240 give it 60 more pixels.
			if (expandingCount == 1) {
				lastExpanding.setHeight(lastExpanding.height + excess);
				for (int j = lastExpandingIndex + 1; j < children.length; j++) {
					Callback child = children[j];
					child.y += excess;
				}
			} else {
				// Several expanding children each get an equal share and later children move down
				// by what was given above them; e.g. 61 spare pixels for 2 give 30 each, yet
				// content height is still set to the full height.
				int extra = excess / expandingCount;
				int totalExtra = 0;
				for (int i = 0; i < children.length; i++) {
					Callback child = children[i];
					child.y += totalExtra;
					if (child.expands()) {
						child.setHeight(child.height + extra);
						totalExtra += extra;
					}
				}
			}
			liney = height;
		}
		contentHeight = liney;
		contentWidth = maxw;
		// With equalizeSizes, narrower children without fillWidth are laid out at the widest
		// width, and their fillWidth flag is cleared again afterwards.
		if (equalizeSizes) {
			for (int i = 0; i < count; i++) {
				Callback child = children[i];
				if (!child.fillWidth) {
					if (child.width < maxw) {
						child.fillWidth = true;
						child.relayout(maxw, maxw, height);
						child.fillWidth = false;
					}
				}
			}
		}
	}

	/**
	 * Tests the {@code 0x800} bit in {@code flags}.
	 */
	protected final boolean isFixedSize() {
		return (flags & 0x00000800) == 0x00000800
		;
	}

	// -- Helper: rendering ----------------------------------------------

	/**
	 * Paints the visible child items inside the container.
	 *
	 * <p>Every child is offset by {@code scrollPos} and by its layout
	 * position and handed to {@link #drawItem} for clip testing and
	 * drawing. The focused item is painted last (on top).
	 */
	protected void paintItems(int x, int y, int width, int height, Graphics graphics) {
		Callback[] children = container.getChildren();
		// The clip is read once and passed to drawItem for the visibility tests.
		int cx = graphics.getClipX();
		int cy = graphics.getClipY();
		int cw = graphics.getClipWidth();
		int ch = graphics.getClipHeight();
		// Only x is scrolled here; y comes from the child's position alone.
		x += scrollPos;
		for (int i = 0; i < children.length; i++) {
			// Skipping the focused child here and drawing it after the loop puts it above its
			// neighbours.
			if (i == focusIndex) {
				continue;  // drawn last
			}
			Callback child = children[i];
			int ix = x + child.x;
			drawItem(child, i, ix, y + child.y, ix, ix + child.width, cx, cy, cw, ch, graphics);
		}
		Callback focused = focusedItem;
		if (focused != null) {
			int ix = x + focused.x;
			drawItem(focused, focusIndex, ix, y + focused.y, ix, ix + focused.width, cx, cy, cw, ch, graphics);
		}
	}

	/**
	 * The child is painted when it is the focused child, or when its paint height or its overflow
	 * area (overflowX not -9999) meets the clip vertically and its width meets it horizontally.
	 */
	private void drawItem(Callback item, int index, int x, int y, int leftBorder, int rightBorder, int clipx, int clipy, int clipw, int cliph, Graphics graphics) {
		// Because && binds tighter than ||, the focused child is painted without any clip test.
		boolean paint = index == focusIndex ||
		                (
		                        (y < clipy + cliph
		                         && y + item.getPaintHeight() > clipy)

		                        || (item.overflowX != -9999
		                            && y + item.overflowY < clipy + cliph
		                            && y + item.overflowY + item.overflowHeight > clipy)
		                ) && x < clipx + clipw
		                && x + item.width > clipx;
		if (paint) {
			item.paint(x, y, leftBorder, rightBorder, graphics);
		}
	}

	// -- Helper: focus navigation ---------------------------------------

	/**
	 * Resolves arrow-key navigation into a focus change.
	 *
	 * <p>Right and down move the focus forward, left and up move it back,
	 * unless the key is the matching number key. Right/left apply only in
	 * grid mode and up/down only while {@code scrollable}; with a layout
	 * mode set, up/down move by a whole row. Delegates to {@link #moveFocus}.
	 *
	 * @return the newly focused {@link Callback}, or {@code null}
	 */
	protected Callback navigate(int key, int gaction) {
		Callback[] children = container.getChildren();
		// A game action that comes from the matching number key is not taken as navigation here.
		if ((gridMode && gaction == Canvas.RIGHT && key != Canvas.KEY_NUM6)
		        || (scrollable && gaction == Canvas.DOWN && key != Canvas.KEY_NUM8)
		) {
			// Forward
			if (gaction == Canvas.DOWN) {
				// In a grid, down starts columns-1 ahead and the search adds one more, so focus
				// moves a whole row, e.g. 3 columns take focus 1 to 4.
				if (layoutMode != 0) {
					return moveFocus(true, columns - 1, children, cyclic, gaction);
				}
			}
			boolean loop = cyclic;
			// In a single-row grid, left and right always wrap, whatever cyclic says.
			if (gridMode && gaction == Canvas.RIGHT
			        && !scrollable) {
				loop = true;
			}
			return moveFocus(true, 0, children, loop, gaction);
		}
		if ((gridMode && gaction == Canvas.LEFT && key != Canvas.KEY_NUM4)
		        || (scrollable && gaction == Canvas.UP && key != Canvas.KEY_NUM2)
		) {
			// Backward
			if (gaction == Canvas.UP) {
				if (layoutMode != 0) {
					return moveFocus(false, -(columns - 1), children, cyclic, gaction);
				}
			}
			boolean loop = cyclic;
			if (gridMode && gaction == Canvas.LEFT
			        && !scrollable) {
				loop = true;
			}
			return moveFocus(false, 0, children, loop, gaction);
		}
		return null;
	}

	/**
	 * Finds the next child that can take the focus in the given direction,
	 * starting {@code advanceSteps} away from the focused child, and
	 * focuses it.
	 */
	private Callback moveFocus(final boolean forward, int advanceSteps, Callback[] children,
	                           boolean cyclic, int gaction) {
		// Without wrapping, a forward row jump from the last row returns null, e.g. 7 children in
		// 3 columns on index 6 give 6/3 = 2, the last row.
		if (!cyclic && forward && advanceSteps != 0) {
			int index = focusIndex;
			boolean last = layoutMode != 0 &&
			               container.getItemCount() > 1
			               ? ((index / columns) == rowCount - 1)
			               : (index == container.getItemCount() - 1);
			if (last) {
				return null;
			}
		}
		int index;
		if (children.length == 0) {
			return null;
		}
		// The search starts from here and takes one more step before testing a child.
		index = focusIndex + advanceSteps;
		if (advanceSteps != 0) {
			if (!forward) {
				// A backward row jump past the start either fails or wraps by adding the child
				// count.
				if (index < 0) {
					if (!cyclic) {
						return null;
					}
					index += children.length;
				}
			} else {
				// Cyclic forward jumps wrap by the child count, e.g. 8 children, focus 7 and a step
				// of 2 give 9 % 8 = 1, so the search tests 2 first; others past the end fail.
				if (cyclic) {
					index %= children.length;
				}
				if (index >= children.length) {
					if (!cyclic) {
						return null;
					}
					index -= children.length;
				}
			}
		}
		// Wrapping around is only allowed once the container is scrolled to its end
		boolean mayWrap;
		// mayWrap allows one wrap-around during the search; for up and down, forward compares
		// the scrolled bottom with the scroll height within one pixel, and backward needs scrollY
		// 0.
		if (mayWrap = cyclic) {
			if (gaction == Canvas.UP
			        || gaction == Canvas.DOWN) {
				if (forward) {
					mayWrap = container.getScrollY() + container.height >= container.getScrollHeight() - 1;
				} else {
					mayWrap = container.getScrollY() == 0;
				}
			}
		}
		Callback child = null;
		// Steps over children whose focusMode is 0; when it runs off an end, it wraps once if
		// allowed and otherwise stops.
		do {
			if (forward) {
				index++;
				if (index >= children.length) {
					if (!mayWrap) {
						break;
					}
					mayWrap = false;
					index = 0;
				}
			} else {
				index--;
				if (index < 0) {
					if (!mayWrap) {
						break;
					}
					mayWrap = false;
					index = children.length - 1;
				}
			}
		} while ((child = children[index]).focusMode == 0);
		// child is still null when the first step ran off the end without wrapping, and has
		// focusMode 0 when the search stopped on a child that cannot take the focus.
		if (child == null || child.focusMode == 0
		        || child == focusedItem) {
			return null;
		}
		ScreenController screen = container.getScreen();
		Callback old = focusedItem;
		// A forward move that lands above the old child has wrapped, so the container is scrolled
		// back to 0.
		if (forward && old != null
		        && child.y < old.y) {
			container.scrollTo(0, true);
		}
		// Stop when the next child would lie below the bottom of the screen
		if (
		        screen != null && old != null && screen.activeContainer == container && forward
		        && index > focusIndex
		        && child.y - old.y + (old.y + container.getOffsetY()) > screen.height) {
			return null;
		}
		// 6 when moving forward, 1 when moving back, 0 when staying
		int type;
		if (focusIndex < index) {
			type = Canvas.DOWN;
		} else if (focusIndex == index) {
			type = 0;
		} else {
			type = Canvas.UP;
		}
		setFocus(index, child, type);
		return child;
	}

	/** Delegates to the container's {@code focusChild} method. */
	protected final void setFocus(final int index, Callback child, int type) {
		container.focusChild(index, child, type, true);
	}

	// -- Attribute parsing ----------------------------------------------

	public void applyAttributes(Style atts) {
		// Base attributes are applied first; the column attributes below then override the layout
		// mode.
		super.applyAttributes(atts);
		Integer n;
		// Attribute 4 sets the column count and defaults to mode 2; attribute 5 picks "equal"
		// (mode 1), "normal" (mode 2) or a comma list of sizes.
		if ((n = atts.getInteger(4)) != null) {
			columns = n.intValue();
			layoutMode = 2;
			String s;
			if ((s = atts.getString(5)) != null) {
				if ("equal".equals(s)) {
					layoutMode = 1;
				} else if (!"normal".equals(s)) {
					// Comma-separated list of column sizes
					String[] parts;
					char[] chars = s.toCharArray();
					int start = 0;
					StringList list = null;
					// Splits on commas by hand, e.g. "40,60" gives {"40","60"}, the last part is
					// added after the loop, and a string without commas becomes one part.
					for (int i = 0; i < chars.length; i++) {
						if (chars[i] == ',') {
							if (list == null) {
								list = new StringList();
							}
							list.add(new String(chars, start, i - start));
							start = i + 1;
						}
					}
					if (list == null) {
						parts = new String[] { s };
					} else {
						list.add(new String(chars, start, chars.length - start));
						parts = (String[]) list.toArray(new
						                         String[list.size]);
					}
					if (parts.length != columns) {
						// count mismatch - fall back to content-sized columns
						layoutMode = 2;
					} else {
						// Mode 3 keeps these explicit SizeSpecs, so layoutItems does not rebuild
						// them.
						layoutMode = 3;
						columnSizes = new SizeSpec[columns];
						for (int i = 0; i < parts.length; i++) {
							columnSizes[i] = new SizeSpec(parts[i]);
						}
						layoutMode = 3;
					}
				}
			}
		}
		Boolean b;
		// Attribute 309 turns on stretching every single-column child to the widest width.
		if ((b = atts.getBoolean(309)) != null) {
			equalizeSizes = b.booleanValue();
		}
	}

	/** Sets the started flag and forwards to the base class. */
	public final void onShow() {
		started = true;
		super.onShow();
	}

	/**
	 * Whether this layout can navigate to the given key combination.
	 * Returns true if {@code navigate()} finds a valid target.
	 */
	public final boolean canNavigate(int key, int gaction) {
		// navigate also moves the focus when it finds a target, so a true answer leaves the focus
		// changed.
		return navigate(key, gaction) != null;
	}

	/** Returns true if the item is a {@link Scrollable}. */
	protected boolean isContainer(Callback item) {
		return item instanceof Scrollable;
	}

	/**
	 * Records the new focus index and focused item and applies the given
	 * style to the focused item.
	 * @param index  the new focus index in the children array
	 * @param item   the item to focus
	 * @param arg    passed on to the item together with the style
	 * @param style  the style to apply to the focused item
	 * @return the {@link Style} returned by the focused item
	 */
	public final Style focusItem(int index, Callback item, int arg, Style style) {
		// Focus fields are updated before the style is applied, so painting and navigation already
		// see the new focus.
		focusIndex = index;
		focusedItem = item;
		return item.applyStyle(style, arg);
	}

	/**
	 * Measures the given item with its preferred size when it has one,
	 * otherwise with the container's item size.
	 * @param item the {@link Callback} to measure
	 */
	protected final int measureItem(Callback item) {
		int width;
		Scrollable sv = this.container;
		// A positive preferredWidth is used as both width limits; otherwise the container's item
		// size applies, so layoutItems must have set the container.
		if (item.preferredWidth > 0) {
			width = item.measure(item.preferredWidth, item.preferredWidth, item.preferredHeight);
		} else {
			width = item.measure(sv.itemWidth, sv.itemWidth, sv.itemHeight);
		}
		return width;
	}

	/** Always returns true. */
	public boolean supportsFocus() {
		return true;
	}

	/**
	 * Fields are read in exactly the order writeState writes them; a change to one must be made in
	 * the other, or every later field is misread.
	 */
	public void readState(DataInputStream stream) throws IOException {
		super.readState(stream);
		cyclic = stream.readBoolean();
		animated = stream.readBoolean();
		fitToWidth = stream.readBoolean();
		highlightState = stream.readInt();
		layoutMode = stream.readInt();
		boolean b = stream.readBoolean();
		// Optional arrays are preceded by a presence flag and a length; when the flag is false,
		// the current array is kept.
		if (b) {
			int len = stream.readInt();
			columnSizes = new SizeSpec[len];
			for (int i = 0; i < len; i++) {
				columnSizes[i] = (SizeSpec) GameState.readObject(stream);
			}
		}
		looping = stream.readBoolean();
		focusIndex = stream.readInt();
		equalizeSizes = stream.readBoolean();
		gridMode = stream.readBoolean();
		scrollable = stream.readBoolean();
		lastTime = stream.readLong();
		lastWidth = stream.readInt();
		columns = stream.readInt();
		rowCount = stream.readInt();
		started = stream.readBoolean();
		b = stream.readBoolean();
		if (b) {
			int len = stream.readInt();
			rowSizes = new int[len];
			for (int i = 0; i < len; i++) {
				rowSizes[i] = stream.readInt();
			}
		}
		dirty = stream.readBoolean();
		friction = stream.readInt();
		direction = stream.readInt();
		animDuration = stream.readLong();
		scrollVelocity = stream.readInt();
		animStartTime = stream.readLong();
		animStartPos = stream.readInt();
		targetPos = stream.readInt();
		scrollPos = stream.readInt();
		savedIndex = stream.readInt();
	}

	public void writeState(DataOutputStream stream) throws IOException {
		// The base class writes first, matching readState, which reads the base state before these
		// fields.
		super.writeState(stream);
		stream.writeBoolean(cyclic);
		stream.writeBoolean(animated);
		stream.writeBoolean(fitToWidth);
		stream.writeInt(highlightState);
		stream.writeInt(layoutMode);
		// A null array is written as false alone, with no length or elements.
		if (columnSizes != null) {
			stream.writeBoolean(true);
			int len = columnSizes.length;
			stream.writeInt(len);
			for (int i = 0; i < len; i++) {
				GameState.writeObject(columnSizes[i], stream);
			}
		} else {
			stream.writeBoolean(false);
		}
		stream.writeBoolean(looping);
		stream.writeInt(focusIndex);
		stream.writeBoolean(equalizeSizes);
		stream.writeBoolean(gridMode);
		stream.writeBoolean(scrollable);
		stream.writeLong(lastTime);
		stream.writeInt(lastWidth);
		stream.writeInt(columns);
		stream.writeInt(rowCount);
		stream.writeBoolean(started);
		if (rowSizes != null) {
			stream.writeBoolean(true);
			int len = rowSizes.length;
			stream.writeInt(len);
			for (int i = 0; i < len; i++) {
				stream.writeInt(rowSizes[i]);
			}
		} else {
			stream.writeBoolean(false);
		}
		stream.writeBoolean(dirty);
		stream.writeInt(friction);
		stream.writeInt(direction);
		stream.writeLong(animDuration);
		stream.writeInt(scrollVelocity);
		stream.writeLong(animStartTime);
		stream.writeInt(animStartPos);
		stream.writeInt(targetPos);
		stream.writeInt(scrollPos);
		stream.writeInt(savedIndex);
	}

}
