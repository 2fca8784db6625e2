package game;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEMutableImage;

import static org.junit.Assert.fail;

/**
 * Runs the real MIDlet in MicroEmulator's headless host, once per test JVM and again after a test
 * quits it, and sends keys and arranged situations through the host's event thread, the thread
 * that paints the game's frames.
 */
final class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, OK = -5;

    private static final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private Phone() {
    }

    /** Starts GameMidlet unless it is running, and returns its canvas. */
    static synchronized BattleCanvas start() {
        if (!running()) {
            if (MIDletBridge.getCurrentMIDlet() == null) {
                final PrintStream console = System.out;
                System.setOut(new PrintStream(new OutputStream() {
                    public void write(int b) {
                        synchronized (out) {
                            out.write(b);
                        }
                        console.write(b);
                    }
                }, true));
            }
            // A quit leaves the static state behind; a fresh start begins at the logo.
            BattleCanvas.quitRequested = false;
            BattleCanvas.screenState = -2;
            BattleCanvas.stateCounter = 0;
            BattleCanvas.needsRepaint = true;
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] {"--appclassloader", "system", "game.GameMidlet"});
            waitFor("the canvas", () -> access().getCurrent() instanceof BattleCanvas);
        }
        return (BattleCanvas) access().getCurrent();
    }

    static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static boolean running() {
        return MIDletBridge.getCurrentMIDlet() instanceof GameMidlet;
    }

    /** Runs the action on the event thread between two frames and rethrows what it threw. */
    static void onGame(Runnable action) {
        queue(null, action);
    }

    /** Presses a key as the host does and returns once the canvas has handled it. */
    static void key(int code) {
        key(code, () -> { });
    }

    /** Presses a key and runs the check on the event thread right after the canvas has handled it. */
    static void key(int code, Runnable check) {
        queue(code, check);
    }

    /**
     * The key and the action are queued together under the queue's own lock, so no frame from the
     * render thread runs between them.
     */
    private static void queue(Integer key, final Runnable action) {
        Display display = access().getDisplay();
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<Throwable> thrown = new AtomicReference<Throwable>();
        try {
            Field queue = Display.class.getDeclaredField("eventDispatcher");
            queue.setAccessible(true);
            synchronized (queue.get(display)) {
                if (key != null) access().keyPressed(key);
                display.callSerially(() -> {
                    try {
                        action.run();
                    } catch (Throwable t) {
                        thrown.set(t);
                    }
                    done.countDown();
                });
            }
            if (!done.await(30, TimeUnit.SECONDS)) fail("the event thread did not answer");
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new RuntimeException(e);
        }
        if (thrown.get() instanceof Error) throw (Error) thrown.get();
        if (thrown.get() != null) throw new RuntimeException(thrown.get());
    }

    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static void waitForState(int state) {
        waitFor("screenState " + state, () -> BattleCanvas.screenState == state);
    }

    /** Puts the game on the title screen through its own title state, then confirms into the main menu. */
    static BattleCanvas menu() {
        final BattleCanvas canvas = start();
        onGame(() -> {
            BattleCanvas.pauseState = 0;
            BattleCanvas.stateCounter = 0;
            BattleCanvas.curtainHeight = 0;
            BattleCanvas.menuCursor = 0;
            BattleCanvas.screenState = 1;
            canvas.repaint();
        });
        key(OK);
        waitForState(2);
        return canvas;
    }

    /** Starts a new game from the main menu: the story, then Stage 1's first wave. */
    static BattleCanvas newGame() {
        BattleCanvas canvas = menu();
        startFromMenu();
        return canvas;
    }

    /** Picks the main menu's first row, then confirms the story into Stage 1's first wave. */
    static void startFromMenu() {
        key('1');
        waitForState(1117);
        key(OK);
        waitForState(6);
    }

    /** Places an enemy; state 9 (frozen) keeps it where it is until something hits it. */
    static void enemy(int i, int x, int y, int facing, int state) {
        BattleCanvas.enemyX[i] = x;
        BattleCanvas.enemyY[i] = y;
        BattleCanvas.enemyFacing[i] = facing;
        BattleCanvas.enemyState[i] = state;
        BattleCanvas.enemyHealth[i] = 10;
        BattleCanvas.enemyTimer[i] = 0;
        BattleCanvas.enemyFlag[i] = 0;
        BattleCanvas.enemyAnimFrame[i] = 0;
        BattleCanvas.enemyAttackTimer[i] = 0;
    }

    /** Places the idle player, ready for a special. */
    static void player(BattleCanvas canvas, int x, int y, int facing) {
        BattleCanvas.playerX = x;
        BattleCanvas.playerY = y;
        BattleCanvas.playerFacing = facing;
        BattleCanvas.playerState = 0;
        BattleCanvas.stateSubtick = 0;
        BattleCanvas.hitStunCount = 0;
        BattleCanvas.attackFrame = 0;
        canvas.actionCooldown = BattleCanvas.PLAYER_COMMAND_MAX_DELAY;
    }

    /** What the game has printed so far. */
    static String output() {
        synchronized (out) {
            return out.toString();
        }
    }

    /** The screen as the host last showed it. */
    static BufferedImage screen() {
        final BufferedImage[] shot = new BufferedImage[1];
        onGame(() -> {
            BufferedImage shown = (BufferedImage) ((J2SEMutableImage) ((J2SEDeviceDisplay) DeviceFactory
                    .getDevice().getDeviceDisplay()).getDisplayImage()).getImage();
            shot[0] = new BufferedImage(shown.getColorModel(), shown.copyData(null), false, null);
        });
        return shot[0];
    }
}
