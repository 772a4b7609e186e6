package game;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/**
 * Starts the game as MicroEmulator starts it (Headless, in this class loader) and drives it with
 * the MIDP key codes a phone sends.
 */
class Play
{
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    interface Condition { boolean holds(); }

    game_2 midlet;
    GameScreen screen;

    static Play start(String rms) throws Exception
    {
        Headless.main(new String[] {"--usesystemclassloader", "--rms", rms, "game.game_2"});
        Play play = new Play();
        play.midlet = (game_2) MIDletBridge.getCurrentMIDlet();
        final Display display = Display.getDisplay(play.midlet);
        play.waitFor("the game screen", () -> display.getCurrent() != null);
        play.screen = (GameScreen) display.getCurrent();
        return play;
    }

    static Play start() throws Exception
    {
        return start("memory");
    }

    void waitFor(String what, Condition condition) throws InterruptedException
    {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds())
        {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            Thread.sleep(10);
        }
    }

    /** Holds the key for a few frames, then lets it go. */
    void press(int... keys) throws InterruptedException
    {
        for (int key : keys)
        {
            screen.keyPressed(key);
            Thread.sleep(200);
            screen.keyReleased(key);
            Thread.sleep(150);
        }
    }

    /** Ends the game loop, which saves the records and destroys the MIDlet. */
    void quit() throws InterruptedException
    {
        screen._mainState = 6;
        Thread.sleep(300);
    }
}
