/*
 * Checks that the menu index stops at 1 before any pause and at 5 at the far end. Each of entries
 * 2 to 4 is opened and closed with the soft keys, and 开始 starts loading.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.media.Player;

import org.junit.Test;

public class MenuTest {
	@Test
	public void stepsBetweenItsBoundsAndOpensEachEntry() {
		final GameCanvas c = Phone.menu();
		Phone.waitFor("the menu music", () -> c.bgmPlayer.getState() == Player.STARTED);
		Phone.press(-3);
		assertEquals("继续 is out of reach before a pause", 1, c.menuIndex);
		int[] screens = {5, 6, 7};
		// The steps go right, down, right, so indices 2, 3 and 4 open states 5, 6 and 7, and both
		// keys step forward.
		for (int i = 0; i < screens.length; i++) {
			Phone.press(i == 1 ? -2 : -4);
			assertEquals(2 + i, c.menuIndex);
			Phone.press(-6);
			assertEquals(screens[i], c.state);
			Phone.press(-7);
			assertEquals(100, c.state);
		}
		Phone.press(-4);
		Phone.press(-4);
		assertEquals("退出 is the last entry", 5, c.menuIndex);
		// One up and three lefts take index 5 back to 1, and the last press finds it already at
		// the lower bound.
		for (int i = 0; i < 4; i++) {
			Phone.press(i == 0 ? -1 : -3);
		}
		assertEquals(1, c.menuIndex);
		Phone.press(-6);
		assertEquals("开始 opens the loading screen", 101, c.state);
	}
}
