package game;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class StartTest
{
    @Test
    public void splashAndLoadingLeadToTheLanguageScreen() throws Exception
    {
        Play play = Play.start();
        GameScreen s = play.screen;
        assertEquals(0, s._mainState);
        play.waitFor("loading", () -> s._mainState == 1);
        play.waitFor("language screen", () -> s._mainState == 4);
        assertEquals(6, s._menuState);
        assertNotNull(s.miniMu);
        assertEquals(2, s.miniMu2.iNofTrads);
        assertEquals("OK", s.miniMu2.sTrad[0]);
        play.quit();
    }
}
