package game;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/**
 * Starts the game as MicroEmulator starts it (Headless, in this class loader) and drives it with
 * the MIDP key codes a phone sends.
 */
class Play
{
    /**
     * Arrow, fire and soft keys go as these negative codes; digits, '*' and '#' go as their
     * character codes.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    interface Condition { boolean holds(); }

    game_2 midlet;
    GameScreen screen;

    /** A new start, as in a new process: no language chosen yet. */
    static Play start(String rms) throws Exception
    {
        // sLang is static and lives on from test to test in this class loader; clearing it brings
        // the language screen back.
        game_2.sLang = null;
        // The system class loader lets the test cast the MIDlet and read its fields; "memory"
        // keeps records in this process only, "file" keeps them on disk across starts.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", rms, "game.game_2"});
        Play play = new Play();
        play.midlet = (game_2) MIDletBridge.getCurrentMIDlet();
        final Display display = Display.getDisplay(play.midlet);
        // The screen is set by startApp, which can come after Headless.main returns.
        play.waitFor("the game screen", () -> display.getCurrent() != null);
        play.screen = (GameScreen) display.getCurrent();
        return play;
    }

    static Play start() throws Exception
    {
        return start("memory");
    }

    /** From the start to the main menu: English on the language screen, then the intro, skipped. */
    static Play toMenu(String rms) throws Exception
    {
        Play play = start(rms);
        GameScreen s = play.screen;
        play.waitFor("the language screen", () -> s._mainState == 4 && s._menuState == 6);
        // English is the third entry of the language screen.
        play.press(DOWN, DOWN, FIRE);
        play.waitFor("the intro", () -> s._mainState == 7);
        // FIRE skips the intro.
        play.press(FIRE);
        play.waitFor("the main menu", () -> s._mainState == 4 && s._menuState == 0);
        return play;
    }

    static Play toMenu() throws Exception
    {
        return toMenu("memory");
    }

    /** From the main menu through the character screen (after these keys there) and the map into a town's street. */
    void toStreet(int town, int... characterKeys) throws Exception
    {
        GameScreen s = screen;
        press(FIRE);
        waitFor("the character screen", () -> s._menuState == 7);
        press(characterKeys);
        press(FIRE);
        waitFor("the map", () -> s._menuState == 9);
        // Each RIGHT moves the map cursor one town on; a town above _maxLevel will not start.
        for (int i = 0; i < town; i++) press(RIGHT);
        press(FIRE);
        waitFor("the dialogue", () -> s._mainState == 5 && s._gameState == 1);
        // Two FIREs page through the dialogue to the briefing.
        press(FIRE, FIRE);
        waitFor("the briefing", () -> s._intro == 1);
        press(FIRE);
        waitFor("the street", () -> s._gameState == 2);
    }

    /** Through the dialogue and briefing of a section, and its loading, into its play. */
    void toPlay() throws Exception
    {
        GameScreen s = screen;
        waitFor("the section's intro", () -> s._gameState == 1);
        while (s._gameState == 1)
        {
            // No key is sent while the section loads; the loop ends once play starts, state 2.
            if (s._gameLoad) Thread.sleep(10);
            else press(FIRE);
        }
    }

    /** In the street: brings the boss on screen and shoots him, then plays into the duel. */
    void toDuel() throws Exception
    {
        GameScreen s = screen;
        // Jumps the street near its end, where the boss, enemy 70, comes on screen.
        s._scrollChangeIndex = 4;
        s._scrollXPos = 1760;
        waitFor("the boss", () -> s._isEnemyToBeDisplayed[70]);
        // At most 20 shots; _game turns 1 once the duel starts.
        for (int shot = 0; shot < 20 && s._game == 0; shot++)
        {
            // Screen x is world x minus scroll; with the hot spot 5 px into the sight it lands 7
            // px right of and 13 px below the boss's top left.
            s._cursXPos = s._enemiesXPos[70] - s._scrollXPos + 2;
            s._cursYPos = s._enemiesYPos[70] + 8;
            press(FIRE);
        }
        waitFor("the duel", () -> s._game == 1);
        toPlay();
    }

    /** In the duel: locks the horizontal, then the vertical arrow, on the target or away from it. */
    void lockArrows(boolean onTarget) throws Exception
    {
        GameScreen s = screen;
        // 52..58 and 47..53 lie inside the target in every town: 46..64 by 41..59 in town 0,
        // narrowing to 49..61 by 44..56 in town 3.
        waitFor("the horizontal arrow", () -> s._isHorArrowMoving && s._canPlayerDuelShoot
                && (onTarget ? s._horArrowXPos >= 52 && s._horArrowXPos <= 58 : s._horArrowXPos < 30));
        // Held until the arrow stops and released before the next wait, so one press locks only
        // one arrow.
        s.keyPressed(FIRE);
        waitFor("the horizontal arrow to stop", () -> !s._isHorArrowMoving);
        s.keyReleased(FIRE);
        waitFor("the vertical arrow", () -> onTarget ? s._verArrowYPos >= 47 && s._verArrowYPos <= 53 : s._verArrowYPos > 70);
        s.keyPressed(FIRE);
        waitFor("the vertical arrow to stop", () -> !s._isVerArrowMoving);
        s.keyReleased(FIRE);
    }

    /** Wins the duel on four hits, then pages through the outro. */
    void winDuel() throws Exception
    {
        GameScreen s = screen;
        // The check on state 2 ends the loop too if the game leaves play before the boss falls.
        while (s._enemyLifeDuel > 0 && s._gameState == 2)
        {
            int lives = s._enemyLifeDuel;
            lockArrows(true);
            waitFor("the boss to lose a life", () -> s._enemyLifeDuel < lives);
        }
        // State 6 is the outro; FIRE pages it until it ends.
        waitFor("the outro", () -> s._gameState == 6);
        while (s._gameState == 6) press(FIRE);
    }

    void waitFor(String what, Condition condition) throws InterruptedException
    {
        // Every wait fails after 20 seconds instead of hanging the build.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds())
        {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            Thread.sleep(10);
        }
    }

    /** Holds each key for a few frames, then lets it go. */
    void press(int... keys) throws InterruptedException
    {
        for (int key : keys)
        {
            screen.keyPressed(key);
            // 200 ms held spans several frames, so the game sees the key held; the 150 ms gap lets
            // the release clear before the next key.
            Thread.sleep(200);
            screen.keyReleased(key);
            Thread.sleep(150);
        }
    }

    /** The file a picture is loaded from. */
    static String picture(Image2 image) throws Exception
    {
        // Image2 keeps its file in the private field name, read here by reflection.
        Field name = Image2.class.getDeclaredField("name");
        name.setAccessible(true);
        return (String) name.get(image);
    }

    /** The game's one record, as saveRecords wrote it. */
    static byte[] record() throws Exception
    {
        // The game keeps one store, so the first one listed is its own.
        RecordStore store = RecordStore.openRecordStore(RecordStore.listRecordStores()[0], false);
        byte[] record = store.getRecord(1);
        store.closeRecordStore();
        return record;
    }

    /** Ends the game loop, which saves the records and destroys the MIDlet. */
    void quit() throws InterruptedException
    {
        // Main state 6 makes the loop save the records and destroy the MIDlet.
        screen._mainState = 6;
        waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != midlet);
    }
}
