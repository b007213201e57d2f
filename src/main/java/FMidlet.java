import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class FMidlet extends MIDlet implements Runnable {
	public GameCanvas canvas;
	public volatile Thread renderThread;

	private long lastFrameTime = 0, currentTime = 0;
	/**
	 * Milliseconds between repaints: 100 gives at most 10 frames per second.
	 */
	private static int frameDelay = 100;

	public FMidlet() {// constructor
		canvas = new GameCanvas(this);// On cree le canvas en lui passant le MIDlet
		renderThread = new Thread(this);// On cree le thread
		Display.getDisplay(this).setCurrent(canvas);// On passe le canvas au Display
		renderThread.start(); // Et on demarre le thread
	}

	public final void startApp() {
	}

	public final void pauseApp() {
	}

	public final void destroyApp(boolean unconditional) {
		renderThread = null;
	}

	public final void run() {
		// Runs until destroyApp clears renderThread.
		while (renderThread != null) {
			currentTime = System.currentTimeMillis();// On stock le temps actuel
			if (currentTime >= (lastFrameTime + frameDelay)) {
				lastFrameTime = currentTime;
				// Rafraichit le canvas, appelle la methode Paint
				canvas.repaint();
			} else {
				try {// Sinon l'image a deja ete rafraichie
					// Always positive, as this branch runs only before lastFrameTime + frameDelay;
					// an interrupt just loops early.
					Thread.sleep(lastFrameTime + frameDelay - currentTime);// on endort le temps restant
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
