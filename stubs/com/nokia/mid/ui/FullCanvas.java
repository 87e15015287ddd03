/*
 * Stand-in for the phone maker's FullCanvas, which no package registry serves. It is only what
 * the canvases need of it: a MIDP 2.0 Canvas that takes the whole screen. The canvases test the
 * soft keys (-6 and -7) themselves.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
