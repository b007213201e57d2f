/*
 * Checks which screens keep the background music playing. Restarts at the end of a track are
 * triggered by calling playerUpdate directly. Starting stage 1 replaces the menu's player with a
 * new one for track 1. A paint with no player at all must not throw.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import org.junit.Test;

public class MusicTest {
	static GameCanvas c;

	/** The player's state right after it reports its end, before the next paint. */
	static int stateAfterEnd() {
		final int[] state = new int[1];
		Phone.onPhone(() -> {
			c.playerUpdate(c.bgmPlayer, PlayerListener.END_OF_MEDIA, null);
			state[0] = c.bgmPlayer.getState();
		});
		return state[0];
	}

	@Test
	public void playsInTheMenuAndInPlayOnly() {
		c = Phone.menu();
		Phone.waitFor("the menu music", () -> c.bgmPlayer.getState() == Player.STARTED);
		assertEquals(0, Phone.get("currentMusic"));
		Player menuPlayer = c.bgmPlayer;
		// Right, then the left soft key, opens the settings screen from index 1, and the music
		// stops there.
		Phone.press(-4);
		Phone.press(-6);
		assertEquals("stopped in the settings", Player.PREFETCHED, c.bgmPlayer.getState());
		assertEquals("restarted at its end", Player.STARTED, stateAfterEnd());
		Phone.paints(1);
		// Inside the settings screen this key turns sound off, so the next end of track must leave
		// the player stopped.
		Phone.press(-4);
		assertEquals("not restarted with sound off", Player.PREFETCHED, stateAfterEnd());
		// The right soft key returns to the menu, left goes back to index 1, and the left soft key
		// starts a new game.
		Phone.press(-7);
		Phone.press(-3);
		Phone.press(-6);
		assertEquals("stopped while loading", Player.PREFETCHED, c.bgmPlayer.getState());
		Phone.waitFor("the intro", () -> c.state == 103);
		Phone.press(-5);
		Phone.waitFor("the stage 1 music", () -> c.bgmPlayer.getState() == Player.STARTED);
		assertEquals(1, Phone.get("currentMusic"));
		assertNotSame(menuPlayer, c.bgmPlayer);
		// onPhone rethrows anything the paint throws, so the test fails if paint cannot handle a
		// null player.
		Phone.onPhone(() -> {
			c.bgmPlayer = null; // as playMusic leaves it when the phone can make no player
			c.paint(Image.createImage(c.getWidth(), c.getHeight()).getGraphics());
		});
	}
}
