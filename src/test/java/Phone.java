import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs FMidlet in MicroEmulator's headless phone, once per test JVM, and works its keys as the
 * phone does: through the display's event queue, where the paints run too.
 */
public class Phone {
	static final long TIMEOUT = 60000;
	static FMidlet midlet;
	static GameCanvas canvas;

	/** Starts the phone on first use and returns the game's canvas. */
	static synchronized GameCanvas start() {
		if (midlet == null) {
			Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
					"--resizableDevice", "176", "208", "FMidlet"});
			midlet = (FMidlet) MIDletBridge.getCurrentMIDlet();
			canvas = midlet.canvas;
		}
		return canvas;
	}

	/** Starts the phone and skips the splash and the logo with a key each. */
	static GameCanvas menu() {
		start();
		press(-5);
		assertEquals("a key skips the splash", 2, canvas.state);
		press(-5);
		assertEquals("a key skips the logo", 100, canvas.state);
		return canvas;
	}

	/**
	 * From the menu on 开始: opens a new game, skips the intro and waits for the ship to fly in.
	 * Then it empties the sky of enemies and their shots, so that a test places its own.
	 */
	static GameCanvas play() {
		press(-6);
		waitFor("intro", () -> canvas.state == 103);
		press(-5);
		assertEquals(102, canvas.state);
		flyIn();
		onPhone(() -> {
			for (int[][] rows : new int[][][] {canvas.enemies, canvas.spawnsA, canvas.spawnsB,
					(int[][]) get("enemyGroup"), canvas.enemyBullets, canvas.spawnBulletsA, canvas.spawnBulletsB}) {
				for (int i = 0; i < rows.length; i++) {
					rows[i][2] = 0;
				}
			}
		});
		return canvas;
	}

	/** Waits for the ship to fly in at the start of play, after which keys work. */
	static void flyIn() {
		waitFor("the ship to fly in", () -> !(Boolean) get("inputLocked") && canvas.playerX > 45);
	}

	/** The game in play, with an empty sky, started once per test JVM. */
	static synchronized GameCanvas playing() {
		if (midlet == null) {
			menu();
			play();
		}
		return canvas;
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	static void hold(int key) {
		display().keyPressed(key);
	}

	static void release(int key) {
		display().keyReleased(key);
	}

	/** A key pressed and released, then at least one paint, as a person taps it. */
	static void press(int key) {
		hold(key);
		release(key);
		paints(1);
	}

	/** Waits for at least n more paints. */
	static void paints(int n) {
		for (int i = 0; i < n; i++) {
			canvas.repaint();
			onPhone(() -> {
			});
		}
	}

	/** Runs r on the phone's event thread, between two paints, and waits for it. */
	static void onPhone(final Runnable r) {
		final CountDownLatch done = new CountDownLatch(1);
		final Throwable[] failure = new Throwable[1];
		Display.getDisplay(midlet).callSerially(() -> {
			try {
				r.run();
			} catch (Throwable t) {
				failure[0] = t;
			}
			done.countDown();
		});
		try {
			if (!done.await(TIMEOUT, TimeUnit.MILLISECONDS)) {
				throw new AssertionError("the phone's event thread did not answer");
			}
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		if (failure[0] != null) {
			throw new AssertionError(failure[0]);
		}
	}

	interface Check {
		boolean holds();
	}

	/** Polls until the check holds, failing after a generous timeout. */
	static void waitFor(String what, Check check) {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (!check.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Reads a private field of the canvas. */
	static Object get(String name) {
		try {
			Field f = GameCanvas.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(canvas);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
