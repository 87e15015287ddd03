/*
 * Loads the logo once, at construction; mode records whether the load succeeded, and release drops
 * the reference to the image once it is no longer needed.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The logo shown before the title screen and before each new game, when there is one.
 */
public final class Splash {
	public Image logo;
	/**
	 * 1 when there is a logo to show, 0 when not.
	 */
	public int mode;
	/**
	 * How many times the logo has been shown.
	 */
	public int shownCount;

	Splash() {
		try {
			logo = Image.createImage("/logo.png");
			mode = 1;
		} catch (IOException e) {
			mode = 0;
		}
	}

	public void release() {
		logo = null;
	}
}
