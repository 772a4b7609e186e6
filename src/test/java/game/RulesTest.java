/*
 * Calls GameScreen, MultiOutPut, Scroller and Sound methods directly instead of through keys: text
 * tables and their pixel widths, level and map parsing, the duel target, hit areas, the ride's
 * win, key counting, key codes and the record layout. One game is started for the whole class, and
 * its loop is held by setting _paint, so only the test thread changes the shared GameScreen
 * fields. Each test sets the fields it reads, because earlier tests leave theirs changed.
 */
package game;

import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the jobs rest on, called directly on a started game whose loop is held: paint()
 * returns at once while its re-entry guard is set.
 */
public class RulesTest
{
    static Play play;
    static GameScreen s;

    @BeforeClass
    public static void startAndHold() throws Exception
    {
        play = Play.start();
        s = play.screen;
        // The hold begins only once the language screen is up, so that start-up loading has
        // already run.
        play.waitFor("the language screen", () -> s._mainState == 4);
        s._paint = true;
        // The pause lets a frame that was already inside paint finish before any test touches the
        // fields.
        Thread.sleep(200);
    }

    @AfterClass
    public static void release() throws Exception
    {
        // Releasing the guard lets the loop run again, so that quit can end the MIDlet through it.
        s._paint = false;
        play.quit();
    }

    static MultiOutPut table(String file, String language)
    {
        // sLang has to be set before the constructor, which picks the language section from it;
        // null falls back to the device locale.
        game_2.sLang = language;
        return new MultiOutPut(128, 128, 2, 1, file);
    }

    /** Prints on white and tells which pixels of the top row the text covers. */
    static String darkPixels(MultiOutPut mu, int id, int anchor, int value)
    {
        Image image = Image.createImage(128, 128);
        Graphics g = image.getGraphics();
        g.setColor(0xffffff);
        g.fillRect(0, 0, 128, 128);
        // A negative value prints text number id; otherwise the number itself is printed and id
        // goes unused.
        if (value < 0) mu.print(g, 0, 0, id, anchor);
        else mu.printValue(g, 0, 0, value, anchor);
        int[] row = new int[128];
        // Only row 0 is read, because the text is printed at y 0.
        image.getRGB(row, 0, 128, 0, 0, 128, 1);
        StringBuilder dark = new StringBuilder();
        // The alpha byte is masked off, so any pixel other than pure white counts as covered.
        for (int x = 0; x < 128; x++) dark.append((row[x] & 0xffffff) == 0xffffff ? '.' : '#');
        return dark.toString();
    }

    @Test(timeout = 20000)
    public void eachLanguageSectionHoldsAllItsTextsAndTheMiniTableFollowsTheDevice()
    {
        // Each language's section must hold 362 texts, with the word for play at entry 0 and the
        // town name DRY CREEK, the same in every language, at entry 350.
        String[] languages = {"fr", "de", "en", "es", "it", "pt"};
        String[] play = {"JOUER", "SPIELEN", "PLAY", "JUGAR", "GIOCA", "JOGAR"};
        for (int i = 0; i < languages.length; i++)
        {
            MultiOutPut mu = table("/level/trad.txt", languages[i]);
            assertEquals(languages[i], 362, mu.iNofTrads);
            assertEquals(play[i], mu.sTrad[0]);
            assertEquals("DRY CREEK", mu.sTrad[350]);
        }
        // The small table follows sLang in the same way: Spanish gives CARGANDO..., and null with
        // no locale set gives the English text.
        assertEquals("CARGANDO...", table("/level/mini_trad.txt", "es").sTrad[1]);
        assertEquals("LOADING...", table("/level/mini_trad.txt", null).sTrad[1]);
        // a device language the file has no section for reads the English one
        System.setProperty("microedition.locale", "en-US");
        MultiOutPut device = table("/level/mini_trad.txt", null);
        // The locale is cleared right after the table is read, so later tests see no device
        // language.
        System.clearProperty("microedition.locale");
        assertEquals("LOADING...", device.sTrad[1]);
    }

    @Test
    public void textWidthsPlaceTheTextByItsAnchor()
    {
        MultiOutPut mu = table("/level/trad.txt", "en");
        // 5 px glyphs 6 px apart, a space 4 px; no spacing after the last glyph
        assertEquals(2 * 6 - 1, mu.iTradSize[7]);
        // "IT IS FREE!" has 9 glyphs and 2 spaces: 54 + 8 - 1 = 61 px.
        assertEquals(9 * 6 + 2 * 4 - 1, mu.iTradSize[349]);
        assertEquals("IT IS FREE!", mu.sTrad[349]);
        String right = darkPixels(mu, 7, Graphics.RIGHT, -1);
        // With RIGHT and x 0, the 11 px of text 7 end on the last column: they cover 117 to 121,
        // then 123 to 127.
        assertEquals(".....#####.#####", right.substring(112));
        String centre = darkPixels(mu, 7, 2, -1);
        // Anchor 2 centres the 11 px on the 128 px width, covering 58 to 62 and 64 to 68.
        assertEquals(".#####.#####.", centre.substring(57, 70));
        String value = darkPixels(mu, 0, Graphics.RIGHT, 123);
        // The value 123 is three glyphs, 3 × 6 - 1 = 17 px, right-aligned on 111 to 127.
        assertEquals(".#####.#####.#####", value.substring(110));
    }

    @Test
    public void loadLevelParsesTypesPositionsOffsetsAndDrawableFlags()
    {
        s.loadLevel((byte) 2);
        // "A   815 71 -1 1", row 27 of level2.txt
        assertEquals(1, s._enemiesType[27]);
        assertEquals(815, s._enemiesXPos[27]);
        assertEquals(71, s._enemiesYPos[27]);
        assertEquals(-1, s._enemiesXDecal[27]);
        assertEquals(1, s._enemiesDrawable[27]);
        // "BI  141 70 +0 0", "S   166 80 -1 0", "H   197 58 +0 0", "L   223 108 +0 0", "BO  1860 75 +0 0"
        assertArrayEquals(new byte[] {1, 0, 2, 3, 4}, new byte[] {s._enemiesType[0], s._enemiesType[1], s._enemiesType[2], s._enemiesType[3], s._enemiesType[4]});
        // Row 4's "L   223 108" gives the y of 108.
        assertEquals(108, s._enemiesYPos[4]);
        // The boss row, "BO", fills enemy slot 70 with type 5.
        assertEquals(5, s._enemiesType[70]);
        assertEquals(1860, s._enemiesXPos[70]);
        // passers "D   178 100 +0 0", "V   254 32 +0 0", "G   328 84 +0 0", and the last, "D   1884 100 +0 0"
        assertArrayEquals(new byte[] {0, 1, 2}, new byte[] {s._passersType[0], s._passersType[1], s._passersType[2]});
        // The last passer row fills slot 21, so level 2 has 22 passers.
        assertEquals(1884, s._passersXPos[21]);
        assertEquals(-1, s._passersXDecal[20]);
        // Loading level 0 overwrites the slots, and a "+0" offset is read as 0.
        s.loadLevel((byte) 0);
        assertEquals(116, s._enemiesXPos[0]);
        assertEquals(0, s._enemiesXDecal[0]);
    }

    @Test
    public void theScrollerLoadsItsMapAndStopsAtItsEdges()
    {
        // The scroller shows 128 × 128 px in 8 px tiles; map is indexed [column][row].
        Scroller scroll = new Scroller(128, 128, 8);
        scroll.loadTileSet(1);
        scroll.loadMap(1);
        assertEquals(250, scroll.iMapTileWi);
        assertEquals(17, scroll.iMapTileHe);
        assertEquals(8, scroll.iTilesTileWi);
        assertEquals(0, scroll.map[0][0]);
        assertEquals(2, scroll.map[0][5]);
        assertEquals(3, scroll.map[6][5]);
        assertEquals(6, scroll.map[0][13]);
        scroll.setScrollerPos(0, 0);
        // Scrolling left or up from the origin stops at tile 0 with no pixel offset.
        scroll.left(3);
        scroll.up(3);
        assertEquals(0, scroll.iMapXTilePos);
        assertEquals(0, scroll.iMapDXPos);
        assertEquals(0, scroll.iMapDYPos);
        // right(20) moves 2 whole 8 px tiles plus 4 px.
        scroll.right(20);
        assertEquals(2, scroll.iMapXTilePos);
        assertEquals(4, scroll.iMapDXPos);
        // A scroll far past the end stops at tile 250 - 1 - 17 = 232 with a 7 px offset.
        scroll.right(8 * 300);
        assertEquals(250 - 1 - 17, scroll.iMapXTilePos);
        assertEquals(7, scroll.iMapDXPos);
        // The map is only 17 tiles high, so down(20) stops on row 0 with a 7 px offset.
        scroll.down(20);
        assertEquals(0, scroll.iMapYTilePos);
        assertEquals(7, scroll.iMapDYPos);
        scroll.loadTileSet(2);
        // Loading tile set 2 is expected to leave slot 1 of ITiles empty.
        assertNull(scroll.ITiles[1]);
        // the test data's level/3.m1b: 3 x 130 tiles, column 1 of row j holding (j + 1) % 7
        scroll.loadMap(3);
        assertEquals(130, scroll.iMapTileHe);
        // Row 129 holds (129 + 1) % 7 = 4.
        assertEquals(4, scroll.map[1][129]);
    }

    @Test
    public void theDuelTargetNarrowsByOnePixelASideEachTown()
    {
        for (byte level = 0; level < 4; level++)
        {
            s._level = level;
            // In town 0 the target spans x 46 to 64 and y 41 to 59; in town 3 it spans x 49 to 61
            // and y 44 to 56. Each pair of points sits just inside or one pixel outside a border.
            int low = 46 + level, high = 64 - level;
            int[][] inside = {{low, 41 + level}, {high, 59 - level}};
            int[][] outside = {{low - 1, 50}, {high + 1, 50}, {55, 40 + level}, {55, 60 - level}};
            for (int[] p : inside) assertTrue("town " + level + " at " + p[0] + "," + p[1], shot(p));
            for (int[] p : outside) assertFalse("town " + level + " at " + p[0] + "," + p[1], shot(p));
        }
        // Level 4 has no target at all: even the centre point, 55,50, misses.
        s._level = 4;
        assertFalse(shot(new int[] {55, 50}));
    }

    static boolean shot(int[] p)
    {
        // These are the positions where the locked arrows stopped, and isDuelEnemyShot reads them.
        s._horArrowShotXPos = p[0];
        s._verArrowShotYPos = p[1];
        return s.isDuelEnemyShot();
    }

    /** Puts the sight's hot spot, 5 px into the sight, on a screen position. */
    static void sight(int x, int y)
    {
        // For example, sight(52, 80) puts the sight's corner at 47,75.
        s._cursXPos = x - 5;
        s._cursYPos = y - 5;
    }

    @Test
    public void hitBoxesFollowEachFiguresShape()
    {
        // Enemy 0 stands at screen x 150 - 100 = 50, at y 60.
        s._scrollXPos = 100;
        s._enemiesXPos[0] = 150;
        s._enemiesYPos[0] = 60;
        s._enemiesState[0] = 0;
        // the big outlaw: narrow head and shoulders over a 35 px wide body
        sight(52, 65);
        // At y 65, x 52 misses, while the test expects x 73 to hit and x 74 to miss.
        assertFalse(s.isEnemyShot(0, (byte) 0));
        sight(52, 80);
        assertTrue(s.isEnemyShot(0, (byte) 0));
        sight(52, 101);
        assertFalse(s.isEnemyShot(0, (byte) 0));
        sight(73, 65);
        assertTrue(s.isEnemyShot(0, (byte) 0));
        sight(74, 65);
        assertFalse(s.isEnemyShot(0, (byte) 0));
        // the hidden one shows its top 10 px, the lying one 9 px
        sight(57, 70);
        assertTrue(s.isEnemyShot(0, (byte) 3));
        sight(57, 71);
        assertFalse(s.isEnemyShot(0, (byte) 3));
        assertFalse(s.isEnemyShot(0, (byte) 4));
        // State 5 turns hits off: type 1 at 57,65 is expected to miss.
        s._enemiesState[0] = 5;
        sight(57, 65);
        assertFalse(s.isEnemyShot(0, (byte) 1));
        // the vulture is hit from 10 px below its top, the girl from 7
        s._passersXPos[0] = 150;
        s._passersYPos[0] = 30;
        s._passersState[0] = 0;
        sight(60, 36);
        assertFalse(s.isPasserShot(0, (byte) 2));
        sight(60, 37);
        assertTrue(s.isPasserShot(0, (byte) 2));
        assertFalse(s.isPasserShot(0, (byte) 1));
        sight(60, 40);
        assertTrue(s.isPasserShot(0, (byte) 1));
        // items: a 7 px heart, a 10 px firkin, a 6 x 13 dynamite
        s._itemXPos = 150;
        s._itemYPos = 40;
        sight(58, 49);
        assertFalse(s.isItemShot((byte) 0));
        assertTrue(s.isItemShot((byte) 1));
        assertFalse(s.isItemShot((byte) 2));
        sight(56, 53);
        assertTrue(s.isItemShot((byte) 2));
    }

    @Test
    public void aSoundSlotLeftEmptyByAFailedLoadIsSkipped()
    {
        // The test passes if starting and stopping slot 0 with music on throws nothing.
        Sound sound = new Sound(s);
        s._isMusic = 1;
        sound.startMusic(0);
        sound.stopMusic(0);
    }

    @Test
    public void aRideWonOpensTheNextTownAndKeepsTheHighestReached()
    {
        // No obstacles are left and the last one is avoided and off screen at x -64, which ends
        // the ride.
        s._remainObstacles = 0;
        s._obstacleXPos = -64;
        s._obstacleAvoided = true;
        s._isObsToAvoid = false;
        s._level = 1;
        s._maxLevel = 3;
        s.updateHorseGame();
        assertEquals(6, s._gameState);
        assertEquals(2, s._level);
        // The win moves _level from 1 to 2 and starts the outro (state 6); _maxLevel stays 3
        // because it is already higher.
        assertEquals(3, s._maxLevel);
    }

    @Test
    public void keyUpdateCountsHeldKeysAndClearsReleasesAfterTwoUpdates()
    {
        s.keyPressed(Play.UP);
        // A press sets the count to 1, and each update adds one up to 20, so 1 plus 25 updates
        // stops at 20.
        assertEquals(1, s._keyMap[GameScreen.KEY_UP]);
        for (int i = 0; i < 25; i++) s.keyUpdate();
        assertEquals(20, s._keyMap[GameScreen.KEY_UP]);
        s.keyReleased(Play.UP);
        // A release sets -1; the first update makes it -2 and the second clears it to 0.
        assertEquals(-1, s._keyMap[GameScreen.KEY_UP]);
        s.keyUpdate();
        assertEquals(-2, s._keyMap[GameScreen.KEY_UP]);
        s.keyUpdate();
        assertEquals(0, s._keyMap[GameScreen.KEY_UP]);
        s._key = 0;
        s.keyPressed('2');
        s.keyPressed('7');
        s.keyUpdate();
        // With two digits held, the later one, 7, ends up in _key after the update.
        assertEquals(7, s._key);
        s._key = 0;
        s.keyUpdate();
        s.keyUpdate();
        // Keys that are still held do not set _key again on later updates.
        assertEquals(0, s._key);
        // Every key is released so that none stays held for later tests.
        s.keyReleased('2');
        s.keyReleased('7');
        s.keyPressed('0');
        assertEquals(1, s._keyMap[GameScreen.KEY_NUM0]);
        s.keyReleased('0');
    }

    /** Records keys as the main menu and the shop do, checking the given code after each. */
    static void enter(boolean shop, int... keys)
    {
        for (int key : keys)
        {
            s.recordKey(key);
            if (shop) s.updateWeaponCheat();
            else s.updateXCheat();
            // _cptKeys counts keys up to 9, as the menu and the shop count them.
            if (s._cptKeys < 9) s._cptKeys++;
        }
    }

    @Test
    public void theKeyCodesMatchTheirLastTenKeysInOrder()
    {
        s.resetCheatKeys();
        s._gameCheat = 0;
        // These are ten keys whose last pair is 16,16 instead of 16,17, so the menu code fails.
        enter(false, 2, 3, 2, 3, 4, 5, 4, 5, 16, 16);
        assertEquals(0, s._gameCheat);
        s.resetCheatKeys();
        // Twelve keys are entered, and only the last ten, 2,3,2,3,4,5,4,5,16,17, have to match.
        enter(false, 17, 4, 2, 3, 2, 3, 4, 5, 4, 5, 16, 17);
        assertEquals(1, s._gameCheat);
        s.resetCheatKeys();
        s._isWpnCheat = false;
        // With the last three keys in the order 3,3,2 the shop code fails.
        enter(true, 16, 16, 17, 17, 2, 4, 5, 3, 3, 2);
        assertFalse(s._isWpnCheat);
        // Without a reset, these ten keys replace the whole window, and ending 3,2,3 the shop code
        // matches.
        enter(true, 16, 16, 17, 17, 2, 4, 5, 3, 2, 3);
        assertTrue(s._isWpnCheat);
        s.resetCheatKeys();
        // A reset fills the window with -1, down to its tenth slot.
        assertEquals(-1, s._keysCheat[9]);
    }

    @Test
    public void recordsKeepScoresAsFourDigitsNamesMusicTownAndWeapon() throws Exception
    {
        int[] scores = {1234, 9999, 0, 7, 50};
        System.arraycopy(scores, 0, s._highScores, 0, 5);
        s._names[0] = 'a';
        s._names[14] = 'z';
        s._isMusic = 0;
        s._maxLevel = 3;
        s._weapon = 1;
        s.saveRecords();
        // Saving weapon 1 leaves _isWeaponLoaded false; weapon 6, saved below, sets it.
        assertFalse(s._isWeaponLoaded);
        byte[] record = Play.record();
        // Each score is four decimal digits, one per byte: 1234 gives 1,2,3,4 and 7 gives 0,0,0,7.
        assertArrayEquals(new byte[] {1, 2, 3, 4, 9, 9, 9, 9, 0, 0, 0, 0, 0, 0, 0, 7}, Arrays.copyOf(record, 16));
        // The 15 name bytes start at byte 20, so _names[14] is byte 34.
        assertEquals('z', record[34]);
        // The fields are overwritten so that loadRecords has to bring back every saved value.
        s._highScores[0] = 0;
        s._names[0] = 0;
        s._isMusic = 1;
        s._maxLevel = 0;
        s._weapon = 6;
        s.loadRecords();
        assertArrayEquals(scores, s._highScores);
        assertEquals('a', s._names[0]);
        assertEquals(0, s._isMusic);
        assertEquals(3, s._maxLevel);
        assertEquals(1, s._weapon);
        s._weapon = 6;
        s.saveRecords();
        assertTrue(s._isWeaponLoaded);
    }
}
