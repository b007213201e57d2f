/*
 * Drives the ship with held keys until it reaches each edge, then checks firing, the special's
 * charge and its use, and the switch between the two forms. The checks are made through the speeds
 * and flags that each form sets.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ControlsTest {
	static GameCanvas c;

	/**
	 * Holds the key until the check holds. It then runs two more paints and checks again, so that
	 * a ship pushed past its limit fails here and is not missed. The key is released only
	 * afterwards, so the next move starts from a still ship.
	 */
	static void moveUntil(int key, String edge, Phone.Check there) {
		Phone.hold(key);
		Phone.waitFor(edge, there);
		Phone.paints(2);
		assertTrue("the ship stays at " + edge, there.holds());
		Phone.release(key);
	}

	/**
	 * Holds key 57 until specialCharge reaches 50. Two extra paints with the key still held show
	 * that the charge stops at 50 rather than going past it.
	 */
	static void chargeFully() {
		Phone.hold(57);
		Phone.waitFor("a full bar", () -> (Integer) Phone.get("specialCharge") == 50);
		Phone.paints(2);
		assertEquals("the bar stops at 50", 50, Phone.get("specialCharge"));
		Phone.release(57);
	}

	@Test
	public void movesFiresTransformsChargesAndFiresTheSpecial() {
		c = Phone.playing();
		moveUntil(-1, "the top", () -> c.playerY == 0);
		// The lowest y is the screen height less 39 and the rightmost x is the width less 45, and
		// the two moves are checked against these.
		moveUntil(56, "the bottom", () -> c.playerY == c.getHeight() - 39);
		moveUntil(-4, "the right edge", () -> c.playerX == c.getWidth() - 45);
		moveUntil(52, "the left edge", () -> c.playerX == 0);

		Phone.hold(51);
		Phone.waitFor("shots in flight", () -> {
			for (int[] shot : c.playerBulletsA) {
				if (shot[2] == 1) {
					return true;
				}
			}
			return false;
		});
		Phone.release(51);
		Phone.paints(1);
		assertFalse(c.firing);

		Phone.press(53);
		assertFalse("no special on an empty bar", c.specialActive);
		chargeFully();
		Phone.press(53);
		assertTrue("a full bar fires the special", c.specialActive);
		Phone.waitFor("the special to end", () -> !c.specialActive);
		assertEquals(0, Phone.get("specialCharge"));

		// Before the switch, the speeds are checked against the first form's values; key 49 swaps
		// them to the second form's.
		assertEquals(7, Phone.get("moveSpeed"));
		Phone.press(49);
		Phone.waitFor("the second form", () -> !c.isType1);
		assertEquals(10, Phone.get("moveSpeed"));
		assertEquals(2, Phone.get("scrollSpeed"));
		// The bar is full again in the second form, so a refused special here comes from the form
		// and not from an empty bar.
		chargeFully();
		Phone.press(53);
		assertFalse("no special in the second form", c.specialActive);
		assertEquals(50, Phone.get("specialCharge"));

		// After the switch back, moveSpeed reads 6, not the 7 seen at the start.
		Phone.press(-5);
		Phone.waitFor("the first form", () -> c.isType1);
		assertEquals(6, Phone.get("moveSpeed"));
		assertEquals(7, Phone.get("scrollSpeed"));
	}
}
