package game;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import static game.Phone.*;
import static org.junit.Assert.*;

/** The rules run on the event thread while the game waits in its main menu, where no frame runs. */
public class RulesTest {
    private BattleCanvas canvas;

    /** Hands out the given values as the next random ints. */
    private static Random draws(final int... values) {
        return new Random() {
            int next;

            public int nextInt() {
                return values[next++ % values.length];
            }
        };
    }

    @Before
    public void mainMenu() {
        canvas = menu();
    }

    @Test
    public void weightsMapToIdleLaneChangeAttackStepBackAndStepForward() {
        onGame(() -> {
            Random game = canvas.random;
            canvas.random = draws(9, 10, 19, 20, 29, 30, -99);
            int[] actions = new int[7];
            for (int i = 0; i < actions.length; i++) actions[i] = canvas.pickWeightedAction(10, 10, 0, 0, 10, 70);
            assertArrayEquals(new int[] {0, 1, 1, 3, 3, 4, 4}, actions);
            canvas.random = draws(0, 49, 50, 99);
            for (int i = 0; i < 4; i++) assertEquals(2, canvas.pickWeightedAction(0, 0, 50, 50, 0, 0));
            canvas.random = game;
        });
    }

    @Test
    public void enemiesTurnTowardThePlayerAndChooseByTheirLane() {
        onGame(() -> {
            Random game = canvas.random;
            canvas.random = draws(49);
            canvas.initEnemies(1, 10, 2, 1);
            BattleCanvas.playerY = 0x40;
            BattleCanvas.playerFacing = 0;
            BattleCanvas.enemyY[0] = 0x40;
            // With r 50 each case's weights give one action: playerX, playerState, enemyX,
            // enemyFacing, then the state chosen.
            int[][] cases = {
                {60, 0, 50, 1, 10},  // facing smaller x, the player just to its right: turns
                {40, 0, 50, 1, 3},   // the player 10 in front: 0,0,10,10,80 steps back
                {35, 0, 50, 0, 10},  // facing larger x, the player 15 to its left: turns
                {40, 0, 50, 0, 3},   // the player 10 to its left: no turn yet
                {66, 0, 50, 0, 2},   // same lane and facing, idle player: 20,0,35,35 attacks
                {66, 22, 50, 0, 3},  // the same against a knocked-back player: 25,5,0,0,70
                {120, 0, 135, 1, 4}, // an attack chosen off the right edge becomes a step forward
            };
            for (int[] c : cases) {
                BattleCanvas.playerX = c[0];
                BattleCanvas.playerState = c[1];
                BattleCanvas.enemyX[0] = c[2];
                BattleCanvas.enemyFacing[0] = c[3];
                canvas.chooseEnemyAction(0);
                assertEquals("case " + c[0] + "," + c[1] + "," + c[2] + "," + c[3], c[4], BattleCanvas.enemyState[0]);
            }
            canvas.random = game;
            BattleCanvas.playerState = 0;
        });
    }

    @Test
    public void initEnemiesLaysOutTheSlotsOnBothSides() {
        onGame(() -> {
            canvas.initEnemies(4, 15, 4, 1);
            assertArrayEquals(new int[] {0x82, -20, -20, 0x82}, BattleCanvas.enemyX);
            assertArrayEquals(new int[] {0x50, 0x40, 0x50, 0x40}, BattleCanvas.enemyY);
            assertArrayEquals(new int[] {1, 1, 1, 1}, BattleCanvas.enemyAlive);
            assertArrayEquals(new int[] {15, 15, 15, 15}, BattleCanvas.enemyHealth);
            assertArrayEquals(new int[] {4, 4, 4, 4}, BattleCanvas.enemyDamage);
            assertArrayEquals(new int[] {1, 1, 1, 1}, BattleCanvas.enemyType);
            assertArrayEquals(new int[] {0, 0, 0, 0}, BattleCanvas.enemyFacing);
        });
    }

    @Test
    public void walkOffEndsAt130AndTheCurtainPastHalfTheScreenPlus10() {
        onGame(() -> {
            Graphics g = Image.createImage(176, 220).getGraphics();
            BattleCanvas.playerState = 0;
            BattleCanvas.healthBar = 20;
            BattleCanvas.playerX = 129;
            canvas.transitionToState(g, 77);
            assertEquals(2, BattleCanvas.screenState);
            BattleCanvas.playerX = 130;
            canvas.transitionToState(g, 77);
            assertEquals(77, BattleCanvas.screenState);
            assertEquals(43, BattleCanvas.healthBar);

            BattleCanvas.curtainHeight = 112;
            canvas.drawCurtainClose(g, 78);
            assertEquals(77, BattleCanvas.screenState);
            canvas.drawCurtainClose(g, 78);
            assertEquals(78, BattleCanvas.screenState);
            assertEquals(0, BattleCanvas.curtainHeight);
            assertEquals(50, BattleCanvas.playerX);
            BattleCanvas.screenState = 2;
            BattleCanvas.needsRepaint = false;
        });
    }
}
