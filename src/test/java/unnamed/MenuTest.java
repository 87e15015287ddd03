/*
 * Walks the menu canvas through its screens by the numbers kept in IronMaxTriathlon_N60.state.
 * Screen 1 is the title and 2 is the main menu. The pages the main entries open are 21 for
 * instructions, 23 for top scores, 24 for the global scorecard, 25 for About and 26 for exit.
 * Every test starts a fresh emulator, and all but the first reach the main menu through
 * toMainMenu, with the clock stopped.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {
	/**
	 * The key codes the emulator reports for the game's navigation keys.
	 */
	private static final int FIRE = -5, UP = -1, DOWN = -2;

	/** The clock alone takes the game from the loading bar through the splash to the title. */
	@Test
	public void startsOnTheLoadingBarThenSplashThenTitleAndFireOpensTheMenu() throws Exception {
		// Runs with the real clock, so the screens advance on their own; the test only samples
		// state every 20 ms, for at most 6 s.
		Emulator game = new Emulator("memory", Emulator.JAD, true);
		List<Integer> seen = new ArrayList<>();
		for (int i = 0; i < 300 && IronMaxTriathlon_N60.state != 1; i++) {
			// Records only the changes, so the list holds the distinct screens in order; 8888 is
			// the splash, which sits between the loading bar and the title.
			if (seen.isEmpty() || seen.get(seen.size() - 1) != IronMaxTriathlon_N60.state) {
				seen.add(IronMaxTriathlon_N60.state);
			}
			Thread.sleep(20);
		}
		seen.add(IronMaxTriathlon_N60.state);
		assertEquals("[0, 8888, 1]", seen.toString());
		assertEquals(1, game.midlet.splash.shownCount);
		game.press(FIRE);
		assertEquals(2, IronMaxTriathlon_N60.state);
		assertSame(game.menu, game.current());
	}

	@Test
	public void highlightWrapsAtBothEnds() throws Exception {
		Emulator game = new Emulator().toMainMenu();
		// The main menu has seven entries, 0 to 6: up from 0 wraps to 6, and down from 6 wraps
		// back to 0.
		game.press(UP);
		assertEquals(6, game.menu.mainSelection);
		game.press(DOWN);
		assertEquals(0, game.menu.mainSelection);
		// 8 and 2 act as down and up: 0 goes to 1, then 2, then back to 1.
		game.press(Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM2);
		assertEquals(1, game.menu.mainSelection);
	}

	@Test
	public void instructionsHaveThreePagesThatTheArrowsTurnAndFireLeaves() throws Exception {
		Emulator game = new Emulator().toMainMenu();
		game.press(DOWN, FIRE);
		assertEquals(21, IronMaxTriathlon_N60.state);
		// The page figures are checked only after one frame has been painted on the new screen;
		// pages count from 1.
		game.frames(1);
		assertEquals(3, game.menu.pageCount);
		assertEquals(1, game.menu.pageIndex);
		// Three downs from page 1 stop at the last page, 3, rather than wrapping.
		game.press(DOWN, DOWN, DOWN);
		game.frames(1);
		assertEquals(3, game.menu.pageIndex);
		game.press(UP);
		game.frames(1);
		assertEquals(2, game.menu.pageIndex);
		game.press(FIRE);
		assertEquals(2, IronMaxTriathlon_N60.state);
	}

	@Test
	public void aboutIsOnePageAndFireLeaves() throws Exception {
		Emulator game = new Emulator().toMainMenu();
		// Up twice from entry 0 goes to 6, then to 5, the About entry.
		game.press(UP, UP, FIRE);
		assertEquals(25, IronMaxTriathlon_N60.state);
		game.frames(1);
		assertEquals(1, game.menu.pageCount);
		game.press(FIRE);
		assertEquals(2, IronMaxTriathlon_N60.state);
	}

	/** Each listed row is drawn under a yellow rule, 20 px apart from y 97. */
	@Test
	public void topScoreListsFiveRows() throws Exception {
		Emulator game = new Emulator().toMainMenu();
		game.press(DOWN, DOWN, DOWN, FIRE);
		assertEquals(23, IronMaxTriathlon_N60.state);
		Image screen = Image.createImage(game.midlet.width, game.midlet.height);
		game.onEvents(() -> game.menu.paint(screen.getGraphics()));
		int[] pixel = new int[1];
		for (int row = 0; row < 6; row++) {
			// Samples x 20 at y 97, 117, 137, 157, 177 and 197. The first five must have the rule
			// colour and the sixth must not, so exactly five rows are drawn.
			screen.getRGB(pixel, 0, 1, 20, 97 + 20 * row, 1, 1);
			assertEquals("row " + row, row < 5, (pixel[0] & 0xffffff) == 0xfff600);
		}
		game.press(FIRE);
		assertEquals(2, IronMaxTriathlon_N60.state);
	}

	@Test
	public void soundEntryTogglesItsLabel() throws Exception {
		Emulator game = new Emulator().toMainMenu();
		// Fire on entry 2 flips its label, Sound Off first, and stays on the main menu.
		game.press(DOWN, DOWN, FIRE);
		assertEquals("Sound Off", game.menu.mainMenuItems[2]);
		game.press(FIRE);
		assertEquals("Sound On", game.menu.mainMenuItems[2]);
		assertEquals(2, IronMaxTriathlon_N60.state);
	}

	@Test
	public void globalScorecardPageGoesBackOnPound() throws Exception {
		Emulator game = new Emulator().toMainMenu();
		// Up three times from entry 0 goes 6, 5, 4.
		game.press(UP, UP, UP, FIRE);
		assertEquals(24, IronMaxTriathlon_N60.state);
		game.frames(1);
		game.press(Canvas.KEY_POUND);
		assertEquals(2, IronMaxTriathlon_N60.state);
	}

	@Test
	public void exitEndsTheMidlet() throws Exception {
		Emulator game = new Emulator().toMainMenu();
		// Up once reaches entry 6, Exit; after the next frame the MIDlet is no longer the current
		// one.
		game.press(UP, FIRE);
		assertEquals(26, IronMaxTriathlon_N60.state);
		game.frames(1);
		assertNotSame(game.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
