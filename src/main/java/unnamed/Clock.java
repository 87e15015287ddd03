/*
 * Called once per timer period, which startApp sets to 80 ms: the race canvas's refresh runs while
 * that canvas is on screen, and the menu canvas's tick runs otherwise.
 */
package unnamed;

import java.util.TimerTask;

/**
 * Drives every frame: both canvases do their work in paint, so each period repaints the race
 * while it is on screen, and the menu canvas otherwise.
 */
public final class Clock extends TimerTask {
	/**
	 * Counted up by the race every tenth frame.
	 */
	public int ticks;
	private final IronMaxTriathlon_N60 midlet;

	Clock(IronMaxTriathlon_N60 midlet) {
		this.midlet = midlet;
	}

	public void run() {
		if (midlet.gameCanvas.isShown()) {
			midlet.gameCanvas.refresh();
		} else {
			midlet.menuCanvas.tick();
		}
	}
}
