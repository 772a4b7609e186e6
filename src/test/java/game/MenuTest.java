/*
 * Reaches the main menu with Play.toMenu, then walks one entry per test with key presses and
 * checks GameScreen's fields as the game thread changes them. The waits poll because states change
 * between frames, not at the moment a key is pressed. Every test but the quit test ends with
 * Play.quit, so the MIDlet is destroyed and its records are saved before the next test starts it
 * again.
 */
package game;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;

public class MenuTest
{
    @Test
    public void theCursorWrapsAroundTheSixEntries() throws Exception
    {
        Play play = Play.toMenu();
        GameScreen s = play.screen;
        // UP on entry 0 wraps to entry 5, and DOWN on entry 5 wraps back to 0.
        play.press(Play.UP);
        assertEquals(5, s._curs);
        play.press(Play.DOWN);
        assertEquals(0, s._curs);
        // The digit '8' moves the cursor like DOWN: two presses from 0 land on 2.
        play.press('8', '8');
        assertEquals(2, s._curs);
        play.quit();
    }

    @Test
    public void continuePlaysTheStoryAgain() throws Exception
    {
        Play play = Play.toMenu();
        GameScreen s = play.screen;
        // DOWN and FIRE choose entry 1, which replays the story as _mainState 7.
        play.press(Play.DOWN, Play.FIRE);
        play.waitFor("the story", () -> s._mainState == 7);
        // Waiting until the offset passes 5 shows the story is scrolling before SOFT_LEFT leaves
        // it.
        play.waitFor("the story to scroll", () -> s._drawYDecal > 5);
        play.press(Play.SOFT_LEFT);
        play.waitFor("the main menu", () -> s._mainState == 4 && s._menuState == 0);
        play.quit();
    }

    @Test
    public void highScoresShowTheTableAndBackReturns() throws Exception
    {
        Play play = Play.toMenu();
        GameScreen s = play.screen;
        // Entry 2 shows the default table: the last score is 250, and _names[14] is the last of
        // the five three-letter names.
        play.press(Play.DOWN, Play.DOWN, Play.FIRE);
        play.waitFor("the high scores", () -> s._menuState == 2);
        assertEquals(250, s._highScores[4]);
        assertEquals('x', s._names[14]);
        play.press(Play.SOFT_RIGHT);
        play.waitFor("the main menu", () -> s._menuState == 0);
        play.quit();
    }

    @Test
    public void optionsToggleMusicOpenTheLanguageAndResetProgress() throws Exception
    {
        Play play = Play.toMenu();
        GameScreen s = play.screen;
        // Progress is set first so that the reset entry has something to clear.
        s._maxLevel = 3;
        s._weapon = 5;
        s._isWeaponLoaded = true;
        // Three UPs from 0 wrap round to entry 3, the options.
        play.press(Play.UP, Play.UP, Play.UP, Play.FIRE);
        play.waitFor("the options", () -> s._menuState == 3);
        // FIRE on the first option toggles music from 1 to 0, and again back to 1.
        play.press(Play.FIRE);
        assertEquals(0, s._isMusic);
        play.press(Play.FIRE);
        assertEquals(1, s._isMusic);
        play.press(Play.DOWN, Play.FIRE);
        play.waitFor("the language screen", () -> s._menuState == 6);
        play.press(Play.SOFT_RIGHT);
        play.waitFor("the options", () -> s._menuState == 3);
        // Two DOWNs from the language entry reach the reset, which clears town and weapon and
        // returns to the main menu.
        play.press(Play.DOWN, Play.DOWN, Play.FIRE);
        play.waitFor("the main menu", () -> s._menuState == 0);
        assertEquals(0, s._maxLevel);
        assertEquals(0, s._weapon);
        play.quit();
    }

    @Test
    public void creditsScrollAndBackReturns() throws Exception
    {
        Play play = Play.toMenu();
        GameScreen s = play.screen;
        // Two UPs reach entry 4, the credits.
        play.press(Play.UP, Play.UP, Play.FIRE);
        play.waitFor("the credits", () -> s._menuState == 4);
        play.waitFor("the credits to scroll", () -> s._drawYDecal > 5);
        play.press(Play.SOFT_RIGHT);
        play.waitFor("the main menu", () -> s._menuState == 0);
        play.quit();
    }

    @Test
    public void quitSavesTheRecordsAndEndsTheMidlet() throws Exception
    {
        Play play = Play.toMenu();
        GameScreen s = play.screen;
        s._maxLevel = 2;
        // UP from 0 reaches entry 5, quit; the MIDlet ends by itself, so no Play.quit follows.
        play.press(Play.UP, Play.FIRE);
        play.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != play.midlet);
        assertEquals(6, s._mainState);
        byte[] record = Play.record();
        // In the saved record, byte 36 holds the town reached and byte 35 the music flag, which is
        // still on.
        assertEquals(2, record[36]);
        assertEquals(1, record[35]);
    }

    @Test
    public void theMenuCodeSwitchesSarahsPictures() throws Exception
    {
        Play play = Play.toMenu();
        GameScreen s = play.screen;
        // The arrows cancel out on the cursor and leave it on entry 0. Only the closing '#'
        // completes the code, so _gameCheat stays 0 after '*'.
        play.press(Play.UP, Play.DOWN, Play.UP, Play.DOWN, Play.LEFT, Play.RIGHT, Play.LEFT, Play.RIGHT, '*');
        assertEquals(0, s._gameCheat);
        play.press('#');
        assertEquals(1, s._gameCheat);
        play.press(Play.FIRE);
        play.waitFor("the character screen", () -> s._menuState == 7);
        // RIGHT selects the second hero; with the code on, her picture is expected from the _02
        // file, loaded once _img[4] reports it.
        play.press(Play.RIGHT);
        play.waitFor("Sarah's picture", () -> s._img[4] != null && s._img[4].loaded);
        assertEquals("/gfx/menuscreen_chose_sarah_02.png", Play.picture(s._img[4]));
        play.quit();
    }
}
