/*
 * Start-up tests that run the game through the Play helper and check GameScreen fields after each
 * step. They cover the splash, the loading, the language screen, the intro and the main menu, and
 * finally what happens when the game screen is replaced. Each test starts its own game, moves it
 * on with key presses, and waits on a named condition over the screen's state before asserting.
 */
package game;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest
{
    @Test
    public void splashAndLoadingLeadToTheLanguageScreen() throws Exception
    {
        Play play = Play.start();
        GameScreen s = play.screen;
        assertEquals(0, s._mainState);
        play.waitFor("the loading", () -> s._mainState == 1);
        // The loading state is checked to come at least 2500 ms after _begin, so the splash lasts
        // at least that long.
        assertTrue(System.currentTimeMillis() - s._begin >= 2500);
        play.waitFor("the language screen", () -> s._mainState == 4);
        assertEquals(6, s._menuState);
        // Before any language is chosen, the loading screen's table holds just two texts, and
        // index 1 is the loading caption.
        assertEquals(2, s.miniMu.iNofTrads);
        assertEquals("LOADING...", s.miniMu.sTrad[1]);
        play.quit();
    }

    @Test
    public void theChosenLanguageLoadsItsTextsAndTheFirstStartGoesToTheIntro() throws Exception
    {
        Play play = Play.start();
        GameScreen s = play.screen;
        play.waitFor("the language screen", () -> s._mainState == 4 && s._menuState == 6);
        play.press(Play.RIGHT);
        // A single RIGHT from the start position puts the cursor on 3, and the four moves that
        // follow end on 5.
        assertEquals(3, s._curs);
        play.press(Play.RIGHT, Play.LEFT, Play.LEFT, Play.UP);
        assertEquals(5, s._curs);
        play.press(Play.DOWN, Play.DOWN, Play.FIRE);
        play.waitFor("the intro", () -> s._mainState == 7);
        assertEquals("de", game_2.sLang);
        // The chosen language's table holds 362 texts, indices 0 to 361, so the first and the last
        // entries are both checked.
        assertEquals(362, s.mu2.iNofTrads);
        assertEquals("SPIELEN", s.mu2.sTrad[0]);
        assertEquals("FORTSCHRITT WEG", s.mu2.sTrad[361]);
        play.quit();
    }

    @Test
    public void theIntroScrollsWithItsTuneAndFiveSkipsToTheMenu() throws Exception
    {
        Play play = Play.start();
        GameScreen s = play.screen;
        play.waitFor("the language screen", () -> s._mainState == 4 && s._menuState == 6);
        play.press(Play.DOWN, Play.DOWN, Play.FIRE);
        // The intro tune is player 0 of _music, and the intro counts as started only once that
        // player reports STARTED.
        play.waitFor("the intro tune", () -> s._music._sp[0].getState() == Player.STARTED);
        int decal = s._drawYDecal;
        // The offset is captured first so the check proves the story moved by more than 4 pixels
        // after the tune began.
        play.waitFor("the story to scroll", () -> s._drawYDecal > decal + 4);
        play.press('5');
        play.waitFor("the main menu", () -> s._mainState == 4 && s._menuState == 0);
        // After the skip the tune's player is back in PREFETCHED rather than STARTED.
        assertEquals(Player.PREFETCHED, s._music._sp[0].getState());
        play.quit();
    }

    @Test
    public void losingTheScreenSavesTheRecordsAndEndsTheMidlet() throws Exception
    {
        Play play = Play.toMenu();
        play.screen._highScores[4] = 1234;
        // Showing another Displayable takes the game screen off the display, and the test then
        // expects the MIDlet to stop being the current one.
        Display.getDisplay(play.midlet).setCurrent(new Form("call"));
        play.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != play.midlet);
        byte[] record = Play.record();
        // Bytes 16 and 19 of the saved record are checked after high score slot 4 was changed.
        assertEquals(1, record[16]);
        assertEquals(4, record[19]);
        play.screen._mainState = 6;
    }
}
