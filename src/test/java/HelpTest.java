/*
 * Opens the help screen (index 3) and checks that helpScroll starts at 0 and is capped at 12 by
 * down and the left soft key. Up lowers it by one.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HelpTest {
	@Test
	public void scrollsBetweenZeroAndTwelve() {
		GameCanvas c = Phone.menu();
		Phone.press(-4);
		Phone.press(-4);
		Phone.press(-6);
		assertEquals(6, c.state);
		Phone.press(-1);
		assertEquals(0, c.helpScroll);
		for (int i = 0; i < 13; i++) {
			// Six downs then seven left soft presses is 13 steps, one more than the cap.
			Phone.press(i < 6 ? -2 : -6);
		}
		assertEquals("down and the left soft key stop at 12", 12, c.helpScroll);
		Phone.press(-1);
		assertEquals(11, c.helpScroll);
		Phone.press(-7);
		assertEquals(100, c.state);
	}
}
