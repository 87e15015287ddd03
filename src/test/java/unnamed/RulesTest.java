/*
 * Calls the race canvas's private stage rules through reflection. One emulator is shared by every
 * test, and the fields each rule reads are set just before the call. Placing is decided per axis:
 * the swim by the smallest y, the bike and run by the largest x after each rival's offset. Digit
 * input counts up within a round, and energy use grows by effort band.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

/** The race's rules, called on the real race canvas. */
public class RulesTest {
	private static TriathlonCanvas race;

	@BeforeClass
	public static void start() throws Exception {
		race = new Emulator().race;
	}

	private static void call(String method) throws Exception {
		// getDeclaredMethod with no parameter types finds only the no-argument method of that
		// name.
		Method m = TriathlonCanvas.class.getDeclaredMethod(method);
		m.setAccessible(true);
		m.invoke(race);
	}

	/** Sets the rivals' positions, ends the stage, and gives the placing. */
	private static int place(String end, int[] positions, int player, int first, int second, int third) throws Exception {
		// Clearing placing and subState first lets the check below tell whether the call ended the
		// stage: a placing other than 0 must come with subState 1.
		race.placing = 0;
		race.subState = 0;
		positions[0] = player;
		positions[1] = first;
		positions[2] = second;
		positions[3] = third;
		call(end);
		assertEquals(race.placing == 0 ? 0 : 1, race.subState);
		return race.placing;
	}

	@Test
	public void swimPlacingGoesByTheSmallestY() throws Exception {
		// A smaller y counts as ahead: with the player at 70, each rival below 70 moves the
		// placing down one.
		assertEquals(1, place("endSwim", race.swimAthletePos, 70, 80, 90, 100));
		assertEquals(2, place("endSwim", race.swimAthletePos, 70, 80, 60, 100));
		assertEquals(3, place("endSwim", race.swimAthletePos, 70, 50, 60, 100));
		assertEquals(4, place("endSwim", race.swimAthletePos, 70, 50, 60, 65));
		assertEquals(4, race.swimPlacing);
		// A rival level at 70 is not ahead, so only the 60 counts and the player is second.
		assertEquals(2, place("endSwim", race.swimAthletePos, 70, 70, 60, 100));
	}

	@Test
	public void bikeAndRunPlacingGoByTheLargestXWithTheRivalsOffsets() throws Exception {
		race.rivalOffset = new int[] {0, 2, -3, 1};
		// The offsets are added per slot. The player stays 100, while rival 1 at 97 becomes 99,
		// rival 2 at 102 becomes 99 and rival 3 at 98 becomes 99, so all of them are behind and
		// the player is first.
		assertEquals(1, place("endBike", race.bikeTeamPos, 100, 97, 102, 98));
		assertEquals(2, place("endBike", race.bikeTeamPos, 100, 97, 104, 90));
		assertEquals(3, place("endBike", race.bikeTeamPos, 100, 99, 104, 90));
		assertEquals(3, race.bikePlacing);
		assertEquals(4, place("endRun", race.runTeamPos, 100, 99, 104, 100));
		assertEquals(2, place("endRun", race.runTeamPos, 100, 90, 90, 100));
		// 98 + 2 = 100 draws level with the player and is not ahead, while the others come to 87
		// and 91, so the player is first.
		assertEquals(1, place("endRun", race.runTeamPos, 100, 98, 90, 90));
	}

	/** Two swimmers touching the line in the same frame, or level with each other, end the swim and score it once. */
	@Test
	public void aStageScoresOnceWhenTwoTouchTheLineTogether() throws Exception {
		for (int[] positions : new int[][] {{72, 100, 65, 160}, {72, 70, 65, 160}}) {
			race.sport = 1;
			race.subState = 0;
			race.paused = false;
			race.loadImages();
			race.dist = 1620;
			race.total = 0;
			race.speed = 0;
			race.swimAthletePos = positions;
			// Two frames are painted at the finish; the second must not add the stage score again,
			// so the total still equals one stage score.
			for (int frame = 0; frame < 2; frame++) {
				race.paint(javax.microedition.lcdui.Image.createImage(race.width, race.height).getGraphics());
			}
			assertEquals(1, race.subState);
			assertEquals(2, race.placing);
			assertEquals(race.stageScore, race.total);
		}
	}

	@Test
	public void rightDigitsCountUpAndAWrongOneStartsANewRound() throws Exception {
		// A fresh round fills digitIndex with digits from 0 to 9.
		call("newDigitRound");
		for (int digit : race.digitIndex) {
			assertTrue(digit >= 0 && digit <= 9);
		}
		int rounds = race.rounds;
		// Fixed digits make the expected keys known: 3 and 1 match, and 7 misses the third, which
		// is 4.
		race.digitIndex = new int[] {3, 1, 4, 1, 5, 9, 2, 6, 5, 3};
		Method check = TriathlonCanvas.class.getDeclaredMethod("checkDigit", int.class);
		check.setAccessible(true);
		check.invoke(race, 3);
		check.invoke(race, 1);
		assertEquals(2, race.inputsCorrect);
		check.invoke(race, 7);
		assertEquals(rounds + 1, race.rounds);
		// The miss records 2 as the last correct count, opens a new round and clears the counter.
		assertEquals(2, race.lastCorrect);
		assertEquals(0, race.inputsCorrect);
		race.digitIndex = new int[] {3, 1, 4, 1, 5, 9, 2, 6, 5, 3};
		for (int digit : new int[] {3, 1, 4, 1, 5, 9, 2, 6, 5, 3}) {
			check.invoke(race, digit);
		}
		assertEquals(10, race.inputsCorrect);
		// An eleventh press after all ten ends the round with lastCorrect 10.
		check.invoke(race, 3);
		assertEquals(10, race.lastCorrect);
		assertEquals(rounds + 2, race.rounds);
	}

	/** Each effort band adds its energy use; the random bands add one of two amounts. */
	@Test
	public void effortBandsUseEnergy() throws Exception {
		// Each row holds an effort and the two amounts it may add. Effort 10 adds 0 or 2, while 11
		// always adds 2, and efforts outside 0 to 100 add nothing.
		int[][] bands = {{0, 0, 2}, {10, 0, 2}, {11, 2, 2}, {25, 2, 4}, {40, 4, 4}, {45, 4, 6}, {60, 6, 6},
			{70, 9, 12}, {80, 12, 12}, {85, 12, 15}, {100, 15, 15}, {101, 0, 0}, {-1, 0, 0}};
		for (int[] band : bands) {
			// energyUsed is reset before each of the twenty calls per band, so only that call's
			// addition is measured, and every result must be one of the band's amounts.
			for (int i = 0; i < 20; i++) {
				race.energyUsed = 0;
				race.effort = band[0];
				call("updateEnergyUsed");
				assertTrue("effort " + band[0] + " added " + race.energyUsed, race.energyUsed == band[1] || race.energyUsed == band[2]);
			}
		}
	}
}
