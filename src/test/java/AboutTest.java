/*
 * Opens the fourth menu entry and checks that the up and down keys move aboutPage between 0 and 1,
 * and that leaving resets it to 0 for the next visit.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AboutTest {
	@Test
	public void switchesBetweenItsTwoPages() {
		GameCanvas c = Phone.menu();
		for (int i = 0; i < 3; i++) {
			Phone.press(-4);
		}
		Phone.press(-6);
		assertEquals(7, c.state);
		Phone.press(-1);
		assertEquals(0, Phone.get("aboutPage"));
		// The second down press checks that page 1 is the last page.
		Phone.press(-2);
		Phone.press(-2);
		assertEquals(1, Phone.get("aboutPage"));
		Phone.press(-1);
		assertEquals(0, Phone.get("aboutPage"));
		Phone.press(-2);
		Phone.press(-7);
		assertEquals(100, c.state);
		assertEquals("the next visit starts on page 0", 0, Phone.get("aboutPage"));
	}
}
