/*
 * Pauses play with the left soft key and checks that the menu opens on 继续 and that the stage
 * stands still. Resuming keeps score and health. When another screen takes the display, the game
 * falls back to the menu by itself.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;

public class PauseTest {
	@Test
	public void pausesToTheMenuAndResumesWhereItStopped() {
		final GameCanvas c = Phone.playing();
		Phone.onPhone(() -> {
			c.score = 1234;
			c.health = 250;
		});
		Phone.press(-6);
		assertEquals(100, c.state);
		assertEquals("继续 comes first", 0, c.menuIndex);
		Phone.press(-3);
		assertEquals(0, c.menuIndex);
		int scroll = c.scrollX;
		// Three paints give the stage time to scroll if the menu failed to stop it.
		Phone.paints(3);
		assertEquals("no scrolling in the menu", scroll, c.scrollX);
		Phone.press(-6);
		assertEquals(102, c.state);
		assertTrue("the stage scrolls on", c.scrollX > scroll);
		assertEquals(1234, c.score);
		assertEquals(250, c.health);

		// Any other Displayable hides the canvas, and the game is expected to reach state 100 on
		// its own.
		Display.getDisplay(Phone.midlet).setCurrent(new Form("call"));
		Phone.waitFor("the menu when the screen is lost", () -> c.state == 100);
	}
}
