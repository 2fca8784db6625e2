/*
 * Drives a new Stage 1 battle through the Phone helpers. Each test places the player and both
 * enemies on the event thread with onGame and presses keys with key. It then either checks state
 * in the slot right after the key is handled, or polls the static BattleCanvas fields with waitFor
 * until frames have moved them. Enemies put in state 9 stay where they are until something hits
 * them, so only the enemy a test means to involve ever acts.
 */
package game;

import org.junit.Before;
import org.junit.Test;

import static game.Phone.*;
import static org.junit.Assert.*;

public class BattleTest {
    /**
     * Kept from newGame because player needs the canvas to reset its actionCooldown.
     */
    private BattleCanvas canvas;

    @Before
    public void stageOne() {
        canvas = newGame();
    }

    /**
     * An enemy in state 6 or in state 7 counts as knocked down, so a poll succeeds whichever of
     * the two it catches.
     */
    private static boolean knockedDown(int i) {
        return BattleCanvas.enemyState[i] == 6 || BattleCanvas.enemyState[i] == 7;
    }

    @Test
    public void newGameOpensStageOneWithTwoEnemies() {
        // A new game has both slots alive, a health bar of 43, two special charges and frame 13 of
        // frontFrames loaded.
        assertArrayEquals(new int[] {1, 1}, BattleCanvas.enemyAlive);
        assertEquals(43, BattleCanvas.healthBar);
        assertEquals(2, BattleCanvas.specialCount);
        assertNotNull(BattleCanvas.frontFrames[13]);
    }

    @Test
    public void movingTurnsFirstThenStepsAndWalksAndChangesLane() {
        // Both enemies are frozen, one at 130 in the lower lane and one off screen at -20, so
        // neither reacts while the player moves.
        onGame(() -> {
            player(canvas, 50, 0x40, 0);
            enemy(0, 130, 0x50, 0, 9);
            enemy(1, -20, 0x50, 0, 9);
        });
        // The first LEFT only turns the player to facing 1; x stays 50 and the state stays 0,
        // checked before any frame runs.
        key(LEFT, () -> {
            assertEquals(1, BattleCanvas.playerFacing);
            assertEquals(50, BattleCanvas.playerX);
            assertEquals(0, BattleCanvas.playerState);
        });
        // The second LEFT, now facing that way, steps 8 (50 to 42) and enters state 1 inside the
        // key handler itself.
        key(LEFT, () -> {
            assertEquals(42, BattleCanvas.playerX);
            assertEquals(1, BattleCanvas.playerState);
        });
        // The walk then carries on through frames with no further key press, reaching 34 or less.
        waitFor("the walk", () -> BattleCanvas.playerX <= 34);

        // A lane change ends back in state 0 with y switched between 0x40 and 0x50.
        key(DOWN);
        waitFor("the lower lane", () -> BattleCanvas.playerY == 0x50 && BattleCanvas.playerState == 0);
        key(UP);
        waitFor("the upper lane", () -> BattleCanvas.playerY == 0x40 && BattleCanvas.playerState == 0);
    }

    @Test
    public void weakAttackHitsInFrontAndTheThirdComboHitKnocksDown() {
        // Facing 1 looks toward smaller x, so enemy 0 at 30 is in front and enemy 1 at 70 is
        // behind.
        onGame(() -> {
            player(canvas, 50, 0x40, 1);
            enemy(0, 30, 0x40, 0, 5);
            enemy(1, 70, 0x40, 1, 5);
        });
        key('3');
        waitFor("the swing", () -> BattleCanvas.playerState == 0);
        // One swing takes 1 only from the enemy in front. Enemy 1 is then frozen so it cannot hit
        // the player during the next swings.
        onGame(() -> {
            assertEquals(9, BattleCanvas.enemyHealth[0]);
            assertEquals(10, BattleCanvas.enemyHealth[1]);
            BattleCanvas.enemyState[1] = 9;
        });
        key('3');
        waitFor("the swing", () -> BattleCanvas.playerState == 0);
        // Two hits leave enemy 0 standing. The third knocks it down, and its health of 7 shows
        // three hits of 1 each.
        assertFalse(knockedDown(0));
        key('3');
        waitFor("the knockdown", () -> knockedDown(0));
        assertEquals(7, BattleCanvas.enemyHealth[0]);
    }

    @Test
    public void weakAttackCutsAWalkShortAndStillHits() {
        // The press is sent inside the same onGame slot as the walk setup, so the attack
        // interrupts a walk already underway, with no frame in between.
        onGame(() -> {
            player(canvas, 50, 0x40, 1);
            enemy(0, 30, 0x40, 0, 5);
            enemy(1, 130, 0x50, 0, 9);
            BattleCanvas.playerState = 1;
            BattleCanvas.moveDirection = LEFT;
            BattleCanvas.stateSubtick = 1;
            canvas.keyPressed('3');
        });
        waitFor("the swing", () -> BattleCanvas.playerState == 0);
        assertEquals(9, BattleCanvas.enemyHealth[0]);
    }

    @Test
    public void strongAttackDoesThreeDamageAndKnocksDown() {
        // Facing 0 looks toward larger x. One '6' takes 3 from the enemy in front (10 to 7) and
        // knocks it down, while the enemy at 20 behind keeps all 10.
        onGame(() -> {
            player(canvas, 50, 0x40, 0);
            enemy(0, 80, 0x40, 1, 9);
            enemy(1, 20, 0x40, 0, 9);
        });
        key('6');
        waitFor("the knockdown", () -> knockedDown(0));
        assertEquals(7, BattleCanvas.enemyHealth[0]);
        assertEquals(10, BattleCanvas.enemyHealth[1]);
    }

    @Test
    public void specialASpendsAChargeFreezesAndTakesSeven() {
        // With no charges, '8' does nothing: the player stays in state 0 and enemy 0 stays in
        // state 5.
        onGame(() -> {
            player(canvas, 50, 0x40, 0);
            enemy(0, 130, 0x50, 0, 5);
            enemy(1, -20, 0x40, 0, 5);
            BattleCanvas.specialCount = 0;
        });
        key('8', () -> {
            assertEquals(0, BattleCanvas.playerState);
            assertEquals(5, BattleCanvas.enemyState[0]);
        });

        onGame(() -> BattleCanvas.specialCount = 2);
        // With two charges, one is spent, the player enters 61, and both enemies are put in state
        // 9, even the one off screen at -20.
        key('8', () -> {
            assertEquals(61, BattleCanvas.playerState);
            assertEquals(1, BattleCanvas.specialCount);
            assertArrayEquals(new int[] {9, 9}, BattleCanvas.enemyState);
        });
        waitFor("the special", () -> BattleCanvas.playerState == 0);
        // Each enemy ends at 3, which is 10 minus 7.
        assertArrayEquals(new int[] {3, 3}, BattleCanvas.enemyHealth);
    }

    @Test
    public void specialBCostsThreeHealthAndTakesTwelveButNotAtThreeHealth() {
        onGame(() -> {
            player(canvas, 50, 0x40, 0);
            enemy(0, 130, 0x50, 0, 9);
            enemy(1, -20, 0x40, 0, 9);
            BattleCanvas.healthBar = 3;
        });
        // At a health bar of 3, '9' is refused and no charge is spent.
        key('9', () -> {
            assertEquals(0, BattleCanvas.playerState);
            assertEquals(2, BattleCanvas.specialCount);
        });

        onGame(() -> BattleCanvas.healthBar = 43);
        // At 43 it costs one charge and 3 health (43 to 40) and enters 62.
        key('9', () -> {
            assertEquals(62, BattleCanvas.playerState);
            assertEquals(1, BattleCanvas.specialCount);
            assertEquals(40, BattleCanvas.healthBar);
        });
        waitFor("the special", () -> BattleCanvas.playerState == 0);
        // Each enemy ends at -2, which is 10 minus 12; health is allowed below zero here.
        assertArrayEquals(new int[] {-2, -2}, BattleCanvas.enemyHealth);
    }

    @Test
    public void everySixthKillGivesAChargeUpToFive() {
        // Enemy 0 has 1 health left, and a progress of 40 makes its kill the one that pays a
        // charge.
        onGame(() -> {
            player(canvas, 50, 0x40, 0);
            enemy(0, 80, 0x40, 1, 9);
            enemy(1, 130, 0x50, 0, 9);
            BattleCanvas.enemyHealth[0] = 1;
            BattleCanvas.specialProgress = 40;
        });
        key('6');
        waitFor("the kill", () -> BattleCanvas.specialProgress == 0);
        // The payout resets specialProgress to 0 and raises the charges from 2 to 3.
        assertEquals(3, BattleCanvas.specialCount);

        // Slot 0 is dead now, so slot 1 is brought in front. A payout at 5 charges leaves them at
        // 5.
        onGame(() -> {
            player(canvas, 50, 0x40, 0);
            enemy(1, 80, 0x40, 1, 9);
            BattleCanvas.enemyHealth[1] = 1;
            BattleCanvas.specialProgress = 40;
            BattleCanvas.specialCount = 5;
        });
        key('6');
        waitFor("the kill", () -> BattleCanvas.specialProgress == 0);
        assertEquals(5, BattleCanvas.specialCount);
    }

    @Test
    public void enemyHitCostsItsDamageAndThreeStunPointsKnockBack() {
        // Enemy 0 stands at 70 behind the player, facing it in state 2, so it strikes without any
        // key being pressed.
        onGame(() -> {
            player(canvas, 50, 0x40, 1);
            enemy(0, 70, 0x40, 1, 2);
            enemy(1, -20, 0x50, 0, 9);
        });
        waitFor("the hit", () -> BattleCanvas.healthBar < 43);
        onGame(() -> {
            // The attacker is frozen at once so it cannot strike again. The hit took 4 health (43
            // to 39), turned the player to face it, counted one stun point and put the player in
            // state 3.
            BattleCanvas.enemyState[0] = 9;
            assertEquals(39, BattleCanvas.healthBar);
            assertEquals(0, BattleCanvas.playerFacing);
            assertEquals(1, BattleCanvas.hitStunCount);
            assertEquals(3, BattleCanvas.playerState);
        });
        // Recovering from a plain hit leaves x at 50.
        waitFor("the recovery", () -> BattleCanvas.playerState == 0);
        assertEquals(50, BattleCanvas.playerX);

        // With two stun points already counted, the next hit is the third. It knocks the player
        // back to state 22, moves the player 16 away from the attacker (50 to 34) and takes
        // another 4 (39 to 35).
        onGame(() -> {
            BattleCanvas.hitStunCount = 2;
            enemy(0, 70, 0x40, 1, 2);
        });
        waitFor("the knockback", () -> BattleCanvas.playerState == 22);
        assertEquals(35, BattleCanvas.healthBar);
        assertEquals(34, BattleCanvas.playerX);
    }
}
