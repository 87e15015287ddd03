/*
 * Both public methods go through one private helper, which sets the colour and, for TOP|LEFT
 * anchors only, recentres and clamps x. drawStyledText swaps the font style around that call and
 * afterwards restores the caller's font.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the game's text in black, in the Graphics' current font. The callers fill white or
 * light backgrounds just before their text, so it takes no colour from them.
 */
public final class TextRenderer {
	/**
	 * The font style of menu entries and titles.
	 */
	public static final int menuStyle = Font.STYLE_BOLD;

	/**
	 * Text anchored TOP|LEFT stands centred on x, moved in where it would cross a screen edge.
	 * Any other anchor (the panel labels pass 0) is handed to drawString as it is.
	 */
	public static void drawText(Graphics g, String text, int x, int y, int anchor) {
		drawText(g, text, x, y, anchor, 0x000000);
	}

	/**
	 * Draws a menu entry or a title in the given colour and font style, then puts the font back.
	 */
	public static void drawStyledText(Graphics g, String text, int x, int y, int anchor, int colour, int style) {
		Font font = g.getFont();
		g.setFont(Font.getFont(font.getFace(), style, font.getSize()));
		drawText(g, text, x, y, anchor, colour);
		g.setFont(font);
	}

	private static void drawText(Graphics g, String text, int x, int y, int anchor, int colour) {
		g.setColor(colour);
		if (anchor == (Graphics.TOP | Graphics.LEFT)) {
			int textWidth = g.getFont().stringWidth(text);
			int right = g.getClipX() + g.getClipWidth();
			// Example: a 40 px string at x 100, with the clip ending at 120, gives min(80, 80) =
			// 80. At x 10 it gives max(0, -10) = 0. Text wider than the clip is pinned at 0, and
			// the right edge comes from the clip, not the screen.
			x = Math.max(0, Math.min(x - textWidth / 2, right - textWidth));
		}
		g.drawString(text, x, y, anchor);
	}
}
