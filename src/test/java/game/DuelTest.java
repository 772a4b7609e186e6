/*
 * Drives two duels through Play, which starts the MIDlet headless and sends it phone key codes:
 * one duel won on four hits in the last town, and one lost to the clock and to misses. Each test
 * ends with the MIDlet destroyed, either by Play.quit or by the game itself.
 */
package game;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DuelTest
{
    @Test
    public void hittingTheTargetFourTimesWinsAndTheLastTownEndsOnTheFinalScreen() throws Exception
    {
        Play play = Play.toMenu();
        GameScreen s = play.screen;
        // The map starts only towns up to _maxLevel, so raising it to 3 lets toStreet(3) press
        // RIGHT three times and open the last town.
        s._maxLevel = 3;
        play.toStreet(3);
        play.toDuel();
        assertEquals(4, s._enemyLifeDuel);
        assertEquals(4, s._playerLifeDuel);
        // lockArrows(true) stops the arrows at x 52 to 58 and y 47 to 53, which is inside the
        // target of every town from 0 to 3.
        play.winDuel();
        assertEquals(5, s._gameState);
        assertEquals(4, s._playerLifeDuel);
        // With no money, FIRE on the final screen is expected to go straight to the main menu
        // rather than to the name entry.
        s._totalMoney = 0;
        play.press(Play.FIRE);
        play.waitFor("the main menu", () -> s._mainState == 4 && s._menuState == 0);
        play.quit();
    }

    @Test
    public void aMissOrTheClockCostsALifeAndTheLastOneEndsTheGame() throws Exception
    {
        Play play = Play.toMenu();
        GameScreen s = play.screen;
        play.toStreet(0);
        play.toDuel();
        // With no key pressed, the duel clock runs out first and costs the player one of four
        // lives, while the boss keeps all four.
        play.waitFor("the clock to run out", () -> s._playerLifeDuel == 3);
        assertEquals(4, s._enemyLifeDuel);
        for (int life = 2; life >= 0; life--)
        {
            play.lockArrows(false);
            // The lambda below needs an effectively final copy of the loop counter.
            final int left = life;
            play.waitFor("the player to lose a life", () -> s._playerLifeDuel == left);
        }
        play.waitFor("game over", () -> s._gameState == 4);
        play.quit();
    }
}
