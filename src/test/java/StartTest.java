/*
 * Starts the phone with no key presses and waits for the splash, logo and menu states in turn. The
 * menu opens on index 1.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {
	@Test
	public void showsSplashThenLogoThenMenu() {
		final GameCanvas canvas = Phone.start();
		Phone.waitFor("splash", () -> canvas.state == -10);
		Phone.waitFor("logo", () -> canvas.state == 2);
		Phone.waitFor("menu", () -> canvas.state == 100);
		assertEquals(1, canvas.menuIndex);
	}
}
