/*
 * Street gameplay tests that put a game on level 0 and drive it by writing sight and state fields
 * directly, pressing keys, and waiting on conditions. The aim helper converts street coordinates
 * into the sight's screen position, and shootEnemy fires at one enemy until it reaches a wanted
 * state. The tests check enemy and passer data read from the level file, the money paid or charged
 * for hits, the sight's speed-up, reloading, dynamite, and the end of the street. Enemy shots keep
 * landing while a test runs, so money checks allow 2 for every life lost meanwhile.
 */
package game;

import java.util.Random;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StreetTest
{
    /** Puts the sight's hot spot (5 px in) on a street position, as seen on the screen now. */
    static void aim(GameScreen s, int x, int y)
    {
        // The sight is stored in screen coordinates, so the street x loses the current scroll and
        // the 5 px hot-spot offset; for example, street x 120 at scroll 100 gives a sight x of 15.
        // The y axis does not scroll, so only the hot-spot offset is taken off.
        s._cursXPos = x - s._scrollXPos - 5;
        s._cursYPos = y - 5;
    }

    /** Aims at enemy i and fires until its state is the one wanted. */
    static void shootEnemy(Play play, int i, int state) throws Exception
    {
        GameScreen s = play.screen;
        // At most 20 shots are tried, stopping as soon as the wanted state is reached, and the
        // assertion after the loop reports a miss.
        for (int shot = 0; shot < 20 && s._enemiesState[i] != state; shot++)
        {
            // The sight is aimed again before every shot because the enemy may have moved since
            // the last one.
            aim(s, s._enemiesXPos[i] + 7, s._enemiesYPos[i] + 10);
            play.press(Play.FIRE);
        }
        assertEquals(state, s._enemiesState[i]);
    }

    @Test
    public void theStreetPlaysItsLevelFileAndAKillPays() throws Exception
    {
        Play play = Play.toMenu();
        GameScreen s = play.screen;
        play.toStreet(0);
        // rows 0 ("A   116 71 +0 0"), 70 (the boss) and 71 (the first passer) of level0.txt
        assertEquals(1, s._enemiesType[0]);
        assertEquals(116, s._enemiesXPos[0]);
        assertEquals(71, s._enemiesYPos[0]);
        assertEquals(5, s._enemiesType[70]);
        assertEquals(1840, s._enemiesXPos[70]);
        assertEquals(0, s._passersType[0]);
        assertEquals(160, s._passersXPos[0]);
        assertEquals(-1, s._passersXDecal[0]);
        int scroll = s._scrollXPos;
        // Enemy 0 is expected to be shown only once the street has scrolled by more than 3 pixels.
        play.waitFor("the street to scroll", () -> s._scrollXPos > scroll + 3);
        assertTrue(s._isEnemyToBeDisplayed[0]);
        int money = s._money, life = s._remainLife;
        shootEnemy(play, 0, 5);
        assertTrue(s._isEnemyMoneyToBeDisplayed[0]);
        // each enemy shot that landed meanwhile cost a life and at most 2
        assertTrue(s._money >= money + 10 - 2 * (life - s._remainLife));
        int lifeNow = s._remainLife;
        // The test then waits for an enemy shot to land, which takes a life.
        play.waitFor("an enemy's shot", () -> s._remainLife < lifeNow);
        play.quit();
    }

    @Test
    public void theSightMovesFasterWhileHeldUpToTheWeaponsLimit() throws Exception
    {
        Play play = Play.toMenu();
        GameScreen s = play.screen;
        play.toStreet(0);
        int x = s._cursXPos;
        // The key is pressed but not released, so it counts as held, and the sight's step grows
        // until _sightOffset reaches 4.
        s.keyPressed('6');
        play.waitFor("the sight at full speed", () -> s._sightOffset == 4);
        s.keyReleased('6');
        assertTrue(s._cursXPos > x + 6);
        int y = s._cursYPos;
        x = s._cursXPos;
        play.press('1');
        // Key '1' moves the sight both left and up, so both coordinates fall.
        assertTrue(s._cursXPos < x && s._cursYPos < y);
        play.quit();
    }

    @Test
    public void aShotPasserCostsFiveAndTheVulturesItemIsPickedUpByShootingIt() throws Exception
    {
        Play play = Play.toMenu();
        GameScreen s = play.screen;
        play.toStreet(0);
        // Money is set to a known value so that the charge for the dog can be checked exactly.
        s._money = 1000;
        int life = s._remainLife;
        play.waitFor("the dog", () -> s._isPasserToBeDisplayed[0]);
        for (int shot = 0; shot < 10 && s._passersState[0] < 4; shot++)
        {
            aim(s, s._passersXPos[0] + 16, s._passersYPos[0] + 12);
            play.press(Play.FIRE);
        }
        play.waitFor("the dog to go", () -> s._passersState[0] == 5);
        assertTrue(s._isPasserMoneyToBeDisplayed[0]);
        // less 2 for each enemy shot that landed meanwhile
        assertEquals(1000 - 5 - 2 * (life - s._remainLife), s._money);
        play.waitFor("the vulture", () -> s._isPasserToBeDisplayed[1]);
        // with this seed the vulture drops an item, and the item is a dynamite
        s._rand = new Random(19);
        for (int shot = 0; shot < 10 && s._passersState[1] < 4; shot++)
        {
            aim(s, s._passersXPos[1] + 15, s._passersYPos[1] + 20);
            play.press(Play.FIRE);
        }
        play.waitFor("the item", () -> s._isItem);
        assertEquals(2, s._item);
        int dynamite = s._remainDynamite;
        s._remainBullets = 6;
        // The gun is refilled and the test waits more than 500 ms after the player's last shot, so
        // the next press fires instead of being blocked.
        play.waitFor("the gun to be ready", () -> System.currentTimeMillis() - s._playerLastShot > 500);
        aim(s, s._itemXPos + 3, s._itemYPos + 6);
        play.press(Play.FIRE);
        assertFalse(s._isItem);
        // Shooting the item removes it and adds one dynamite, since item 2 is dynamite.
        assertEquals(dynamite + 1, s._remainDynamite);
        play.quit();
    }

    @Test
    public void anEmptyGunReloadsFromAFirkinAfterTheWeaponsDelay() throws Exception
    {
        Play play = Play.toMenu();
        GameScreen s = play.screen;
        play.toStreet(0);
        assertEquals(6, s._remainBullets);
        assertEquals(8, s._remainFirkins);
        s._cursYPos = 28;
        // Up to 20 presses are allowed to use up the six rounds, since a press need not fire every
        // time.
        for (int shot = 0; shot < 20 && s._remainBullets > 0; shot++) play.press(Play.FIRE);
        assertEquals(0, s._remainBullets);
        long empty = s._lastShotTime;
        play.waitFor("the reload", () -> s._remainBullets == 6);
        // The reload comes more than 1200 ms after the last shot and uses one firkin, taking the
        // count from 8 to 7.
        assertTrue(System.currentTimeMillis() - empty > 1200);
        assertEquals(7, s._remainFirkins);
        play.quit();
    }

    @Test
    public void keyZeroThrowsDynamiteThatHitsEverythingOnScreen() throws Exception
    {
        Play play = Play.toMenu();
        GameScreen s = play.screen;
        play.toStreet(0);
        // Two enemies must be on screen so that a single blast can be checked against both.
        play.waitFor("enemies on screen", () -> s._isEnemyToBeDisplayed[0] && s._isEnemyToBeDisplayed[1]);
        int dynamite = s._remainDynamite, money = s._money, life = s._remainLife;
        play.press('0');
        assertEquals(dynamite - 1, s._remainDynamite);
        assertTrue(s._isDynamiteShakeDisplay);
        assertTrue(s._isExplosionToBeDisplayed[0]);
        // Enemy slots run from 0 to 70, and slot 70 is the boss. Every enemy shown at the moment
        // of the blast must already be at state 4 or higher.
        for (int i = 0; i < 71; i++)
            if (s._isEnemyToBeDisplayed[i]) assertTrue(s._enemiesState[i] >= 4);
        play.waitFor("the shake to end", () -> !s._isDynamiteShakeDisplay);
        play.waitFor("the kills", () -> s._enemiesState[0] == 5 && s._enemiesState[1] == 5);
        // The two kills must add at least 15, less 2 for each life lost meanwhile.
        assertTrue(s._money >= money + 15 - 2 * (life - s._remainLife));
        play.quit();
    }

    @Test
    public void theStreetsEndWithoutTheBossGivesASecondChanceAndLifeZeroEndsTheGame() throws Exception
    {
        Play play = Play.toMenu();
        GameScreen s = play.screen;
        play.toStreet(0);
        s._scrollChangeIndex = 4;
        // The street is jumped to x 1870 while the boss, placed at 1840, is still alive, which
        // leads to the second chance.
        s._scrollXPos = 1870;
        play.waitFor("the second chance", () -> s._gameState == 1);
        assertTrue(s._isSecondChance);
        // _game stays 0, so the second chance replays the same level.
        assertEquals(0, s._game);
        play.press(Play.FIRE);
        play.waitFor("the briefing", () -> s._intro == 1);
        play.press(Play.FIRE);
        play.waitFor("the same street", () -> s._gameState == 2);
        // After the briefing the street starts again from scroll position 0.
        assertEquals(0, s._scrollXPos);
        s._remainLife = 0;
        // Setting the remaining lives to zero is enough to reach game state 4, the game-over
        // state.
        play.waitFor("game over", () -> s._gameState == 4);
        play.quit();
    }
}
