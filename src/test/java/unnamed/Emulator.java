/*
 * Each helper ends by waiting in onEvents, so the key events queued before it have been handled
 * when it returns, and the tests read game state without racing the event thread. frames paints
 * the current displayable into an off-screen image the size of the game screen. until steps single
 * frames while polling a condition. state is static, so the constructor resets it to 0 before a
 * new MIDlet starts, because earlier tests in the same JVM leave it set.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The game started in-process in MicroEmulator's Headless mode. Keys go in through the emulator,
 * and each frame paints the current screen on the emulator's event thread, as the clock's
 * repaints do; the clock itself is stopped unless asked for, so that the test counts the frames.
 */
final class Emulator {
	static final String JAD = "src/main/jad/triathlon.jad";

	final IronMaxTriathlon_N60 midlet;
	final TriathlonCanvas2 menu;
	final TriathlonCanvas race;
	private final DisplayAccess access;
	private final Graphics graphics;

	Emulator() throws Exception {
		this("memory", JAD, false);
	}

	Emulator(String rms, String jad, boolean clock) throws Exception {
		IronMaxTriathlon_N60.state = 0;
		// Starts the MIDlet named last, taking the RMS kind, the class loading and the JAD
		// properties from the flags. The fields read next come from startApp, so startApp must
		// have run by the time this returns.
		Headless.main(new String[] {"--rms", rms, "--appclassloader", "system", "--propertiesjad", jad, IronMaxTriathlon_N60.class.getName()});
		midlet = (IronMaxTriathlon_N60) MIDletBridge.getCurrentMIDlet();
		access = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		menu = midlet.menuCanvas;
		race = midlet.gameCanvas;
		if (!clock) {
			// With the TimerTask cancelled, frames come only from frames, so a test knows exactly
			// how many have passed.
			midlet.clock.cancel();
		}
		graphics = Image.createImage(midlet.width, midlet.height).getGraphics();
		// Waits until the event thread has served everything queued during start-up.
		onEvents(() -> { });
	}

	/** Runs the task on the event thread once every event before it is done, while the MIDlet runs. */
	void onEvents(Runnable task) {
		AtomicReference<RuntimeException> failure = new AtomicReference<>();
		CountDownLatch done = new CountDownLatch(1);
		midlet.display.callSerially(() -> {
			try {
				task.run();
			} catch (RuntimeException e) {
				failure.set(e);
			} finally {
				done.countDown();
			}
		});
		try {
			// An ended MIDlet's events are not served any more.
			for (int wait = 0; !done.await(100, TimeUnit.MILLISECONDS) && MIDletBridge.getCurrentMIDlet() == midlet; wait++) {
				if (wait == 100) {
					throw new AssertionError("the event thread did not answer");
				}
			}
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		if (failure.get() != null) {
			// A runtime exception from the task is rethrown on the test thread, so the test fails
			// with the real cause.
			throw failure.get();
		}
	}

	Displayable current() {
		onEvents(() -> { });
		return access.getCurrent();
	}

	/** Presses and releases each key in turn. */
	void press(int... keys) {
		for (int key : keys) {
			access.keyPressed(key);
			access.keyReleased(key);
		}
		onEvents(() -> { });
	}

	void hold(int key) {
		access.keyPressed(key);
		onEvents(() -> { });
	}

	void release(int key) {
		access.keyReleased(key);
		onEvents(() -> { });
	}

	void frames(int count) {
		for (int i = 0; i < count; i++) {
			onEvents(() -> access.paint(graphics));
		}
	}

	/** Steps frames until the condition holds, failing after the given number. */
	void until(String what, int limit, BooleanSupplier condition) {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			if (i == limit) {
				throw new AssertionError(what + " not reached in " + limit + " frames");
			}
			frames(1);
		}
	}

	/** From the loading bar through the splash and the title to the main menu. */
	Emulator toMainMenu() {
		until("title screen", 100, () -> IronMaxTriathlon_N60.state == 1);
		// -5 is the fire key code, which the tests name FIRE.
		press(-5);
		frames(1);
		return this;
	}
}
