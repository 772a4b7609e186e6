/*
 * Key-driven tests on the character screen, the weapon sheet, the map and the pause menu, each
 * reached from the main menu through Play. The tunes are checked through the states of the players
 * in _music._sp: slot 4 plays on the map and slot 2 in the street. Turning music off is expected
 * to leave a tune prefetched rather than started.
 */
package game;

import javax.microedition.media.Player;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The character screen, the map, the pause menu and the tunes around them. */
public class SectionsTest
{
    @Test
    public void theCharacterScreenTogglesTheTwoHeroesAndShowsTheWeaponSheet() throws Exception
    {
        Play play = Play.toMenu();
        GameScreen s = play.screen;
        play.press(Play.FIRE);
        play.waitFor("the character screen", () -> s._menuState == 7);
        assertEquals(0, s._player);
        // '0' opens the weapon sheet, which shows weapon 1.
        play.press('0');
        play.waitFor("the weapon sheet", () -> s._menuState == 8);
        assertEquals(1, s._weapon);
        play.press(Play.SOFT_RIGHT);
        play.waitFor("the character screen", () -> s._menuState == 7);
        play.press(Play.RIGHT);
        assertEquals(1, s._player);
        // LEFT goes back to hero 0, and '6' acts like RIGHT and returns to hero 1.
        play.press(Play.LEFT, '6');
        assertEquals(1, s._player);
        play.press(Play.FIRE);
        play.waitFor("the map", () -> s._menuState == 9);
        // Hero 1 starts with 10 firkins, 30 lives, weapon 0 and a sight offset of 6.
        assertEquals(10, s._remainFirkins);
        assertEquals(30, s._remainLife);
        assertEquals(0, s._weapon);
        assertEquals(6, s._maxSightOffset);
        play.press(Play.SOFT_RIGHT);
        play.waitFor("the character screen", () -> s._menuState == 7);
        play.press(Play.LEFT, Play.FIRE);
        play.waitFor("the map", () -> s._menuState == 9);
        // Hero 0 starts with 8 firkins, 25 lives and weapon 1.
        assertEquals(8, s._remainFirkins);
        assertEquals(25, s._remainLife);
        assertEquals(1, s._weapon);
        play.quit();
    }

    @Test
    public void theMapStartsOnlyTownsUpToTheHighestReachedWithItsTune() throws Exception
    {
        Play play = Play.toMenu();
        GameScreen s = play.screen;
        // Only towns 0 and 1 may be started.
        s._maxLevel = 1;
        play.press(Play.FIRE, Play.FIRE);
        play.waitFor("the map", () -> s._menuState == 9);
        play.waitFor("the map tune", () -> s._music._sp[4].getState() == Player.STARTED);
        // LEFT from town 0 wraps round to town 3.
        play.press(Play.LEFT);
        assertEquals(3, s._curs);
        play.press(Play.LEFT, Play.FIRE);
        // FIRE on town 2, which is beyond _maxLevel, leaves the map open.
        assertEquals(9, s._menuState);
        play.press(Play.LEFT, Play.FIRE);
        play.waitFor("the town", () -> s._mainState == 5);
        assertEquals(1, s._level);
        // Leaving the map stops its tune, so its player drops back to prefetched.
        assertEquals(Player.PREFETCHED, s._music._sp[4].getState());
        play.quit();
    }

    @Test
    public void pauseResumesQuitsAndSwitchesTheMusic() throws Exception
    {
        Play play = Play.toMenu();
        GameScreen s = play.screen;
        play.toStreet(0);
        assertEquals(Player.STARTED, s._music._sp[2].getState());
        // SOFT_RIGHT pauses the street (state 3), and FIRE resumes it (state 2).
        play.press(Play.SOFT_RIGHT);
        assertEquals(3, s._gameState);
        int scroll = s._scrollXPos;
        play.press(Play.FIRE);
        assertEquals(2, s._gameState);
        // The scroll moving on again proves that play has resumed.
        play.waitFor("the street to go on", () -> s._scrollXPos > scroll);
        // In the pause menu, UP and FIRE switch music off, which stops the street tune.
        play.press(Play.SOFT_RIGHT, Play.UP, Play.FIRE);
        assertEquals(0, s._isMusic);
        assertEquals(Player.PREFETCHED, s._music._sp[2].getState());
        // UP and FIRE again quit to the main menu with _isGameEnd set.
        play.press(Play.UP, Play.FIRE);
        play.waitFor("the main menu", () -> s._mainState == 4 && s._menuState == 0);
        assertTrue(s._isGameEnd);
        play.press(Play.FIRE, Play.FIRE);
        play.waitFor("the map", () -> s._menuState == 9);
        // With music still off, the map's tune stays prefetched.
        assertEquals(Player.PREFETCHED, s._music._sp[4].getState());
        play.quit();
    }
}
