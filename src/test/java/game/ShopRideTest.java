/*
 * Plays the first street and its duel into the shop and then the ride, checking purchases against
 * money, the bubble's text, the shop's key code, the horse's shadow, and how the ride is won and
 * lost. toShop and toRide chain Play's helpers and wait for _game to change (2 for the shop, 3 for
 * the ride) before toPlay passes that section's intro.
 */
package game;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ShopRideTest
{
    /** From the main menu: the first street, its duel won, into the shop's play. */
    static void toShop(Play play, int... characterKeys) throws Exception
    {
        // The character keys are pressed on the character screen before its FIRE.
        play.toStreet(0, characterKeys);
        play.toDuel();
        play.winDuel();
        play.waitFor("the shop", () -> play.screen._game == 2);
        play.toPlay();
    }

    /** On through the shop into the ride's play. */
    static void toRide(Play play, int... characterKeys) throws Exception
    {
        toShop(play, characterKeys);
        play.press(Play.SOFT_RIGHT);
        play.waitFor("the ride", () -> play.screen._game == 3);
        play.toPlay();
    }

    @Test
    public void theShopSellsWhatTheMoneyCoversShowsLeafletsAndLeavesForTheRide() throws Exception
    {
        Play play = Play.toMenu();
        GameScreen s = play.screen;
        toShop(play);
        assertEquals(0, s._curs);
        // The cursor starts on gun 0; two RIGHTs move it to 2.
        play.press(Play.RIGHT, Play.RIGHT);
        assertEquals(2, s._curs);
        // '0' shows the leaflet for the gun under the cursor, and SOFT_RIGHT hides it.
        play.press('0');
        assertTrue(s._showWeaponInfo);
        play.press(Play.SOFT_RIGHT);
        assertFalse(s._showWeaponInfo);
        s._money = 400;
        // The first FIRE chooses gun 2 and finds it affordable; the second buys it, so 400 - 50
        // left means a price of 350.
        play.press(Play.FIRE);
        assertTrue(s._isWeaponChosen && s._canWeaponBeBaught);
        play.press(Play.FIRE);
        assertEquals(2, s._weapon);
        assertEquals(50, s._money);
        assertEquals(6, s._maxSightOffset);
        play.press(Play.DOWN);
        assertEquals(3, s._curs);
        // With 50 left gun 3 is refused, and the refusal clears itself after a while.
        play.press(Play.FIRE);
        assertTrue(s._isWeaponChosen && !s._canWeaponBeBaught);
        play.waitFor("the refusal to go", () -> !s._isWeaponChosen);
        assertEquals(2, s._weapon);
        s._money = 400;
        play.press(Play.FIRE, Play.FIRE);
        // With 400 again, gun 3 costs all of it.
        assertEquals(3, s._weapon);
        assertEquals(0, s._money);
        play.press(Play.SOFT_RIGHT);
        play.waitFor("the ride", () -> s._game == 3);
        play.quit();
    }

    @Test
    public void theShopWritesTheChosenGunsNameAndPriceInTheBubble() throws Exception
    {
        Play play = Play.toMenu();
        GameScreen s = play.screen;
        toShop(play);
        // The top-left pixel of the font image is used as the text colour to look for.
        int[] font = new int[1];
        Image.createImage("/gfx/RegularFont2.png").getRGB(font, 0, 1, 0, 0, 1, 1);
        Image frame = Image.createImage(128, 160);
        int[] outline = new int[1];
        do
        {
            // paint drops a call that meets the game thread's own: paint again until it drew the bubble's outline
            while (s._paint) Thread.yield();
            s.paint(frame.getGraphics());
            // The bubble's outline pixel at 5,92 turns black once the bubble is drawn.
            frame.getRGB(outline, 0, 1, 5, 92, 1, 1);
        }
        while ((outline[0] & 0xffffff) != 0);
        // the bubble's rows, inside its rounded corners
        int[] bubble = new int[64 * 26];
        frame.getRGB(bubble, 0, 64, 15, 80, 64, 26);
        boolean written = false;
        // Any pixel in the font's colour inside the bubble counts as written text.
        for (int pixel : bubble) written |= (pixel & 0xffffff) == (font[0] & 0xffffff);
        assertTrue(written);
        play.quit();
    }

    @Test
    public void theShopCodeGivesTheLastGunFree() throws Exception
    {
        Play play = Play.toMenu();
        GameScreen s = play.screen;
        toShop(play);
        s._money = 5000;
        // LEFT from gun 0 wraps to gun 7, and FIRE alone does not choose it.
        play.press(Play.LEFT, Play.FIRE);
        assertEquals(7, s._curs);
        assertFalse(s._isWeaponChosen);
        play.press('*', '*', '#', '#', Play.UP, Play.LEFT, Play.RIGHT, Play.DOWN, Play.UP);
        // The code is not complete until its final DOWN.
        assertFalse(s._isWpnCheat);
        play.press(Play.DOWN);
        assertTrue(s._isWpnCheat);
        while (s._curs != 7) play.press(Play.LEFT);
        play.press(Play.FIRE, Play.FIRE);
        assertEquals(7, s._weapon);
        // The last gun costs nothing with the code: money stays 5000, and weapon 7 is already in
        // record byte 37.
        assertEquals(5000, s._money);
        assertEquals(7, Play.record()[37]);
        play.quit();
    }

    @Test
    public void passingTheTwentyObstaclesOpensTheNextTownAndItsStreet() throws Exception
    {
        Play play = Play.toMenu();
        GameScreen s = play.screen;
        // RIGHT picks the second hero, whose riding picture is loaded into _img[43].
        toRide(play, Play.RIGHT);
        assertEquals(10, s._playerLifeHorse);
        assertEquals("/gfx/riding_sarah.png", Play.picture(s._img[43]));
        // the horse's shadow lies on the ground under it
        Image frame = Image.createImage(128, 128);
        s.drawHorseGame(frame.getGraphics());
        int[] ground = new int[1];
        frame.getRGB(ground, 0, 1, 30, 123, 1, 1);
        // The shadow's brown is expected at 30,123, near the bottom of the 128 px frame.
        assertEquals(0x3c2814, ground[0] & 0xffffff);
        // handled keeps the obstacle count already answered, so each obstacle gets only one key.
        int handled = -1;
        while (s._game == 3 && s._gameState == 2)
        {
            // one move per obstacle: up jumps rocks and holes, down ducks under branches
            if (s._remainObstacles != handled && s._obstacleXPos <= (s._obsType == 2 ? 40 : 52) && s._obstacleXPos > 0)
            {
                handled = s._remainObstacles;
                int key = s._obsType == 2 ? Play.DOWN : Play.UP;
                s.keyPressed(key);
                // The key is held for 70 ms so that the game loop sees it for at least one update.
                Thread.sleep(70);
                s.keyReleased(key);
            }
            Thread.sleep(5);
        }
        // the ride is won once the last obstacle is behind the horse too
        assertTrue(s._obstacleXPos <= -64);
        // No move was wrong, so all 10 lives remain.
        assertEquals(10, s._playerLifeHorse);
        play.waitFor("the next street", () -> s._game == 0 && s._gameState == 1);
        // The next street is town 1, and it becomes the highest town reached.
        assertEquals(1, s._level);
        assertEquals(1, s._maxLevel);
        play.quit();
    }

    @Test
    public void aWrongMoveOnTheRideCostsALifeAndTheLastOneEndsTheGame() throws Exception
    {
        Play play = Play.toMenu();
        GameScreen s = play.screen;
        toRide(play);
        // With no key pressed, the first obstacle costs a life, from 10 to 9; lowering lives to 1
        // makes the next miss end the game.
        play.waitFor("a missed obstacle", () -> s._playerLifeHorse == 9);
        s._playerLifeHorse = 1;
        play.waitFor("game over", () -> s._gameState == 4);
        // Losing the ride leaves the player in town 0.
        assertEquals(0, s._level);
        play.quit();
    }
}
