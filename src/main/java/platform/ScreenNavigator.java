package platform;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Switches the screens of the running MIDlet, which hands itself in when it starts.
 */
public final class ScreenNavigator {
	public static MIDlet midlet;

	/**
	 * Makes the displayable current. One that is Runnable has work to do once it shows (a
	 * connection), and gets a thread of its own for it.
	 */
	public static void show(Displayable displayable) {
		Display.getDisplay(midlet).setCurrent(displayable);
		if (displayable instanceof Runnable) {
			new Thread((Runnable) displayable).start();
		}
	}

	/**
	 * Ends the MIDlet. MIDP has no exit code, so the reason given is not passed on.
	 */
	public static void exit(int reason) {
		midlet.notifyDestroyed();
	}
}
