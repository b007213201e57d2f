/*
 * Moves from 开始 (index 1) four steps right to 退出 and holds the left soft key until another MIDlet,
 * or none, is current.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
	@Test
	public void exitEndsTheMidlet() {
		GameCanvas c = Phone.menu();
		for (int i = 0; i < 4; i++) {
			Phone.press(-4);
		}
		assertEquals(5, c.menuIndex);
		Phone.hold(-6);
		Phone.waitFor("the MIDlet to end", () -> !(MIDletBridge.getCurrentMIDlet() instanceof FMidlet));
	}
}
