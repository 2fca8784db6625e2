/*
 * Walks the menus of a running GameMidlet by pressing keys and reading screenState, menuCursor,
 * the sound settings and the Sound lines printed to standard output. The tests share the MIDlet
 * that Phone.start keeps running in the JVM. The quit test ends it, and the next call to start
 * launches a new one.
 */
package game;

import java.util.Arrays;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static game.Phone.*;
import static org.junit.Assert.*;

public class MenuTest {

    @Test
    public void startRunsFromTheLogoThroughTheCreditsToTheTitle() {
        start();
        // The logo state -2 is forced so the sequence replays even when the MIDlet was already
        // running.
        onGame(() -> {
            BattleCanvas.screenState = -2;
            BattleCanvas.stateCounter = 0;
            BattleCanvas.needsRepaint = true;
        });
        // Only output printed after this point is searched, so older Sound lines cannot satisfy
        // the check.
        int printed = output().length();
        waitForState(0);
        assertTrue(output().substring(printed).contains("23 bytes, gain 250, loop 1"));
        waitForState(1);
    }

    @Test
    public void resumingAfterAPauseKeepsOneRenderLoop() throws Exception {
        start();
        // After the pause and resume, threads whose stacks are inside GameMidlet.run are counted
        // once the sleep has given a second loop time to start.
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        Thread.sleep(200);
        long loops = Thread.getAllStackTraces().values().stream().filter(trace -> Arrays.stream(trace)
                .anyMatch(f -> f.getClassName().equals("game.GameMidlet") && f.getMethodName().equals("run"))).count();
        assertEquals(1, loops);
    }

    @Test
    public void mainMenuWrapsAndADigitOpensItsRow() {
        menu();
        // UP from row 0 wraps to row 4 and DOWN wraps back to 0.
        key(UP);
        assertEquals(4, BattleCanvas.menuCursor);
        key(DOWN);
        assertEquals(0, BattleCanvas.menuCursor);
        // A digit opens its row directly; '3' leads to state 4 with menuCursor at 1.
        key('3');
        waitForState(4);
        assertEquals(1, BattleCanvas.menuCursor);
    }

    @Test
    public void helpReturnsToTheMenu() {
        menu();
        // Row 1 is help (state 3), and leaving it returns to the menu with stateCounter reset to
        // 0.
        key(DOWN);
        key(OK);
        assertEquals(3, BattleCanvas.screenState);
        key(OK);
        assertEquals(2, BattleCanvas.screenState);
        assertEquals(0, BattleCanvas.stateCounter);
    }

    @Test
    public void settingsToggleSoundAndWrapTheVolumeWithASample() {
        final BattleCanvas canvas = menu();
        onGame(() -> {
            BattleCanvas.soundOn = true;
            canvas.volumeLevel = 4;
        });
        key(DOWN);
        key(DOWN);
        key(OK);
        waitForState(4);
        // OK on the first settings row switches sound off, and '1' switches it on again.
        key(OK);
        assertFalse(BattleCanvas.soundOn);
        key('1');
        assertTrue(BattleCanvas.soundOn);

        key(DOWN);
        // The volume runs 4, 5, then wraps to 2 going right and back to 5 going left. Each change
        // plays a sample whose gain is the level times 51 (255, 102, 255, 204).
        int printed = output().length();
        key(RIGHT);
        assertEquals(5, canvas.volumeLevel);
        key(RIGHT);
        assertEquals(2, canvas.volumeLevel);
        key(LEFT);
        assertEquals(5, canvas.volumeLevel);
        key(LEFT);
        assertEquals(4, canvas.volumeLevel);
        String samples = output().substring(printed);
        assertTrue(samples, samples.matches("(?s).*gain 255.*gain 102.*gain 255.*gain 204.*"));

        // The row after volume leaves settings, putting the cursor back on the settings row, 2.
        key(DOWN);
        key(OK);
        assertEquals(2, BattleCanvas.screenState);
        assertEquals(2, BattleCanvas.menuCursor);
    }

    @Test
    public void companyInformationReturnsToTheMenu() {
        menu();
        key('4');
        waitForState(5);
        key(OK);
        assertEquals(2, BattleCanvas.screenState);
    }

    @Test
    public void quitFromTheMainMenuEndsTheMidlet() {
        menu();
        // running() turns false once the current MIDlet is no longer a GameMidlet.
        key('5');
        waitFor("the MIDlet to end", () -> !running());
    }
}
