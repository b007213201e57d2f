import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CombatTest {
	@Test
	public void shotsKillAnEnemyAndItsShotsCostHealth() {
		final GameCanvas c = Phone.playing();
		final int score = c.score;
		final int health = c.health;
		// A homing enemy worth 1500 ahead of the ship, in its line of fire.
		Phone.onPhone(() -> c.spawnsA[0] = new int[] {c.scrollX + 130, c.playerY, 1, 2, 5, -1, 12});
		Phone.hold(51);
		Phone.waitFor("the enemy to die", () -> c.spawnsA[0][2] == 0);
		Phone.release(51);
		boolean popup = false;
		for (int[] p : c.scorePopups) {
			popup |= p[3] == 1 && p[2] == 1500;
		}
		assertTrue("a 1500 popup rises", popup);
		assertEquals(score + 1500, c.score);

		// An enemy that fires every 20 paints, level with the ship at the right edge.
		Phone.onPhone(() -> c.spawnsB[0] = new int[] {c.scrollX + 170, c.playerY, 1, 2, 6, 10, 11});
		Phone.waitFor("its shot to reach the ship", () -> c.health < health);
		assertEquals(health - 10, c.health);
		Phone.onPhone(() -> c.spawnsB[0][2] = 0);
	}

	@Test
	public void killsInQuickSuccessionAddTheirOwnValues() {
		final GameCanvas c = Phone.playing();
		final int before = c.score;
		// Kills from every list whose explosions end while an earlier popup, worth 1000, still shows.
		Phone.onPhone(() -> {
			int x = c.scrollX + 100;
			c.spawnsA[0] = new int[] {x, 150, 1, 0, 7, -1, 11};
			c.spawnsB[0] = new int[] {x, 120, 1, 0, 6, -1, 21};
			c.enemies[0] = new int[] {x, 20, 1, 0, 6, 10, 0};
			((int[][]) Phone.get("enemyGroup"))[0] = new int[] {x, 90, 1, 0, 6};
		});
		Phone.waitFor("all four to die", () -> c.enemies[0][2] == 0 && c.spawnsB[0][2] == 0
				&& ((int[][]) Phone.get("enemyGroup"))[0][2] == 0 && c.spawnsA[0][2] == 0);
		assertEquals(1000 + 300 + 3000 + 2000, c.score - before);
	}
}
