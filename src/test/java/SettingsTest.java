/*
 * In the settings screen, right turns sound off and left turns it on. Leaving with the left soft
 * key keeps the choice, and leaving with the right soft key sets sound back on, after which the
 * menu music plays again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

public class SettingsTest {
	@Test
	public void togglesSoundKeepsOrRestoresIt() {
		final GameCanvas c = Phone.menu();
		Phone.press(-4);
		Phone.press(-6);
		assertEquals(5, c.state);
		Phone.press(-4);
		assertFalse(c.soundOn);
		Phone.press(-3);
		assertTrue(c.soundOn);
		// Sound is on again after the left key, so this press turns it off before the choice is
		// kept.
		Phone.press(-3);
		Phone.press(-6);
		assertEquals("the left soft key keeps the choice", 100, c.state);
		assertFalse(c.soundOn);
		// Five paints give the menu time to restart the music if sound were wrongly on.
		Phone.paints(5);
		assertEquals("no music with sound off", Player.PREFETCHED, c.bgmPlayer.getState());

		Phone.press(-6);
		Phone.press(-7);
		assertEquals("the right soft key restores the default", 100, c.state);
		assertTrue(c.soundOn);
		Phone.waitFor("the menu music", () -> c.bgmPlayer.getState() == Player.STARTED);
	}
}
