/*
 * Static text helpers for a 240 by 320 screen. One draws a string centred near mid-screen, and
 * another breaks a string into lines by measured character widths and draws them 18 pixels apart;
 * a message box helper calls the latter with fixed values.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextRenderer {

    /**
     * Both fonts use the same values.
     */
    public static final Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    public static final Font largeFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);

    static {
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    }

    /**
     * Returns false for null text or graphics. The x position centres the width measured with
     * largeFont on 120, so a 100-pixel string starts at 70, and a result below 0 or above 240
     * becomes 0; the top is fixed at 155. The caller's clip is saved and restored around the
     * drawing.
     */
    public static boolean drawCenteredText(Graphics g, String text, int x, int y, int offsetX, int offsetY, int anchor) {
        if ((text == null) || (g == null)) {
            return false;
        }
        Font font = largeFont;
        int textX = 120 - (font.stringWidth(text) >> 1);
        if (textX < 0) {
            textX = 0;
        }

        if (textX > 240) {
            textX = 0;
        }
        int textY = 155;
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        g.setClip(0, 0, 240, 320);
        g.drawString(text, textX, textY, Graphics.TOP | Graphics.LEFT);
        g.setClip(clipX, clipY, clipWidth, clipHeight);
        return true;
    }

    /**
     * Each pass measures characters with the current font until one overflows the width or a
     * newline ends the line. The newline is dropped and the rest is drawn 18 pixels lower. An end
     * of 0 draws the remaining text whole, which also happens when the first character alone is
     * wider than width.
     */
    public static void drawWrappedText(Graphics g, String text, int width, int x, int y, int lineHeight) {
        while (true) {
            Font font = g.getFont();
            int i = 0;
            int w = 0;
            int currentWidth = width;
            String remaining = text;
            // end of the current line; 0 means the rest is drawn as one line
            int end;
            while (true) {
                if (i >= remaining.length()) {
                    end = 0;
                    break;
                }
                char c = remaining.charAt(i);
                if (c == '\n') {
                    end = i + 1;
                    break;
                }
                if ((w += font.charWidth(c)) > currentWidth) {
                    end = i;
                    break;
                }
                i++;
            }
            if (end == 0) {
                g.drawString(text, x, y, 0);
                return;
            }
            String line = (text.charAt(end - 1)) == '\n' ? (text.substring(0, end - 1)) : (text.substring(0, end));
            g.drawString(line, x, y, 0);
            text = text.substring(end, text.length());
            y += 18;
        }
    }

    public static void drawMessageBox(Graphics g, String text, int x, int y, int width) {
        drawWrappedText(g, text, 180, 29, 210, 18);
    }
}
