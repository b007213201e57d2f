/*
 * Checks the enemy pairs that loading builds from spawnXsB. Each x yields two rows at offsets 10
 * and 36, of one type, 20 apart in y and inside the screen's 20 px margins.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The enemy pairs that loading builds from spawnXsB (createEnemyGroup). */
public class EnemyTableTest {
	@Test
	public void pairsShareATypeAndStep20Apart() {
		final GameCanvas c = Phone.menu();
		// The clone fixes the x values as they are before loading replaces spawnsB.
		int[] xs = c.spawnXsB.clone();
		Phone.press(-6);
		Phone.waitFor("loading", () -> c.state == 103);
		int[][] pairs = c.spawnsB;
		assertEquals(2 * xs.length, pairs.length);
		for (int i = 0; i < xs.length; i++) {
			int[] lead = pairs[2 * i];
			int[] next = pairs[2 * i + 1];
			assertEquals(xs[i] + 10, lead[0]);
			assertEquals(xs[i] + 36, next[0]);
			assertEquals(lead[6], next[6]);
			assertEquals(20, Math.abs(next[1] - lead[1]));
			// The lead's y must lie strictly inside the margins, and its partner's y may touch
			// them.
			assertTrue(lead[1] > 20 && lead[1] < c.getHeight() - 20);
			assertTrue(next[1] >= 20 && next[1] <= c.getHeight() - 20);
			for (int[] row : new int[][] {lead, next}) {
				assertEquals("hp of its own type", 1, row[3]);
				assertEquals("explosion start of its own type", row[6] == 21 ? 6 : 5, row[4]);
				assertEquals(25, row[5]);
			}
		}
	}
}
