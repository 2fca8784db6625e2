package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet implements Runnable {
    private Display display;

    private BattleCanvas canvas = new BattleCanvas();
    private volatile Thread renderThread;

    public void startApp() {
        Display.getDisplay(this).setCurrent(canvas);

        // startApp runs again on each resume after pauseApp; the loop started first keeps running.
        if (renderThread == null) {
            renderThread = new Thread(this);
            renderThread.start();
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        renderThread = null;
    }

    // Repaints the canvas whenever it asks for it, until it requests to quit or is destroyed.
    public void run() {
        try {
            while (renderThread != null) {
                if (canvas.needsRepaint) {
                    // Waits 75 ms before each repaint, capping repaints near 13 per second.
                    Thread.sleep(75);
                    // Cleared before repainting so a request raised during painting sets it again.
                    canvas.needsRepaint = false;
                    canvas.repaint();
                    // Waits for that frame, so that a value paint sets and clears again, as the
                    // pause does, is never seen half way.
                    canvas.serviceRepaints();
                }

                if (canvas.quitRequested) {
                    // notifyDestroyed does not call destroyApp, so cleanup runs here first.
                    destroyApp(false);
                    notifyDestroyed();
                    break;
                }

            }
        } catch (Exception e) {
            System.out.println(e);
        }
    }
}
