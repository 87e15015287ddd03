/*
 * Drives the game through Emulator to check its high-score table: submitting a race total from the
 * submit page, inserting it by total into five ranked rows plus a sixth slot, the saved record's
 * round trip through updateOptions and loadScores, and keeping scores across a restart. The class
 * setup points user.home at a new empty temporary directory, so the file record store starts with
 * the default rows.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.nio.file.Files;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

public class ScoresTest {
	@BeforeClass
	public static void emptyHome() throws Exception {
		// the file record store lives under the user's home
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
	}

	/** The run's total on the submit-score page, as the end of a race leaves it; # opens the form when it ranks. */
	static void submit(Emulator game, int total, String name) {
		// The total and page are set directly instead of playing a race; the score form appears
		// only when the total ranks, so the name is typed only then.
		game.race.total = total;
		IronMaxTriathlon_N60.state = 13;
		game.press(Canvas.KEY_POUND);
		if (game.current() == game.midlet.scoreForm) {
			game.midlet.scoreForm.name.setString(name);
			game.onEvents(() -> game.midlet.scoreForm.commandAction(null, game.midlet.scoreForm));
		}
	}

	@Test
	public void aRankingTotalEntersItsNameInOrderAndShowsTopScore() throws Exception {
		Emulator game = new Emulator().toMainMenu();
		submit(game, 1500, "Ann");
		assertEquals(23, IronMaxTriathlon_N60.state);
		assertSame(game.menu, game.current());
		submit(game, 1200, "Bob");
		// Lowest total leads: Ann (1500) takes the top, Bob (1200) goes above her, and D and E
		// drop out; the sixth name stays F while its value becomes the latest total, 1200.
		assertArrayEquals(new String[] {"Bob", "Ann", "A", "B", "C", "F"}, game.menu.scoreNames);
		assertArrayEquals(new int[] {1200, 1500, 9999, 9999, 9999, 1200}, game.menu.scoreValues);
	}

	@Test
	public void aTotalThatBeatsNoneGoesBackToTheMainMenu() throws Exception {
		Emulator game = new Emulator().toMainMenu();
		// 501 is above all five rows, so no form appears and only the sixth value changes.
		game.menu.scoreValues = new int[] {100, 200, 300, 400, 500, 9999};
		submit(game, 501, "Cy");
		assertEquals(2, IronMaxTriathlon_N60.state);
		assertSame(game.menu, game.current());
		assertArrayEquals(new int[] {100, 200, 300, 400, 500, 501}, game.menu.scoreValues);
	}

	/** Ties stay below the total they equal; the fifth row drops out. */
	@Test
	public void theFormInsertsByTotalLowestFirst() throws Exception {
		Emulator game = new Emulator().toMainMenu();
		game.menu.scoreValues = new int[] {100, 200, 300, 400, 500, 9999};
		game.menu.scoreNames = new String[] {"a", "b", "c", "d", "e", "f"};
		game.menu.scoreAccepted = false;
		// Trace: 300 ties c and goes below it, so e drops; 50 leads and pushes d out; 600 ranks
		// nowhere and only sets the sixth value.
		for (int total : new int[] {300, 50, 600}) {
			game.race.total = total;
			game.midlet.scoreForm.name.setString("n" + total);
			game.onEvents(() -> game.midlet.scoreForm.commandAction(null, game.midlet.scoreForm));
		}
		assertArrayEquals(new String[] {"n50", "a", "b", "c", "n300", "f"}, game.menu.scoreNames);
		assertArrayEquals(new int[] {50, 100, 200, 300, 300, 600}, game.menu.scoreValues);
	}

	@Test
	public void loadScoresReadsWhatUpdateOptionsStores() throws Exception {
		Emulator game = new Emulator();
		for (String extra : new String[] {"", "level=3"}) {
			game.menu.scoreNames = new String[] {"Al", "Bo", "Cy", "Di", "Ed", "Fa"};
			game.menu.scoreValues = new int[] {1, 22, 333, 4444, 55555, 6};
			game.midlet.extraData = extra;
			game.menu.optionCount = 1;
			game.menu.updateOptions();
			RecordStore store = RecordStore.openRecordStore(IronMaxTriathlon_N60.RECORD_STORE, false);
			String record = new String(store.getRecord(1), "UTF-8");
			store.closeRecordStore();
			// Each name is followed by one separator and its value, with a different separator at
			// each position, then the extra data and the option count; an empty extra leaves "$"
			// right before "1".
			assertEquals("Al@1/Bo*22~Cy^333(Di)4444!Ed#55555%Fa&6$" + extra + "1", record);
			game.menu.scoreNames = new String[6];
			game.menu.scoreValues = new int[6];
			game.midlet.extraData = null;
			game.menu.loadScores(record);
			assertArrayEquals(new String[] {"Al", "Bo", "Cy", "Di", "Ed", "Fa"}, game.menu.scoreNames);
			assertArrayEquals(new int[] {1, 22, 333, 4444, 55555, 6}, game.menu.scoreValues);
			assertEquals(extra, game.midlet.extraData);
		}
	}

	/** With the file record store, as the emulator window keeps it. */
	@Test
	public void scoresStayAcrossRestarts() throws Exception {
		Emulator game = new Emulator("file", Emulator.JAD, false).toMainMenu();
		assertArrayEquals(new String[] {"A", "B", "C", "D", "E", "F"}, game.menu.scoreNames);
		submit(game, 1500, "Ann");
		IronMaxTriathlon_N60.state = 26;
		game.frames(1);
		// The new Emulator reads the store under the temporary home, so Ann must come from the
		// saved record.
		game = new Emulator("file", Emulator.JAD, false);
		assertEquals("Ann", game.menu.scoreNames[0]);
		assertEquals(1500, game.menu.scoreValues[0]);
	}
}
