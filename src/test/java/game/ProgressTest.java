/*
 * Follows the game between battles: a stage clear, the final ending and game over. Each is reached
 * by setting the battle state directly and then waiting on screenState while frames move it on.
 * cleared stands the player at x 50 with every enemy of a new wave dead, so the given state finds
 * its wave already cleared.
 */
package game;

import java.awt.image.BufferedImage;

import org.junit.Before;
import org.junit.Test;

import static game.Phone.*;
import static org.junit.Assert.*;

public class ProgressTest {
    private BattleCanvas canvas;

    @Before
    public void stageOne() {
        canvas = newGame();
    }

    /** Gives the battle state a wave of dead enemies, as if the player had just cleared it. */
    private void cleared(final int state, final int enemies) {
        // initEnemies makes the wave of 10 health and damage 2, and every slot is then marked
        // dead.
        onGame(() -> {
            player(canvas, 50, 0x40, 0);
            canvas.initEnemies(enemies, 10, 2, 0);
            for (int i = 0; i < enemies; i++) BattleCanvas.enemyAlive[i] = 0;
            BattleCanvas.screenState = state;
        });
    }

    /** Only the light text is drawn in the middle rows of the closed curtain. */
    private static boolean lightTextInTheMiddle(BufferedImage screen) {
        // A pixel with the top bit of every channel set counts as light, checked across rows 100
        // to 116 of the full 176 width.
        for (int y = 100; y < 117; y++)
            for (int x = 0; x < 176; x++)
                if ((screen.getRGB(x, y) & 0x808080) == 0x808080) return true;
        return false;
    }

    @Test
    public void clearingAStageWalksOffClosesTheCurtainAndLoadsTheNext() {
        // From state 8 with three dead enemies, the player walks right in state 10, the curtain
        // closes, and state 11 brings four live enemies, the player back at 50 and backFrames
        // loaded.
        cleared(8, 3);
        waitFor("the walk-off", () -> BattleCanvas.playerState == 10 && BattleCanvas.playerX > 50);
        waitForState(10);
        waitFor("the curtain", () -> BattleCanvas.curtainHeight > 0);
        waitForState(11);
        assertArrayEquals(new int[] {1, 1, 1, 1}, BattleCanvas.enemyAlive);
        assertEquals(50, BattleCanvas.playerX);
        assertNotNull(BattleCanvas.backFrames[13]);
    }

    @Test
    public void clearingTheFinalStagePlaysTheEndingThenReturnsToTheTitle() {
        // From state 32 the ending passes through 98, 100 and 60, and OK returns to the title, 1.
        cleared(32, 4);
        waitForState(98);
        waitForState(100);
        waitForState(60);
        key(OK);
        waitForState(1);
    }

    @Test
    public void gameOverReturnsToTheTitleAndANewGameStartsAfresh() {
        // With no health and no charges the game goes through 50 to 60 with light text on the
        // closed curtain. The title then restores 43 health, and the next game starts with 43
        // health and 2 charges.
        onGame(() -> {
            BattleCanvas.specialCount = 0;
            BattleCanvas.healthBar = 0;
        });
        waitForState(50);
        waitForState(60);
        assertTrue("Game Over on the closed curtain", lightTextInTheMiddle(screen()));
        key(OK);
        waitForState(1);
        waitFor("the title", () -> BattleCanvas.healthBar == 43);
        key(OK);
        startFromMenu();
        assertEquals(43, BattleCanvas.healthBar);
        assertEquals(2, BattleCanvas.specialCount);
    }
}
