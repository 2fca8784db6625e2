/*
 * Checks the two ways to pause Stage 1. '#' stops the frames under a pause text, found by sampling
 * screen pixels. '*' opens a pause menu that can resume, show help, switch sound, and abandon the
 * game or quit. Every test starts a new game with the player standing at x 100 in the upper lane
 * and both enemies frozen in the lower lane, so only the keys under test change the scene.
 */
package game;

import java.awt.image.BufferedImage;

import org.junit.Before;
import org.junit.Test;

import static game.Phone.*;
import static org.junit.Assert.*;

public class PauseTest {
    private BattleCanvas canvas;

    @Before
    public void stageOne() {
        canvas = newGame();
        onGame(() -> {
            player(canvas, 100, 0x40, 1);
            enemy(0, 130, 0x50, 0, 9);
            enemy(1, -20, 0x50, 0, 9);
        });
    }

    /** The black pause text is the only dark colour drawn over the ground tiles where it stands. */
    private static boolean pauseTextShown() {
        BufferedImage screen = screen();
        boolean ground = false, dark = false;
        // The area sampled is x 60 to 115 and y 100 to 113. A pixel with the top two bits of every
        // channel clear counts as dark. Ground colour must also be seen, so a screen that is dark
        // all over does not pass.
        for (int y = 100; y < 114; y++)
            for (int x = 60; x < 116; x++) {
                int rgb = screen.getRGB(x, y) & 0xffffff;
                ground |= rgb == 0x8C7A5A;
                dark |= (rgb & 0xC0C0C0) == 0;
            }
        return ground && dark;
    }

    @Test
    public void poundStopsTheFramesWithThePauseTextAndPoundGoesOn() throws InterruptedException {
        // The player is set walking left so that any frame that runs shows up as a change in x.
        onGame(() -> {
            BattleCanvas.playerState = 1;
            BattleCanvas.moveDirection = LEFT;
        });
        key('#');
        waitFor("the pause text", PauseTest::pauseTextShown);
        // If x has not moved after 700 ms and needsRepaint is still false, no frame ran during the
        // pause.
        int x = BattleCanvas.playerX;
        Thread.sleep(700);
        assertEquals(x, BattleCanvas.playerX);
        assertFalse(BattleCanvas.needsRepaint);

        // A second '#' resumes the frames, the walk moves x again and the text is gone.
        key('#');
        waitFor("the walk to go on", () -> BattleCanvas.playerX < x);
        assertFalse(pauseTextShown());
    }

    @Test
    public void pauseMenuResumesHelpsTogglesSoundAndAsksBeforeAbandoning() {
        BattleCanvas.soundOn = true;
        // '*' opens state 150 with stateCounter 6, and OK resumes the battle, state 6, with the
        // counter reset.
        key('*');
        assertEquals(150, BattleCanvas.screenState);
        assertEquals(6, BattleCanvas.stateCounter);
        key(OK);
        assertEquals(6, BattleCanvas.screenState);
        assertEquals(0, BattleCanvas.stateCounter);

        // Key code -6 brings the pause menu back. DOWN then OK opens help (151), and OK returns to
        // 150.
        key(-6);
        key(DOWN);
        key(OK);
        assertEquals(151, BattleCanvas.screenState);
        key(OK);
        assertEquals(150, BattleCanvas.screenState);
        key('3');
        assertFalse(BattleCanvas.soundOn);
        key('3');
        assertTrue(BattleCanvas.soundOn);

        // '4' asks first (160), and OK declines, returning to the battle. '*', '4' then '2'
        // confirms and lands on the main menu.
        key('4');
        assertEquals(160, BattleCanvas.screenState);
        key(OK);
        assertEquals(6, BattleCanvas.screenState);
        assertEquals(0, BattleCanvas.stateCounter);

        key('*');
        key('4');
        key('2');
        assertEquals(2, BattleCanvas.screenState);
        assertEquals(0, BattleCanvas.stateCounter);
    }

    @Test
    public void abandoningMidSpecialLeavesNothingToTheNextGame() {
        // Health, charges, progress and an active special in state 61 at attackFrame 10 are all
        // set in the battle under the open pause menu.
        key('*');
        onGame(() -> {
            BattleCanvas.healthBar = 20;
            BattleCanvas.specialCount = 1;
            BattleCanvas.specialProgress = 16;
            BattleCanvas.playerState = 61;
            BattleCanvas.attackFrame = 10;
        });
        key('4');
        key('2');
        startFromMenu();
        // The next game starts with 43 health, 2 charges and no progress. Special B still starts
        // and ends, so no leftover special blocks it.
        assertEquals(43, BattleCanvas.healthBar);
        assertEquals(2, BattleCanvas.specialCount);
        assertEquals(0, BattleCanvas.specialProgress);
        key('9', () -> assertEquals(62, BattleCanvas.playerState));
        waitFor("special B to end", () -> BattleCanvas.playerState == 0);
    }

    @Test
    public void quitFromThePauseMenuEndsTheMidlet() {
        // '5' in the pause menu ends the MIDlet just as the main menu's quit does.
        key('*');
        key('5');
        waitFor("the MIDlet to end", () -> !running());
    }
}
