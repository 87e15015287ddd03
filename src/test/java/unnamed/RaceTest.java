/*
 * Plays the race through the real canvases, using keys and counted frames. swimming,
 * swimToTheLine, bikeToTheLine and running are chained helpers that leave the race at a known
 * point. sport is 1 for the swim, 2 for the bike and 3 for the run, and subState is 0 while racing
 * and 1 on a stage's scorecard. The tests then check speed, placings and totals. They also check
 * how the pause menu, the main menu and the submit page hand control back and forth.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class RaceTest {
	private static final int FIRE = -5, UP = -1, DOWN = -2;

	/** From the intro page (both pages) through the intro animation and swim instructions. */
	static Emulator swimming(Emulator game) {
		// Fire on the main menu's first entry leads to screen 20, the two-page intro.
		assertEquals(20, IronMaxTriathlon_N60.state);
		game.frames(1);
		game.press(DOWN);
		game.frames(1);
		assertEquals(2, game.menu.pageIndex);
		game.press(FIRE);
		assertSame(game.race, game.current());
		// sport 0 is the intro before the swim; the frames below carry it through to swim racing.
		assertEquals(0, game.race.sport);
		assertEquals(7, game.race.athleteFrames.length);
		game.until("swim racing", 300, () -> game.race.sport == 1 && game.race.subState == 0);
		return game;
	}

	static Emulator swimming() throws Exception {
		Emulator game = new Emulator().toMainMenu();
		game.press(FIRE);
		return swimming(game);
	}

	/** Presses 4 and 6 in turn, holding each for a frame, until the scorecard. */
	static void swimToTheLine(Emulator game) {
		// Alternating the keys is what gives speed, since one key repeated gives none; the limit
		// of 2000 stops a race that never ends.
		for (int i = 0; game.race.subState == 0; i++) {
			assertTrue("no finish", i < 2000);
			int key = i % 2 == 0 ? Canvas.KEY_NUM4 : Canvas.KEY_NUM6;
			game.hold(key);
			game.frames(1);
			game.release(key);
		}
	}

	/** Presses the blinking digit every frame until the scorecard. */
	static void bikeToTheLine(Emulator game) {
		for (int i = 0; game.race.subState == 0; i++) {
			assertTrue("no finish", i < 2000);
			// digitIndex holds the round's ten digits and inputsCorrect counts the right presses,
			// so modulo 10 picks the next expected digit even after a full round.
			game.press(Canvas.KEY_NUM0 + game.race.digitIndex[game.race.inputsCorrect % 10]);
			game.frames(1);
		}
	}

	/** Plays the swim and the bike, and starts the run at the given pace. */
	static Emulator running(int pace) throws Exception {
		Emulator game = swimming();
		swimToTheLine(game);
		game.press(FIRE);
		game.until("bike racing", 300, () -> game.race.sport == 2 && game.race.subState == 0);
		bikeToTheLine(game);
		game.press(FIRE);
		game.until("run racing", 300, () -> game.race.sport == 3 && game.race.subState == 0);
		// Each press of 6 adds 10 to the pace, so 40 takes four presses and 100 takes ten.
		for (int speed = 0; speed < pace; speed += 10) {
			game.press(Canvas.KEY_NUM6);
		}
		return game;
	}

	@Test
	public void swimSpeedComesFromAlternateKeysAndTheLineShowsTheScorecard() throws Exception {
		Emulator game = swimming();
		// The same key held twice in a row, for five frames each time, must leave the speed at 0.
		game.hold(Canvas.KEY_NUM4);
		game.frames(5);
		game.release(Canvas.KEY_NUM4);
		game.hold(Canvas.KEY_NUM4);
		game.frames(5);
		game.release(Canvas.KEY_NUM4);
		assertEquals(0, game.race.speed);
		// Six alternating presses of one frame each raise the speed to 24 and the clock to 16
		// seconds.
		for (int i = 0; i < 6; i++) {
			int key = i % 2 == 0 ? Canvas.KEY_NUM6 : Canvas.KEY_NUM4;
			game.hold(key);
			game.frames(1);
			game.release(key);
		}
		assertEquals(24, game.race.speed);
		assertEquals(16, game.race.seconds);
		swimToTheLine(game);
		assertEquals(1, game.race.subState);
		assertTrue(game.race.placing >= 1 && game.race.placing <= 4);
		assertEquals(game.race.placing, game.race.swimPlacing);
		assertEquals(6, game.race.stage);
		assertEquals(63, game.race.iconX);
		// After one stage, the total equals that stage's score.
		assertEquals(game.race.stageScore, game.race.total);
	}

	@Test
	public void bikeDigitsInOrderRaiseSpeedByTenAndAWrongOneStartsANewRound() throws Exception {
		Emulator game = swimming();
		swimToTheLine(game);
		int swimScore = game.race.total;
		game.press(FIRE);
		assertEquals(1, game.menu.optionCount);
		game.until("bike racing", 300, () -> game.race.sport == 2 && game.race.subState == 0);
		// Three right digits in order give speed 30, ten per digit.
		for (int i = 0; i < 3; i++) {
			game.press(Canvas.KEY_NUM0 + game.race.digitIndex[i]);
		}
		game.frames(1);
		assertEquals(30, game.race.speed);
		// Adding 1 modulo 10 makes a digit certain to differ from the expected fourth one. The
		// miss opens round 2, keeps 3 as the last correct count and clears the counter.
		game.press(Canvas.KEY_NUM0 + (game.race.digitIndex[3] + 1) % 10);
		assertEquals(2, game.race.rounds);
		assertEquals(0, game.race.inputsCorrect);
		assertEquals(3, game.race.lastCorrect);
		bikeToTheLine(game);
		assertEquals(game.race.placing, game.race.bikePlacing);
		// The bike stage's score is added to the swim's.
		assertEquals(swimScore + game.race.stageScore, game.race.total);
	}

	@Test
	public void runPaceGoesUpAndDownByTenAndTheLineLeadsToTheSubmitPage() throws Exception {
		Emulator game = running(40);
		// 6 raises the pace by 10 and 4 lowers it by 10, so 40 becomes 30.
		game.press(Canvas.KEY_NUM4);
		assertEquals(30, game.race.speed);
		game.until("run scorecard", 2000, () -> game.race.subState == 1);
		assertTrue(game.race.energyUsed > 0 && game.race.energyUsed < 100);
		game.press(FIRE);
		assertSame(game.menu, game.current());
		game.frames(1);
		// After the run's scorecard, the menu canvas shows screen 10, whose first entry reads Play
		// Again; fire there moves on to screen 13, the submit page.
		assertEquals(10, IronMaxTriathlon_N60.state);
		assertEquals("Play Again", game.menu.mainMenuItems[0]);
		game.press(FIRE);
		assertEquals(13, IronMaxTriathlon_N60.state);
	}

	@Test
	public void fullPaceRunsOutOfEnergyThenPositionsAndTotalThenTheSubmitPage() throws Exception {
		Emulator game = running(100);
		assertEquals(100, game.race.speed);
		// At pace 100 the energy runs out before the line, so the race hands over to the menu
		// while subState is still 0.
		game.until("energy out", 400, () -> game.current() == game.menu);
		assertTrue(game.race.subState == 0 && game.race.energyUsed >= 100);
		game.frames(1);
		// Screen 9 comes first, then fire leads to 99, which shows the placings and the total, and
		// a further fire leads to the submit page.
		assertEquals(9, IronMaxTriathlon_N60.state);
		game.press(FIRE);
		assertEquals(99, IronMaxTriathlon_N60.state);
		game.frames(1);
		assertTrue(game.race.swimPlacing > 0 && game.race.bikePlacing > 0 && game.race.total > 0);
		game.press(FIRE);
		assertEquals(13, IronMaxTriathlon_N60.state);
	}

	@Test
	public void poundPausesEverythingAndPoundGoesOn() throws Exception {
		Emulator game = swimming();
		game.frames(3);
		game.press(Canvas.KEY_POUND);
		int frame = game.race.frameCount, seconds = game.race.seconds;
		game.frames(10);
		assertTrue(game.race.paused);
		assertEquals(frame, game.race.frameCount);
		assertEquals(seconds, game.race.seconds);
		// Soft key -7 resumes the race here, and the frame count moves again.
		game.press(-7);
		game.frames(2);
		assertTrue(game.race.frameCount >= frame + 2);
	}

	/** The pause menu's Continue, and the main menu's Continue after it, go on with the race as it was. */
	@Test
	public void starThenContinueFromEitherMenuGoesOnWithTheRace() throws Exception {
		Emulator game = swimming();
		swimToTheLine(game);
		game.press(FIRE);
		game.until("bike racing", 300, () -> game.race.sport == 2 && game.race.subState == 0);
		game.frames(60);
		// Progress is taken before leaving the race and compared after coming back.
		int total = game.race.total, dist = game.race.dist, stage = game.race.stage;
		game.press(Canvas.KEY_STAR);
		game.frames(1);
		// Star opens the pause menu, screen 100, and fire on its first entry returns straight to
		// the race.
		assertEquals(100, IronMaxTriathlon_N60.state);
		game.press(FIRE);
		assertSame(game.race, game.current());
		// The keys -6, down, down and fire end on the main menu, screen 2, whose first entry has
		// become Continue.
		game.press(-6);
		game.frames(1);
		game.press(DOWN, DOWN, FIRE);
		assertEquals(2, IronMaxTriathlon_N60.state);
		assertEquals("Continue", game.menu.mainMenuItems[0]);
		game.press(FIRE);
		assertSame(game.race, game.current());
		assertEquals(total, game.race.total);
		assertEquals(stage, game.race.stage);
		game.frames(1);
		// The distance grows again after one frame and the race is no longer paused, so nothing
		// was reset.
		assertTrue(game.race.dist > dist && !game.race.paused);
	}

	@Test
	public void pauseMenuNewGameGoesThroughTheIntroToAFreshRace() throws Exception {
		Emulator game = swimming();
		swimToTheLine(game);
		// 5 leaves the swim scorecard for the bike, just as fire does.
		game.press(Canvas.KEY_NUM5);
		game.until("bike racing", 300, () -> game.race.sport == 2 && game.race.subState == 0);
		game.press(Canvas.KEY_STAR);
		game.frames(1);
		// The pause menu's second entry starts a new game through the intro page.
		game.press(DOWN, FIRE);
		game.until("intro page", 100, () -> IronMaxTriathlon_N60.state == 20);
		swimming(game);
		assertEquals(0, game.race.total);
		assertEquals(0, game.race.stage);
	}

	@Test
	public void pauseMenuExitEndsTheMidlet() throws Exception {
		Emulator game = swimming();
		game.press(Canvas.KEY_STAR);
		game.frames(1);
		// Up from the pause menu's first entry wraps to Exit.
		game.press(UP, FIRE);
		game.frames(1);
		assertNotSame(game.midlet, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void afterAFinishedRacePlayAgainStartsAFreshRace() throws Exception {
		Emulator game = running(100);
		game.until("energy out", 400, () -> game.current() == game.menu);
		game.frames(1);
		// Sets the main menu screen directly, so fire picks entry 0 from the state the finished
		// race left behind.
		IronMaxTriathlon_N60.state = 2;
		game.press(FIRE);
		game.until("intro page", 100, () -> IronMaxTriathlon_N60.state == 20);
		swimming(game);
		assertEquals(0, game.race.total);
		assertEquals(0, game.race.stage);
	}
}
