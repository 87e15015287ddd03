/*
 * Runs the score server inside this JVM on a port the system picks, since start is given 0. Each
 * emulator is pointed at the server by a copy of the JAD whose server address carries that port.
 * The tests drive the menus to the global scorecard and poll the form from the test thread until
 * the answer replaces the progress line. They press Back by calling commandAction on the event
 * thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.StringItem;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import server.ScoreServer;

/** Against the stand-in score server, started on a free loopback port that a JAD names. */
public class GlobalScoreTest {
	private static HttpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = ScoreServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	/** The shipped JAD, with the server's address set to the given port. */
	static String jad(int port) throws Exception {
		String text = new String(Files.readAllBytes(Paths.get(Emulator.JAD)), "UTF-8");
		Path file = Files.createTempFile("triathlon", ".jad");
		// Swaps the port of every loopback-address occurrence in the JAD text; a JAD that names
		// any other host is copied unchanged.
		Files.write(file, text.replaceAll("127\\.0\\.0\\.1:\\d+", "127.0.0.1:" + port).getBytes("UTF-8"));
		return file.toString();
	}

	/** Waits for the form's answer and gives it. */
	static String answer(Emulator game) throws Exception {
		GlobalScoreForm form = game.midlet.globalScoreForm;
		assertSame(form, game.current());
		// 200 polls of 50 ms give the server about ten seconds to answer.
		for (int i = 0; i < 200; i++) {
			// Between deleteAll and the first append the form is empty, which counts as still
			// connecting.
			String text = form.size() == 1 ? ((StringItem) form.get(0)).getText() : "Connecting...";
			if (!text.equals("Connecting...")) {
				return text;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no answer");
	}

	static void back(Emulator game) {
		// Passes null as the command, because commandAction does not read it.
		game.onEvents(() -> game.midlet.globalScoreForm.commandAction(null, game.midlet.globalScoreForm));
		assertEquals(2, IronMaxTriathlon_N60.state);
		assertSame(game.menu, game.current());
	}

	@Test
	public void globalScorecardShowsTheServersListAndBackGoesToTheMainMenu() throws Exception {
		// Seeds the server with one entry over plain HTTP before the game starts, so the fetched
		// list must contain it.
		HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/scores").openConnection();
		post.setRequestMethod("POST");
		post.setDoOutput(true);
		post.getOutputStream().write("900 Zed".getBytes("UTF-8"));
		assertEquals(200, post.getResponseCode());
		Emulator game = new Emulator("memory", jad(server.getAddress().getPort()), false).toMainMenu();
		// Up three times from entry 0 wraps to entry 4, the Global Scorecard page, and fire opens
		// it. Star there fetches the list, which is why mode is then 1.
		game.press(-1, -1, -1, -5);
		game.press(Canvas.KEY_STAR);
		assertEquals(1, game.midlet.globalScoreForm.mode);
		// The server lists an entry as the name, then the total, then a newline: the reverse order
		// of the POST body.
		assertTrue(answer(game).contains("Zed 900\n"));
		back(game);
	}

	@Test
	public void submittedTotalsStandInTheListLowestFirst() throws Exception {
		Emulator game = new Emulator("memory", jad(server.getAddress().getPort()), false).toMainMenu();
		String list = "";
		for (int total : new int[] {800, 700}) {
			// Clears the form first, so that answer waits for this round's reply instead of
			// returning the previous one.
			game.midlet.globalScoreForm.deleteAll();
			game.race.total = total;
			// Jumps straight to screen 13, the submit page, where star brings up the name form.
			IronMaxTriathlon_N60.state = 13;
			game.press(Canvas.KEY_STAR);
			assertSame(game.midlet.scoreForm, game.current());
			game.midlet.scoreForm.name.setString("Amy" + total);
			game.onEvents(() -> game.midlet.scoreForm.commandAction(null, game.midlet.scoreForm));
			list = answer(game);
			back(game);
		}
		// Amy700 must be present and come before Amy800, so the server orders by ascending total;
		// locally, the 700 run also heads the top five.
		assertTrue(list, list.indexOf("Amy700 700\n") >= 0 && list.indexOf("Amy700 700\n") < list.indexOf("Amy800 800\n"));
		assertEquals("Amy700", game.menu.scoreNames[0]);
	}

	@Test
	public void aFailedConnectionIsShownAndBackStillGoesToTheMainMenu() throws Exception {
		// Starting a server and stopping it at once leaves a port with nothing listening, so the
		// connection attempt fails.
		HttpServer stopped = ScoreServer.start(0);
		stopped.stop(0);
		Emulator game = new Emulator("memory", jad(stopped.getAddress().getPort()), false).toMainMenu();
		// Reaches the same page as the first test, but leaves it with soft key -6 instead of star;
		// the form opens either way.
		game.press(-1, -1, -1, -5, -6);
		assertEquals("Connection failed", answer(game));
		back(game);
	}
}
