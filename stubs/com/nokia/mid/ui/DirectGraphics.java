// Stand-in for the phone's Nokia UI API (com.nokia.mid.ui), which no registry serves.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

/**
 * Drawing that plain MIDP Graphics lacks. Only manipulation 0 (the image as it is) is used.
 */
public interface DirectGraphics {
	void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
