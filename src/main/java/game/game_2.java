package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that starts the game: it shows one GameScreen, which ends it through destroyApp.
 */
public class game_2 extends MIDlet
{
    /** Language chosen on the language screen; null until then, so MultiOutPut uses the device's. */
    static String sLang = null;

    GameScreen _screen = null;

    protected void startApp()
    {
        // startApp runs again after every pause, so the screen is built once and reused; a second
        // GameScreen would start the game over.
        if(_screen == null) _screen = new GameScreen(this);
        Display.getDisplay(this).setCurrent(_screen);
    }

    protected void pauseApp()
    {
    }

    protected void destroyApp(boolean unconditional)
    {
        notifyDestroyed();
    }
}
