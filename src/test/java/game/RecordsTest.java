/*
 * Checks that high scores and settings reach the record store and come back from it. In the first
 * test, a game over whose money beats a table score leads through the name entry into the saved
 * table. In the second, a file-backed store keeps music, a score, a name letter, the town reached
 * and the weapon from one start of the MIDlet to the next.
 */
package game;

import java.io.File;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RecordsTest
{
    /**
     * Deletes a directory tree depth first; listFiles returns null for a plain file, so the
     * recursion stops there.
     */
    static void delete(File f)
    {
        File[] inside = f.listFiles();
        if (inside != null) for (File g : inside) delete(g);
        f.delete();
    }

    @Test
    public void gameOverWithABeatenScoreAsksForANameAndSavesTheTable() throws Exception
    {
        Play play = Play.toMenu();
        GameScreen s = play.screen;
        play.toStreet(0);
        // A total of 120 beats the lowest score of 100, and zero lives forces the game over.
        s._totalMoney = 120;
        s._remainLife = 0;
        play.waitFor("game over", () -> s._gameState == 4);
        play.press(Play.FIRE);
        play.waitFor("the name entry", () -> s._mainState == 4 && s._menuState == 5);
        // DOWN turns the first letter from a to b, and UP wraps the second from a to z. The score
        // is expected to enter slot 1, with its name at _names[3..5].
        play.press(Play.DOWN, Play.FIRE, Play.UP, Play.FIRE, Play.FIRE);
        play.waitFor("the high scores", () -> s._menuState == 2);
        assertEquals(100, s._highScores[0]);
        assertEquals(120, s._highScores[1]);
        assertEquals("bza", new String(s._names, 3, 3));
        byte[] record = Play.record();
        // Scores are stored as four digits each, so slot 1's 0120 occupies bytes 4 to 7 and byte 6
        // is 2. The names start at byte 20, so byte 23 is _names[3].
        assertEquals(2, record[6]);
        assertEquals('b', record[23]);
        play.quit();
    }

    @Test
    public void scoresMusicTownAndWeaponAreReadAtTheNextStart() throws Exception
    {
        // The emulator's folder under the home directory is cleared so the "file" store starts
        // empty and music is on by default.
        delete(new File(System.getProperty("user.home"), ".microemulator"));
        Play play = Play.toMenu("file");
        GameScreen s = play.screen;
        assertEquals(1, s._isMusic);
        play.press(Play.UP, Play.UP, Play.UP, Play.FIRE);
        play.waitFor("the options", () -> s._menuState == 3);
        // FIRE turns music off, and SOFT_RIGHT goes back to the menu.
        play.press(Play.FIRE, Play.SOFT_RIGHT);
        play.waitFor("the main menu", () -> s._menuState == 0);
        s._highScores[4] = 777;
        s._names[12] = 'q';
        s._maxLevel = 2;
        s._weapon = 5;
        // The quit entry saves the records before the MIDlet ends.
        play.press(Play.UP, Play.FIRE);
        play.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != play.midlet);

        Play again = Play.toMenu("file");
        GameScreen t = again.screen;
        assertEquals(0, t._isMusic);
        // With music off at the next start, the first tune is prefetched but not started.
        assertEquals(Player.PREFETCHED, t._music._sp[0].getState());
        assertEquals(777, t._highScores[4]);
        assertEquals('q', t._names[12]);
        assertEquals(2, t._maxLevel);
        assertEquals(5, t._weapon);
        // A weapon of 5 read back from the record leaves _isWeaponLoaded set.
        assertTrue(t._isWeaponLoaded);
        again.quit();
    }
}
