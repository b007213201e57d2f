/*
 * Puts the ship at (50, 60) with scrollX 1000 and tests hitsPlayer and hitsBoss against rectangles
 * just inside and just outside each bound. The form, the boss fight and the dead flag are set for
 * each case.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** hitsPlayer in and out of boss fights, and hitsBoss, against a ship at (50, 60). */
public class HitBoxTest {
	static GameCanvas c;

	/**
	 * Each call reuses the one canvas and sets its fields on the event thread, so no paint runs
	 * halfway through the change.
	 */
	static void ship(final boolean type1, final boolean bossFight, final boolean dead) {
		c = Phone.start();
		Phone.onPhone(() -> {
			c.playerX = 50;
			c.playerY = 60;
			c.scrollX = 1000;
			c.isType1 = type1;
			c.boss1Active = bossFight;
			c.playerDead = dead;
		});
	}

	/**
	 * The result is passed back through a one-element array, because the lambda runs on the
	 * phone's thread and cannot assign a local.
	 */
	static boolean hits(final boolean boss, final int x, final int y, final int w, final int h) {
		final boolean[] hit = new boolean[1];
		Phone.onPhone(() -> hit[0] = boss ? c.hitsBoss(x, y, w, h) : c.hitsPlayer(x, y, w, h));
		return hit[0];
	}

	static boolean player(int x, int y, int w, int h) {
		return hits(false, x, y, w, h);
	}

	static boolean boss(int x, int y, int w, int h) {
		return hits(true, x, y, w, h);
	}

	@Test
	public void outsideBossFightsTheObjectLiesInsideTheShipInWorldX() {
		ship(true, false, false);
		// The ship's world x is 1000 + 50 = 1050, so x 1055 overlaps it and the screen x 55 does
		// not.
		assertEquals(true, player(1055, 65, 10, 10));
		assertEquals("x is in the world", false, player(55, 65, 10, 10));
		assertEquals("down to the bottom of the 24 px form", false, player(1055, 74, 10, 10));
		ship(false, false, false);
		assertEquals("inside the 30 px form", true, player(1055, 74, 10, 10));
		ship(true, false, true);
		assertEquals("a dead ship is not hit", false, player(1055, 65, 10, 10));
	}

	@Test
	public void inBossFightsTheObjectCoversTheShip() {
		ship(true, true, false);
		// Each pair shows the bounds a covering object must meet: its right end must pass x 90 (91
		// hits, 90 misses), its top must be above y 60, and its bottom must reach y 85.
		assertEquals(true, player(0, 59, 91, 26));
		assertEquals("short of the right edge", false, player(0, 59, 90, 26));
		assertEquals("below the top", false, player(0, 60, 91, 26));
		assertEquals("above the bottom", false, player(0, 59, 91, 25));
	}

	@Test
	public void theBossReachesPastTheShipAndSpansItsBottom() {
		ship(true, true, false);
		// Only the rectangle from (90, 80) to (110, 100) hits. Moving it to x 100, up to y 60 or
		// down to y 95 misses.
		assertEquals(true, boss(90, 80, 20, 20));
		assertEquals("wholly right of the ship", false, boss(100, 80, 20, 20));
		assertEquals("above the ship's bottom", false, boss(90, 60, 20, 20));
		assertEquals("below the ship's bottom", false, boss(90, 95, 20, 20));
	}
}
