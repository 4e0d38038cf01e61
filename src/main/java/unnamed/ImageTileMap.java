/*
 * Builds and draws a nine-slice image: the picture at imagePath is cut into a 3x3 grid of cells,
 * and paint composes a pixel buffer at least as large as both the requested size and the source.
 * Corners are placed once, edge and centre cells are repeated, and a clipped partial cell fills
 * the gap before each right and bottom edge. The buffer is rebuilt only when paint sees a new
 * width or height, or when deserialized pixels have no size, and is otherwise reused by drawRGB.
 * Source pixels are dropped after each build.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageTileMap extends Shape {
    private String imagePath;

    /**
     * Size of destPixels, which is row-major with stride destSize.width; transient, so it is null
     * after readFrom.
     */
    private transient Size destSize;
    private int[] destPixels;

    private transient Size srcSize = null;
    private int[] srcPixels = null;

    /**
     * Each cell is a third of the source width and height; the offset arrays hold the source
     * origin of cells 0 to 8 row by row: 0 to 2 top, 3 to 5 middle, 6 to 8 bottom.
     */
    private transient Size cellSize;
    private int[] cellXOffsets;
    private int[] cellYOffsets;

    private int width;
    private int height;

    public ImageTileMap(final String imagePath) {
        this.cellXOffsets = new int[9];
        this.cellYOffsets = new int[9];
        this.imagePath = imagePath;
    }

    private void copyCell(final int srcIndex, final int destX, final int destY) {
        copyBlock(srcIndex, destX, destY, this.cellSize.width, this.cellSize.height);
    }

    /**
     * Both offsets are (row + origin row) times that buffer's stride plus origin column, so a
     * block smaller than a cell takes the cell's top-left part; nothing is bounds-checked, and an
     * out-of-range block throws ArrayIndexOutOfBoundsException.
     */
    private void copyBlock(final int srcIndex, final int destX, final int destY, final int width, final int height) {
        for (int y = 0; y < height; y++) {
            final int destOffset = y * this.destSize.width + destY * this.destSize.width + destX;
            final int srcOffset = y * this.srcSize.width + this.srcSize.width * this.cellYOffsets[srcIndex] + this.cellXOffsets[srcIndex];
            for (int x = 0; x < width; x++) {
                this.destPixels[destOffset + x] = this.srcPixels[srcOffset + x];
            }
        }
    }

    @Override
    public final void release() {
        super.release();
        this.destPixels = null;
    }

    @Override
    public final void paint(final int destX, final int destY, final int width, final int height, final Graphics g) {
        // The new size is stored before loading, so a failed load is not retried until the size
        // changes again; the second test catches readFrom restoring destPixels without the
        // transient destSize.
        if (this.width != width || this.height != height || this.destSize == null && this.destPixels != null) {
            this.width = width;
            this.height = height;

            final Size destTempSize = new Size(width, height);
            // Compares with the requested size, not the enlarged buffer size, so when the source
            // is larger the image is reloaded on each size change.
            if (this.destPixels == null || this.destSize == null
                    || !(this.destSize.width == destTempSize.width & this.destSize.height == destTempSize.height)) {
                try {
                    final Image srcImage = Image.createImage(imagePath);

                    // An IOException is printed and skips composition while srcPixels is null,
                    // leaving any earlier buffer to be drawn.
                    this.srcSize = new Size(srcImage.getWidth(), srcImage.getHeight());
                    this.srcPixels = new int[this.srcSize.width * this.srcSize.height];
                    srcImage.getRGB(this.srcPixels, 0, this.srcSize.width, 0, 0, this.srcSize.width, this.srcSize.height);
                } catch (final IOException e) {
                    e.printStackTrace();
                }
                if (this.srcPixels != null) {
                    // Taking the maximum keeps at least three whole cells on each axis, so corners
                    // never overlap; a 30x30 source with a 45x25 request gives a 45x30 buffer of
                    // 10x10 cells.
                    this.destSize = new Size(Math.max(destTempSize.width, srcSize.width), Math.max(destTempSize.height, srcSize.height));
                    this.destPixels = new int[this.destSize.width * this.destSize.height];

                    // The source image is split into a 3x3 grid of cells (corners, edges, center)
                    this.cellSize = new Size(this.srcSize.width / 3, this.srcSize.height / 3);

                    // Integer division drops source pixels beyond three cells, so a 31-pixel-wide
                    // source never copies its last column; a source under 3 pixels on an axis
                    // gives a zero cell size, and the divisions below throw ArithmeticException.
                    this.cellXOffsets[0] = 0;
                    this.cellYOffsets[0] = 0;

                    this.cellXOffsets[1] = this.cellSize.width;
                    this.cellYOffsets[1] = 0;

                    this.cellXOffsets[2] = this.cellSize.width * 2;
                    this.cellYOffsets[2] = 0;

                    this.cellXOffsets[3] = 0;
                    this.cellYOffsets[3] = this.cellSize.height;

                    this.cellXOffsets[4] = this.cellSize.width;
                    this.cellYOffsets[4] = this.cellSize.height;

                    this.cellXOffsets[5] = this.cellSize.width * 2;
                    this.cellYOffsets[5] = this.cellSize.height;

                    this.cellXOffsets[6] = 0;
                    this.cellYOffsets[6] = this.cellSize.height * 2;

                    this.cellXOffsets[7] = this.cellSize.width;
                    this.cellYOffsets[7] = this.cellSize.height * 2;

                    this.cellXOffsets[8] = this.cellSize.width * 2;
                    this.cellYOffsets[8] = this.cellSize.height * 2;

                    // Whole cells that fit beside the far corner: in the example (45 - 10) / 10 =
                    // 3 columns and (30 - 10) / 10 = 2 rows; cells repeat at x = 10 and 20, a 45 -
                    // 4 * 10 = 5 pixel block follows at 30, and the right corner lands at 35,
                    // flush with the edge.
                    final int wholeColumns = (this.destSize.width - this.cellSize.width) / this.cellSize.width;
                    final int wholeRows = (this.destSize.height - this.cellSize.height) / this.cellSize.height;

                    this.copyCell(0, 0, 0);
                    for (int i = 1; i < wholeColumns; i++) {
                        this.copyCell(1, i * this.cellSize.width, 0);
                    }
                    this.copyBlock(1, wholeColumns * this.cellSize.width, 0, this.destSize.width - (wholeColumns + 1) * this.cellSize.width, this.cellSize.height);

                    this.copyCell(2, wholeColumns * this.cellSize.width + this.destSize.width - (wholeColumns + 1) * this.cellSize.width, 0);

                    for (int i = 1; i < wholeRows; i++) {
                        final int rowY = i * this.cellSize.height;

                        this.copyCell(3, 0, rowY);
                        for (int j = 1; j < wholeColumns; j++) {
                            this.copyCell(4, j * this.cellSize.width, rowY);
                        }
                        this.copyBlock(4, wholeColumns * this.cellSize.width, rowY, this.destSize.width - (wholeColumns + 1) * this.cellSize.width, this.cellSize.height);

                        this.copyCell(5, wholeColumns * this.cellSize.width + this.destSize.width - (wholeColumns + 1) * this.cellSize.width, rowY);
                    }

                    // The leftover band above the bottom corners takes the top part of cells 3, 4
                    // and 5; its height is 30 - 3 * 10 = 0 in the example, so these copies do
                    // nothing there.
                    this.copyBlock(3, 0, wholeRows * this.cellSize.height, this.cellSize.width, this.destSize.height - (wholeRows + 1) * this.cellSize.height);
                    for (int i = 1; i < wholeColumns; i++) {
                        this.copyBlock(4, i * this.cellSize.width, wholeRows * this.cellSize.height, this.cellSize.width, this.destSize.height - (wholeRows + 1) * this.cellSize.height);
                    }
                    this.copyBlock(4, wholeColumns * this.cellSize.width, wholeRows * this.cellSize.height, this.destSize.width - (wholeColumns + 1) * this.cellSize.width,
                            this.destSize.height - (wholeRows + 1) * this.cellSize.height);
                    this.copyBlock(5, wholeColumns * this.cellSize.width + this.destSize.width - (wholeColumns + 1) * this.cellSize.width, wholeRows * this.cellSize.height,
                            this.cellSize.width, this.destSize.height - (wholeRows + 1) * this.cellSize.height);

                    this.copyCell(6, 0, wholeRows * this.cellSize.height + this.destSize.height - (wholeRows + 1) * this.cellSize.height);
                    for (int i = 1; i < wholeColumns; i++) {
                        this.copyCell(7, i * this.cellSize.width, wholeRows * this.cellSize.height + this.destSize.height - (wholeRows + 1) * this.cellSize.height);
                    }
                    this.copyBlock(7, wholeColumns * this.cellSize.width, wholeRows * this.cellSize.height + this.destSize.height - (wholeRows + 1) * this.cellSize.height,
                            this.destSize.width - (wholeColumns + 1) * this.cellSize.width, this.cellSize.height);

                    this.copyCell(8, wholeColumns * this.cellSize.width + this.destSize.width - (wholeColumns + 1) * this.cellSize.width,
                            wholeRows * this.cellSize.height + this.destSize.height - (wholeRows + 1) * this.cellSize.height);
                }

                // Dropped even when composition was skipped; every rebuild reloads the image from
                // imagePath.
                this.srcPixels = null;
            }
        }
        if (this.destPixels != null) {
            try {
                // Draws the whole buffer with alpha at its own size, which exceeds the requested
                // size when the source is bigger; failures are printed and ignored.
                g.drawRGB(this.destPixels, 0, this.destSize.width, destX, destY, this.destSize.width, this.destSize.height, true);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    public ImageTileMap() { }

    @Override
    public final void readFrom(final DataInputStream dataIn) throws IOException {
        super.readFrom(dataIn);
        // Order is base fields, destPixels, imagePath, cellXOffsets, cellYOffsets, srcPixels, then
        // height before width, as writeTo emits; each array is a presence boolean, then a length
        // and ints; an absent array leaves the field unchanged.
        if (dataIn.readBoolean()) {
            final int destPixels_Size = dataIn.readInt();

            this.destPixels = new int[destPixels_Size];
            for (int i = 0; i < destPixels_Size; i++) {
                this.destPixels[i] = dataIn.readInt();
            }
        }

        this.imagePath = (String) Serializer.readObject(dataIn);

        if (dataIn.readBoolean()) {
            final int cellXOffsets_Size = dataIn.readInt();

            this.cellXOffsets = new int[cellXOffsets_Size];
            for (int i = 0; i < cellXOffsets_Size; i++) {
                this.cellXOffsets[i] = dataIn.readInt();
            }
        }

        if (dataIn.readBoolean()) {
            final int cellYOffsets_Size = dataIn.readInt();

            this.cellYOffsets = new int[cellYOffsets_Size];
            for (int i = 0; i < cellYOffsets_Size; i++) {
                this.cellYOffsets[i] = dataIn.readInt();
            }
        }

        if (dataIn.readBoolean()) {
            final int srcPixels_Size = dataIn.readInt();

            this.srcPixels = new int[srcPixels_Size];
            for (int i = 0; i < srcPixels_Size; i++) {
                this.srcPixels[i] = dataIn.readInt();
            }
        }

        this.height = dataIn.readInt();
        this.width = dataIn.readInt();
    }

    @Override
    public final void writeTo(final DataOutputStream dataOut) throws IOException {
        super.writeTo(dataOut);
        if (this.destPixels != null) {
            dataOut.writeBoolean(true);

            final int destPixels_Size = this.destPixels.length;
            dataOut.writeInt(destPixels_Size);
            for (int i = 0; i < destPixels_Size; i++) {
                dataOut.writeInt(this.destPixels[i]);
            }
        } else {
            dataOut.writeBoolean(false);
        }

        Serializer.writeObject(this.imagePath, dataOut);

        if (this.cellXOffsets != null) {
            dataOut.writeBoolean(true);

            final int cellXOffsets_Size = this.cellXOffsets.length;
            dataOut.writeInt(cellXOffsets_Size);
            for (int i = 0; i < cellXOffsets_Size; i++) {
                dataOut.writeInt(this.cellXOffsets[i]);
            }
        } else {
            dataOut.writeBoolean(false);
        }

        if (this.cellYOffsets != null) {
            dataOut.writeBoolean(true);

            final int cellYOffsets_Size = this.cellYOffsets.length;
            dataOut.writeInt(cellYOffsets_Size);
            for (int i = 0; i < cellYOffsets_Size; i++) {
                dataOut.writeInt(this.cellYOffsets[i]);
            }
        } else {
            dataOut.writeBoolean(false);
        }

        if (this.srcPixels != null) {
            dataOut.writeBoolean(true);

            final int srcPixels_Size = this.srcPixels.length;
            dataOut.writeInt(srcPixels_Size);
            for (int i = 0; i < srcPixels_Size; i++) {
                dataOut.writeInt(this.srcPixels[i]);
            }
        } else {
            dataOut.writeBoolean(false);
        }

        dataOut.writeInt(this.height);
        dataOut.writeInt(this.width);
    }
}
