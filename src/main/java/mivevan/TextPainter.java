/*
 * Draws the game's text with the phone's own fonts; no font art ships with the game. A size is a
 * pixel height and picks the largest device font that is no taller; a style is a Font style.
 * init sets the default pair, fontSize and fontStyle, from the device's medium font.
 */
package mivevan;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class TextPainter {

    static int fontSize, fontStyle;

    static void init() {
        fontStyle = Font.STYLE_PLAIN;
        fontSize = Font.getFont(Font.FACE_SYSTEM, fontStyle, Font.SIZE_MEDIUM).getHeight();
    }

    /**
     * y is the top of the text; an anchor of 0 or -1 means top-left, any other is used as given.
     */
    static void drawText(Graphics g, String s, int x, int y, int anchor, int size, int style) {
        g.setFont(font(size, style));
        g.drawString(s, x, y, anchor > 0 ? anchor : Graphics.TOP | Graphics.LEFT);
    }

    static int stringWidth(String s, int size) {
        return font(size, fontStyle).stringWidth(s);
    }

    static int charWidth(char c, int size) {
        return font(size, fontStyle).charWidth(c);
    }

    private static Font font(int size, int style) {
        Font f = Font.getFont(Font.FACE_SYSTEM, style, Font.SIZE_LARGE);
        if (f.getHeight() > size) {
            f = Font.getFont(Font.FACE_SYSTEM, style, Font.SIZE_MEDIUM);
        }
        if (f.getHeight() > size) {
            f = Font.getFont(Font.FACE_SYSTEM, style, Font.SIZE_SMALL);
        }
        return f;
    }
}
