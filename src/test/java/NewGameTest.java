/*
 * Follows a new game through the loading screen, the intro and into play without keys. It then
 * starts a second game from the pause menu and checks that a key press skips the intro.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class NewGameTest {
	@Test
	public void loadsThenPlaysTheIntroThenPlays() {
		final GameCanvas c = Phone.menu();
		Phone.press(-6);
		assertEquals(101, c.state);
		Phone.waitFor("the intro", () -> c.state == 103);
		assertEquals(0, c.loadStep);
		assertNotNull(c.spawnsA);
		assertNotNull("step 8 loaded the boss", Phone.get("bossImage"));
		assertEquals("step 9 loaded stage 1", true, Phone.get("level1Loaded"));
		Phone.waitFor("both heads in place", () -> c.introDone);
		Phone.waitFor("play after the fly-off and the wipe", () -> c.state == 102);
		assertEquals(400, c.health);

		// Once the ship has flown in, the left soft key pauses to the menu at 继续. Right moves to
		// 开始 and the left soft key starts again.
		Phone.flyIn();
		Phone.press(-6);
		Phone.press(-4);
		Phone.press(-6);
		Phone.waitFor("the intro", () -> c.state == 103);
		Phone.press(52);
		assertEquals("a key skips the intro", 102, c.state);
	}
}
