/*
 * Plays both stages to their bosses by jumping scrollX near the end. A boss falls when its hp is
 * set to 0, and the test waits for the ship to fly off. Stage 2 loads with its own music, and the
 * second win reaches state 106, where a key starts over at stage 1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StagesTest {
	static GameCanvas c;

	/** Jumps to the end of the stage and waits for its boss to come in. */
	static void bossComes(Phone.Check active) {
		// The jump puts scrollX 4 short of 7040 less the screen width, so the next few scroll
		// steps reach the stage end.
		Phone.onPhone(() -> c.scrollX = 7040 - c.getWidth() - 4);
		Phone.waitFor("the boss", active);
		assertTrue(c.stageEnd);
		Phone.waitFor("the boss to come in", () -> c.bossX <= 128);
	}

	static void killBoss() {
		Phone.onPhone(() -> c.bossHp = 0);
		// The fall ends when the boss's y reaches the screen height less 79, that is 64 plus 15.
		Phone.waitFor("the boss to fall", () -> c.bossY >= c.getHeight() - 64 - 15);
		Phone.waitFor("the ship to fly off", () -> c.playerX >= c.getWidth());
	}

	@Test
	public void bossesEndTheStagesAndTheWinStartsAgain() {
		c = Phone.playing();
		bossComes(() -> c.boss1Active);
		Phone.waitFor("the boss to wander", () -> c.bossTick > 0);
		Phone.waitFor("its beam", () -> (Integer) Phone.get("bossAttackState") >= 0);
		killBoss();
		Phone.waitFor("stage 2 to load", () -> c.state == 101);
		assertEquals(2, Phone.get("stage"));
		Phone.waitFor("the stage 2 intro", () -> c.state == 103);
		assertEquals(true, Phone.get("level2Loaded"));
		assertEquals("stage 2 brings the enemies back", 1, c.spawnsB[0][2]);
		Phone.press(-5);
		assertEquals(102, c.state);
		assertEquals("stage 2 plays track 2", 2, Phone.get("currentMusic"));

		bossComes(() -> c.boss2Active);
		assertEquals(600, c.bossHp);
		killBoss();
		Phone.waitFor("the win screen", () -> c.state == 106);
		Phone.press(-5);
		assertEquals("a key starts again", 101, c.state);
		// A fresh start sets stage back to 1.
		assertEquals(1, Phone.get("stage"));
	}
}
