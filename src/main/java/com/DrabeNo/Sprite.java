/*
 * Loads an animated sprite from a binary definition resource and draws it as pieces cut from one
 * source image. load reads a header check, a table of source rectangles, parts (frames made of
 * pieces, each naming a rectangle, offset and transform, plus a bounding box) and sequences
 * listing the part shown at each frame. getFrameIndex turns the current sequence and frame into a
 * part. paintAt draws that part's pieces with Graphics.drawRegion, skipping pieces outside the
 * clip and, when the sequence has its own transform, combining transforms and moving pieces around
 * the sprite origin. setSequence resets the frame, so frame calls stay inside the chosen sequence.
 */
package com.DrabeNo;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Sprite represents a graphical unit in game, it parses data from a SpriteX
 * file and draws its frames from a source image.
 */
public class Sprite
{
    // combined transform: [part transform][sequence transform]
    private static int[][] transformTable = new int[][]
    {
        { 0, 1, 2, 3, 4, 5, 6, 7 },
        { 1, 0, 3, 2, 5, 4, 7, 6 },
        { 2, 3, 0, 1, 6, 7, 4, 5 },
        { 3, 2, 1, 0, 7, 6, 5, 4 },
        { 4, 6, 5, 7, 0, 2, 1, 3 },
        { 5, 7, 4, 6, 1, 3, 0, 2 },
        { 6, 4, 7, 5, 2, 0, 3, 1 },
        { 7, 5, 6, 4, 3, 1, 2, 0 }
    };

    private static int[][] transformMatrix = new int[][]
    {
        { 6, 5, 2, 1 },
        { 7, 4, 3, 0 },
        { 4, 7, 0, 3 },
        { 5, 6, 1, 2 },
        { 1, 2, 5, 6 },
        { 0, 3, 4, 7 },
        { 3, 0, 7, 4 },
        { 2, 1, 6, 5 }
    };


    // Sprite Data
    // int[pos]  [x][y][width][height]

    private int[][]         frameRects;
    /**
     * Number of rows in frameRects; piece entries index into it, so a piece index must be below
     * this count.
     */
    private int             frameRectCount;

    // Sprite Parts
    // int[i][0] [size][quads][others][shorts][top][bottom][left][right]
    // int[i][] [idx][x][y][transform](4)
    // int[i][] (4)
    // int[i][] (2)

    private int[][]         parts;
    /**
     * Number of parts; each frame entry of a sequence is an index into parts.
     */
    private int             partCount;

    // Sequence Data
    // int[i][] [size][length][mode][transform]
    // int[i][] [idx](mode 0)
    // or
    // int[i][] [idx,value](mode 1)

    private int[][]         sequences;
    private int             sequenceCount;

    // Sprite Status

    private int             sequence;
    /**
     * Position within the current sequence, not a part index; getFrameIndex turns it into one.
     */
    private int             frame;
    private Image           image;
    private int             posX;
    private int             posY;
    /**
     * Set to true only as the last step of a fully successful load, so a sprite whose definition
     * or image failed draws nothing.
     */
    private boolean         visible;


    /**
     * Creates a sprite from the given sprite definition file and source
     * image file. Load failures are printed and not thrown; the sprite then
     * stays invisible.
     *
     * @param definitionPath path to the sprite definition file
     * @param imagePath path to the source image file
     */
    public Sprite(String definitionPath, String imagePath)
    {
        Image tempImage = null;

        try
        {
            // An IOException leaves tempImage null; load still parses the definition but then
            // stops at the null image, so the sprite stays invisible.
            tempImage = Image.createImage(imagePath);
        }
        catch (IOException ioe)
        {
            // unable to create the image
        }

        load(definitionPath, tempImage);
    }


    /**
     * Constructs a new sprite using the given definition file. Load failures
     * are printed and not thrown; the sprite then stays invisible.
     *
     * @param definitionPath the path to the definition file to load.
     * @param sourceImage the source image to use for the sprite.
     */
    public Sprite(String definitionPath, Image sourceImage)
    {
        load(definitionPath, sourceImage);
    }


    // Loads the sprite data from a SpriteX file
    private void load(String definitionPath, Image sourceImage)
    {
        InputStream input = null;
        try
        {
            // A missing resource gives a null stream, and the first read then fails; that
            // exception is caught below like any format error.
            input = getClass().getResourceAsStream(definitionPath);
            DataInputStream stream = new DataInputStream(input);

            //=============================================================
            // Head Data
            //=============================================================

            // Magic
            if (stream.readInt() != 0x53505258)
            {
                // Each header mismatch throws before any field is assigned, so the wrong kind of
                // file leaves the sprite with no data and invisible.
                throw new Exception("invalid SpriteX format\n");
            }

            // Version
            if (stream.readByte() != 33)
            {
                throw new Exception("version no matching\n");
            }

            // Byte order
            if (stream.readByte() != 1)
            {
                throw new Exception("byte sequence error\n");
            }

            //=============================================================
            // Frame Data
            //=============================================================

            // rects data section
            frameRectCount = stream.readInt();
            // Values are read as big-endian ints by DataInputStream; a negative count throws here
            // and is caught like any other load error.
            frameRects = new int [frameRectCount] [4];
            for (int i = 0; i < frameRectCount; ++i)
            {
                frameRects[i][0] = stream.readInt();
                frameRects[i][1] = stream.readInt();
                frameRects[i][2] = stream.readInt();
                frameRects[i][3] = stream.readInt();
            }

            //=============================================================
            // Parts data
            //=============================================================

            // base data section
            partCount = stream.readInt();

            // parts
            parts = new int [partCount][];

            for (int i = 0; i < partCount; ++i)
            {
                int quads  = stream.readInt();
                int others = stream.readInt();
                int shorts = stream.readInt();

                // Row length is the 8 header slots plus 4 ints for each quad and each other entry
                // and 2 for each short entry; quads 2, others 1 and shorts 3 give 8 + 8 + 4 + 6 =
                // 26.
                int len = (8) + (quads << 2) + (others << 2) + (shorts << 1);

                parts[i] = new int[len];
                parts[i][0] = len;
                parts[i][1] = quads;
                parts[i][2] = others;
                parts[i][3] = shorts;

                // Slots 4 to 7 hold top, bottom, left and right offsets from the sprite position,
                // read by getTop, getHeight, getLeft and getWidth.
                parts[i][4] = stream.readInt();
                parts[i][5] = stream.readInt();
                parts[i][6] = stream.readInt();
                parts[i][7] = stream.readInt();

                // pivot walks forward through the row, so the quads always start at slot 8,
                // followed by the others and then the shorts.
                int pivot = 8;

                // paintAt draws only these quad entries, each holding a frameRects index, an x and
                // y offset and a transform.
                for (int j = 0; j < quads; ++j)
                {
                    parts[i][pivot + 0] = stream.readInt();
                    parts[i][pivot + 1] = stream.readInt();
                    parts[i][pivot + 2] = stream.readInt();
                    parts[i][pivot + 3] = stream.readInt();
                    pivot += 4;
                }

                for (int j = 0; j < others; ++j)
                {
                    parts[i][pivot + 0] = stream.readInt();
                    parts[i][pivot + 1] = stream.readInt();
                    parts[i][pivot + 2] = stream.readInt();
                    parts[i][pivot + 3] = stream.readInt();
                    pivot += 4;
                }

                for (int j = 0; j < shorts; ++j)
                {
                    parts[i][pivot + 0] = stream.readInt();
                    parts[i][pivot + 1] = stream.readInt();
                    pivot += 2;
                }
            }

            //=============================================================
            // Sequence data
            //=============================================================

            sequenceCount = stream.readInt();

            // sequence
            sequences = new int [sequenceCount][];
            for (int i = 0; i < sequenceCount; ++i)
            {
                int len;

                // length
                int length = stream.readInt();

                // mode
                int mode   = stream.readByte();

                // length
                if (mode == 1)
                {
                    // Mode 1 stores two ints per frame, so length 5 gives 4 + 10 = 14 slots; any
                    // other mode byte stores one int per frame.
                    len = 4 + (length << 1);
                }
                else
                {
                    len = 4 + length;
                }

                sequences[i] = new int[len];
                sequences[i][0] = len;
                sequences[i][1] = length;
                sequences[i][2] = mode;

                // transform
                sequences[i][3]  = stream.readInt();

                int pivot = 4;
                if (mode == 1)
                {
                    for (int j = 0; j < length; ++j)
                    {
                        // getFrameIndex reads only the first int of each pair as the part index.
                        sequences[i][pivot]   = stream.readInt();
                        sequences[i][pivot+1] = stream.readInt();
                        pivot += 2;
                    }
                }
                else
                {
                    for (int j = 0; j < length; ++j)
                    {
                        sequences[i][pivot] = stream.readInt();
                        pivot += 1;
                    }
                }
            }

            // The image check comes after parsing, so the definition is fully read but the sprite
            // still stays invisible without an image.
            if (sourceImage == null)
            {
                throw new NullPointerException();
            }
            image = sourceImage;

            visible = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Closed after a failed load as well as after a good one.
            try
            {
                if (input != null)
                {
                    input.close();
                }
            }
            catch (IOException e)
            {
            }
        }
    }


    // Interfaces operates sequence frame
    public final void setSequence(int sequence)
    {
        // Changing sequence always restarts at frame 0, because the old frame number may be past
        // the end of the new sequence.
        if (sequence < 0 || sequence >= sequenceCount)
        {
            throw new IndexOutOfBoundsException();
        }
        this.sequence = sequence;
        this.frame = 0;
    }


    public final int getSequence()
    {
        return sequence;
    }


    public final void setFrame(int frame)
    {
        // The bound is the current sequence's length, so when switching both, call setSequence
        // first.
        if (frame < 0 || frame >= getFrameCount())
        {
            throw new IndexOutOfBoundsException();
        }
        this.frame = frame;
    }


    public final int getFrame()
    {
        return frame;
    }


    public final void nextFrame()
    {
        // Wraps to 0 after the last frame, so with 4 frames, frame 3 goes to 0; a sequence of
        // length 0 makes the modulo throw ArithmeticException.
        frame = (frame + 1) % getFrameCount();
    }


    private int getFrameIndex()
    {
        int frameIndex;
        // In mode 1 the part index for frame n sits at slot 4 + 2n, so frame 2 is at slot 8;
        // otherwise it sits at slot 4 + n.
        if (sequences[sequence][2] == 1)
        {
            frameIndex = sequences[sequence][4 + (frame << 1)];
        }
        else
        {
            frameIndex = sequences[sequence][4 + frame];
        }
        return frameIndex;
    }


    public final int getFrameCount()
    {
        return (sequences[sequence][1]);
    }


    private static boolean intersects(int x, int y, int w, int h,
                                      int rx, int ry, int rw, int rh)
    {
        // Edges are inclusive, so a piece that only touches the clip edge still counts and is
        // drawn, for example x 0 with width 10 against a clip that starts at x 10.
        return (ry + rh >= y &&
                ry <= y + h &&
                rx + rw >= x &&
                rx <= x + w);
    }


    // Set physical position
    public final void setPosition(int x, int y)
    {
        posX = x;
        posY = y;
    }


    public final void setX(int posX)
    {
        this.posX = posX;
    }


    public final void setY(int posY)
    {
        this.posY = posY;
    }


    public final void move(int dx, int dy)
    {
        posX += dx;
        posY += dy;
    }


    public int getX()
    {
        return posX;
    }


    public int getY()
    {
        return posY;
    }


    public final int getTop()
    {
        // The bounds come from the current frame's part, so they change as the animation advances.
        return posY + (parts[getFrameIndex()][4]);
    }


    public final int getLeft()
    {
        return posX + (parts[getFrameIndex()][6]);
    }


    public final int getWidth()
    {
        // posX cancels out, leaving right minus left, so left -8 and right 8 give a width of 16.
        return posX + (parts[getFrameIndex()][7]) - getLeft();
    }


    public final int getHeight()
    {
        // Same as getWidth, applied vertically: bottom minus top.
        return posY + (parts[getFrameIndex()][5]) - getTop();
    }


    public final void setVisible(boolean visible)
    {
        this.visible =visible;
    }


    public final boolean isVisible()
    {
        return visible;
    }

    // Paint or update sprite.

    public final void paintAt(Graphics g, int x, int y)
    {
        // A null Graphics is rejected even when the sprite is invisible, because this check comes
        // first.
        if (g == null)
        {
            throw new NullPointerException();
        }

        if (!visible)
        {
            return;
        }

        // The clip is read once and used only to skip pieces that lie wholly outside it; Graphics
        // still clips the drawing itself.
        int	rx	= g.getClipX();
        int	ry	= g.getClipY();
        int	rw	= g.getClipWidth();
        int	rh	= g.getClipHeight();
        // The current sequence's transform: 0 draws pieces as stored, and any other value takes
        // the remapping branch.
        int p   = sequences[sequence][3];

        if (p != 0)
        {
            int idx = getFrameIndex();

            int	count = parts[idx][1];

            int	position = 8;

            for (int i = 0; i < count; ++i, position += 4)
            {
                int index = parts[idx][position + 0];
                int	x0  = parts[idx][position + 1] + x;
                int	y0  = parts[idx][position + 2] + y;
                int	partTransform = parts[idx][position + 3];

                int xmin  = frameRects[index][0];
                int ymin  = frameRects[index][1];
                int w	 = frameRects[index][2];
                int h	 = frameRects[index][3];

                // dx and dy are the negated piece offsets, so the cases below place each piece by
                // mirroring or swapping its offset around the sprite origin (x, y).
                final int dx = (x - x0);
                final int dy = (y - y0);

                // Combines the piece's own transform with the sequence transform. Both must lie in
                // 0 to 7 to index the table, and a 0 on either side yields the other value
                // unchanged.
                int tran = transformTable[partTransform][p];

                transform_image:
                {
                    switch (p)
                    {
                    case 1:
                        y0 = y - (h - dy);

                        break;
                    case 2:
                        // A piece at offset 3 with width 10 spans x+3 to x+13; here x0 = x - (10 +
                        // 3), so it spans x-13 to x-3, the same span flipped across x.
                        x0 = x - (w - dx);

                        break;
                    case 3:
                        x0 = x - (w - dx);
                        y0 = y - (h - dy);
                        break;
                    case 4:
                        // In cases 4 to 7 the new x offset comes from the old y offset and the new
                        // y offset from the old x offset, so offsets (3, 5) become (5, 3) in case
                        // 4.
                        x0 = x - dy;
                        y0 = y - dx;

                        break;
                    case 5:
                        x0 = x - (h - dy);
                        y0 = y - dx;

                        break;
                    case 6:
                        x0 = x - dy;
                        y0 = y - (w - dx);

                        break;
                    case 7:
                        x0 = x - (h - dy);
                        y0 = y - (w - dx);

                        break;
                    default:
                        break;
                    }                          // 结束调整位置
                } // 结束坐标变换

                // Transforms 4 to 7 draw the piece h wide and w high.
                if (intersects(x0, y0, tran < 4 ? w : h, tran < 4 ? h : w, rx, ry, rw, rh))
                {
                    // The combined transform goes to drawRegion, while the position comes from the
                    // sequence transform alone.
                    drawRegion(g, image, xmin, ymin, w, h, tran, x0, y0,
                               Graphics.TOP | Graphics.LEFT);
                }
            }
        }
        else
        {
            // With no sequence transform, each piece is drawn at its offset with its own
            // transform, and culling uses the stored w and h.
            int idx = getFrameIndex();

            int	count = parts[idx][1];

            int	position = 8;

            for (int i = 0; i < count; ++i, position += 4)
            {
                int index = parts[idx][position + 0];         // 序号
                int	x0  = parts[idx][position + 1] + x;   // 坐标
                int	y0  = parts[idx][position + 2] + y;
                int	partTransform = parts[idx][position + 3];       // 变换

                int	xmin = frameRects[index][0];

                int	ymin = frameRects[index][1];
                int	w	= frameRects[index][2];
                int	h	= frameRects[index][3];

                if (intersects(x0, y0, w, h, rx, ry, rw, rh))
                {
                    drawRegion(g, image, xmin, ymin, w, h, partTransform, x0, y0,
                               Graphics.TOP | Graphics.LEFT);
                }
            }
        }
    }


    public final void paint(Graphics g)
    {
        // Draws at the stored position; paintAt lets callers draw the same sprite elsewhere
        // without moving it.
        paintAt(g, posX, posY);
    }


    // Always draws with a top-left anchor; the anchor argument is not used.
    private static void drawRegion(Graphics g,
                                   Image image,
                                   int x,
                                   int y,
                                   int w,
                                   int h,
                                   int transform,
                                   int x_dest,
                                   int y_dest,
                                   int anchor)
    {
        // Graphics.drawRegion expects one of the MIDP Sprite transform constants 0 to 7 and throws
        // IllegalArgumentException for any other value.
        g.drawRegion(image, x, y, w, h, transform, x_dest, y_dest, Graphics.TOP | Graphics.LEFT);
    }
}
