/*
 * Builds everything on the first startApp; a later startApp, after a pause, returns at once
 * because menuCanvas is already set. The order matters: the screen size is taken from the menu
 * canvas before the race canvas is constructed. The forms and the stored scores are also in place
 * before the menu is shown and the clock is scheduled, so the first tick finds every field set.
 * destroyApp stops the clock and frees the player.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The start: builds the two canvases, the forms and the clock once, reads the stored top scores
 * and shows the menu canvas.
 */
public class IronMaxTriathlon_N60 extends MIDlet {
	/**
	 * TriathlonCanvas2's screen number; 0 is the loading bar.
	 */
	public static int state;
	/**
	 * The record store whose first record holds the top scores, in the format loadScores reads.
	 */
	static final String RECORD_STORE = "scores";

	public Display display;
	public Font font;
	/**
	 * One screen size under two names: the race reads width and height, the menus screenWidth
	 * and screenHeight.
	 */
	public int width, height, screenWidth, screenHeight;
	public TriathlonCanvas2 menuCanvas;
	public TriathlonCanvas gameCanvas;
	public Clock clock;
	/**
	 * The title tune; null where the host plays no MIDI.
	 */
	public Player player;
	public Splash splash;
	public ScoreForm scoreForm;
	public GlobalScoreForm globalScoreForm;
	/**
	 * What the stored record holds after its '$', written back unchanged.
	 */
	public String extraData = "";

	protected void startApp() {
		if (menuCanvas != null) {
			return;
		}
		display = Display.getDisplay(this);
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		splash = new Splash();
		menuCanvas = new TriathlonCanvas2(this);
		width = screenWidth = menuCanvas.getWidth();
		height = screenHeight = menuCanvas.getHeight();
		gameCanvas = new TriathlonCanvas(this);
		scoreForm = new ScoreForm(this);
		globalScoreForm = new GlobalScoreForm(this);
		try {
			// A missing resource or a host without MIDI support throws here; player then stays
			// null and the game runs without the tune.
			player = Manager.createPlayer(getClass().getResourceAsStream("/title.mid"), "audio/midi");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Opening with create set to true makes an empty store on the first launch. Record ids
			// start at 1, so getRecord(1) is the first record ever added.
			RecordStore store = RecordStore.openRecordStore(RECORD_STORE, true);
			if (store.getNumRecords() > 0) {
				menuCanvas.loadScores(new String(store.getRecord(1), "UTF-8"));
			}
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
		display.setCurrent(menuCanvas);
		clock = new Clock(this);
		// A period of 80 ms gives 12.5 frames a second, starting at once, on the Timer's own
		// thread rather than the event thread.
		new Timer().schedule(clock, 0, 80);
	}

	/**
	 * Nothing to give up while the host holds the game: startApp goes on where it was.
	 */
	protected void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		clock.cancel();
		if (player != null) {
			player.close();
		}
	}
}
