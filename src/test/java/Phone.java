import javax.microedition.lcdui.Display;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs FMidlet in MicroEmulator's Headless phone, once per test JVM, and works its keys.
 */
public class Phone {
	static FMidlet midlet;

	/** Starts the phone on first use and returns the game's canvas. */
	static synchronized GameCanvas start() {
		if (midlet == null) {
			Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
					"--resizableDevice", "176", "208", "FMidlet"});
			midlet = (FMidlet) MIDletBridge.getCurrentMIDlet();
		}
		return midlet.canvas;
	}

	interface Check {
		boolean holds();
	}

	/** Polls until the check holds, failing after a generous timeout. */
	static void waitFor(String what, Check check) {
		long end = System.currentTimeMillis() + 30000;
		while (!check.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
