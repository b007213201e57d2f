import static org.junit.Assert.assertEquals;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * What contact and shots do: contact cost, damage to the boss by shot type, and shots leaving.
 * The contact case runs first, before the boss fight that the second case starts.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShotRulesTest {
	@Test
	public void contactWithAnEnemyCosts40Once() {
		final GameCanvas c = Phone.playing();
		final int health = c.health;
		Phone.onPhone(() -> c.spawnsA[0] = new int[] {c.scrollX + c.playerX + 5, c.playerY, 1, 2, 6, 20, 11});
		Phone.waitFor("the enemy to explode", () -> c.spawnsA[0][2] == 0);
		assertEquals(health - 40, c.health);
	}

	@Test
	public void theBossTakes2FromTheFirstFormsShotsAnd10FromTheSeconds() {
		final GameCanvas c = Phone.playing();
		Phone.onPhone(() -> c.scrollX = 7040 - c.getWidth() - 2);
		Phone.waitFor("the boss to come in", () -> c.boss1Active && c.bossX <= 128);
		int hp = c.bossHp;
		Phone.onPhone(() -> c.playerBulletsA[0] = new int[] {c.bossX - 15, c.bossY + 20, 1});
		Phone.waitFor("the hit", () -> c.playerBulletsA[0][2] == 0);
		assertEquals(hp - 2, c.bossHp);
		Phone.onPhone(() -> c.playerBulletsB[0] = new int[] {c.bossX - 15, c.bossY + 20, 1});
		Phone.waitFor("the hit", () -> c.playerBulletsB[0][2] == 0);
		assertEquals(hp - 12, c.bossHp);

		// A second-form shot that misses the boss leaves at the right edge and frees its slot.
		Phone.onPhone(() -> c.playerBulletsB[1] = new int[] {c.getWidth() - 6, 1, 1});
		Phone.waitFor("the shot to leave", () -> c.playerBulletsB[1][2] == 0);
		assertEquals(hp - 12, c.bossHp);
	}
}
