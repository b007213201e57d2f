/*
 * Places a fixed enemy on the ship, which drains all health. The test waits for the game-over
 * state, then checks that a key starts a fresh load with full health and the enemies restored.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class GameOverTest {
	@Test
	public void noHealthEndsTheGameAndAKeyStartsAgain() {
		final GameCanvas c = Phone.playing();
		// The fixed enemies take all health on contact.
		Phone.onPhone(() -> c.enemies[0] = new int[] {c.scrollX + c.playerX + 5, c.playerY, 1, 8, 1, 10, 0});
		Phone.waitFor("the ship's blast", () -> c.playerDead);
		assertEquals(0, c.health);
		Phone.waitFor("the game-over screen", () -> c.state == 105);
		Phone.press(-5);
		assertEquals(101, c.state);
		assertEquals(400, c.health);
		assertFalse(c.playerDead);
		Phone.waitFor("the intro", () -> c.state == 103);
		assertEquals("loading again brings back the enemies that play() took", 1, c.spawnsA[0][2]);
	}
}
