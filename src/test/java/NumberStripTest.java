import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** drawNumber: how many digits it draws and where each lands. */
public class NumberStripTest {
	/** A strip of ten glyphs, digitWidth apart, each glyph of its own colour. */
	static Image strip(int digitWidth) {
		int[] rgb = new int[digitWidth * 10 * 7];
		for (int i = 0; i < rgb.length; i++) {
			rgb[i] = colour(i % (digitWidth * 10) / digitWidth);
		}
		return Image.createRGBImage(rgb, digitWidth * 10, 7, false);
	}

	static int colour(int digit) {
		return 0xFF000000 | (digit + 1) * 0x101010;
	}

	/** Draws number at (140, 4) and returns the digit shown at each x, or -1. */
	static int[] draw(final int number, final int digitWidth) {
		final GameCanvas c = Phone.start();
		final Image screen = Image.createImage(176, 20);
		final Image numbers = strip(digitWidth);
		final int[] count = new int[1];
		Phone.onPhone(() -> {
			c.drawNumber(screen.getGraphics(), numbers, 140, 4, number, digitWidth);
			count[0] = c.drawnDigits;
		});
		int[] shown = new int[count[0]];
		int[] pixel = new int[1];
		for (int d = 0; d < shown.length; d++) {
			screen.getRGB(pixel, 0, 1, 140 + d * digitWidth + 2, 6, 1, 1);
			shown[d] = -1;
			for (int digit = 0; digit < 10; digit++) {
				if (pixel[0] == colour(digit)) {
					shown[d] = digit;
				}
			}
		}
		return shown;
	}

	@Test
	public void drawsEachDigitFromTheStartOnwards() {
		assertEquals("[3, 0, 5]", java.util.Arrays.toString(draw(305, 4)));
		assertEquals("[1, 0, 0, 0]", java.util.Arrays.toString(draw(1000, 5)));
	}

	@Test
	public void zeroDrawsASingleZero() {
		assertEquals("[0]", java.util.Arrays.toString(draw(0, 5)));
	}
}
