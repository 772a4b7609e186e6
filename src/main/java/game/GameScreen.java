/*
 * Runs a small game on a full-screen canvas drawn at 128 pixels wide: a background thread repaints
 * in a loop, and paint() dispatches on _mainState to the splash, asset loading, the menus, the
 * intro ride and the in-game screens. Inside a level, updateGame() dispatches on _gameState
 * (setup, story screens, play, pause, loss, final win, outro) and on _game, which picks one of
 * four modes: a scrolling shooting gallery, a timed duel, a weapon shop and an obstacle ride. Each
 * outro frees that mode's images and hands over to the next mode, and the cycle repeats with a
 * higher level. All state lives in fields shared by the draw and update methods. Images sit in the
 * _img slot array and are loaded a few per frame so a loading bar can show between decodes. Key
 * events only write _keyMap, which keyUpdate ages once per frame and handlers consume by writing
 * -1; high scores, names, the music flag, the reached level and the weapon persist in one 38-byte
 * record.
 */
package game;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

/**
 * Implements Runnable so the constructor can hand the canvas itself to the thread whose run()
 * drives every frame; all game logic runs inside paint() on that repaint cycle.
 */
class GameScreen extends GameCanvas implements Runnable {
	/** Owning midlet */
	game_2 midlet;
	/** Music to play */
	Sound _music;
	/**
	 * Text renderer built from /level/mini_trad.txt during menu loading; the language page prints
	 * its loading message through this one while the main renderer is being rebuilt.
	 */
	MultiOutPut miniMu = null;
	/**
	 * Second renderer from the same mini file, used for the soft-key line of the language page,
	 * which must be readable before any language has been picked.
	 */
	MultiOutPut miniMu2 = null;
	/**
	 * Main text renderer for the chosen language, built from /level/trad.txt on the language page
	 * and set to null and rebuilt when the language changes; the draw methods print translated
	 * entries and numbers through it by index.
	 */
	MultiOutPut mu2 = null;
	
	/** Screen size */
	private static final int SCR_W = 128;
	/**
	 * Pairs with SCR_W; the draw code uses the literal 128 for the play area, and a second strip
	 * from y 128 to 160 holds the backscreen image.
	 */
	private static final int SCR_H = 128;
	
	/** Name */
	byte _names[];
	
	/* Miscellaneous */
	byte _maxLevel;

	/**
	 * Time the run loop stamped just before asking for a frame; paint() sleeps at its end so that
	 * at least 60 ms pass from this stamp.
	 */
	long _last_paint = 0;


	/**
	 * Splash image shown for the first 2500 ms after start; the first menu-loading step drops it.
	 */
	Image2 _media;
	/**
	 * Image slots addressed by the literal numbers used across the draw methods, NB_IMG of them. A
	 * slot is filled on demand when a screen or mode needs it and set back to null when that
	 * screen is left, so only the current screen's images stay referenced.
	 */
	Image2 _img[];
	/**
	 * Top-level screen read by paint(): 0 splash, 1 menu loading, 2 freeing menu images before a
	 * level, 3 freeing game images before the menu, 4 menu, 5 game, 6 exit (ends run()), 7 intro
	 * ride.
	 */
	int _mainState;
	/**
	 * Page handled by updateMenu: 0 main, 1 jump to the intro ride, 2 high scores, 3 options, 4
	 * scrolling text, 5 name entry, 6 language, 7 character choice, 8 weapon card, 9 level map.
	 */
	int _menuState;
	/**
	 * Phase inside a mode, handled by updateGame: 0 setup and first images, 1 story screens, 2
	 * play, 3 pause, 4 lost, 5 final win, 6 outro and hand-over to the next mode.
	 */
	int _gameState;
	/**
	 * Story screen index during _gameState 1: in the shooting and duel modes 0 is the dialog, 1
	 * the level card or its loading, and 2 the help pages; in the shop and the ride the card or
	 * loading is at 0 and help at 1.
	 */
	byte _intro;
	/**
	 * Page within a story or outro screen; a select press first moves it from 0 to 1 and only the
	 * next press advances _intro or _outro, resetting it to 0.
	 */
	byte _intro_part;
	/**
	 * _begin times the splash; _secondElapsed is when the duel countdown last ticked.
	 */
	long _begin, _secondElapsed;
	/**
	 * Digit 1..9 of the keypad key pressed most recently, written by keyUpdate from the hold
	 * counts.
	 */
	byte _key;
	/**
	 * Select or soft key 1 sampled at the end of the previous updateMenu call; menu pages act on
	 * it one frame after the press.
	 */
	boolean _ok;
	/**
	 * Current level 0..3, chosen on the map and raised after each won ride; it picks the level
	 * file, the enemy art and the offsets of the story text.
	 */
	byte _level;
	/**
	 * Current mode: 0 shooting, 1 duel, 2 shop, 3 ride, as in MAIN_GAME, DUEL_GAME, BUY_GAME and
	 * HORSE_GAME.
	 */
	byte _game;
	/**
	 * Row of WEAPON_CHARACS in use; saved in the record and restored by loadRecords.
	 */
	byte _weapon;
	/**
	 * Shared random source for item drops, ride obstacles and explosion positions.
	 */
	Random _rand = null;
	/**
	 * Outro screen index in the duel outro: 0 shows the first dialog, then 1 shows the reply
	 * before moving on.
	 */
	byte _outro;
	/**
	 * Five scores kept in ascending order; index 0 is the lowest and index 4, the highest, is
	 * drawn at the top of the table.
	 */
	int _highScores[];
	/**
	 * Language code in effect before the last pick; the load step compares it with game_2.sLang
	 * and rebuilds the text only when they differ. Its start value is none of the six codes
	 * offered, so the first pick always loads.
	 */
	String lang;
	/**
	 * Tile scroller behind the shooting mode; created at setup and dropped in the outro or when
	 * leaving to the menu.
	 */
	Scroller _scroll;


	/**
	 * Set by playerShoots and cleared at the start of the next updateMainGame; since drawing runs
	 * before the update, the shot flash is drawn for exactly one frame.
	 */
	boolean _isPlayerShooting;
	/**
	 * Time of the last accepted shot; playerShoots refuses another within 500 ms of it.
	 */
	long _playerLastShot;
	/**
	 * Bullets in the current load; refilled to column 3 of the weapon row on reload or purchase.
	 */
	int _remainBullets;
	/**
	 * Rider pose in the ride mode: 0 running, 1 ducking, 2 jumping; new actions start only from 0.
	 */
	byte _hpState;
	/**
	 * Reloads left; each reload uses one and refills the whole load.
	 */
	int _remainFirkins;
	/**
	 * Spendable money: kills raise it, enemy hits and passer penalties lower it (clamped at 0),
	 * and shop purchases spend it.
	 */
	int _money;
	/**
	 * Score compared against the high-score table; kills add to it, and an enemy hit on the player
	 * copies _money into it.
	 */
	int _totalMoney;

	/**
	 * Dynamite sticks left; initPlayer resets it to 5 at the start of a run and item drops add
	 * one.
	 */
	int _remainDynamite;
	/**
	 * Obstacles still to spawn in the ride; starts at 20 and the ride is won after the last one
	 * passes.
	 */
	int _remainObstacles;
	/**
	 * True while a dynamite blast shakes the scroller and plays explosions; shot enemies are not
	 * resolved into kills until it is false again.
	 */
	boolean _isDynamiteShakeDisplay;
	/**
	 * Shake steps left in the blast, counting down from 20.
	 */
	byte _numberOfShakes;

	/**
	 * Duel: the player's aim landed on the target; while set, the enemy's hit animation plays and
	 * then costs it a life.
	 */
	boolean _isEnemyDuelShot;
	/**
	 * Duel: select presses are accepted only while true; the countdown reaching 0 clears it until
	 * the next round.
	 */
	boolean _canPlayerDuelShoot;
	/**
	 * Duel: the player is being shot, either after a missed aim or because time ran out.
	 */
	boolean _isPlayerDuelShot;
	/**
	 * Duel lives of the player, starting at 4; drawn as hearts.
	 */
	int _playerLifeDuel;
	/**
	 * Duel lives of the enemy, starting at 4; reaching 0 wins the duel.
	 */
	int _enemyLifeDuel;
	/**
	 * Seconds left in the current duel round, 9 down to 0; it is also the frame drawn from the
	 * countdown sheet.
	 */
	int _duelTime;
	/**
	 * Frame of the duel enemy sprite; 0 idle, stepped forward to show it shooting, and set to 3
	 * when it is hit.
	 */
	int _enemyAnimDuel;
	/**
	 * When the current shop message appeared; refusal and purchase messages clear 2000 ms later.
	 */
	long _shopMsgDrawTime;
	/**
	 * Shop: the weapon card for _curs is shown instead of the rack.
	 */
	boolean _showWeaponInfo;
	/**
	 * Name entry: which of the three letters is being edited, 0..2.
	 */
	byte _nbLetter;
	/**
	 * Name entry: the three letter indexes, each 0..25; stored as 97 plus the index.
	 */
	byte[] _tmpLetter;

	/**
	 * Set when the shooting level scrolls to its end without the boss dying; the next setup
	 * replays the shooting mode with a one-page dialog instead of moving on to the duel.
	 */
	boolean _isSecondChance;
	/**
	 * Shop: the chosen weapon is affordable, or free through the cheat, so a second select press
	 * buys it.
	 */
	boolean _canWeaponBeBaught;
	/**
	 * Frame of the horse sheet in the ride and intro; 0..7 running, 8 and 9 for the jump.
	 */
	byte _horseAnimHorse;
	/**
	 * Frame of the rider sheet; 0..7 running, 8 when ducking.
	 */
	byte _playerAnimHorse;
	/**
	 * Lives in the ride, starting at 10; each obstacle not cleared costs one.
	 */
	int _playerLifeHorse;
	/**
	 * Health in the shooting mode, 25 or 30 depending on the character; each enemy shot that lands
	 * costs one and a heart item adds 5.
	 */
	int _remainLife;
	/**
	 * When the last jump or duck ended; the next action needs 100 ms after it.
	 */
	long _lastActionPerformed;

	/**
	 * Duel: the horizontal arrow is sweeping; the first select press stops it.
	 */
	boolean _isHorArrowMoving;
	/**
	 * Previous X of the horizontal arrow; its sign against _horArrowXPos gives the direction,
	 * positive meaning right.
	 */
	int _horArrowLastXPos;
	/**
	 * Current X of the horizontal arrow, kept by updateDuelArrowsPosition between 22 and 85.
	 */
	int _horArrowXPos;
	/**
	 * Duel: the vertical arrow is sweeping; it starts after the horizontal one stops.
	 */
	boolean _isVerArrowMoving;
	/**
	 * Previous Y of the vertical arrow; a positive difference to _verArrowYPos means moving down.
	 */
	int _verArrowLastYPos;
	/**
	 * Current Y of the vertical arrow, kept between 17 and 80.
	 */
	int _verArrowYPos;

	/**
	 * Dropped item type: 0 heart, 1 firkin, 2 dynamite, the same values as HEART, FIRKIN and
	 * DYNAMITE.
	 */
	byte _item;
	/**
	 * World X of the item; it is drawn and hit-tested at this minus _scrollXPos.
	 */
	int _itemXPos;
	/**
	 * Screen Y of the item, 17 pixels below the passer that dropped it.
	 */
	int _itemYPos;

	
	/**
	 * Set once the last ten recorded keys match KEYS_WPN; lets the last shop slot be taken for
	 * free.
	 */
	boolean _isWpnCheat;
	/**
	 * True until a level is picked from the map for the first time; while it or _isGameEnd is set,
	 * initPlayer resets money and dynamite.
	 */
	boolean _isGameStart;
	/**
	 * Set whenever a run ends by loss, final win or quitting; the next initPlayer resets money and
	 * dynamite and clears it.
	 */
	boolean _isGameEnd;
	/**
	 * True until the intro ride is left; after the language loads, the game goes to the intro ride
	 * instead of the main menu while it is set.
	 */
	boolean _isGameIntro;
	/**
	 * Shop: a weapon was selected with the first select press, affordable or not.
	 */
	boolean _isWeaponChosen;
	/**
	 * Shop: the selected weapon has just been bought; the confirmation shows for 2000 ms.
	 */
	boolean _isWeaponBaught;
	/**
	 * Set when the run's _totalMoney beats any stored score; the return to the menu then opens
	 * name entry instead of the main page.
	 */
	boolean _enterScore;
	/**
	 * True until the first language pick has been made; while set, the language page shows no back
	 * option.
	 */
	boolean _languageInit;
	/**
	 * The language page is in its loading steps.
	 */
	boolean _languageLoad;
	/**
	 * A story screen has switched to loading the mode's images; _cptLoad counts its steps.
	 */
	boolean _gameLoad;

	/**
	 * Shooting mode camera X in world pixels; the screen X of anything in the level is its world X
	 * minus this.
	 */
	int _scrollXPos;
	/**
	 * Sight top-left on screen; the hit point used by every hit test is 5 pixels right and down
	 * from here.
	 */
	int _cursXPos;
	int _cursYPos;
	/**
	 * 1 once the last ten main-menu keys match KEYS_X; picks alternative art for the second
	 * character.
	 */
	byte _gameCheat;
	/**
	 * Last ten arrow, star or pound keys pressed on the main menu or shop rack, oldest first, with
	 * -1 in empty slots.
	 */
	int _keysCheat[];
	long _buttonPressTime;

	
	// Key sequences checked against _keysCheat
	static final int KEYS_X[] = {2, 3, 2, 3, 4, 5, 4, 5, 16, 17};
	/**
	 * Values are KEY_* indexes, so 16 is star, 17 pound and 2..5 the arrows; updateWeaponCheat
	 * compares it with _keysCheat.
	 */
	static final int KEYS_WPN[] = {16, 16, 17, 17, 2, 4, 5, 3, 2, 3}; 
	
	/**
	 * Direction of the shooting mode camera: 0 moves right (camera X rises), 1 moves left.
	 */
	byte _scrollDirection;
	/**
	 * _obstacleXPos is the ride obstacle's screen X; _maxSightOffset caps the sight step per frame
	 * for the weapon; _drawYDecal scrolls vertical text; the _cpt fields count flags, animation
	 * ticks, main-loop frames, presses, recorded keys, letter blinks and loading steps.
	 */
	int _obstacleXPos, 
	_maxSightOffset, 
	_sightOffset,  
	_bulletXPos,
	_verArrowShotYPos,
	_horArrowShotXPos,
	_drawYDecal,
	_cptFlags, _cptAnim, _cptMain,_cptPress, _cptKeys, _cptLetter, _cptLoad;
	/**
	 * Ride obstacle: 0 rock, 1 hole, 2 tree, matching ROCK, HOLE and TREE; type 2 is cleared by
	 * ducking, the others by jumping.
	 */
	byte _obsType;
	/**
	 * Frame 0..3 of each of the 16 explosions.
	 */
	byte[] _cptExplosions;
	/**
	 * Scroll offset of each of the four ride ground strips, each moving at its own speed.
	 */
	int[] _groundLayerXPos;
	
	/**
	 * _paint guards paint() against a nested call; _isObsToAvoid keeps collision checks on until
	 * the obstacle is past; _obstacleAvoided false means a hit not yet charged; _obsFrontAvoided
	 * and _obsCenterAvoided record the first two checkpoints; _back is soft key 2 sampled at the
	 * end of the previous updateMenu.
	 */
	boolean _paint, _isObsToAvoid, _isItem, _isMusicPlayed, 
	_obstacleAvoided, _obsFrontAvoided, _obsCenterAvoided, _back;
	
	/**
	 * Last time vertical text moved; it moves 2 pixels every 100 ms.
	 */
	long _lastVerScrollDraw;
	
	/**
	 * _player 0 or 1 picks the character; _isMusic 1 lets sounds play and is saved in the record.
	 */
	byte _player, _isMusic;
	/**
	 * Index of the next _scrollDirChange entry the camera must reach.
	 */
	byte _scrollChangeIndex;
	/**
	 * Cursor shared by every menu page, the pause screen, the shop and the map; each page wraps it
	 * over its own range and most page changes reset it to 0.
	 */
	byte _curs;
	
	/**
	 * Step in pixels per frame of both duel arrows.
	 */
	byte _arrowSpeed;
	/**
	 * Per-entity arrays indexed like the level rows: state (0 walking left, 1 walking right, 2
	 * facing front, 3 shooting, 4 hit, 5 dead), type, and the drawable count of off-screen passes
	 * still needed before the entity may appear.
	 */
	byte _enemiesState[], _enemiesType[], _passersState[], _passersType[],_enemiesDrawable[],_passersDrawable[];
	/**
	 * Life, world position and current animation frame for enemies and passers.
	 */
	int _enemiesLife[], _enemiesYPos[], _enemiesXPos[], _enemiesAnim[], _passersAnim[], _passersXPos[], _passersYPos[];
	/**
	 * Which way the entity last left the screen: 1 allows a count when it leaves by the left edge
	 * while scrolling right, 0 when it leaves by the right edge while scrolling left.
	 */
	byte _enemiesLastScrollChange[],_passersLastScrollChange[];
	/**
	 * Draw depth 0..4; drawMainGame draws depth 4 first and depth 0 last, so 0 is frontmost.
	 */
	byte _enemiesDisplayPlan[], _passersDisplayPlan[];
	
	/**
	 * Time each enemy last shot or last appeared; it shoots again 3000 ms after it.
	 */
	long _enemiesLastShot[];
	

	/**
	 * Scroll offsets of the ground, sky and back layers of the ride, the duel sky and the intro
	 * ride.
	 */
	int _groundDrawXPos, _skyDrawXPos, _backDrawXPos;
	/**
	 * A bought weapon (row above 1) was restored or saved, so the character choice keeps it
	 * instead of handing out the character's default.
	 */
	boolean _isWeaponLoaded;
	/**
	 * When the load ran empty; reload waits column 1 of the weapon row in milliseconds after it.
	 */
	long _lastShotTime;
	/**
	 * Which enemies and passers are on screen and drawn this frame.
	 */
	boolean[] _isEnemyToBeDisplayed, _isPasserToBeDisplayed ;
	/**
	 * Tick counters of each enemy's animation; the frame steps when the counter reaches its top.
	 */
	int[] _enemiesCptAnim;
	/**
	 * Tick counters of each passer's animation.
	 */
	int[] _passersCptAnim;
	/**
	 * Camera X values where scrolling reverses, taken in order through _scrollChangeIndex.
	 */
	int[] _scrollDirChange;
	
	/**
	 * Screen position of each enemy's money popup; it drifts up after a kill.
	 */
	int[] _enemiesMoneyYPos,_enemiesMoneyXPos;
	/**
	 * Start time of each enemy's popup; it hides after 2000 ms.
	 */
	long[] _enemiesMoneyDisplayTime;
	/**
	 * Which enemy popups are drawn.
	 */
	boolean[] _isEnemyMoneyToBeDisplayed;
	/**
	 * Signed step per frame of each enemy; its sign also gives the starting state and walking
	 * direction.
	 */
	int[] _enemiesXDecal;
	/**
	 * Position of each passer's penalty popup.
	 */
	int[] _passersMoneyYPos,_passersMoneyXPos;
	/**
	 * Start time of each passer's popup.
	 */
	long[] _passersMoneyDisplayTime;
	/**
	 * Which passer popups are drawn.
	 */
	boolean[] _isPasserMoneyToBeDisplayed;
	/**
	 * Signed step per frame of each passer.
	 */
	int[] _passersXDecal;
	/**
	 * Which of the 16 explosions are drawn.
	 */
	boolean[] _isExplosionToBeDisplayed;
	/**
	 * Screen positions of the explosions, random in 0..127.
	 */
	int[] _explosionsXPos, _explosionsYPos;
	/**
	 * Per-key state indexed by KEY_*: 0 idle, 1..20 frames held, -1 released or consumed, -2 one
	 * frame later, then back to 0.
	 */
	byte[] _keyMap;
	
	/**
	 * Indexes into _keyMap; the handlers also use these values as literals.
	 */
	static final byte KEY_SOFT1 = 0;
	static final byte KEY_SOFT2 = 1;
	static final byte KEY_UP = 2;
	static final byte KEY_DOWN = 3;
	static final byte KEY_LEFT = 4;
	static final byte KEY_RIGHT = 5;
	static final byte KEY_NUM0 = 6;
	static final byte KEY_NUM1 = 7;
	static final byte KEY_NUM2 = 8;
	static final byte KEY_NUM3 = 9;
	static final byte KEY_NUM4 = 10;
	static final byte KEY_NUM5 = 11;
	static final byte KEY_NUM6 = 12;
	static final byte KEY_NUM7 = 13;
	static final byte KEY_NUM8 = 14;
	static final byte KEY_NUM9 = 15;
	static final byte KEY_STAR = 16;
	static final byte KEY_POUND = 17;
	static final byte KEY_OK = 18;
	/**
	 * Number of _keyMap entries and of slots keyUpdate ages.
	 */
	static final byte NB_KEY = 19;
	
	// Per-weapon characteristics
	static final int WEAPON_CHARACS[][] = {
		{6, 900, 2, 12, 250},
		{4, 1200, 3, 6, 250},
		{6, 600, 2, 6, 350},
		{6, 900, 3, 6, 400},
		{6, 600, 5, 6, 500},
		{6, 600, 3, 6, 600},
		{7, 300, 4, 6, 700},		
		{7, 300, 5, 12, 1}
	};

	/**
	 * Same amount the shooting code takes from _money on an enemy hit, written there as the
	 * literal 2.
	 */
	static final int PLAYER_SHOT_MONEY_LOST = 2;
	/**
	 * Matches the -5 shown in the passer popup; the code subtracts the literal 5.
	 */
	static final int PASSERS_SHOT_MONEY_LOST = -5;


	/**
	 * _img slot of the shooting HUD panel, loaded from /gfx/interface.png.
	 */
	static final byte IF_GAME = 17;

	/**
	 * _img slot of the image drawn when an enemy's shot lands.
	 */
	static final byte IF_BLOOD = 20;
	/**
	 * _img slot of one bullet icon in the HUD row.
	 */
	static final byte IF_BULLET = 19;
	/**
	 * _img slot of the firkin icon, used both in the HUD and for a dropped firkin.
	 */
	static final byte IF_FIRKIN = 18;
	/**
	 * Firkin image size used by isItemShot.
	 */
	static final byte IF_FIRKIN_IMG_WIDTH = 10;
	static final byte IF_FIRKIN_IMG_HEIGHT = 10;

	/**
	 * _img slot of the dollar icon next to the money.
	 */
	static final byte IF_DOLLAR = 22;
	/**
	 * _img slot of the flash drawn at the sight after a shot and over a ride obstacle on a hit.
	 */
	static final byte IF_PAN = 21;
	/**
	 * Height of the HUD band; the HUD draws clip to y 0..27 and the sight stops at y 27.
	 */
	static final byte IF_GAME_HEIGHT = 27;
	/**
	 * _img slot of the heart, used in the HUD, as a dropped item and for duel lives.
	 */
	static final byte IF_HEART = 23;
	/**
	 * Heart image size used by isItemShot.
	 */
	static final byte IF_HEART_IMG_WIDTH = 7;
	static final byte IF_HEART_IMG_HEIGHT = 7;

	/**
	 * _img slot of the dynamite icon, used in the HUD and as a dropped item.
	 */
	static final byte IF_DYNAMITE = 24;
	/**
	 * Dynamite image size used by isItemShot.
	 */
	static final byte IF_DYNAMITE_IMG_WIDTH = 6;
	static final byte IF_DYNAMITE_IMG_HEIGHT = 13;
	/**
	 * _img slots 25..29 hold the duel interface sheets drawn by drawDuelGame.
	 */
	static final byte IF_DUEL_1 = 25;
	static final byte IF_DUEL_2 = 26;
	static final byte IF_DUEL_3 = 27;
	static final byte IF_DUEL_4 = 28;
	static final byte IF_DUEL_5 = 29;
	/**
	 * _img slots 30 and 31 hold the ride's life counter images.
	 */
	static final byte IF_HORSE_1 = 30;
	static final byte IF_HORSE_2 = 31;

	// Image indices
	static final byte HEAD_ENEMY = 32;
	/**
	 * _img slots 32..36 hold the enemy head, player head, duel enemy, duel player and the shadow.
	 */
	static final byte HEAD_PLAYER = 33;
	static final byte DUEL_ENEMY = 34;
	static final byte DUEL_PLAYER = 35;
	/**
	 * Shadow image drawn under the duel enemy and under the ride horse.
	 */
	static final byte DUEL_SHADOW = 36;
	// Background img type
	static final byte BG_1 = 37;
	/**
	 * _img slots 37..39 hold the sky, back and ground layers shared by the ride, the duel and the
	 * intro ride.
	 */
	static final byte BG_2 = 38;
	/**
	 * Ground sheet; the ride loads it with 4 frames, one per strip.
	 */
	static final byte GROUND = 39;

	// Obstacles pics type
	static final byte OBSTACLE_1 = 40;
	/**
	 * _img slots 40..42 hold the three ride obstacles.
	 */
	static final byte OBSTACLE_2 = 41;
	/**
	 * Tree image, drawn higher (y 75) than the rock and hole.
	 */
	static final byte OBSTACLE_3 = 42;

	/**
	 * _img slot of the rider sheet with 9 frames.
	 */
	static final byte HOR_PLAYER = 43;
	/**
	 * _img slot of the horse sheet with 10 frames.
	 */
	static final byte HOR_HORSE = 44;
	/**
	 * _img slot of the shop keeper's head.
	 */
	static final byte HEAD_SHOP = 45;
	/**
	 * _img slot of the gun sheet, 2 columns by 8 rows; also used for portraits in story screens
	 * and for map markers.
	 */
	static final byte SHOP_GUNS = 46;
	/**
	 * _img slots 4 and 5 hold the character choice portraits.
	 */
	static final byte MENU_SHERIFF = 5;
	static final byte MENU_SARAH = 4;
	static final byte MENU_BIKINI = 47;

	/**
	 * _img slot drawn in the strip below the 128-pixel play area on every screen.
	 */
	static final byte BACKSCREEN = 49;
	/**
	 * _img slot of the level map.
	 */
	static final byte MAP = 48;
	/**
	 * Size of _img; exitGame walks every slot.
	 */
	static final byte NB_IMG = 50;
	/**
	 * Number of ride obstacles, the same count _remainObstacles starts at.
	 */
	static final byte NB_OBSTACLES = 20;
	/**
	 * Shake steps per blast, the same 20 updateScroll resets to.
	 */
	static final byte NUMBER_OF_SHAKES = 20;
	/**
	 * Size of the explosion arrays and of the chain.
	 */
	static final byte NUMBER_OF_EXPLOSIONS = 16;

	/**
	 * Number of ride ground strips.
	 */
	static final byte NB_GROUND_LAYERS = 4;
	/**
	 * Number of passers; level rows 71..92 describe them.
	 */
	static final byte NB_PASSERS = 22;


	// Arrow positions
	static final int HORSEMAN_HEAD_START_X_POS = 4;
	/**
	 * HOR_ARROW_INI_X_POS and VER_ARROW_INI_Y_POS match the 22 and 17 that initArrowPosAndSpeed
	 * and the arrow bounds use.
	 */
	static final int HORSEMAN_X_POS = 17;
	static final int HOR_ARROW_INI_X_POS = 22;
	static final int VER_ARROW_INI_Y_POS = 17;

	// Music
	static final byte MUSIC_OFF = 0;
	/**
	 * Value of _isMusic that enables sound.
	 */
	static final byte MUSIC_ON = 1;
	// Gauge positions and size
	static final int GAUGE_HCENTER_POS = 59;
	static final int GAUGE_VCENTER_POS = 54;
	static final int GAUGE_SIZE = 67;
	static final int GAUGE_L1_OK = 18;
	static final int GAUGE_L2_OK = 16;
	static final int GAUGE_L3_OK = 14;
	static final int GAUGE_L4_OK = 12;

	/**
	 * HEART, FIRKIN and DYNAMITE double as _item values; RELOAD_SPEED, AMMO and PRICE name the
	 * WEAPON_CHARACS columns the code reads for reload delay, bullets per load and price; FONT and
	 * FLAGS are the font and flag sheet slots.
	 */
	static final byte HEART = 0;
	static final byte FIRKIN = 1;
	static final byte RELOAD_SPEED = 1;
	static final byte FONT = 2;
	static final byte AMMO = 3;
	static final byte FLAGS = 3;
	static final byte PRICE = 4;

	/**
	 * Values of _mainState handled by paint().
	 */
	static final byte S_INTRO = 0;
	static final byte S_LOAD_BEGIN = 1;
	static final byte S_LOAD_GAME = 2;
	static final byte S_LOAD_MENU = 3;
	static final byte S_MENU = 4;
	static final byte S_GAME = 5;
	static final byte S_EXIT = 6;
	static final byte S_GAME_PRES = 7;
	//menu
	static final byte M_MAIN = 0;
	/**
	 * Values of _menuState, M_MAIN being 0.
	 */
	static final byte M_INTRO = 1;
	static final byte M_SCORES = 2;
	static final byte M_OPTIONS = 3;
	static final byte M_CREDITS = 4;
	static final byte M_ENTER_SCORE = 5;
	static final byte M_LANGUAGE = 6;
	static final byte M_CHOOSE_PLAYER = 7;
	static final byte M_WEAPON_INFO = 8;
	static final byte M_CHOOSE_CITY = 9;
	//intro
	static final byte FIRST = 0;
	/**
	 * FIRST..FIFTH count story steps.
	 */
	static final byte SECOND = 1;
	static final byte THIRD = 2;
	static final byte FOURTH = 3;
	static final byte FIFTH = 4;
	//game
	static final byte MAIN_GAME = 0;
	/**
	 * Values of _game; note the duel is 1 and the ride 3.
	 */
	static final byte HORSE_GAME = 3;
	static final byte BUY_GAME = 2;
	static final byte DUEL_GAME = 1;

	/**
	 * Character values; 0 is the first character chosen by _player.
	 */
	static final byte SHERIFF = 0;
	static final byte VULTURE = 1;
	static final byte GIRL = 2;

	/**
	 * HIDDEN_ENEMY and LYING_ENEMY are _enemiesType values 3 and 4; PASSER_A..C and EXPLOSION are
	 * the _img slots 13..16 of the passer sheets and the explosion sheet.
	 */
	static final byte HIDDEN_ENEMY = 3;
	static final byte LYING_ENEMY = 4;
	static final byte PASSER_A = 13;
	static final byte PASSER_B = 14;
	static final byte PASSER_C = 15;
	static final byte EXPLOSION = 16;

	// Game states
	static final byte G_INIT = 0;
	/**
	 * Values of _gameState handled by updateGame.
	 */
	static final byte G_INTRO = 1;
	static final byte G_PLAYING = 2;
	static final byte G_PAUSE = 3;
	static final byte G_LOSE = 4;
	static final byte G_WIN = 5;
	static final byte G_OUTRO = 6;
	static final byte SPECIAL_VINDCHESTER = 3;
	static final long BUTTON_PRESS_TIME = 300;

	/**
	 * Ride lives at start, the 10 set in resetData.
	 */
	static final byte LIFE_HORSE = 10;
	/**
	 * Duel lives per side at start.
	 */
	static final byte LIFE_DUEL = 4;
	static final int HORSEMAN_SIZE = 9;
	/**
	 * ROCK, HOLE and TREE are the _obsType values.
	 */
	static final byte ROCK = 0;
	static final byte HOLE = 1;
	static final byte TREE = 2;
	static final int ROCK_SIZE = 14;
	static final int BRANCH_SIZE = 11;
	static final byte CLASSIC = 0;
	static final byte CURSOR = 1;
	static final byte DAMAGE = 2;
	static final byte SHAKE_SPEED = 10;
	/**
	 * Popup lifetime, the 2000 ms updateKillMoneyDisplay waits.
	 */
	static final long MONEY_DISP_TIME = 2000;

	static final byte SCROLL_SPEED = 1;

	/**
	 * Gap between an enemy's shots, the 3000 ms used when starting shots.
	 */
	static final long ENEMY_DELAY_BETWEEN_SHOTS = 3000;
	/**
	 * Gap between the player's shots, the 500 ms playerShoots waits.
	 */
	static final long PLAYER_DELAY_BETWEEN_SHOTS = 500;
	static final byte SIGHT_SPEED = 0;

	/**
	 * Number of enemy rows in each level file and size of the enemy arrays.
	 */
	static final byte NB_ENEMIES = 71;
	/**
	 * _img slots 8..12 of the enemy sheets; slot 11 is drawn for type 4 and slot 12 for the boss.
	 */
	static final byte ENEMY_A = 8;
	static final byte ENEMY_B = 9;
	static final byte ENEMY_C = 10;
	static final byte ENEMY_C_2 = 11;
	static final byte ENEMY_BOSS = 12;
	/**
	 * BIG_ENEMY, AVG_ENEMY, SMALL_ENEMY and BOSS are _enemiesType values 0, 1, 2 and 5.
	 */
	static final byte BIG_ENEMY = 0;
	static final byte SMALL_ENEMY = 2;
	static final byte BOSS = 5;
	/**
	 * _img slot of the sight.
	 */
	static final byte SIGHT = 7;
	static final byte GATLIMG = 7;
	/**
	 * Width of one sky tile; four copies at 64-pixel steps cover the view while the offset slides
	 * to -128.
	 */
	static final int SKY_IMG_WIDTH = 64;
	static final int HOLE_START_X_POS = 6;

	// Enemy image sizes
	static final byte BIG_ENEMY_IMG_WIDTH = 35;
	/**
	 * Enemy box sizes used by isEnemyShot.
	 */
	static final byte AVG_ENEMY_IMG_WIDTH = 15;
	static final byte SMALL_ENEMY_IMG_WIDTH = 15;
	static final byte LYING_ENEMY_IMG_WIDTH = 15;
	static final byte LYING_ENEMY_IMG_HEIGHT = 9;
	static final byte AVG_ENEMY_IMG_HEIGHT = 27;
	static final byte SMALL_ENEMY_IMG_HEIGHT = 21;
	/**
	 * GIRL_HEAD_Y_POS, VULTURE_BODY_Y_POS and DOG_BODY_Y_POS are the bands at the top of each
	 * passer sprite that isPasserShot skips.
	 */
	static final byte GIRL_HEAD_Y_POS = 7;
	static final byte VULTURE_BODY_Y_POS = 10;
	/**
	 * Height of the narrow top band of the type 0 enemy's hit area.
	 */
	static final byte BIG_ENEMY_HEAD_Y_SIZE = 16;
	static final byte DOG_BODY_Y_POS = 5;
	/**
	 * Insets of that band from the left and right edges of the 35-pixel sprite.
	 */
	static final byte BIG_ENEMY_HEAD_X_LEFT_DECAL = 5;
	static final byte BIG_ENEMY_HEAD_X_RIGHT_DECAL = 12;
	/**
	 * Width of a duel arrow image; the duel hit test adds 4 to reach its middle.
	 */
	static final int ARROW_IMG_WIDTH = 9;
	static final byte SIGHT_IMG_WIDTH = 11;
	static final byte ARROW_SPEED = 3;
	static final byte MENU = 0;
	/**
	 * Weapon rows of WEAPON_CHARACS; rows 0 and 1 are the two characters' starting weapons.
	 */
	static final byte DOUBLE_GUNS = 0;
	static final byte SNITH_VESSON = 2;
	static final byte RENINGTON = 5;
	static final byte VINDCHESTER = 1;
	static final byte ULTIMATE_RENINGTON = 6;
	static final byte ULTIMATE_VINDCHESTER = 4;
	static final byte DYNAMITE = 2;
	static final int HORSE_BACK_FEET_X_POS = 8;
	/**
	 * Rewards per enemy kind, the same amounts updateEnemiesPersonalAnim adds and drawMainGame
	 * shows.
	 */
	static final int LYING_ENEMY_VALUE = 20;
	static final int BIG_ENEMY_VALUE = 5;
	static final int AVG_ENEMY_VALUE = 10;
	static final int SMALL_ENEMY_VALUE = 15;
	static final int HIDDEN_ENEMY_VALUE = 20;
	static final int BOSS_VALUE = 25;
	static final int HOLE_SIZE = 25;
	static final byte AVG_ENEMY = 1;


	/**
	 * DOG, VULTURE and GIRL are the passer types 0, 1 and 2.
	 */
	static final byte DOG = 0;
	static final byte GALLOPING = 0;
	/**
	 * SHOT and DEAD are states 4 and 5.
	 */
	static final byte SHOT = 4;
	static final byte DOG_IMG_HEIGHT = 19;
	static final byte DOG_IMG_WIDTH = 32;
	/**
	 * Walking states 0 and 1, chosen from the sign of the step.
	 */
	static final byte WALKING_LEFT = 0;
	static final byte WALKING_RIGHT = 1;
	static final byte DEAD = 5;
	static final byte VULTURE_IMG_WIDTH = 30;
	static final byte VULTURE_IMG_HEIGHT = 34;
	static final byte DUCKING = 1;
	static final byte JUMPING = 2;
	/**
	 * Passer box sizes used by isPasserShot.
	 */
	static final byte GIRL_IMG_HEIGHT = 29;
	static final byte GIRL_IMG_WIDTH = 18;
	static final byte SHOOTING = 3;

	static final byte IDLE = 2;
	static final byte X = 1;
	static final long DELAY_BETWEEN_PRES_DRAW = 100;

	static final byte MSCREEN_STAR = 6;
	static final byte SARAH = 1;
	/**
	 * Life and firkins per character, the same 25/30 and 8/10 the character choice sets.
	 */
	static final byte SHERIFF_LIFE = 25;
	static final byte SARAH_LIFE = 30;
	static final byte SHERIFF_NB_FIRKINS = 8;
	static final byte SARAH_NB_FIRKINS = 10;
	/**
	 * Dynamite at the start of a run, the 5 initPlayer sets.
	 */
	static final byte PLAYER_NB_DYNAMITE = 5;
	static final int HORSE_FRONT_FEET_X_POS = 30;
	static final int HORSE_X_POS = 4;
	static final int DELAY_BETWEEN_HORSE_ACTIONS = 100;
	/**
	 * Ground tile size; ground offsets wrap at -35.
	 */
	static final int GROUND_IMG_WIDTH = 35;
	static final int GROUND_IMG_HEIGHT = 40;
	static final int BG_2_IMG_WIDTH = 64;

	/**
	 * Allocates every per-enemy and per-passer array at its fixed size, sets the game up through
	 * initGame, and starts the thread only after all of that, so run() never sees half-built
	 * state.
	 */
	public GameScreen(game_2 midlet)
	{
		super(false);     // key events are still delivered
		_isMusicPlayed = false;
		lang = "no";
		_isWeaponLoaded = false;
		// Reversal points in order: scroll right to 1000, back left to 600, right to 1800, left to
		// 1400; at 1400 the direction turns right again and, with the table used up, stays right
		// until updateMainGame ends the level past 1875.
		_scrollDirChange = new int[] {1000, 600, 1800, 1400};
		_enemiesType = new byte[NB_ENEMIES];
		_enemiesXPos = new int[NB_ENEMIES];
		_enemiesYPos = new int[NB_ENEMIES];
		_enemiesXDecal = new int[NB_ENEMIES];
		_enemiesState = new byte[NB_ENEMIES];
		_enemiesAnim = new int[NB_ENEMIES];
		_enemiesDrawable = new byte[NB_ENEMIES];
		_enemiesLastScrollChange = new byte[NB_ENEMIES];
		_enemiesLife = new int[NB_ENEMIES];
		_enemiesLastShot = new long[NB_ENEMIES];
		_isEnemyToBeDisplayed = new boolean[NB_ENEMIES];
		_enemiesDisplayPlan = new byte[NB_ENEMIES];
		_enemiesCptAnim = new int[NB_ENEMIES];
		_passersType = new byte[NB_PASSERS];
		_passersXPos = new int[NB_PASSERS];
		_passersYPos = new int[NB_PASSERS];
		_passersXDecal = new int[NB_PASSERS];
		_passersState = new byte[NB_PASSERS];
		_passersAnim = new int[NB_PASSERS];
		_passersDrawable = new byte[NB_PASSERS];
		_passersLastScrollChange = new byte[NB_ENEMIES];
		_isPasserToBeDisplayed = new boolean[NB_PASSERS];
		_passersDisplayPlan = new byte[NB_PASSERS];
		_passersCptAnim = new int[NB_PASSERS];
		_isEnemyMoneyToBeDisplayed = new boolean[NB_ENEMIES];
		_enemiesMoneyXPos = new int[NB_ENEMIES];
		_enemiesMoneyYPos = new int[NB_ENEMIES];
		_enemiesMoneyDisplayTime = new long[NB_ENEMIES];
		_isPasserMoneyToBeDisplayed = new boolean[NB_ENEMIES];
		_passersMoneyXPos = new int[NB_ENEMIES];
		_passersMoneyYPos = new int[NB_ENEMIES];
		_passersMoneyDisplayTime = new long[NB_ENEMIES];
		_isExplosionToBeDisplayed = new boolean[NUMBER_OF_EXPLOSIONS];
		_cptExplosions = new byte[NUMBER_OF_EXPLOSIONS];
		_explosionsXPos = new int[NUMBER_OF_EXPLOSIONS];
		_explosionsYPos = new int[NUMBER_OF_EXPLOSIONS];
		_groundLayerXPos = new int[NB_GROUND_LAYERS];
		// Same length as the cheat sequences, so the buffer holds exactly the last ten keys.
		_keysCheat = new int[KEYS_X.length];
		_mainState = 0;
		// Full-screen mode; the draw code also paints a strip from y 128 to 160 below the play
		// area.
		setFullScreenMode(true);
		this.midlet = midlet;
		// Must run before the thread starts; run() reads the state it sets.
		initGame();
		// Start a thread
		Thread t = new Thread(this);
		t.start();
	}


	/**
	 * Callers pass remainders of Random.nextInt, which can be negative; this folds a remainder of
	 * n into 0..n-1.
	 */
	int abs(int i){

		if (i >= 0) return i;
		return (0 - i);
	}

	/**
	 * Picks the dropped item with weights 4 : 5 : 1 for heart, firkin and dynamite from a 0..9
	 * draw and places it 17 pixels below the given point; whether it is shown is decided by the
	 * caller through _isItem.
	 */
	void addNewItem(int x, int y){
		// Example: nextInt of -37 gives -37 % 10 = -7, abs makes 7, which picks a firkin.
		switch (abs(_rand.nextInt() % 10)) {
		case 0:
		case 1:
		case 2:
		case 3:
			_item = 0;
			break;
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			_item = 1;
			break;
		case 9:
			_item = 2;
			break;
		default:
			break;
		}
		_itemXPos = x;
		// The item keeps the world X of the passer so it scrolls with the level.
		_itemYPos = y+17;

	}

 /**
  * Draws the shop from state that updateBuyGame writes: either the weapon card for _curs or the
  * rack of eight weapons with the money, a speech box and the purchase status.
  */
 void drawBuyGame(Graphics g){
    int length = 0;
    // Card view: name, four star rows and the bullet count of the weapon under the cursor.
    if(_showWeaponInfo){
      // draw background
        g.setClip(0,0,128,128);
        _img[0].draw(g,0,0,Graphics.TOP|Graphics.LEFT);
        mu2.print(g, -2,-2,8,Graphics.BOTTOM|Graphics.RIGHT);
        // gun background
      	g.setClip(0,0,128,128);
        g.setColor(0);
        g.drawRect(15,30,98,15);
        g.setColor(0xffffff);
        g.fillRect(16,31,96,14);
        // gun Name
        g.setClip(0,0,128,128);
        // Four row labels 18 pixels apart from y 52; the star rows below sit at 59, 77 and 94 and
        // the number at 114, one per label.
        for(int i = 0; i < 4; i++){
          mu2.print(g, 0,52+i*18,37+i,16 + 2);
        }
        // The second row's star count comes from this switch rather than WEAPON_CHARACS; weapons
        // 2, 3, 4 and 6 print a two-line name at y 30 and 40, the others one line at 35.
        switch(_curs){
          case 0:
            length = 3;
            mu2.print(g, 0,35,19,16 + 2);
            break;
          case 1:
            length = 2;
            mu2.print(g, 0,35,20,16 + 2);
            break;
          case 2:
            length = 4;
            mu2.print(g, 0,30,21,16 + 2);
            mu2.print(g, 0,40,22,16 + 2);
            break;
          case 3:
            length = 3;
            mu2.print(g, 0,30,20,16 + 2);
            mu2.print(g, 0,40,25,16 + 2);
            break;
          case 4:
            length = 4;
            mu2.print(g, 0,30,20,16 + 2);
            mu2.print(g, 0,40,26,16 + 2);
            break;
          case 5:
            length = 4;
            mu2.print(g, 0,35,23,16 + 2);
            break;
          case 6:
            length = 5;
            mu2.print(g, 0,30,23,16 + 2);
            mu2.print(g, 0,40,26,16 + 2);
            break;
          case 7:
            length = 5;
            mu2.print(g, 0,35,24,16 + 2);
            break;
          default:
            break;
        }
        g.setClip(0,0,128,128);
        // first stat
        for(byte i = 0; i < WEAPON_CHARACS[_curs][0]; i++){
          // Icons are 10 px apart, and the count times 3 is subtracted so the row sits near the
          // middle, centred horizontally. For a count of 3 the x offsets are -9, 1 and 11.
          _img[6].draw(g,i*10-(WEAPON_CHARACS[_curs][0]*3),59,16 + 2);
        }
        // draw second stat 
        for(byte i = 0; i < length; i++){
          _img[6].draw(g,i*10-(length*3),77,16 + 2);
        }
        // draw third stat
        for(byte i = 0; i < WEAPON_CHARACS[_curs][2]; i++){
          _img[6].draw(g,i*10-(WEAPON_CHARACS[_curs][2]*3),94,16 + 2);
        }
        // draw fourth stat
        mu2.printValue(g, 0, 114, WEAPON_CHARACS[_curs][3], 16 + 2);
    }else {
      // draw background
      g.setClip(0,0,128,128);
      _img[0].draw(g,0,0,Graphics.TOP|Graphics.LEFT);
      // Shop keeper head anchored at the bottom right.
      _img[45].draw(g,0,0,Graphics.BOTTOM|Graphics.RIGHT);

      // draw info
      mu2.print(g,20,29,18,Graphics.TOP|Graphics.LEFT);
      mu2.printValue(g, -20, 29, _money, Graphics.TOP|Graphics.RIGHT);
      mu2.print(g, 0,-10,41,32 + 2);
      mu2.printValue(g, 0, -2, 0,32 + 2);
      // gun menu
      g.setClip(0,0,128,128);
      g.setColor(0);
      // Speech box: rounded frame with a small tail drawn by the arc and line, then filled white
      // one pixel inside.
      g.drawRoundRect(5,77,82,30,15,15);
      g.drawArc(82,85,10,10,0,90);
      g.drawLine(82,90,90,90);
      g.setColor(0xffffff);
      g.fillRoundRect(6,78,81,29,15,15);
      g.fillArc(82,85,9,9,0,90);
      // draw guns, the selected one with its highlighted frame
      if (_curs == 0) {
        // Each slot has a highlighted and a plain frame in the sheet: slot 0 uses 0/1, 1 uses 2/3,
        // 2 uses 6/7, 3 uses 4/5, 4 uses 10/11, 5 uses 8/9, 6 uses 12/13, 7 uses 14/15. Rows at y
        // 40, 51 and 62 hold slots 0..2, 3..4 and 5..7, the same rows the up and down keys jump
        // between.
        _img[46].drawFrame(g,13,40,0,Graphics.TOP|Graphics.LEFT);
      }
      else{ 
        _img[46].drawFrame(g,13,40,1,Graphics.TOP|Graphics.LEFT);
      }
      if (_curs == 1) {
        _img[46].drawFrame(g,50,40,2,Graphics.TOP|Graphics.LEFT);
      }
      else {
        _img[46].drawFrame(g,50,40,3,Graphics.TOP|Graphics.LEFT);
      }
      if (_curs == 2) {
        _img[46].drawFrame(g,95,40,6,Graphics.TOP|Graphics.LEFT);
      }
      else {
        _img[46].drawFrame(g,95,40,7,Graphics.TOP|Graphics.LEFT);
      }
      if (_curs == 3) {
        _img[46].drawFrame(g,13,51,4,Graphics.TOP|Graphics.LEFT);
      }
      else {
        _img[46].drawFrame(g,13,51,5,Graphics.TOP|Graphics.LEFT);
      }
      if (_curs == 4) {
        _img[46].drawFrame(g,75,51,10,Graphics.TOP|Graphics.LEFT);
      }
      else {
        _img[46].drawFrame(g,75,51,11,Graphics.TOP|Graphics.LEFT);
      }
      if (_curs == 5) {
        _img[46].drawFrame(g,13,62,8,Graphics.TOP|Graphics.LEFT);
      }
      else {
        _img[46].drawFrame(g,13,62,9,Graphics.TOP|Graphics.LEFT);
      }
      if (_curs == 6) {
        _img[46].drawFrame(g,40,62,12,Graphics.TOP|Graphics.LEFT);
      }
      else {
        _img[46].drawFrame(g,40,62,13,Graphics.TOP|Graphics.LEFT);
      }
      if (_curs == 7) {
        _img[46].drawFrame(g,75,62,14,Graphics.TOP|Graphics.LEFT);
      }
      else {
        _img[46].drawFrame(g,75,62,15,Graphics.TOP|Graphics.LEFT);
      }
      //draw gun information
      if (_isWeaponChosen && _canWeaponBeBaught) {
        mu2.print(g, 2,-2,35, Graphics.LEFT | Graphics.BOTTOM);
        mu2.print(g, -2,-2,36, Graphics.RIGHT | Graphics.BOTTOM);
      } else {
        mu2.print(g, 2,-2,16, Graphics.LEFT | Graphics.BOTTOM);
        mu2.print(g, -2,-2,17,Graphics.RIGHT | Graphics.BOTTOM);
      }

      // Message priority: pending purchase, then refusal, then confirmation; with none of them the
      // box shows the weapon under the cursor.
      if (_isWeaponChosen && _canWeaponBeBaught && !_isWeaponBaught) {
        mu2.print(g, -17,83,30,16 + 2);
        mu2.print(g, -17,95,31,16 + 2);
      } else if (_isWeaponChosen && !_canWeaponBeBaught) {
        mu2.print(g, -17,83,33,16 + 2);
        mu2.print(g, -17,95,34,16 + 2);
      } else if (_isWeaponChosen && _isWeaponBaught) {
        mu2.print(g, -17,89,32,16 + 2);
      } else {
        switch(_curs){
          case 0:
          case 1:
            // Draw weapon name and price
            mu2.print(g, -17,83,19+_curs,16 + 2);
            mu2.print(g, -29,95,27,16 + 2);
            mu2.printValue(g, 5,95,WEAPON_CHARACS[_curs][4],16 + 2);
            break;
          case 2:
            // Draw weapon name and price
            mu2.print(g, -17,80,19+_curs,16 + 2);
            mu2.print(g, -17,89,20+_curs,16 + 2);
            mu2.print(g, -29,98,27,16 + 2);
            mu2.printValue(g, 5,98,WEAPON_CHARACS[_curs][4],16 + 2);
            break;
          case 3:
            mu2.print(g, -17,80,20,16 + 2);
            mu2.print(g, -17,89,25,16 + 2);
            mu2.print(g, -29,98,27,16 + 2);
            mu2.printValue(g, 5,98,WEAPON_CHARACS[_curs][4],16 + 2);
            break;
          case 4:
            mu2.print(g, -17,80,20,16 + 2);
            mu2.print(g, -17,89,26,16 + 2);
            mu2.print(g, -29,98,27,16 + 2);
            mu2.printValue(g, 5,98,WEAPON_CHARACS[_curs][4],16 + 2);
            break;
          case 5:
            // Slot 5 reuses name entry 19 + 5 - 1 = 23.
            mu2.print(g, -17,83,19+_curs-1,16 + 2);
            mu2.print(g, -29,95,27,16 + 2);
            mu2.printValue(g, 5,95,WEAPON_CHARACS[_curs][4],16 + 2);
            break;
          case 6:
            mu2.print(g, -17,80,23,16 + 2);
            mu2.print(g, -17,89,26,16 + 2);
            mu2.print(g, -29,98,27,16 + 2);
            mu2.printValue(g, 5,98,WEAPON_CHARACS[_curs][4],16 + 2);
            break;
          case 7:
            // Draw weapon name and price
            mu2.print(g, -17,80,19+_curs-2,16 + 2);
            if (_isWpnCheat) {
              mu2.print(g, -17,89,348,16 + 2);
              mu2.print(g, -17,98,349,16 + 2);
            } else {
              mu2.print(g, -17,89,28,16 + 2);
              mu2.print(g, -17,98,29,16 + 2);
            }
            break;
          default:
            break;
        }
      }
    }
  }

  /**
   * Draws the duel from current state: scrolling sky, fixed horizon and ground, countdown and the
   * two aiming arrows, the enemy at a height set per level, the player's weapon from below, and
   * one heart per remaining life for each side.
   */
  void drawDuelGame(Graphics g){
    g.setClip(0,0,128,128);
    // Narrower clip keeps the sky and horizon above the ground, which starts at y 88.
    g.setClip(0,0,128,88);
    // draw background
    _img[37].draw(g,_skyDrawXPos,0,Graphics.TOP|Graphics.LEFT);
    _img[37].draw(g,_skyDrawXPos+64,0,Graphics.TOP|Graphics.LEFT);
    _img[37].draw(g,_skyDrawXPos+128,0,Graphics.TOP|Graphics.LEFT);
    _img[37].draw(g,_skyDrawXPos+192,0,Graphics.TOP|Graphics.LEFT);
    _img[38].draw(g,0,59,Graphics.TOP|Graphics.LEFT);
    _img[38].draw(g,64,59,Graphics.TOP|Graphics.LEFT);
    // draw ground
    g.setClip(0,0,128,128);
    // Five 35-pixel ground tiles cover the 128-pixel width with a spare.
    _img[39].draw(g,0,88,Graphics.TOP|Graphics.LEFT);
    _img[39].draw(g,35,88,Graphics.TOP|Graphics.LEFT);
    _img[39].draw(g,70,88,Graphics.TOP|Graphics.LEFT);
    _img[39].draw(g,105,88,Graphics.TOP|Graphics.LEFT);
    _img[39].draw(g,140,88,Graphics.TOP|Graphics.LEFT);

    // draw show down commands
    _img[25].draw(g,0,0,Graphics.TOP|Graphics.LEFT);
    _img[27].draw(g,-2,-2,Graphics.TOP|Graphics.RIGHT);
    _img[29].draw(g, 0, 58, Graphics.TOP|Graphics.RIGHT);
    
    // Countdown frame equals the seconds left, 9 down to 0.
    _img[28].drawFrame(g,-8,11,_duelTime,Graphics.TOP|Graphics.RIGHT);
    // Vertical arrow at x 10 moves in Y, the horizontal one at y 13 moves in X; they use frames 1
    // and 0 of the two-frame sheet.
    _img[26].drawFrame(g,10,_verArrowYPos,1,Graphics.TOP|Graphics.LEFT);
    _img[26].drawFrame(g,_horArrowXPos,13,0,Graphics.TOP|Graphics.LEFT);
    g.setClip(0,0,128,128);
    _img[36].draw(g,43,98, Graphics.TOP|Graphics.LEFT);
    // Each level's enemy sprite stands at its own Y so its feet meet the shadow.
    switch(_level){
      case 0:
        _img[34].drawFrame(g,45,60,_enemyAnimDuel,Graphics.TOP|Graphics.LEFT);
        break;
      case 1:
        _img[34].drawFrame(g,45,61,_enemyAnimDuel,Graphics.TOP|Graphics.LEFT);
        break;
      case 2:
        _img[34].drawFrame(g,45,70,_enemyAnimDuel,Graphics.TOP|Graphics.LEFT);
        break;
      case 3:
        _img[34].drawFrame(g,45,72,_enemyAnimDuel,Graphics.TOP|Graphics.LEFT);
        break;
      default :
        break;
    }
    g.setClip(0,0,128,128);
    if (_player == 0) {
      // draw weapon
      _img[35].draw(g, 50,0 ,Graphics.BOTTOM|Graphics.LEFT);
    } else {
      _img[35].draw(g, 50,0 ,Graphics.BOTTOM|Graphics.LEFT);
    }
    // Hearts 7 pixels apart down the right edge: the enemy's from y 67, the player's from y 100.
    for(int i = 0; i < _enemyLifeDuel; i++){
      _img[23].draw(g,-3,67+(i*7),Graphics.TOP|Graphics.RIGHT);
    }
    for(int i = 0; i < _playerLifeDuel; i++){
      _img[23].draw(g,-3,100+(i*7),Graphics.TOP|Graphics.RIGHT);
    }
    mu2.print(g,-2,-2,9,Graphics.BOTTOM|Graphics.RIGHT);
  }

  /**
   * Paints the strip below the play area, then hands the play area to the current mode's draw
   * method.
   */
  void drawGame(Graphics g){
  	// The strip below the 128-pixel play area; the clip is set back to the play area before the
  	// mode draws.
  	g.setClip(0, 128,128,32);
    _img[49].draw(g, 0,128,Graphics.TOP|Graphics.LEFT);

    g.setClip(0,0,128,128);
  	switch(_game){
      case 0:
        drawMainGame(g);
        break;
      case 1:
        drawDuelGame(g);
        break;
      case 2:
        drawBuyGame(g);
        break;
      case 3:
        drawHorseGame(g);
      	break;
      default:
        break;
    }
  }

 /**
  * Draws the ride: parallax sky and back, four ground strips, the life counter, the obstacle, the
  * horse and rider in their pose, and a flash over the obstacle while a hit is pending.
  */
 void drawHorseGame(Graphics g){
    g.setClip(0,0,128,128);
    g.setClip(0,0,128,88);
    // draw background
    _img[37].draw(g,_skyDrawXPos,0,Graphics.TOP|Graphics.LEFT);
    _img[37].draw(g,_skyDrawXPos+64,0,Graphics.TOP|Graphics.LEFT);
    _img[37].draw(g,_skyDrawXPos+128,0,Graphics.TOP|Graphics.LEFT);
    _img[37].draw(g,_skyDrawXPos+192,0,Graphics.TOP|Graphics.LEFT);
    // Three 64-pixel back tiles cover the width while _backDrawXPos slides to -64.
    _img[38].draw(g,_backDrawXPos,59,Graphics.TOP|Graphics.LEFT);
    _img[38].draw(g,64 + _backDrawXPos,59,Graphics.TOP|Graphics.LEFT);
    _img[38].draw(g,128 + _backDrawXPos,59,Graphics.TOP|Graphics.LEFT);
    // draw ground
    for(int i = 1; i <= 4; i++){
      // Strip i (1..4) sits 10 pixels higher per step from the bottom and uses sheet frame 4 - i
      // with offset _groundLayerXPos[i - 1]; for i = 1 that is y 118, frame 3 and the fastest
      // offset.
      _img[39].drawFrame(g,_groundLayerXPos[i - 1],128 - i*10,4-i,Graphics.TOP|Graphics.LEFT);
      _img[39].drawFrame(g,35+_groundLayerXPos[i - 1],128 - i*10,4-i,Graphics.TOP|Graphics.LEFT);
      _img[39].drawFrame(g,70+_groundLayerXPos[i - 1],128 - i*10,4-i,Graphics.TOP|Graphics.LEFT);
      _img[39].drawFrame(g,105+_groundLayerXPos[i - 1],128 - i*10,4-i,Graphics.TOP|Graphics.LEFT);
    }
    // draw lives counter
    g.setClip(0,0,128,128);
    _img[30].draw(g,0,0,Graphics.TOP|Graphics.LEFT);
    _img[31].draw(g,2,2,Graphics.TOP|Graphics.LEFT);
    // Prints a literal X between the icon and the number of lives.
    mu2.print(g,20,6,"X");
    mu2.printValue(g, 26,6,_playerLifeHorse,Graphics.TOP|Graphics.LEFT);
    // draw obstacle
    g.setClip(0,0,128,128);
    // Each obstacle type sits at its own height; the tree hangs at y 75, the others rest on the
    // ground near y 110.
    switch (_obsType){
      case 0:
        _img[40].draw(g,_obstacleXPos,110,Graphics.TOP|Graphics.LEFT);
        break;
      case 1:
        _img[41].draw(g,_obstacleXPos,112,Graphics.TOP|Graphics.LEFT);
        break;
      case 2:
        _img[42].draw(g,_obstacleXPos,75,Graphics.TOP|Graphics.LEFT);
    }
    // draw player
    _img[36].draw(g,22,119,Graphics.TOP|Graphics.LEFT);
    switch(_hpState) {
      case 2:
        // Frame 8 is the rise: y drops 2 pixels per tick from 95 to 83 as _cptAnim goes 0..6;
        // frame 9 is the fall from 83 back to 95. Example: rising at _cptAnim 3 draws the horse at
        // 95 - 6 = 89 and the rider 9 pixels above.
        if(_horseAnimHorse == 8) {
          _img[44].drawFrame(g, 4,95-2*_cptAnim,_horseAnimHorse,Graphics.TOP|Graphics.LEFT);
          _img[43].drawFrame(g, 17,86-2*_cptAnim,_playerAnimHorse,Graphics.TOP|Graphics.LEFT);
        } else {
          _img[44].drawFrame(g, 4,95 - 2*(6 - _cptAnim),_horseAnimHorse,Graphics.TOP|Graphics.LEFT);
          _img[43].drawFrame(g, 17,86 - 2*(6 - _cptAnim),_playerAnimHorse,Graphics.TOP|Graphics.LEFT);
        }
        break;
      case 1:
      case 0:
        // Running and ducking keep the horse at its ground position; the rider's frame shows the
        // duck.
        _img[44].drawFrame(g, 4,95,_horseAnimHorse,Graphics.TOP|Graphics.LEFT);
        _img[43].drawFrame(g, 17,86,_playerAnimHorse,Graphics.TOP|Graphics.LEFT);
        break;
      default:
        break;
    }
    // draw obstacle
    if(!_obstacleAvoided){
      g.setClip(0,0,128,128);
      switch (_obsType){
        case 0:
          _img[21].draw(g,_obstacleXPos,110,Graphics.TOP|Graphics.LEFT);
          break;
        case 1:
          _img[21].draw(g,_obstacleXPos,112,Graphics.TOP|Graphics.LEFT);
          break;
        case 2:
          _img[21].draw(g,_obstacleXPos,75,Graphics.TOP|Graphics.LEFT);
          break;
      }
    }
    mu2.print(g,-2,-2,9,Graphics.BOTTOM|Graphics.RIGHT);
  }

 /**
  * Black outline of the given size and a red fill currentProgress pixels wide inside it; callers
  * step the fill from 0 up to 106 of the 108-pixel bar, one step per frame.
  */
 void drawLoadingBar(Graphics g, int xPos, int yPos, int width, int height, int currentProgress) {
    g.setClip(0,0,128,128);
    g.setColor(0);
    g.drawRect(xPos, yPos, width, height);
    g.setColor(200,0,0);
    g.fillRect(xPos + 1,yPos + 1,currentProgress,height - 1);
  }



   /**
    * Advances every passer's tick counter and, for shown living passers, steps the frame when the
    * counter reaches its top: every 6 ticks while hit, every 3 ticks for type 2 and every 2 for
    * the others. Passers facing front (state 2) keep their frame.
    */
   void incrementPassersAnim()
   {		
	   for (byte k = 0; k < 22; ++k)
	   {
		   if (_passersState[k] == 4)
		   {
			   // Hit counter cycles 0..5; the frame step below happens on the tick it reads 5.
			   if (_passersCptAnim[k] < 5)
				   ++_passersCptAnim[k];
			   else
				   _passersCptAnim[k] = 0;
		   }
		   else
		   {
			   // Type 2 cycles 0..2 and the others 0..1 outside the hit state.
			   if (_passersType[k] == 2)
			   {
				   if (_passersCptAnim[k] < 2)
					   ++_passersCptAnim[k];
				   else
					   _passersCptAnim[k] = 0;				   
			   }
			   else
			   {
				   if (_passersCptAnim[k] < 1)
					   ++_passersCptAnim[k];
				   else
					   _passersCptAnim[k] = 0;
			   }
		   }
		   
		   // Only shown, living passers animate; counters still run for the others.
		   if (_isPasserToBeDisplayed[k] && _passersState[k] != 5)
		   {
			   if (_passersState[k] == 4)
			   {
				   if (_passersCptAnim[k] == 5)
					   ++_passersAnim[k];
			   }
			   else
			   {
				   if (_passersType[k] == 2)
				   {
					   if (_passersCptAnim[k] == 2 && _passersState[k] != 2)
						   ++ _passersAnim[k];
				   }
				   else
				   {
					   if (_passersCptAnim[k] == 1 && _passersState[k] != 2)
						   ++ _passersAnim[k];
				   }
			   }
		   }
		   
	   }
	   
   }
   
   /**
    * Advances every enemy's tick counter and, for shown living enemies, steps the frame every 6
    * ticks while hit and every 4 otherwise; updateEnemiesPersonalAnim then clamps or resolves the
    * frame.
    */
   void incrementEnemiesAnim()
   {		
	   
	   for (byte k = 0; k < 71; ++k)
	   {
		   // Hit counter cycles 0..5; other states cycle 0..3.
		   if (_enemiesState[k] == 4)
		   {
			   if (_enemiesCptAnim[k] < 5)
				   ++_enemiesCptAnim[k];
			   else	 
				   _enemiesCptAnim[k] = 0;
		   }
		   else
		   {
			   if (_enemiesCptAnim[k] < 3)
				   ++_enemiesCptAnim[k];
			   else	 
				   _enemiesCptAnim[k] = 0;
		   }
		   
		   if (_isEnemyToBeDisplayed[k] && _enemiesState[k] != 5)
		   {
			   if (_enemiesState[k] == 4)
			   {
				   if (_enemiesCptAnim[k] == 5)
					   ++_enemiesAnim[k];
			   }
			   else
			   {
				   if (_enemiesCptAnim[k] == 3)
				   {
					   // Enemies walking left (state 0 with a negative step) count their frame
					   // down, which updateEnemiesPersonalAnim wraps back; front-facing enemies
					   // keep their frame; all other states count up.
					   if (_enemiesXDecal[k] < 0 && _enemiesState[k] == 0)
					   {
						   --_enemiesAnim[k];
					   }
					   else
					   {
						   if (_enemiesState[k] != 2)
							   ++_enemiesAnim[k];
					   }
				   }
			   }
		   }  
		   
	   }
   }
   
    /**
     * Resets money, score and dynamite only at the start of a run or after one ended, so they
     * carry between levels and modes; the shot timer is reset on every call.
     */
    void initPlayer()
    {
    	if (_isGameStart || _isGameEnd)
    	{
    		_remainDynamite = 5 ;
    		_money = 0;
    		_totalMoney = 0;
    		_isGameEnd = false;
    	}
    	
   		_isPlayerShooting = false ; 
   		// Stamping now blocks a shot for the first 500 ms of the level.
   		_playerLastShot = System.currentTimeMillis();
    } 
    
    /**
     * Both arrows start at the low end of their range with the previous position one less, so the
     * first update moves them forward at _arrowSpeed.
     */
    void initArrowPosAndSpeed()
    {
    	_arrowSpeed = 3;
    	
    	_horArrowXPos = 22 ;
		_horArrowLastXPos = _horArrowXPos- 1;
		_verArrowYPos = 17 ;
		_verArrowLastYPos = _verArrowYPos - 1 ;
    }
    
    /**
     * Sets each enemy's starting state from the sign of its step (positive walks right as state 1,
     * negative left as state 0, zero faces front as state 2), its depth from its type and its life
     * from the level; loadLevel must have filled types and steps first.
     */
    void initEnemies()
    {
    	for (int i = 0; i < 71; i++)
    	{
    		_enemiesCptAnim[i] = 0;
    		_isEnemyToBeDisplayed[i] = false;
    		_enemiesLastScrollChange[i] = 1;
    		// the direction of the move gives the starting state
    		if (_enemiesXDecal[i] > 0)
    		{
    			_enemiesAnim[i] = 0;
    			_enemiesState[i] = 1;
    		}
    		else if (_enemiesXDecal[i] < 0)
    		{
    			// Walking left starts on frame 0 for type 0 and frame 1 for the others, the same
    			// values updateEnemiesPersonalAnim wraps back to.
    			if (_enemiesType[i] == 0)
    				_enemiesAnim[i] = 0;
    			else
    				_enemiesAnim[i] = 1;
    			_enemiesState[i] = 0;
    		}
    		else
    		{
    			_enemiesAnim[i] = 0;
    			_enemiesState[i] = 2;
    		}
    		
    		// Type 0 is drawn frontmost at depth 0, types 1 and 5 at depth 3, types 2..4 at the
    		// back at depth 4.
    		switch (_enemiesType[i])
    		{
    			case 0:
    				_enemiesDisplayPlan[i] = 0;
    				break;
    			case 1:
    			case 5:
    				_enemiesDisplayPlan[i] = 3;
    				break;
    			case 2:
    			case 3:
    			case 4:
    				_enemiesDisplayPlan[i] = 4;
    				break;
    		}
    		
    		// Levels 0 and 1 give 3 life, later ones 4; with weapon row 0 doing 2 damage, two hits
    		// kill at either value.
    		if (_level <= 1)
    			_enemiesLife[i] = 3;
    		else
    			_enemiesLife[i] = 4;
    	}
    }
    
    /**
     * Same start rules as initEnemies for the passers; depth 2 for type 0 and 1 for types 1 and 2,
     * all between the front enemies and the deeper ones.
     */
    void initPassers()
    {
    	for (int i = 0; i < 22; i++)
    	{
    		_passersCptAnim[i] = 0;
    		_isPasserToBeDisplayed[i] = false;
    		_passersLastScrollChange[i] = 1;
    		if (_passersXDecal[i] > 0)
    		{
    			_passersAnim[i] = 0;
    			_passersState[i] = 1;
    		}
    		else if (_passersXDecal[i] < 0)
    		{
    			_passersAnim[i] = 0;
    			_passersState[i] = 0;
    		}
    		else
    		{
    			_passersAnim[i] = 0;
    			_passersState[i] = 2;
    		}
    		
    		switch (_passersType[i])
    		{
    			case 0:
    				_passersDisplayPlan[i] = 2;
    				break;
    			case 1:
    			case 2:
    				_passersDisplayPlan[i] = 1;
    				break;
    		}
    	}
    }
    
    /**
     * Registers ten sounds in slots 0..9; the slot is the number startMusic and stopMusic take
     * elsewhere: 0 intro ride, 1 shot and select, 2 level card, 3 reload and back, 4 level map, 5
     * loss, 6 final win, 7 hit, 8 dynamite, 9 ride loop.
     */
    void initMusic()
   {
		_music.load("/sound/intro.mid", true, false, 0) ;
		_music.load("/sound/gun1.wav", false, false, 1) ;
		_music.load("/sound/boss1.mid", true, false, 2);
		_music.load("/sound/gunload.wav", false, false, 3);
		_music.load("/sound/boss3.mid", true, false, 4);
		_music.load("/sound/death.mid", true, false, 5);
		_music.load("/sound/victory.mid", true, false, 6);
		_music.load("/sound/impact.wav", false, false, 7);
		_music.load("/sound/dynamite.wav", false, false, 8);
		_music.load("/sound/galop.wav", false, true, 9);
   }

	/**
	 * One-time setup from the constructor: sound, random source, key map, image slots, high-score
	 * arrays and flags, then the first level's data through the same steps resetData repeats per
	 * mode, and finally the saved record.
	 */
	void initGame()
	{
		_music = new Sound(this);
		
		_isMusic = 1;
		initMusic();
		
		_rand = new Random();

		// One entry per KEY_* index, NB_KEY in all.
		_keyMap = new byte[19] ;

		_img = new Image2[NB_IMG] ;
		
		// Five scores and three name bytes per score.
		_highScores = new int[5];
		_names = new byte[15];
		_tmpLetter = new byte[3];
		
		_enterScore = false;
		
		_isGameIntro = true;

		_drawYDecal = 1 ;
		
		_languageInit = true;
		_languageLoad = false;
		_gameLoad = false;
		
		_cptAnim = 0 ;
		_cptKeys = 0 ;
		
		_intro = 0;
		_outro = 0;
		_intro_part = 0;
		
		_isGameStart = true ;
		_isGameEnd = false ;
		
		_game = 0 ;
		_level = 0 ; 
		
		resetCheatKeys();
		_gameCheat = 0;
		_isWpnCheat = false ;

		// _game was just set to 0, so the first level's data is prepared here before the menus
		// run.
		switch (_game)
		{
			case 0:
			{
	    		// The level must load before initEnemies and initPassers, which read the types and
	    		// steps the loader writes.
	    		loadLevel(_level);
	    		initPlayer();
	    		initEnemies();
	    		initPassers();
	    		_scrollXPos = 0;
				_cursXPos = 64 ;
				_cursYPos = 64 ;
				_bulletXPos = 0 ;
				_buttonPressTime = 0L ;
				_sightOffset = 1 ;
				
				_scrollChangeIndex = 0 ;
				
				_scrollDirection = 0 ;
				
				_numberOfShakes = 20;
				
				_isDynamiteShakeDisplay = false;
				_isItem = false ;
				_weapon = 0 ;
				for (int j = 0; j < 71; j++)
				{
					_isEnemyMoneyToBeDisplayed[j] = false;
				}	
				for (int l = 0; l < 22; l++)
				{
					_isPasserMoneyToBeDisplayed[l] = false;
				}
				_isSecondChance = false ;
			}
	    	break ;
	    	
	    	case 1:
	    	{
	    		_duelTime = 9;
	    		_playerLifeDuel = 4 ;
	    		_enemyLifeDuel = 4 ;
	    		_enemyAnimDuel = 0 ;
	    		_canPlayerDuelShoot = true;
	    		
	    		_isPlayerDuelShot = false;
	    		_isEnemyDuelShot = false;
	    		
	    		initArrowPosAndSpeed();
				
				_horArrowShotXPos = 0;
				_verArrowShotYPos = 0; 
				_isHorArrowMoving = true;
				_isVerArrowMoving = false;
				_skyDrawXPos = 0 ;
				_cptPress = 0;
	    	}
	    	break ;
	    	
	    	case 2:
	    	{
	    		_isWeaponChosen = false ;
	    		_canWeaponBeBaught = false ;
	    		_isWeaponBaught = false ;
	    		_showWeaponInfo = false; 
	    		_cptPress = 0 ;	
	    	}
	    	break ;
	    	
	    	case 3:
	    	{
	    		_obstacleXPos = 128 ;
	    		_remainObstacles = 20;
	    		_obsType = (byte)abs(_rand.nextInt()%3) ;
	    		_playerAnimHorse = 0 ;
	    		_horseAnimHorse = 0 ;
	    		_hpState = 0 ;
	    		_obstacleAvoided = true ;
	    		_obsFrontAvoided = false ;
	    		_obsCenterAvoided = false ;
	    		_isObsToAvoid = true ;
	    		_playerLifeHorse = 10 ;
	    		_skyDrawXPos = 0 ;
	    		_backDrawXPos = 0 ;
	    		_groundDrawXPos = 0 ;
	    		for (byte k = 0; k < 4; ++k)
	    		{
	    			_groundLayerXPos[k] = 0;
	    		}
	    	}	
	    	break ;
	    		    	
		}
		// _begin starts the 2500 ms splash; the scroll timer starts with it.
		_begin = System.currentTimeMillis();
		_lastVerScrollDraw = System.currentTimeMillis();			
		// Read last so a stored weapon replaces the 0 set above, and stored music and reached
		// level take effect.
		loadRecords();

	}
	
   /**
    * When the canvas is hidden the game saves and ends the application instead of pausing.
    */
   protected void hideNotify()
   {
		saveRecords();
		exitGame() ;
		System.gc() ;
		midlet.destroyApp(false) ;
   }
   
   /**
    * Drops every image, the text renderers, the sounds and the scroller so the collector can free
    * them; nothing can be drawn or played afterwards.
    */
   void exitGame()
   {
    	for (byte k = 0; k < 50; ++k)
    	{
    		if (_img[k] != null)
    		{
    				_img[k] = null ;
    		}
    	}
    	mu2 = null ;
    	miniMu = null ;
    	miniMu2 = null ;
		_music.freeMusic();
		_music = null ;
		
		if (_scroll != null)
		{
				_scroll = null ;
		}
		System.gc() ;
   }   
   
   /**
    * Draws the shooting scene over the scroller: entities by depth, money popups, an item,
    * explosions, the HUD with reloads, life, dynamite, money and bullets, then the shot flash and
    * the sight on top.
    */
   void drawMainGame(Graphics g)
   {
		_scroll.paint(g, 0, 0);
		// display plans are drawn from 4 down to 0
	    for (byte k = 4; k >= 0; --k)
	    {
	    	for (byte m = 0; m < 71; ++m)
	    	{
	    		// Each depth pass draws all enemies, then all passers, so at the same depth
	    		// passers cover enemies.
	    		if (_isEnemyToBeDisplayed[m] && _enemiesState[m] != 5 && _enemiesDisplayPlan[m] == k)
	    		{
					switch (_enemiesType[m])
					{	
					case 0 :
						_img[8].drawFrame(g, _enemiesXPos[m] - _scrollXPos, _enemiesYPos[m], _enemiesAnim[m], Graphics.LEFT|Graphics.TOP);
						break;
					case 1 :
						_img[9].drawFrame(g, _enemiesXPos[m] - _scrollXPos, _enemiesYPos[m], _enemiesAnim[m], Graphics.LEFT|Graphics.TOP);
						break;
					case 2 :
						_img[10].drawFrame(g, _enemiesXPos[m] - _scrollXPos, _enemiesYPos[m], _enemiesAnim[m], Graphics.LEFT|Graphics.TOP);
						break;
					case 3 :
						// Type 3 draws from the same sheet as type 2 through drawPartFrame.
						_img[10].drawPartFrame(g, _enemiesXPos[m] - _scrollXPos, _enemiesYPos[m], _enemiesAnim[m], Graphics.LEFT|Graphics.TOP);
						break;
					case 4 :
						_img[11].drawFrame(g, _enemiesXPos[m] - _scrollXPos, _enemiesYPos[m], _enemiesAnim[m], Graphics.LEFT|Graphics.TOP);
						break;
					case 5 :
						_img[12].drawFrame(g, _enemiesXPos[m] - _scrollXPos, _enemiesYPos[m], _enemiesAnim[m], Graphics.LEFT|Graphics.TOP);
						break;
					}
					
					// shot flash when the enemy fires
					if (_enemiesState[m] == 3)
					{
						// The shot image appears on the enemy's firing frame: frame 1 for types 0
						// and 4, frame 2 for the others, the same frames the shot starts on.
						switch (_enemiesType[m])
						{
							case 0:
								if (_enemiesAnim[m] == 1)
								{
									g.setClip(0, 0, 128, 128);
									_img[20].draw(g, 0, 0, Graphics.VCENTER|Graphics.HCENTER);
								}
								break;
							case 1:
							case 2:
							case 3:
							case 5:
								if (_enemiesAnim[m] == 2)
								{
									g.setClip(0, 0, 128, 128);
									_img[20].draw(g, 0, 0, Graphics.VCENTER|Graphics.HCENTER);
								}
								break;
							case 4:
								if (_enemiesAnim[m] == 1)
								{
									g.setClip(0, 0, 128, 128);
									_img[20].draw(g, 0, 0, Graphics.VCENTER|Graphics.HCENTER);
								}
								break;
							
						}
					}	
	    		}

	    	}
	    	for (byte m = 0; m < 22; ++m)
	    	{
	    		if (_isPasserToBeDisplayed[m] && _passersState[m] != 5 && _passersDisplayPlan[m] == k)
	    		{
					switch (_passersType[m])
					{	
					case 0 :
						_img[13].drawFrame(g, _passersXPos[m] - _scrollXPos, _passersYPos[m], _passersAnim[m], Graphics.LEFT|Graphics.TOP);
						break;
					case 1 :
						_img[14].drawFrame(g, _passersXPos[m] - _scrollXPos, _passersYPos[m], _passersAnim[m], Graphics.LEFT|Graphics.TOP);
						break;
					case 2 :
						_img[15].drawFrame(g, _passersXPos[m] - _scrollXPos, _passersYPos[m], _passersAnim[m], Graphics.LEFT|Graphics.TOP);
						break;
					}
	    		}
	    	}
	    }
	    
	    g.setClip(0, 0, 128, 128);
	    
   		// Popup amounts per type match the rewards: 5, 10, 15, 20, 20 and 25.
   		for (int k = 0; k < 71; ++k)
		{
			if (_isEnemyMoneyToBeDisplayed[k])
			{
				switch (_enemiesType[k])
				{
				case 0:
					mu2.printValue(g, _enemiesMoneyXPos[k] - _scrollXPos, _enemiesMoneyYPos[k], 5, Graphics.TOP|Graphics.LEFT);
					break;
				case 1:
					mu2.printValue(g, _enemiesMoneyXPos[k] - _scrollXPos, _enemiesMoneyYPos[k], 10, Graphics.TOP|Graphics.LEFT);
					break;
				case 2:
					mu2.printValue(g, _enemiesMoneyXPos[k] - _scrollXPos, _enemiesMoneyYPos[k], 15, Graphics.TOP|Graphics.LEFT);
					break;
				case 3:
					mu2.printValue(g, _enemiesMoneyXPos[k] - _scrollXPos, _enemiesMoneyYPos[k], 20, Graphics.TOP|Graphics.LEFT);
					break;
				case 4:
					mu2.printValue(g, _enemiesMoneyXPos[k] - _scrollXPos, _enemiesMoneyYPos[k], 20, Graphics.TOP|Graphics.LEFT);
					break;
				case 5:
					mu2.printValue(g, _enemiesMoneyXPos[k] - _scrollXPos, _enemiesMoneyYPos[k], 25, Graphics.TOP|Graphics.LEFT);
					break;						
				}
			}
		}	
		
   		for (int k = 0; k < 22; ++k)
		{
			if (_isPasserMoneyToBeDisplayed[k])
			{
			// Passers always show -5, their penalty.
			mu2.printValue(g, _passersMoneyXPos[k] - _scrollXPos, _passersMoneyYPos[k], -5, Graphics.TOP|Graphics.LEFT);
			}
		}	

	    g.setClip(0, 0, 128, 128) ;
	    
	    // The item draws as the heart, firkin or dynamite image by _item.
	    if (_isItem)
	    {
	    	switch (_item)
	    	{
	    		case 0 :
	    			_img[23].draw(g, _itemXPos - _scrollXPos, _itemYPos) ;
	    			break;
	    		case 1 :
	    			_img[18].draw(g, _itemXPos - _scrollXPos, _itemYPos) ;
	    			break;
	    		case 2 :
	    			_img[24].draw(g, _itemXPos - _scrollXPos, _itemYPos) ;
	    			break;	
	    	}
	    	    		
	    }
	    
	    // Explosions draw only while the blast is running.
	    if (_isDynamiteShakeDisplay)
	    {
		    for (int m = 0; m < 16; ++m)
		    {
		    	if (_isExplosionToBeDisplayed[m])
		    	{
		    		_img[16].drawFrame(g, _explosionsXPos[m], _explosionsYPos[m], _cptExplosions[m], Graphics.TOP|Graphics.LEFT) ;
		    	}
		    }
	    }
	    
	    g.setClip(0, 0, 128, 128) ;
	    
	    _img[17].draw(g, 0, 0, Graphics.TOP|Graphics.LEFT);
	   
	    _img[18].draw(g, 3, 2, Graphics.TOP|Graphics.LEFT);
	    mu2.printValue(g, 15, 4, _remainFirkins, Graphics.TOP|Graphics.LEFT);
	    
	    // The HUD band is 27 pixels high; these clips keep its icons inside it.
	    g.setClip(0, 0, 128, 27);
	    _img[23].draw(g, 100, 3, Graphics.TOP|Graphics.LEFT);	   
	    _img[24].draw(g, 102, 11, Graphics.TOP|Graphics.LEFT);
	    
	    mu2.printValue(g, 110, 4, _remainLife, Graphics.TOP|Graphics.LEFT);
	    mu2.printValue(g, 110, 16, _remainDynamite, Graphics.TOP|Graphics.LEFT);
	    
	    g.setClip(0, 0, 128, 27);
	    mu2.printValue(g, 55, 5, _money, Graphics.TOP|Graphics.LEFT);
	    
	    g.setClip(0, 0, 128, 27) ;
	    _img[22].draw(g, 50, 3, Graphics.TOP|Graphics.LEFT);
	    // One bullet icon per bullet left, 2 pixels apart from x 2; _bulletXPos is only a running
	    // offset and is zeroed afterwards for the next frame.
	    for (int k = 0; k < _remainBullets; ++k)
	    {
	    	_img[19].draw(g, 2 + _bulletXPos, 12, Graphics.TOP|Graphics.LEFT);
	    	_bulletXPos += 2 ;
	    }
	    _bulletXPos = 0 ;
	   
	    g.setClip(0, 0, 128, 128) ;
		if (_isPlayerShooting)
		{
			// Flash drawn 7 pixels left and 4 up from the sight's corner.
			_img[21].draw(g, _cursXPos - 7, _cursYPos - 4);
		}
   		_img[7].draw(g, _cursXPos, _cursYPos, Graphics.TOP|Graphics.LEFT);
   		mu2.print(g, -2, -2, 9, Graphics.BOTTOM|Graphics.RIGHT);
}
   
   /**
    * Tests the frozen arrow positions against a square target; +4 moves each arrow's position to
    * its middle, the image being 9 wide. Example: at level 0 a horizontal arrow stopped at x 47
    * gives 51, inside 50..68, and a vertical arrow stopped at y 62 gives 66, outside 45..63, so
    * the shot misses.
    */
   boolean isDuelEnemyShot()
   {	   
	   boolean res = false ;
	   // the target area narrows by one pixel on each side per level
	   if (_level == 0)
	   {
		   if ((_horArrowShotXPos + 4 >= 50) && 
		   ((_horArrowShotXPos + 4) <= 68) && 
		   ((_verArrowShotYPos  + 4 >= 45)) &&
		   ((_verArrowShotYPos  + 4 <= 63)))
		   {
			   res = true ;
		   }   
	   }
	   else if (_level == 1)
	   {
		   if ((_horArrowShotXPos + 4 >= 51) && 
		   ((_horArrowShotXPos + 4) <= 67) && 
		   ((_verArrowShotYPos  + 4 >= 46)) &&
		   ((_verArrowShotYPos  + 4 <= 62)))
		   {
			   res = true ;
		   }  
	   }
	   else if (_level == 2)
	   {
		   if ((_horArrowShotXPos + 4 >= 52) && 
		   ((_horArrowShotXPos + 4) <= 66) && 
		   ((_verArrowShotYPos  + 4 >= 47)) &&
		   ((_verArrowShotYPos  + 4 <= 61)))
		   {
			   res = true ;
		   }  
	   }
	   else if (_level == 3)
	   {
		   if ((_horArrowShotXPos + 4 >= 53) && 
		   ((_horArrowShotXPos + 4) <= 65) && 
		   ((_verArrowShotYPos  + 4 >= 48)) &&
		   ((_verArrowShotYPos  + 4 <= 60)))
		   {
			   res = true ;
		   }  
	   }
	   
	   return res ;
   }
   

    /**
     * Point test of the sight's hit point (cursor plus 5) against a per-type box in screen space,
     * world X minus _scrollXPos; dead enemies are never hit.
     */
    boolean isEnemyShot(int i, byte type) {
        boolean hit = false;
        if (_enemiesState[i] != DEAD) {
            switch (type) {
                case BIG_ENEMY:
                    // upper part of the sprite is narrower than its lower part
                    hit = (_cursXPos + 5 <= (_enemiesXPos[i] - _scrollXPos) + BIG_ENEMY_IMG_WIDTH - BIG_ENEMY_HEAD_X_RIGHT_DECAL && _cursXPos + 5 >= (_enemiesXPos[i] - _scrollXPos) + BIG_ENEMY_HEAD_X_LEFT_DECAL && _cursYPos + 5 >= _enemiesYPos[i] && _cursYPos + 5 <= _enemiesYPos[i] + BIG_ENEMY_HEAD_Y_SIZE)
                            || (_cursXPos + 5 <= (_enemiesXPos[i] - _scrollXPos) + BIG_ENEMY_IMG_WIDTH && _cursXPos + 5 >= _enemiesXPos[i] - _scrollXPos && _cursYPos + 5 >= _enemiesYPos[i] + BIG_ENEMY_HEAD_Y_SIZE && _cursYPos + 5 <= _enemiesYPos[i] + 40);
                    break;
                case AVG_ENEMY:
                case BOSS:
                    hit = (_cursXPos + 5 <= (_enemiesXPos[i] - _scrollXPos) + AVG_ENEMY_IMG_WIDTH) && (_cursXPos + 5 >= _enemiesXPos[i] - _scrollXPos) && _cursYPos + 5 >= _enemiesYPos[i] && _cursYPos + 5 <= _enemiesYPos[i] + AVG_ENEMY_IMG_HEIGHT;
                    break;
                case SMALL_ENEMY:
                    hit = (_cursXPos + 5 <= (_enemiesXPos[i] - _scrollXPos) + SMALL_ENEMY_IMG_WIDTH) && (_cursXPos + 5 >= _enemiesXPos[i] - _scrollXPos) && _cursYPos + 5 >= _enemiesYPos[i] && _cursYPos + 5 <= _enemiesYPos[i] + SMALL_ENEMY_IMG_HEIGHT;
                    break;
                case HIDDEN_ENEMY:
                    // The type 3 box is 15 wide and only 10 high.
                    hit = (_cursXPos + 5 <= (_enemiesXPos[i] - _scrollXPos) + 15) && (_cursXPos + 5 >= _enemiesXPos[i] - _scrollXPos) && _cursYPos + 5 >= _enemiesYPos[i] && _cursYPos + 5 <= _enemiesYPos[i] + 10;
                    break;
                case LYING_ENEMY:
                    hit = (_cursXPos + 5 <= (_enemiesXPos[i] - _scrollXPos) + LYING_ENEMY_IMG_WIDTH) && (_cursXPos + 5 >= _enemiesXPos[i] - _scrollXPos) && _cursYPos + 5 >= _enemiesYPos[i] && _cursYPos + 5 <= _enemiesYPos[i] + LYING_ENEMY_IMG_HEIGHT;
                    break;
                default:
                    break;
            }
        }
        return hit;
    }

    /**
     * Same point test against the item's image size: 7 by 7 for a heart, 10 by 10 for a firkin, 6
     * by 13 for dynamite.
     */
    boolean isItemShot(byte type) {
        boolean hit = false;
        switch (type) {
            case HEART:
                hit = (_cursXPos + 5 <= (_itemXPos - _scrollXPos) + IF_HEART_IMG_WIDTH) && (_cursXPos + 5 >= _itemXPos - _scrollXPos) && _cursYPos + 5 >= _itemYPos && _cursYPos + 5 <= _itemYPos + IF_HEART_IMG_HEIGHT;
                break;
            case FIRKIN:
                hit = (_cursXPos + 5 <= (_itemXPos - _scrollXPos) + IF_FIRKIN_IMG_WIDTH) && (_cursXPos + 5 >= _itemXPos - _scrollXPos) && _cursYPos + 5 >= _itemYPos && _cursYPos + 5 <= _itemYPos + IF_FIRKIN_IMG_HEIGHT;
                break;
            case DYNAMITE:
                hit = (_cursXPos + 5 <= (_itemXPos - _scrollXPos) + IF_DYNAMITE_IMG_WIDTH) && (_cursXPos + 5 >= _itemXPos - _scrollXPos) && _cursYPos + 5 >= _itemYPos && _cursYPos + 5 <= _itemYPos + IF_DYNAMITE_IMG_HEIGHT;
                break;
            default:
                break;
        }
        return hit;
    }

    /**
     * Tests passers the same way but skips a band at the top of each sprite: 5 pixels for type 0,
     * 10 for type 1 and 7 for type 2.
     */
    boolean isPasserShot(int i, byte type) {
        boolean hit = false;
        if (_passersState[i] != DEAD) {
            switch (type) {
                case DOG:
                    hit = (_cursXPos + 5 <= (_passersXPos[i] - _scrollXPos) + DOG_IMG_WIDTH) && (_cursXPos + 5 >= _passersXPos[i] - _scrollXPos) && _cursYPos + 5 >= _passersYPos[i] + DOG_BODY_Y_POS && _cursYPos + 5 <= _passersYPos[i] + DOG_IMG_HEIGHT;
                    break;
                case VULTURE:
                    hit = (_cursXPos + 5 <= (_passersXPos[i] - _scrollXPos) + VULTURE_IMG_WIDTH) && (_cursXPos + 5 >= _passersXPos[i] - _scrollXPos) && _cursYPos + 5 >= _passersYPos[i] + VULTURE_BODY_Y_POS && _cursYPos + 5 <= _passersYPos[i] + VULTURE_IMG_HEIGHT;
                    break;
                case GIRL:
                    hit = (_cursXPos + 5 <= (_passersXPos[i] - _scrollXPos) + GIRL_IMG_WIDTH) && (_cursXPos + 5 >= _passersXPos[i] - _scrollXPos) && _cursYPos + 5 >= _passersYPos[i] + GIRL_HEAD_Y_POS && _cursYPos + 5 <= _passersYPos[i] + GIRL_IMG_HEIGHT;
                    break;
                default:
                    break;
            }
        }
        return hit;
    }

    /**
     * Only records the press in _keyMap; the per-frame code reads it later. Digit, star and pound
     * keys arrive as their character codes (48..57, 42, 35) and the negative codes map to the soft
     * keys, select and arrows. A new press restarts the hold count at 1.
     */
    protected void keyPressed(int keyCode) {
        switch (keyCode) {
            case -7:
                _keyMap[KEY_SOFT2] = 1;
                return;
            case -6:
                _keyMap[KEY_SOFT1] = 1;
                return;
            case -5:
                _keyMap[KEY_OK] = 1;
                return;
            case -4:
                _keyMap[KEY_RIGHT] = 1;
                return;
            case -3:
                _keyMap[KEY_LEFT] = 1;
                return;
            case -2:
                _keyMap[KEY_DOWN] = 1;
                return;
            case -1:
                _keyMap[KEY_UP] = 1;
                return;
            case 35:
                _keyMap[KEY_POUND] = 1;
                return;
            case 42:
                _keyMap[KEY_STAR] = 1;
                return;
            case 48:
                _keyMap[KEY_NUM0] = 1;
                return;
            case 49:
                _keyMap[KEY_NUM1] = 1;
                return;
            case 50:
                _keyMap[KEY_NUM2] = 1;
                return;
            case 51:
                _keyMap[KEY_NUM3] = 1;
                return;
            case 52:
                _keyMap[KEY_NUM4] = 1;
                return;
            case 53:
                _keyMap[KEY_NUM5] = 1;
                return;
            case 54:
                _keyMap[KEY_NUM6] = 1;
                return;
            case 55:
                _keyMap[KEY_NUM7] = 1;
                return;
            case 56:
                _keyMap[KEY_NUM8] = 1;
                return;
            case 57:
                _keyMap[KEY_NUM9] = 1;
                return;
            default:
                return;
        }
    }

    /**
     * -1 marks the release; keyUpdate turns it into -2 and then 0 over the next two frames.
     * Handlers write -1 themselves when they consume a press so it is not handled twice.
     */
    protected void keyReleased(int keyCode) {
        switch (keyCode) {
            case -7:
                _keyMap[KEY_SOFT2] = -1;
                return;
            case -6:
                _keyMap[KEY_SOFT1] = -1;
                return;
            case -5:
                _keyMap[KEY_OK] = -1;
                return;
            case -4:
                _keyMap[KEY_RIGHT] = -1;
                return;
            case -3:
                _keyMap[KEY_LEFT] = -1;
                return;
            case -2:
                _keyMap[KEY_DOWN] = -1;
                return;
            case -1:
                _keyMap[KEY_UP] = -1;
                return;
            case 35:
                _keyMap[KEY_POUND] = -1;
                return;
            case 42:
                _keyMap[KEY_STAR] = -1;
                return;
            case 48:
                _keyMap[KEY_NUM0] = -1;
                return;
            case 49:
                _keyMap[KEY_NUM1] = -1;
                return;
            case 50:
                _keyMap[KEY_NUM2] = -1;
                return;
            case 51:
                _keyMap[KEY_NUM3] = -1;
                return;
            case 52:
                _keyMap[KEY_NUM4] = -1;
                return;
            case 53:
                _keyMap[KEY_NUM5] = -1;
                return;
            case 54:
                _keyMap[KEY_NUM6] = -1;
                return;
            case 55:
                _keyMap[KEY_NUM7] = -1;
                return;
            case 56:
                _keyMap[KEY_NUM8] = -1;
                return;
            case 57:
                _keyMap[KEY_NUM9] = -1;
                return;
            default:
                return;
        }
    }

    /**
     * Ages every entry once per frame: a held key counts up and stops at 20, so hold length can
     * scale the sight speed. Example: a key pressed at 1 reads 2, 3 and so on in later frames
     * until it sticks at 20.
     */
    void keyUpdate() {
        for (byte b = 0; b < NB_KEY; b++) {
            if (_keyMap[b] > 0 && _keyMap[b] < 20) {
                _keyMap[b]++;
            } else if (_keyMap[b] == -1) {
                _keyMap[b] = -2;
            } else if (_keyMap[b] == -2) {
                _keyMap[b] = 0;
            }
        }
        // A digit key held 1 or 2 frames sets _key to its digit: NUM1 is index 7, so 7 - 6 gives
        // 1.
        for (byte b = KEY_NUM1; b <= KEY_NUM9; b++) {
            if (_keyMap[b] > 0 && _keyMap[b] < 3) {
                _key = (byte) (b - 6);
            }
        }
    }

    /**
     * Reads 93 rows of 19 bytes from the level file, rows 0..70 for enemies and 71..92 for
     * passers, and parses type letters and decimal fields into the entity arrays.
     */
    void loadLevel(byte level) {
        int[][] data = new int[93][19];
        InputStream is = getClass().getResourceAsStream("/level/level" + level + ".txt");
        // Bytes are stored as read; read returns -1 past the end of the data.
        for (int i = 0; i < 93; i++) {
            for (int column = 0; column < 19; column++) {
                try {
                    data[i][column] = is.read();
                } catch (IOException e) {
                }
            }
        }
        try {
            is.close();
        } catch (IOException e) {
        }
        // Zeroing is required because the parser adds each digit's value into the position fields.
        for (int i = 0; i < NB_ENEMIES; i++) {
            _enemiesType[i] = 0;
            _enemiesXPos[i] = 0;
            _enemiesYPos[i] = 0;
            _enemiesXDecal[i] = 0;
        }
        for (int i = 0; i < NB_PASSERS; i++) {
            _passersType[i] = 0;
            _passersXPos[i] = 0;
            _passersYPos[i] = 0;
            _passersXDecal[i] = 0;
        }
        // rows 0..70 are enemies: type letters, then from column 4 space-separated x, y, x offset and drawable flag
        int row;
        for (row = 0; row < NB_ENEMIES; row++) {
            int column = 4;
            // 'B' followed by 'O' is the boss, any other 'B' the type 0 enemy; an unknown letter
            // keeps type 0.
            switch (data[row][0]) {
                case 'A':
                    _enemiesType[row] = AVG_ENEMY;
                    break;
                case 'B':
                    if (data[row][1] != 'I') {
                        if (data[row][1] == 'O') {
                            _enemiesType[row] = BOSS;
                            break;
                        }
                    }
                    _enemiesType[row] = BIG_ENEMY;
                    break;
                case 'H':
                    _enemiesType[row] = HIDDEN_ENEMY;
                    break;
                case 'L':
                    _enemiesType[row] = LYING_ENEMY;
                    break;
                case 'S':
                    _enemiesType[row] = SMALL_ENEMY;
                    break;
                default:
                    break;
            }
            // Parsing assumes the x field starts at column 4 and ends at a space; a row
            // without that space runs the scan off the 19-column row.
            while (data[row][column] != ' ') {
                column++;
            }
            // Digits are summed right to left, each ASCII digit minus '0' times a power of ten. For
            // "120 " ending at column 7, 0*1 + 2*10 + 1*100 = 120.
            for (int digit = column - 1; digit > 3; digit--) {
                _enemiesXPos[row] += (data[row][digit] - '0') * puissance(10, (column - 1) - digit);
            }
            // start is the space after X. Example: for "120 45 " y's digits sit at start+1 and
            // start+2 and sum to 4*10 + 5 = 45.
            int start = column;
            column++;
            while (data[row][column] != ' ') {
                column++;
            }
            for (int digit = column - 1; digit > start; digit--) {
                _enemiesYPos[row] += (data[row][digit] - '0') * puissance(10, (column - 1) - digit);
            }
            // Now at the sign slot; any character other than '-' is skipped, so a positive step
            // still needs a placeholder before its digit.
            column++;
            // A leading '-' negates the offset; only the one digit after it is read, so
            // offsets stay within -9..9.
            if (data[row][column] == '-') {
                _enemiesXDecal[row] = 0 - (data[row][column + 1] - '0');
            } else {
                _enemiesXDecal[row] = data[row][column + 1] - '0';
            }
            // Scan from the digit to the next space; the drawable count follows it.
            column++;
            while (data[row][column] != ' ') {
                column++;
            }
            // The drawable flag is the single digit after the next space; it is stored as digit
            // minus '0', with no range check.
            _enemiesDrawable[row] = (byte) (data[row][column + 1] - '0');
        }
        // rows 71..92 are passers, same layout
        for (int passerRow = row; passerRow < 93; passerRow++) {
            int column = 4;
            switch (data[passerRow][0]) {
                case 'D':
                    // passerRow - NB_ENEMIES maps file row 71 to passer 0 and row 92 to passer 21.
                    _passersType[passerRow - NB_ENEMIES] = DOG;
                    break;
                case 'G':
                    _passersType[passerRow - NB_ENEMIES] = GIRL;
                    break;
                case 'V':
                    _passersType[passerRow - NB_ENEMIES] = VULTURE;
                    break;
                default:
                    break;
            }
            while (data[passerRow][column] != ' ') {
                column++;
            }
            for (int digit = column - 1; digit > 3; digit--) {
                _passersXPos[passerRow - NB_ENEMIES] += (data[passerRow][digit] - '0') * puissance(10, (column - 1) - digit);
            }
            int start = column;
            column++;
            while (data[passerRow][column] != ' ') {
                column++;
            }
            for (int digit = column - 1; digit > start; digit--) {
                _passersYPos[passerRow - NB_ENEMIES] += (data[passerRow][digit] - '0') * puissance(10, (column - 1) - digit);
            }
            column++;
            if (data[passerRow][column] == '-') {
                _passersXDecal[passerRow - NB_ENEMIES] = 0 - (data[passerRow][column + 1] - '0');
            } else {
                _passersXDecal[passerRow - NB_ENEMIES] = data[passerRow][column + 1] - '0';
            }
            column++;
            while (data[passerRow][column] != ' ') {
                column++;
            }
            _passersDrawable[passerRow - NB_ENEMIES] = (byte) (data[passerRow][column + 1] - '0');
        }
    }

    /**
     * Sets defaults (scores 50..250, name bytes 120), then overwrites them from record 1 if the
     * store has one; otherwise it adds a 38-byte record so saveRecords, which opens without
     * creating and only updates, has one to set. Any failure is swallowed and leaves the defaults.
     */
    void loadRecords() {
        try {
            byte[] record = new byte[38];
            for (int i = 0; i < 5; i++) {
                // Ascending defaults: index 0 holds 50 and index 4 holds 250.
                _highScores[i] = (i + 1) * 50;
            }
            for (int i = 0; i < 15; i++) {
                // Default name byte 120 is drawn on the score page as font frame 120 - 97 = 23.
                _names[i] = 120;
            }
            RecordStore store = RecordStore.openRecordStore("SuperSheriff2Record", true);
            if (store.getNumRecords() > 0) {
                store.getRecord(1, record, 0);
                for (int i = 0; i < 5; i++) {
                    // Four decimal digit bytes per score. Example: bytes 0, 1, 2, 5 give 0*1000 +
                    // 1*100 + 2*10 + 5 = 125.
                    _highScores[i] = record[i * 4] * 1000 + record[i * 4 + 1] * 100 + record[i * 4 + 2] * 10 + record[i * 4 + 3];
                }
                for (int i = 0; i < 15; i++) {
                    // Layout after the scores: 15 name bytes from offset 20, then music flag,
                    // reached level and weapon at 35, 36 and 37.
                    _names[i] = record[20 + i];
                }
                _isMusic = record[35];
                _maxLevel = record[36];
                _weapon = record[37];
                // Rows 0 and 1 are the characters' starting weapons; anything higher was bought,
                // so the character choice keeps it.
                if (_weapon <= 1) {
                    _isWeaponLoaded = false;
                } else {
                    _isWeaponLoaded = true;
                }
            } else {
                store.addRecord(record, 0, 38);
            }
            store.closeRecordStore();
        } catch (Exception e) {
        }
        System.gc();
    }

    int max(int a, int b) {
        if (a < b) {
            return b;
        }
        return a;
    }

    /**
     * Draws one frame for _mainState and may change it. Loading states do a slice of work per call
     * so the bar updates between image decodes. The _paint flag skips a nested call, and the end
     * sleeps to hold about 60 ms per frame.
     */
    public void paint(Graphics g) {
        if (_paint) {
            return;
        }
        _paint = true;

        switch (_mainState) {
            case 0:
                g.setClip(0, 0, 128, 128);
                g.setColor(0xFFFFFF);
                g.fillRect(0, 0, 128, 128);
                if (_media == null) {
                    _media = new Image2("/gfx/mediaplazza.png", 1, 1, true);
                }
                if (_img[49] == null) {
                    _img[49] = new Image2("/gfx/backscreen.png", 1, 1, true);
                }
                if (System.currentTimeMillis() - _begin < 2500) {
                    // (128 - width) >> 1 centres the image; a 100-pixel wide splash lands at x 14.
                    int rX = (128 - _media.dx) >> 1;
                    int rY = (128 - _media.dy) >> 1;
                    _media.draw(g, rX, rY);
                } else {
                    _mainState=1;
                    _cptLoad=0;
                }
                break;
            case 1:
                g.setClip(0,128,128,32);
                // 20 is Graphics.TOP | Graphics.LEFT (16 + 4).
                _img[49].draw(g, 0, 128, 20);
                g.setClip(0, 0, 128, 128);
                // _cptLoad walks the menu load: 0 drops the splash and loads the background, 1
                // shows it with an empty bar and loads the menu sheets, 2 to 4 raise the bar and
                // build the mini text renderers, and the next call opens the language page.
                if(_cptLoad == 0){
                    _cptLoad = 1;
                    if (_media != null) {
                        _media = null;
                    }
                    if(_img[0]==null){
                        _img[0] = new Image2("/gfx/menuscreen_bg.png", 1, 1, true);
                    }
                    System.gc();
                }else if(_cptLoad == 1){
                    g.setClip(0, 0, 128, 128);
                    _img[0].draw(g, 0, 0, 20);
                    drawLoadingBar(g, 10, 74, 108, 10, 0);
                    if(_img[1] == null){
                        _img[1] = new Image2("/gfx/menuscreen_guns.png", 2, 1, true);
                    }
                    if(_img[3] == null){
                        _img[3] = new Image2("/gfx/flags.png", 2, 6, true);
                    }
                    if(_img[6] == null){
                        _img[6] = new Image2("/gfx/menuscreen_star.png", 1, 1, true);
                    }
                    if(_img[2] == null){
                        _img[2] = new Image2("/gfx/RegularFont2.png", 13, 6, true);
                    }
                    System.gc();
                    _cptLoad++;

                }else if(_cptLoad == 2){
                    drawLoadingBar(g, 10, 74, 108, 10, 0x23);
                    _cptLoad++;
                }else if(_cptLoad == 3){
                    miniMu2 = new MultiOutPut(128,128,2,1,"/level/mini_trad.txt");
                    drawLoadingBar(g, 10, 74, 108, 10, 0x46);
                    _cptLoad++;

                }else if(_cptLoad == 4){
                    miniMu = new MultiOutPut(128,128,2,1,"/level/mini_trad.txt");
                    drawLoadingBar(g, 10, 74, 108, 10, 0x6a);
                    _cptLoad++;

                } else {
                    _cptLoad = 0;
                    // Loading ends on the language page, before the main menu or the intro ride.
                    _mainState = 4;
                    _menuState = 6;
                }
                break;
            case 2:
                // First call frees the menu-only images; the next switches to the game with
                // _gameState 0. The background and a text line are drawn on both calls.
                if (_cptLoad == 0) {
                    if (_img[3] != null) {
                        _img[3] = null;
                    }
                    if (_img[4] != null) {
                        _img[4] = null;
                    }
                    if (_img[5] != null) {
                        _img[5] = null;
                    }
                    if (_img[6] != null) {
                        _img[6] = null;
                    }
                    if (_img[47] != null) {
                        _img[47] = null;
                    }
                    if (_img[48] != null) {
                        _img[48] = null;
                    }
                    if (_img[46] != null) {
                        _img[46] = null;
                    }
                    if (_img[2] != null) {
                        _img[2] = null;
                    }
                    System.gc();
                    _cptLoad = 1;
                } else {
                    _mainState = 5;
                    _gameState = 0;
                }
                _img[0].draw(g, 0, 0, 20);
                 mu2.print(g, 0, 0,6, 1 + 2);

                break;
            case 3:
                // First call frees every game image and the scroller; the next reloads the menu
                // sheets and opens name entry if a score was earned, otherwise the main page.
                if (_cptLoad == 0) {
                    if (_img[32] != null) {
                        _img[32] = null;
                    }
                    if (_img[33] != null) {
                        _img[33] = null;
                    }
                    if (_img[48] != null) {
                        _img[48] = null;
                    }
                    if (_scroll != null) {
                        _scroll = null;
                    }
                    if (_img[7] != null) {
                        _img[7] = null;
                    }
                    if (_img[8] != null) {
                        _img[8] = null;
                    }
                    if (_img[9] != null) {
                        _img[9] = null;
                    }
                    if (_img[10] != null) {
                        _img[10] = null;
                    }
                    if (_img[11] != null) {
                        _img[11] = null;
                    }
                    if (_img[13] != null) {
                        _img[13] = null;
                    }
                    if (_img[14] != null) {
                        _img[14] = null;
                    }
                    if (_img[15] != null) {
                        _img[15] = null;
                    }
                    if (_img[12] != null) {
                        _img[12] = null;
                    }
                    if (_img[17] != null) {
                        _img[17] = null;
                    }
                    if (_img[18] != null) {
                        _img[18] = null;
                    }
                    if (_img[19] != null) {
                        _img[19] = null;
                    }
                    if (_img[20] != null) {
                        _img[20] = null;
                    }
                    if (_img[21] != null) {
                        _img[21] = null;
                    }
                    if (_img[23] != null) {
                        _img[23] = null;
                    }
                    if (_img[24] != null) {
                        _img[24] = null;
                    }
                    if (_img[22] != null) {
                        _img[22] = null;
                    }
                    if (_img[16] != null) {
                        _img[16] = null;
                    }
                    if (_img[25] != null) {
                        _img[25] = null;
                    }
                    if (_img[26] != null) {
                        _img[26] = null;
                    }
                    if (_img[27] != null) {
                        _img[27] = null;
                    }
                    if (_img[28] != null) {
                        _img[28] = null;
                    }
                    if (_img[29] != null) {
                        _img[29] = null;
                    }
                    if (_img[36] != null) {
                        _img[36] = null;
                    }
                    if (_img[34] != null) {
                        _img[34] = null;
                    }
                    if (_img[35] != null) {
                        _img[35] = null;
                    }
                    if (_img[37] != null) {
                        _img[37] = null;
                    }
                    if (_img[38] != null) {
                        _img[38] = null;
                    }
                    if (_img[39] != null) {
                        _img[39] = null;
                    }
                    if (_img[45] != null) {
                        _img[45] = null;
                    }
                    if (_img[46] != null) {
                        _img[46] = null;
                    }
                    if (_img[37] != null) {
                        _img[37] = null;
                    }
                    if (_img[38] != null) {
                        _img[38] = null;
                    }
                    if (_img[30] != null) {
                        _img[30] = null;
                    }
                    if (_img[31] != null) {
                        _img[31] = null;
                    }
                    if (_img[40] != null) {
                        _img[40] = null;
                    }
                    if (_img[41] != null) {
                        _img[41] = null;
                    }
                    if (_img[42] != null) {
                        _img[42] = null;
                    }
                    if (_img[36] != null) {
                        _img[36] = null;
                    }
                    if (_img[43] != null) {
                        _img[43] = null;
                    }
                    if (_img[44] != null) {
                        _img[44] = null;
                    }
                    if (_img[21] != null) {
                        _img[21] = null;
                    }
                    _cptLoad++;
                    System.gc();

                } else {

                    _mainState = 4;
                    if (_img[3] == null) {
                        _img[3] = new Image2("/gfx/flags.png", 2, 6, true);
                    }
                    if (_img[6] == null) {
                        _img[6] = new Image2("/gfx/menuscreen_star.png", 1, 1, true);
                    }
                    if (_img[2] == null) {
                        _img[2] = new Image2("/gfx/RegularFont2.png", 13, 6, true);
                    }
                    // Name entry starts on the first letter with all three letters at index 0.
                    if (_enterScore) {
                        _menuState = 5;
                        _nbLetter = 0;
                        _cptLetter = 0;
                        for (byte i = 0; i < 3; i++) {
                            _tmpLetter[i] = 0x00;
                        }
                    } else {
                        _menuState = 0;
                    }
                    // A fresh menu starts with an empty cheat buffer and the cursor at the top.
                    resetCheatKeys();
                    _curs = 0;
                }
                break;
            case 4:
                updateMenu(g);
                break;
            case 5:
               updateGame(g);
                break;
            case 7:
                g.setClip(0, 128, 128, 32);
                _img[49].draw(g, 0, 128, 20);
                g.setClip(0, 0, 128, 128);
                // Intro ride: its images load on first use and the intro sound starts once.
                if(_img[37] == null){
                    _img[37] = new Image2("/gfx/riding_bg_01.png",1,1,true);
                }
                if(_img[38] == null){
                    _img[38] = new Image2("/gfx/riding_bg_02.png", 1, 1, true);
                }
                if(_img[39] == null){
                    _img[39] = new Image2("/gfx/riding_bg_03.png", 1, 1, true);
                }
                if(_img[43] == null){
                    _img[43] = new Image2("/gfx/riding_supersheriff.png", 1, 9, true);
                }
                if(_img[44] == null){
                    _img[44] = new Image2("/gfx/riding_horse.png", 1, 10, true);
                }
                if (_isMusic == 1 && !_isMusicPlayed) {
                    _isMusicPlayed = true;
                    _music.startMusic(0);
                }
                g.setClip(0, 0, 128, 128);
                _img[0].draw(g, 0, 0, 20);
                g.setClip(0, 0, 128, 128);
                g.setColor(0x000000);
                // Black panel from y 28; white lines at 74 and 118 frame the ride scene.
                g.fillRect(0, 28, 128, 128);
                g.setColor(0xFFFFFF);
                g.drawLine(0, 74, 128, 74);
                g.drawLine(0, 118, 128, 118);
                
                g.setClip(0,75,128,43);
                // Sky clip covers y 75..117 so the tiles do not spill over the panel.
                _img[37].draw(g, _skyDrawXPos,75, 20);
                _img[37].draw(g, 64+_skyDrawXPos,75, 20);
                _img[37].draw(g, 128+_skyDrawXPos,75, 20);
                _img[37].draw(g, 192+_skyDrawXPos,75, 20);

                g.setClip(0,80,128,48);
                _img[38].draw(g, _backDrawXPos,80, 20);
                _img[38].draw(g, 64+_backDrawXPos,80, 20);
                _img[38].draw(g, 128+_backDrawXPos,80, 20);
                
                g.setClip(0,108,128,10);
                _img[39].draw(g, _groundDrawXPos,108, 20);
                _img[39].draw(g, 35+_groundDrawXPos,108, 20);
                _img[39].draw(g, 70+_groundDrawXPos,108, 20);
                _img[39].draw(g, 105+_groundDrawXPos,108, 20);
                _img[39].draw(g, 140+_groundDrawXPos,108, 20);
                g.setClip(0,0,128,128);
                
                _img[44].drawFrame(g, 46, 92, _horseAnimHorse, 16+4);
                _img[43].drawFrame(g, 59, 83, _playerAnimHorse, 16+4);
                mu2.print(g, 2, -2,  7, 32 + 4);
                // vertical text scroll advances every 100 ms
                if(System.currentTimeMillis() - _lastVerScrollDraw > 100){
                    _drawYDecal = _drawYDecal + 2;
                    _lastVerScrollDraw = System.currentTimeMillis();
                }
                for(int i=0; i<51;i++){
                    if(i*15 - _drawYDecal + 74 > 28 && i*15 - _drawYDecal + 74 < 68){
                        mu2.print(g, 0,  i*15 - _drawYDecal + 74, 284+i, 16 + 2);
                    }
                }

                // Sky moves 1 pixel every third frame and wraps at -128, the back layer every
                // second frame wraps at -64, the ground moves every frame and wraps at -35, its
                // tile width.
                if(_cptMain % 3 == 0){
                    if(_skyDrawXPos > -128){
                        _skyDrawXPos--;
                    }else{
                        _skyDrawXPos = 0;
                    }
                }
                if(_cptMain % 2 == 0){
                    if(_backDrawXPos > -64  ){
                        _backDrawXPos--;
                    }else{
                        _backDrawXPos = 0;
                    }
                }
                if(_groundDrawXPos > -35  ){
                    _groundDrawXPos--;
                }else{
                    _groundDrawXPos = 0;
                }
                // Horse and rider cycle their running frames 0..7.
                _playerAnimHorse++;
                 _horseAnimHorse++;
                if(_playerAnimHorse > 7){
                    _playerAnimHorse = 0;
                }
                if(_horseAnimHorse > 7){
                    _horseAnimHorse = 0;
                }
                // Select, keypad 5 or soft key 1 leaves the intro, consuming all three.
                if(_keyMap[11] > 0 || _keyMap[18] > 0 || _keyMap[0] > 0){
                    _keyMap[11] = -1;
                    _keyMap[18] = -1;
                    _keyMap[0] = -1;
                    if(_img[37] != null){
                        _img[37] = null;
                    }
                    if(_img[38] != null){
                        _img[38] = null;
                    }
                    if(_img[39] != null){
                        _img[39] = null;
                    }
                    if(_img[43] != null){
                        _img[43] = null;
                    }
                    if(_img[44] != null){
                        _img[44] = null;
                    }
                    System.gc();
                    // With this cleared, later language changes return to the menu instead of the
                    // intro ride.
                    _isGameIntro = false;
                     if(_isMusic == 1){
                        _isMusicPlayed = false;
                        _music.stopMusic(0);
                        _music.startMusic(1);
                    }
                    _mainState = 4;
                    _menuState = 0;
                    resetCheatKeys();
                }
                break;

            default:
                break;
        }
        // keep at least 60 ms between frames
        if(System.currentTimeMillis() - _last_paint < 60){
            try {
                // Example: a frame that ends 25 ms after the stamp sleeps 35 ms.
                Thread.sleep( 60 - (System.currentTimeMillis() - _last_paint));
            } catch (Exception e) {
            }
            
        }
        // Clearing the guard lets the next repaint draw.
        _paint = false;
    }

    /**
     * With a firkin left, uses it and refills the load to column 3 of the weapon row; with none
     * the load stays empty and updateMainGame calls again on later frames.
     */
    void playerReload(){
        if(_remainFirkins > 0){
            if (_isMusic == 1) {
                _isMusicPlayed = false;
                _music.startMusic(3);
            }
            _remainFirkins--;
            _remainBullets = WEAPON_CHARACS[_weapon][3];
        }
    }

    /**
     * Fires at the sight's hit point and applies the result to the first target found, in this
     * order: the item, type 0 enemies, passers, then the other enemies; quit stops later checks
     * after one hit. A shot needs a bullet and 500 ms since the last one, and weapon row 7 never
     * uses bullets.
     */
    void playerShoots(){
        boolean quit  = false;

        if(_remainBullets <= 0 || System.currentTimeMillis() - _playerLastShot < 500){
            return;
        }
        if (_isMusic == 1) {
            _isMusicPlayed = false;
            _music.startMusic(1);
        }
        if(_weapon != (byte)7){
            _remainBullets--;
        }
        _isPlayerShooting = true;
        _playerLastShot = System.currentTimeMillis();
        // Shooting the item gives 5 life for a heart, 2 firkins or 1 dynamite, and the item
        // vanishes.
        if (_isItem && !quit) {
            if (isItemShot(_item)) {
                    switch (_item) {

                        case 0:
                            _remainLife = _remainLife + 5;
                            break;
                        case 1:
                            _remainFirkins = _remainFirkins + 2;
                            break;
                        case 2:
                            _remainDynamite = _remainDynamite + 1;
                            break;
                        default:
                            break;
                    }
                    _isItem = false;
                    quit = true;
                }
        }
        for (byte i = 0; i < 71; i++) {

            // Type 0 enemies are drawn frontmost, so they are tested before passers and deeper
            // enemies; an enemy already in its hit state is skipped.
            if (_isEnemyToBeDisplayed[i] && _enemiesType[i] == 0 && _enemiesState[i] != 4 && !quit) {
                    if (isEnemyShot(i, _enemiesType[i])) {
                        // Damage is column 2 of the weapon row; whether the enemy dies is decided
                        // later in updateEnemiesPersonalAnim after its hit animation.
                        _enemiesLife[i] = _enemiesLife[i] - WEAPON_CHARACS[_weapon][2];
                        _enemiesAnim[i] = 2;
                        quit = true;
                        _enemiesState[i] = 4;
                    }
            }
        }
        for (byte i = 0; i < 22; i++) {
            if (_isPasserToBeDisplayed[i] && _passersState[i] != 4 && !quit) {
                    if(isPasserShot(i, _passersType[i])){
                        // Passer hit frames: 3 for type 0, 4 for the others; the penalty or drop
                        // happens when that animation ends.
                        switch(_passersType[i] ){
                            case 0:
                                _passersAnim[i] = 3;
                                break;
                            case 1:
                                _passersAnim[i] = 4;
                                break;
                            case 2:
                                _passersAnim[i] = 4;
                                break;
                            default:
                                break;
                        }
                            quit = true;
                            _passersState[i] = 4;

                    }

            }
        }

        for (byte i = 0; i < 71; i++) {
                if (_isEnemyToBeDisplayed[i] && _enemiesType[i] != 0 && _enemiesState[i] != 4
                        && !quit) {
                        if (isEnemyShot(i, _enemiesType[i])) {
                            // Hit frame 3 for types 1, 2, 3 and 5 and frame 2 for type 4; each
                            // loses column 2 of life and enters state 4.
                            switch(_enemiesType[i] ){
                                case 0:
                                    break;
                                case 1:
                                    _enemiesAnim[i] = 3;
                                    quit = true;
                                    _enemiesState[i] = 4;
                                    _enemiesLife[i] = _enemiesLife[i] - WEAPON_CHARACS[_weapon][2];
                                    break;
                                case 2:
                                    _enemiesAnim[i] = 3;
                                    quit = true;
                                    _enemiesState[i] = 4;
                                    _enemiesLife[i] = _enemiesLife[i] - WEAPON_CHARACS[_weapon][2];
                                    break;
                                case 3:
                                    _enemiesAnim[i] = 3;
                                    quit = true;
                                    _enemiesState[i] = 4;
                                    _enemiesLife[i] = _enemiesLife[i] - WEAPON_CHARACS[_weapon][2];
                                    break;
                                case 4:
                                    _enemiesAnim[i] = 2;
                                    quit = true;
                                    _enemiesState[i] = 4;
                                    _enemiesLife[i] = _enemiesLife[i] - WEAPON_CHARACS[_weapon][2];
                                    break;
                                case 5:
                                    _enemiesAnim[i] = 3;
                                    quit = true;
                                    _enemiesState[i] = 4;
                                    _enemiesLife[i] = _enemiesLife[i] - WEAPON_CHARACS[_weapon][2];
                                    break;
                                default:
                                break;
                            }

                        }

                }
        }
        // Marks when the load ran out; updateMainGame reloads once column 1 of the weapon row in
        // milliseconds has passed since this.
        if (_remainBullets == 0) {
            _lastShotTime = System.currentTimeMillis();
        }
    }

    /**
     * Puts every shown living enemy into its hit state with life 0 and every shown passer into its
     * hit state, so passer penalties and drops apply too, then starts the shake and the explosion
     * chain.
     */
    void playerUsesDynamite(){
        if(_remainDynamite > 0){
            if (_isMusic == 1) {
                _isMusicPlayed = false;
                _music.startMusic(8);
            }
            _remainDynamite--;

            for (int i = 0; i < 71; i++) {

                if (_isEnemyToBeDisplayed[i] && _enemiesState[i] != 5) {
                    switch(_enemiesType[i] ){
                                case 0:
                                    _enemiesAnim[i] = 2;
                                    break;
                                case 1:
                                    _enemiesAnim[i] = 3;
                                    break;
                                case 2:
                                   _enemiesAnim[i] = 3;
                                    break;
                                case 3:
                                    _enemiesAnim[i] = 3;
                                    break;
                                case 4:
                                    _enemiesAnim[i] = 2;
                                    break;
                                case 5:
                                    _enemiesAnim[i] = 3;
                                    break;
                                default:
                                break;
                            }

                            _enemiesLife[i] = 0;
                            _enemiesState[i] = 4;

                }
            }
            for (int i = 0; i < 22; i++) {
                if (_isPasserToBeDisplayed[i] && _passersState[i] != 5 ) {
                             switch(_passersType[i] ){
                                case 0:
                                    _passersAnim[i] = 3;
                                    break;
                                case 1:
                                    _passersAnim[i] = 4;
                                    break;
                                case 2:
                                   _passersAnim[i] = 4;
                                    break;
                                default:
                            }
                            _passersState[i] = 4;

                }
            }

            _isDynamiteShakeDisplay = true;
            // Sixteen explosions at random positions 0..127; only the first starts visible and
            // updateExplosions lights the rest one after another.
            for (int i = 0; i < 16; i++) {
                if(i==0){
                    _isExplosionToBeDisplayed[i]=true;
                }else{
                    _isExplosionToBeDisplayed[i]=false;
                }

                _cptExplosions[i] = 0;
                _explosionsXPos[i] = abs((_rand.nextInt() % 128));
                _explosionsYPos[i] = abs((_rand.nextInt() % 128));
            }
        }
    }

    /**
     * n to the power exp by repeated multiplication; exp 0 gives 1, as the units digit needs.
     */
    int puissance(int n, int exp){
        int res = 1;
        for(int i=0; i < exp; i++){
            res = res*n;
        }
        return res;
    }
    /**
     * Keeps the last ten keys. While the slot at _cptKeys is empty the key goes there; callers
     * raise _cptKeys up to 9, and once that last slot is filled each new key shifts the buffer
     * left and lands at the end. Example: the eleventh key drops the first.
     */
    void recordKey(int key){
        if(_keysCheat[_cptKeys] >=0){
            for(int i=0; i<_keysCheat.length - 1;i++){
                _keysCheat[i] = _keysCheat[i+1];
            }
            _keysCheat[_cptKeys] = key;
        }else{
          _keysCheat[_cptKeys] = key;
        }
    }

       /**
        * Empties the buffer with -1, which matches no key index, and restarts at slot 0; back
        * presses and page changes call it, so a sequence must be typed in one go.
        */
       void resetCheatKeys(){
        _cptKeys = 0;
        for(int i=0; i<_keysCheat.length;i++){
            _keysCheat[i]=-1;
        }
    }


	/**
	 * Per-mode setup run when _gameState 0 starts a mode: story counters go to 0 and the current
	 * mode's fields to their start values; the shooting mode also reloads the level file and
	 * resets player, enemies and passers.
	 */
	void resetData(){
		_key = 0;

		_cptAnim = 0;
		_cptKeys = 0;
		_intro = 0;
		_outro = 0;

		_languageLoad = false;
		_gameLoad = false;

		switch (_game){
			case 0:
				// Load the level before initEnemies and initPassers, which read what it writes.
				loadLevel(_level);
				
				initPlayer();
				initEnemies();
				initPassers();
				_scrollXPos = 0;
				_cursXPos = 64;	_cursYPos = 64;
				_bulletXPos = 0;
				_buttonPressTime = 0;
				_sightOffset = 1;
				_scrollChangeIndex = 0;
				_scrollDirection = 0;
				_numberOfShakes = 20;

				_isDynamiteShakeDisplay = false;

				_isItem = false;
				for( int i = 0; i < 71; i++ ) { _isEnemyMoneyToBeDisplayed[i] = false; }
				for( int i = 0; i < 22; i++ ) { _isPasserMoneyToBeDisplayed[i] = false; }
			break;
			
			case 1:
				_duelTime = 9;
				_playerLifeDuel = 4;
				_enemyLifeDuel = 4;
				_enemyAnimDuel = 0;
				_canPlayerDuelShoot = true;
				_isPlayerDuelShot = false;
				_isEnemyDuelShot = false;
				initArrowPosAndSpeed();
				_horArrowShotXPos = 0;
				_verArrowShotYPos = 0;
				_isHorArrowMoving = true;
				_isVerArrowMoving = false;
				_skyDrawXPos = 0;
				_cptPress = 0;
			break;
			
			case 2:
				_isWeaponChosen = false;
				_canWeaponBeBaught = false;
				_isWeaponBaught = false;
				_showWeaponInfo = false;
				_cptPress = 0;
				
				// Clearing the buffer here means the weapon cheat must be typed inside the shop.
				resetCheatKeys();
			break;
			
			case 3:
				_obstacleXPos = 128; 
				_remainObstacles = 20;
				_obsType = (byte) abs( _rand.nextInt() % 3 );
				_playerAnimHorse = 0;
				_horseAnimHorse = 0;
				_hpState = 0;
				
				_obstacleAvoided = true;
				_obsFrontAvoided = false;
				_obsCenterAvoided = false;
				_isObsToAvoid = true;
				
				_playerLifeHorse = 10;
				_skyDrawXPos = 0;
				_backDrawXPos = 0;
				_groundDrawXPos = 0;
				
				for( int i = 0; i < 4; i++ ){	_groundLayerXPos[i] = 0;	}
			break;
		}
	}
	
	/** Release the arrow keys and their keypad equivalents */
	void resetDirectionKeys(){
		// Marks the arrows and keypad 2, 4, 6 and 8 as consumed, so one press toggles the
		// character only once.
		_keyMap[2]			=	(byte) -1;
		_keyMap[3]			=	(byte) -1;
		_keyMap[4]			=	(byte) -1;
		_keyMap[5]			=	(byte) -1;
		_keyMap[8]			=	(byte) -1;
	    _keyMap[14] 		= 	(byte) -1;
		_keyMap[10]			=	(byte) -1;
		_keyMap[12]			=	(byte) -1;
	}

	/**
	 * Stops all ten sound slots; clearing the flag lets the current screen start its music again
	 * on its next frame.
	 */
	void resetMusic(){
		for( int i = 0; i < 10; i++ ) {	_music.stopMusic( i ); }
		_isMusicPlayed = false;
	}
	
	/**
	 * Frame loop: stamps the frame start, asks for a repaint and blocks in serviceRepaints until
	 * paint() returns, so each pass is one frame; _cptMain counts frames for the every-n-frames
	 * timers. When the menu sets _mainState to 6 the loop ends, saves and shuts down.
	 */
	public void run() {
		while( _mainState != 6  ){
				_last_paint = System.currentTimeMillis();
				repaint();
				serviceRepaints();
				
				_cptMain++;
		}

		saveRecords();
		exitGame();
		System.gc();
		midlet.destroyApp( false );
	}

	 /** Save high-scores, names and settings */
		void saveRecords() {
			// Writes only if a record already exists; loadRecords creates one at start-up.
			byte[] buff = new byte[38];
				try {
					RecordStore rs = RecordStore.openRecordStore( "SuperSheriff2Record", false );
					if( rs.getNumRecords() > 0 ) {
						byte 	m;
						
						// Each score becomes four bytes: thousands, hundreds, tens, units.
						// Example: 1234 stores 1, 2, 3, 4, and loadRecords rebuilds 1*1000 + 2*100
						// + 3*10 + 4.
						for( byte i = 0; i < 5; i++ ) {
							m 				= (byte) (	_highScores[i] / 1000 );
							buff[i*4]		= (byte) 	m;
							buff[i*4+1]		= (byte) (( _highScores[i] - m * 1000 ) / 100 );
							buff[i*4+2]		= (byte) (( _highScores[i] - m * 1000 - buff[i*4+1] * 100 ) / 10 );
							buff[i*4+3]		= (byte) (	_highScores[i] % 10 );
						}
							
						for( byte i = 0; i < 15; i++ ) {
							buff[20 + i] = _names[i];
						}
						
						buff[35] = (byte) _isMusic;
						buff[36] = (byte) _maxLevel;
						
						buff[37] = (byte) _weapon;
						// The loaded flag follows the saved weapon row the same way loadRecords
						// sets it.
						if( _weapon > 1 ) {
							_isWeaponLoaded = true;
						}
						else {
							_isWeaponLoaded = false;
						}
						
						// Always record 1, the only record the store holds.
						rs.setRecord( 1, buff, 0, 38 );
					}
					rs.closeRecordStore();
				}
				catch( Exception e ) {}
				
				System.gc();
		}
	
		/**
		 * Advances horse and rider frames for the current pose; ducking and jumping end by
		 * returning to pose 0 and stamping _lastActionPerformed.
		 */
		void updateAnimHorseGame(){
			switch( _hpState ) {
				case 0:
					// Running: both sheets cycle frames 0..7 every frame.
					_playerAnimHorse++;
					_horseAnimHorse++;
									
					if( _playerAnimHorse > 7 ) {	_playerAnimHorse = 0;	}
					if( _horseAnimHorse > 7 ) {	_horseAnimHorse = 0;	}
				break;
				
				// Ducking: the rider holds frame 8 and steps to 9 when _cptAnim reaches 6, which
				// ends the duck; the horse keeps galloping.
				case 1:
					if( _cptAnim == 6 ) {
						_playerAnimHorse++;
					}
				
					_horseAnimHorse++;
					
					if( _playerAnimHorse > 8 ) {	
						_playerAnimHorse = 0;
						_cptAnim = 0;
						_hpState = 0;
						_lastActionPerformed = System.currentTimeMillis();
					}

					if( _horseAnimHorse > 7 ) {	_horseAnimHorse = 0;	}
					
					if( _cptAnim < 6 ) {
						_cptAnim++;
					}
					else {
						_cptAnim = 0;
					}
				break;
				
				// Jump: horse frames 8 and 9 each last while _cptAnim runs 0..6; after frame 9 the
				// jump ends and clearing _isMusicPlayed lets updateHorseGame restart the ride loop
				// that the jump stopped.
				case 2:
					if( _cptAnim == 6 ) {
						_horseAnimHorse++;
					}
				
					if( _horseAnimHorse > 9 ) {	
						_horseAnimHorse = 0;
						_cptAnim = 0;
						_hpState = 0;
						_lastActionPerformed = System.currentTimeMillis();
						_isMusicPlayed = false;
					}
				
					if( _cptAnim < 6 ) {
						_cptAnim++;
					}
					else {
						_cptAnim = 0;
					}
				break;
			}
		}
	
		/**
		 * Shop input: arrows move the cursor over the 3-2-3 rack and feed the cheat buffer, select
		 * asks and then buys on a second press, soft key 2 leaves or cancels a pending purchase,
		 * and keypad 0 opens the weapon card.
		 */
		void updateBuyGame(){
			/** Weapon leaflet is hidden */
			if( !_showWeaponInfo ) {
				// Keypad 0 (index 6) opens the weapon card for the slot under the cursor.
				if( _keyMap[6] > 0 ) 	{ 	
					_keyMap[6] = (byte) -1;

					_isMusicPlayed = false;
					_showWeaponInfo = true;
				}
												
				if( _keyMap[6] > 0 ) 	{ 	
					_keyMap[6] = (byte) -1;
					_showWeaponInfo = true;
				}
			
				/** Manage right arrow */
				if( _keyMap[5] > 0 || _keyMap[12] > 0 ) {
					_keyMap[5] = (byte) -1;
					_keyMap[12] = (byte) -1; 	

					recordKey(5);
					updateWeaponCheat();
					// Right moves through slots 0..7 and wraps to 0.
					_curs++;
					
					if( _curs == 8 ) 		_curs = 0;
					if( _cptKeys < 9 ) 		_cptKeys++;
					
					// Moving the cursor clears a refusal or a purchase confirmation.
					if( _isWeaponChosen && !_canWeaponBeBaught ) {
						_isWeaponChosen = false;
						_canWeaponBeBaught = false;
						_isWeaponBaught = false;
					}
					else {
						if( _isWeaponChosen && _isWeaponBaught ) {
							_isWeaponChosen = false;
							_canWeaponBeBaught = false;
							_isWeaponBaught = false;
						}
					}
				}
				
				/** Manage up arrow */
				if( _keyMap[2] > 0 || _keyMap[8] > 0 ) {
					_keyMap[2] = (byte) -1;
					_keyMap[8] = (byte) -1; 	

					recordKey(2);
					updateWeaponCheat();
					
					// Up jumps between rows: row 0 (slots 0..2) to slot 5, row 1 (3..4) to slot 0,
					// row 2 (5..7) to slot 3; down goes the other way.
					if( _curs <= 2 ) {
						_curs = 5;
					}
					else {
						if( _curs <= 4 ) {
							_curs = 0;	
						}
						else {
							if( _curs <= 7 ) {
								_curs = 3;
							}
						}
					}
					if( _cptKeys < 9 ) 		_cptKeys++;
					
					if( _isWeaponChosen && !_canWeaponBeBaught ) {
						_isWeaponChosen = false;
						_canWeaponBeBaught = false;
						_isWeaponBaught = false;
					}
					else {
						if( _isWeaponChosen && _isWeaponBaught ) {
							_isWeaponChosen = false;
							_canWeaponBeBaught = false;
							_isWeaponBaught = false;
						}
					}
				}

				/** Manage down arrow */
				if( _keyMap[3] > 0 || _keyMap[14] > 0) {
					_keyMap[3] = (byte) -1; 
					_keyMap[14] = (byte) -1; 	

					recordKey(3);
					updateWeaponCheat();
					
					if( _curs <= 2 ) {
						_curs = 3;
					}
					else {
						if( _curs <= 4 ) {
							_curs = 5;	
						}
						else {
							if( _curs <= 7 ) {
								_curs = 0;
							}
						}
					}
					if( _cptKeys < 9 ) 		_cptKeys++;
					
					if( _isWeaponChosen && !_canWeaponBeBaught ) {
						_isWeaponChosen = false;
						_canWeaponBeBaught = false;
						_isWeaponBaught = false;
					}
					else {
						if( _isWeaponChosen && _isWeaponBaught ) {
							_isWeaponChosen = false;
							_canWeaponBeBaught = false;
							_isWeaponBaught = false;
						}
					}
				}
				
				/** Manage left arrow */
				if( _keyMap[4] > 0 || _keyMap[10] > 0 ) {
					_keyMap[4] = (byte) -1;
					_keyMap[10] = (byte) -1;
					
					recordKey(4);
					updateWeaponCheat();
					// Left wraps from slot 0 to 7.
					_curs--;
					
					if( _curs == -1 ) 		_curs = 7;
					if( _cptKeys < 9 ) 		_cptKeys++;
					
					if( _isWeaponChosen && !_canWeaponBeBaught ) {
						_isWeaponChosen = false;
						_canWeaponBeBaught = false;
						_isWeaponBaught = false;
					}
					else {
						if( _isWeaponChosen && _isWeaponBaught ) {
							_isWeaponChosen = false;
							_canWeaponBeBaught = false;
							_isWeaponBaught = false;
						}
					}
				}
				
				// Star and pound only feed the cheat buffer.
				if( _keyMap[16] > 0 ) {
					_keyMap[16] = (byte) -1;
					
					recordKey(16);
					updateWeaponCheat();
					
					if( _cptKeys < 9 ) 		_cptKeys++;
				}

				if( _keyMap[17] > 0 ) {
					_keyMap[17] = (byte) -1;
					
					recordKey(17);
					updateWeaponCheat();
					
					if( _cptKeys < 9 ) 		_cptKeys++;
				}
				
				/** Manage shop options */
				if( ( _keyMap[0] <= 0 && _keyMap[11] <= 0 && _keyMap[18] <= 0 ) || _curs == 7 ) {
					if( _keyMap[1] > 0 ) {
						_keyMap[1] = (byte) -1;
						
						// With nothing pending, soft key 2 leaves the shop through the outro; with
						// a pending choice it only cancels it.
						if( _cptPress == 0 ) {
							_keyMap[1] = (byte) -1;
							_gameState = 6;
							_curs = 0;
						}
						else {
							_isWeaponChosen = false;
							_canWeaponBeBaught = false;
							_isWeaponBaught = false;
							_cptPress = 0;
						}
					}
					else {
						/* Last slot can only be taken with the weapon cheat, for free */
						if( ( _keyMap[0] > 0 || _keyMap[11] > 0 || _keyMap[18] > 0 ) && _curs == 7 && _isWpnCheat ) {
							_keyMap[0] = (byte) -1;
							_keyMap[18] = (byte) -1;
							_keyMap[11] = (byte) -1;
							
							// Free purchase in two presses, saved at once so the weapon survives a
							// restart.
							if( _cptPress == 0 ) {
								_isWeaponChosen = true;
								_canWeaponBeBaught = true;
								_cptPress++;
							}
							else {
								_isWeaponBaught = true;
								
								_weapon = _curs;
								_remainBullets = WEAPON_CHARACS[_weapon][3];
								_maxSightOffset = WEAPON_CHARACS[_weapon][0];
								_shopMsgDrawTime = System.currentTimeMillis();
								_cptPress = 0;
								
								saveRecords();
							}
						}
					}
				}
				else {
					_keyMap[0] = (byte) -1;
					_keyMap[18] = (byte) -1;
					_keyMap[11] = (byte) -1;
				
					// First press compares the price in column 4 with _money: affordable makes it
					// pending, otherwise the refusal shows for 2000 ms. Example: row 2 costs 350,
					// so with 300 money the refusal shows.
					if( _cptPress == 0 ) {
						_isWeaponChosen = true;
						
						if( _money >= WEAPON_CHARACS[_curs][4] ) {
							_canWeaponBeBaught = true;
							_cptPress++;
						}
						else {
							_canWeaponBeBaught = false;
							_cptPress = 0;
							_shopMsgDrawTime = System.currentTimeMillis();
						}
					}
					else {
						// Second press pays and equips: bullets from column 3 and sight speed from
						// column 0.
						_isWeaponBaught = true;
						_money -= WEAPON_CHARACS[_curs][4];						
						
						_weapon = _curs;
						_remainBullets = WEAPON_CHARACS[_weapon][3];
						_maxSightOffset = WEAPON_CHARACS[_weapon][0];
						_shopMsgDrawTime = System.currentTimeMillis();
						_cptPress = 0;
					}	
				}

				// Messages clear 2000 ms after they appeared.
				if( _isWeaponChosen && !_canWeaponBeBaught && System.currentTimeMillis() - _shopMsgDrawTime > 2000 ) {
					_isWeaponChosen = false;
					_canWeaponBeBaught = false;
					_isWeaponBaught = false;
				}
				else {
					if( _isWeaponChosen && _isWeaponBaught && System.currentTimeMillis() - _shopMsgDrawTime > 2000 ) {
						_isWeaponChosen = false;
						_canWeaponBeBaught = false;
						_isWeaponBaught = false;
					}
				}					
			}
			else {
				/** Hide weapon leaflet */
				if( _keyMap[1] > 0 ) {
					_keyMap[1] = (byte) -1;
					
					_showWeaponInfo = false;
					resetCheatKeys();
				}
			}
		}
	
		/**
		 * Checks the obstacle at three X checkpoints as it passes the horse; at each the rider
		 * must be jumping (types 0 and 1) or ducking (type 2), otherwise _obstacleAvoided goes
		 * false and updateHorseGame charges a life. Each later check needs the previous one to
		 * have passed.
		 */
		void updateCollisionHorseGame(){
			switch( _obsType ) {
				case 0:
					// Example: a rock at x 30 gives 34 - 30 >= 0, so the front check runs this
					// frame.
					if( 34 - _obstacleXPos >= 0 && !_obsFrontAvoided ) {
						if( _hpState == 2 ) {
							_obsFrontAvoided = true;
						}
						else {
							_obstacleAvoided = false;					
						}
					}
					if( 19 - ( _obstacleXPos + 7 ) >= 0 && _obsFrontAvoided ) {
						if( _hpState == 2 ) {
							_obsCenterAvoided = true;
						}
						else {
							_obstacleAvoided = false;
						}
					}
					if( 12 - ( _obstacleXPos + 14 ) >= 0 && _obsCenterAvoided ) {
						if( _hpState == 2 ) {
							_obstacleAvoided = true;
						}
						else {
							_obstacleAvoided = false;
						}
						// After the last checkpoint, checks stop until the next obstacle spawns.
						_isObsToAvoid = false;
					}
				break;
						
				case 1:
					if( 34 - ( _obstacleXPos + 6 ) >= 0 && !_obsFrontAvoided  ) {
						if( _hpState == 2 ) {
							_obsFrontAvoided = true;
						}
						else {
							_obstacleAvoided = false;					
						}
					}
					if( 19 - ( _obstacleXPos + 6 + 12 ) >= 0 && _obsFrontAvoided ) {
						if( _hpState == 2 ) {
							_obsCenterAvoided = true;
						}
						else {
							_obstacleAvoided = false;
						}
						// The hole also ends checks at its centre checkpoint.
						_isObsToAvoid = false;
					}
					if( 12 - ( _obstacleXPos + 6 + 25 ) >= 0 && _obsCenterAvoided ) {
						if( _hpState == 2 ) {	
							_obstacleAvoided = true;
						}
						else {
							_obstacleAvoided = false;
						}
						_isObsToAvoid = false;
					}
				break;
						
				case 2:
					// The tree's checkpoints start further left, at x 26.
					if( 26 - _obstacleXPos >= 0 && !_obsFrontAvoided  ) {
						if( _hpState == 1 ) {
							_obsFrontAvoided = true;
						}
						else {
							_obstacleAvoided = false;					
						}
					}
					if( 21 - ( _obstacleXPos + 5 ) >= 0 && _obsFrontAvoided ) {
						if( _hpState == 1 ) {
							_obsCenterAvoided = true;
						}
						else {
							_obstacleAvoided = false;
						}
					}
					if( 21 - ( _obstacleXPos + 11 ) >= 0 && _obsCenterAvoided ) {
						if( _hpState == 1 ) {
							_obstacleAvoided = true;
						}
						else {
							_obstacleAvoided = false;
						}
						_isObsToAvoid = false;
					}
				break;
			}
		}

	/**
	 * Counts an enemy's drawable number down once per pass off screen, the edge depending on the
	 * scroll direction: off the left edge (screen X at most minus its width, 35 for type 0 and 15
	 * otherwise) while scrolling right, or past x 128 while scrolling left. The last-change flag
	 * flips so each pass counts once, until the enemy leaves by the other edge.
	 */
	void updateDrawableEnemies() {
		for( int i = 0; i < 71; i++ )	{
			switch( _enemiesType[i] ) {
				case 0:
					// Example: an enemy with count 1 that scrolls off the left while the camera
					// moves right drops to 0, and appears when the camera comes back after the
					// next reversal.
					if( _enemiesXPos[i] - _scrollXPos <= -35 && _enemiesDrawable[i] > 0 && _scrollDirection == 0 && _enemiesLastScrollChange[i] == 1 ) {
						_enemiesDrawable[i]--;				
						_enemiesLastScrollChange[i] = 0;						
					}
					else {
						if( _enemiesXPos[i] - _scrollXPos >= 128 && _enemiesDrawable[i] > 0 && _scrollDirection == 1 && _enemiesLastScrollChange[i] == 0 ) {
							_enemiesDrawable[i]--;
							_enemiesLastScrollChange[i] = 1;
						}
					}
				break;

				case 1: case 5:
					if( _enemiesXPos[i] - _scrollXPos <= -15 && _enemiesDrawable[i] > 0 && _scrollDirection == 0 && _enemiesLastScrollChange[i] == 1 ) {
						_enemiesDrawable[i]--;				
						_enemiesLastScrollChange[i] = 0;
					}
					else {
						if( _enemiesXPos[i] - _scrollXPos >= 128 && _enemiesDrawable[i] > 0 && _scrollDirection == 1 && _enemiesLastScrollChange[i] == 0 ) {
							_enemiesDrawable[i]--;
							_enemiesLastScrollChange[i] = 1;
						}
					}
				break;
	
				case 2: case 3:
					if( _enemiesXPos[i] - _scrollXPos <= -15 && _enemiesDrawable[i] > 0 && _scrollDirection == 0 && _enemiesLastScrollChange[i] == 1 ) {
						_enemiesDrawable[i]--;				
						_enemiesLastScrollChange[i] = 0;
					}
					else {
						if( _enemiesXPos[i] - _scrollXPos >= 128 && _enemiesDrawable[i] > 0 && _scrollDirection == 1 && _enemiesLastScrollChange[i] == 0 ) {
							_enemiesDrawable[i]--;
							_enemiesLastScrollChange[i] = 1;
						}
					}
				break;
					
				case 4:
					if( _enemiesXPos[i] - _scrollXPos <= -15 && _enemiesDrawable[i] > 0  && _scrollDirection == 0 && _enemiesLastScrollChange[i] == 1 ) {
						_enemiesDrawable[i]--;				
						_enemiesLastScrollChange[i] = 0;
					}
					else {
						if( _enemiesXPos[i] - _scrollXPos >= 128 && _enemiesDrawable[i] > 0 && _scrollDirection == 1 && _enemiesLastScrollChange[i] == 0 ) {
							_enemiesDrawable[i]--;
							_enemiesLastScrollChange[i] = 1;
						
						}
					}
				break;
			}
		}
	}


    //region method 
    /**
     * Updates the passers' drawable counters and visibility according to the scroll position.
     */
     void updateDrawablePassers()
     {
         //update over the passers drawable!
         for(int i=0;i<22;i++)
         {
             // Widths 32, 30 and 18 are the passer sprite widths, so a passer counts as off screen
             // only when fully gone.
             switch(_passersType[i])
             {
                 case 0:
                    //verification of left or right scrolling to accurately set the enemies drawable.
                    if(_passersXPos[i] - _scrollXPos <= -32 && _passersDrawable[i] > 0 && _scrollDirection == 0 && _passersLastScrollChange[i] == 1)
                    {
                        _passersDrawable[i] = (byte)(_passersDrawable[i] - 1);
                        _passersLastScrollChange[i] = 0;
                    }
                    else if(_passersXPos[i] - _scrollXPos >= 128 && _passersDrawable[i] > 0 && _scrollDirection == 1 && _passersLastScrollChange[i] == 0)
                    {
                        _passersDrawable[i] = (byte)(_passersDrawable[i] - 1);
                        _passersLastScrollChange[i] = 1;
                    }
                    break;
                 case 1:
                    //verification of left or right scrolling to accurately set the enemies drawable.
                    if(_passersXPos[i] - _scrollXPos <= -30 && _passersDrawable[i] > 0 && _scrollDirection == 0 && _passersLastScrollChange[i] == 1)
                    {
                        _passersDrawable[i] = (byte)(_passersDrawable[i] - 1);
                        _passersLastScrollChange[i] = 0;
                    }
                    else if(_passersXPos[i] - _scrollXPos >= 128 && _passersDrawable[i] > 0 && _scrollDirection == 1 && _passersLastScrollChange[i] == 0)
                    {
                        _passersDrawable[i] = (byte)(_passersDrawable[i] - 1);
                        _passersLastScrollChange[i] = 1;
                    }
                    break;
                 case 2:
                    //verification of left or right scrolling to accurately set the enemies drawable.
                    if(_passersXPos[i] - _scrollXPos <= -18 && _passersDrawable[i] > 0 && _scrollDirection == 0 && _passersLastScrollChange[i] == 1)
                    {
                        _passersDrawable[i] = (byte)(_passersDrawable[i] - 1);
                        _passersLastScrollChange[i] = 0;
                    }
                    else if(_passersXPos[i] - _scrollXPos >= 128 && _passersDrawable[i] > 0 && _scrollDirection == 1 && _passersLastScrollChange[i] == 0)
                    {
                        _passersDrawable[i] = (byte)(_passersDrawable[i] - 1);
                        _passersLastScrollChange[i] = 1;
                    }
                    break;
             }
         }//update over the passers animation drawing
         for(byte i=0;i<22;i++)
         {
             switch(_passersType[i])
             {
                 case 0:
                    // A passer becomes shown when on screen, alive and its count is 0; a fully
                    // off-screen passer is hidden.
                    if(_passersXPos[i] - _scrollXPos > -32 && (_passersXPos[i] - _scrollXPos) < 128 && _passersState[i] != 5 && _passersDrawable[i] == 0)
                    {
                        _isPasserToBeDisplayed[i] = true;
                    }
                    else if(_passersXPos[i] - _scrollXPos > -32 && (_passersXPos[i] - _scrollXPos) < 128)
                    {
                        //on screen: leave the display flag unchanged
                    }
                    else
                    {
                        _isPasserToBeDisplayed[i] = false;
                    }
                    break;
                 case 1:
                    if(_passersXPos[i] - _scrollXPos > -30 && (_passersXPos[i] - _scrollXPos) < 128 && _passersState[i] != 5 && _passersDrawable[i] == 0)
                    {
                        _isPasserToBeDisplayed[i] = true;
                    }
                    else if(_passersXPos[i] - _scrollXPos > -30 && (_passersXPos[i] - _scrollXPos) < 128)
                    {
                        //on screen: leave the display flag unchanged
                    }
                    else
                    {
                        _isPasserToBeDisplayed[i] = false;
                    }
                    break;
                 case 2:
                    if(_passersXPos[i] - _scrollXPos > -18 && (_passersXPos[i] - _scrollXPos) < 128 && _passersState[i] != 5 && _passersDrawable[i] == 0)
                    {
                        _isPasserToBeDisplayed[i] = true;
                    }
                    else if(_passersXPos[i] - _scrollXPos > -18 && (_passersXPos[i] - _scrollXPos) < 128)
                    {
                        //on screen: leave the display flag unchanged
                    }
                    else
                    {
                        _isPasserToBeDisplayed[i] = false;
                    }
                    break;
             }
         }
     }//end Method 
     
     /**
     * method that update the duel arrows' positions and set their direction.
     */
    void updateDuelArrowsPosition()
    {
        if(_isHorArrowMoving)
        {
            // Inside the range the arrow keeps its direction, read from the sign of position minus
            // last position; both move by the same step so the sign holds. At 85 or beyond it
            // turns back and below 22 it turns forward. Example: at 85 the last becomes 84 and the
            // position 82, so the next frame sees 82 - 84 < 0 and keeps moving left.
            if(_horArrowXPos < 85 && _horArrowXPos >= 22)
            {
                if(_horArrowXPos - _horArrowLastXPos > 0)
                {
                    _horArrowXPos += _arrowSpeed;
                    _horArrowLastXPos += _arrowSpeed;
                }
                else
                {
                    _horArrowXPos -= _arrowSpeed;
                    _horArrowLastXPos -= _arrowSpeed;
                }
            }
            else if(_horArrowXPos >=85)
            {
                _horArrowLastXPos = _horArrowXPos - 1;
                _horArrowXPos -= _arrowSpeed;
            }
            else if(_horArrowXPos < 22 )
            {
                _horArrowLastXPos = _horArrowXPos + 1;
                _horArrowXPos += _arrowSpeed;
            }
        }
        
        if(_isVerArrowMoving)
        {
            // Same sweep for the vertical arrow between 17 and 80.
            if(_verArrowYPos < 80 && _verArrowYPos >= 17)
            {
                if(_verArrowYPos - _verArrowLastYPos > 0)
                {
                    _verArrowYPos += _arrowSpeed;
                    _verArrowLastYPos += _arrowSpeed;
                }
                else
                {
                    _verArrowYPos -= _arrowSpeed;
                    _verArrowLastYPos -= _arrowSpeed;
                }
            }
            else if(_verArrowYPos >=80)
            {
                _verArrowLastYPos = _verArrowYPos - 1;
                _verArrowYPos -= _arrowSpeed;
            }
            else if(_verArrowYPos < 17)
            {
                _verArrowLastYPos = _verArrowYPos + 1;
                _verArrowYPos += _arrowSpeed;
            }
        }
    }//end method 
    
   /**
    * Method that update the game of duel mechanism.
    */
    void updateDuelGame()
    {
        // Player being shot: the enemy frame steps when _cptAnim is 5; reaching frame 2 costs a
        // life, at 0 the duel is lost, otherwise the round restarts with 9 seconds and reset
        // arrows.
        if(_isPlayerDuelShot)
        {
            if(_cptAnim == 5)
            {
                _enemyAnimDuel++;
            }
            if(_enemyAnimDuel >= 2)
            {
          		if (_isMusic == 1)
                {
                    _isMusicPlayed=false;
                    _music.startMusic(7);
                }
                _playerLifeDuel--;
                if(_playerLifeDuel == 0)
                {
                    _gameState=4;
                    _curs=0;
                _cptPress = 0;
                    return;
                 }
                 else
                 {
                    _enemyAnimDuel=0;
                _duelTime = 9;
                    _canPlayerDuelShoot=true;
                    _isPlayerDuelShot=false;
                    _isHorArrowMoving = true;
                    _isVerArrowMoving = false;
                    initArrowPosAndSpeed();
                    _secondElapsed = System.currentTimeMillis();
                 }
            }
        }
            else
            {
            // Enemy hit: from frame 3 set at the hit, the frame passes 3 when _cptAnim is 3; the
            // enemy then loses a life, and at 0 the outro follows.
            if(_isEnemyDuelShot)
            {
                if(_cptAnim == 3)
                {
                    _enemyAnimDuel++;
                }
                if(_enemyAnimDuel > 3)
                {
                    _enemyLifeDuel--;
                if(_enemyLifeDuel == 0)
                {
                        _cptPress=0;
                        _gameState=6;
                    }
                    else
                    {
                        _enemyAnimDuel=0;
                _duelTime = 9;
                        _canPlayerDuelShoot=true;
                        _isEnemyDuelShot=false;
                        _isHorArrowMoving = true;
                        _isVerArrowMoving = false;
                        initArrowPosAndSpeed();
                        _secondElapsed = System.currentTimeMillis();
                    }
                }
            }
        }
        
        // The countdown drops one second per 1000 ms; at 0 the player can no longer shoot and is
        // shot.
        if((System.currentTimeMillis() - _secondElapsed) >= 1000 && _duelTime > 0)
        {
            _duelTime--;
            _secondElapsed = System.currentTimeMillis();
        }
        else if(_duelTime == 0)
        {
            _canPlayerDuelShoot = false;
            _isPlayerDuelShot=true;
            _isHorArrowMoving = true;
            _isVerArrowMoving=false;
            _cptPress=0;
        }
        // Select sequence: the first press stops the horizontal arrow and starts the vertical one,
        // the second stops it and judges the aim; _cptPress left at 2 by a judged shot wraps to 0
        // for the next round.
        if ((_keyMap[0] > 0 || _keyMap[11] > 0 || _keyMap[18] > 0) && _canPlayerDuelShoot)
        {
            if(_cptPress == 2)
            {
                _cptPress=0;
            }
            _keyMap[0] =-1;
            _keyMap[18] =-1;
            _keyMap[11] =-1;
            //first key pressed.
            if(_cptPress == 0)
            {
                _horArrowShotXPos = _horArrowXPos;
                _isHorArrowMoving=false;
                _isVerArrowMoving=true;
            }
            else if(_cptPress == 1)
            {
                _verArrowShotYPos=_verArrowYPos;
                if(isDuelEnemyShot())
                {
                    if(_isMusic == 1)
                    {
                        _isMusicPlayed=false;
                        _music.startMusic(1);
                    }
                    _isEnemyDuelShot = true;
                    _enemyAnimDuel = 3;
                }
                else
                {
                    // A miss resets the stored aim and makes the player the one being shot.
                    _horArrowShotXPos =0;
                    _verArrowShotYPos =0;
                    _isPlayerDuelShot =true;
                }
                _isVerArrowMoving =false;
            }
                _cptPress++;
            }
        updateDuelArrowsPosition();
        if(_cptMain %3 == 0)
        {
            if(_skyDrawXPos >  -128 )
            {
                _skyDrawXPos--;
            }else
            {
                _skyDrawXPos=0;
            }
        }
        
        // _cptAnim cycles 0..5 and times both hit animations.
        if(_cptAnim < 5)
        {
            _cptAnim++;
        }
        else
        {
            _cptAnim=0;
        }
    }
    
    /**
     * update the enemy personal animation.
     */
    void updateEnemiesPersonalAnim()
    {
        int i = 0;
        //used to take the animation according effect according to the direction of the bullet
        int curAnimIndex = 0;
        //updating the enemy shot and their direction!
        for(i=0;i<71;i++)
        {
            // First loop moves walking enemies and turns finished shots and hits into damage,
            // deaths or a return to walking; the second loop decides visibility and starts new
            // shots.
            if(_enemiesState[i] != 5)
            {
                switch (_enemiesState[i])
                {
                    // A walking enemy moves by its _enemiesXDecal each tick, but only when its
                    // drawable counter is 0 and it is on screen.
                    case 0: //leeway attitude + shot to the left leeway
                        if(_enemiesDrawable[i] == 0 && _isEnemyToBeDisplayed[i])
                        {
                            _enemiesXPos[i] += _enemiesXDecal[i];
                        }

                        // Wraps the frame that incrementEnemiesAnim counts down: type 0 stays on
                        // 0, others alternate between 1 and 0.
                        if(_enemiesType[i] == 0 && _enemiesAnim[i] < 0)
                        {
                            _enemiesAnim[i]=0;
                        }
                        else if(_enemiesType[i] > 0 && _enemiesAnim[i] <0)
                        {
                            _enemiesAnim[i]=1;
                        }
                        break;
                    case 1: //windward attitude + shot to the windward
                        if(_enemiesDrawable[i] == 0 && _isEnemyToBeDisplayed[i])
                        {
                            _enemiesXPos[i] += _enemiesXDecal[i];
                        }

                        // Walking right keeps type 0 on frame 0 and others on frames 0..1.
                        if(_enemiesType[i] == 0 && _enemiesAnim[i] > 0)
                    {
                        _enemiesAnim[i] = 0;
                    }
                        else if(_enemiesType[i] > 0 && _enemiesAnim[i] >1)
                    {
                            _enemiesAnim[i] = 0;
                    }
                    break;
                    case 2: //front attitude + shot to the front
                    break;
                    case 3: //shot attitude
                        // A shot lands once the shot animation passes its firing frame (above 1
                        // for types 0 and 4, above 2 for the others): the enemy returns to its
                        // walking or front state, and the player loses one life and 2 money.
                        if(_enemiesType [i]== 0 && _enemiesAnim[i] > 1)
                        {
                        if(_enemiesXDecal[i] < 0)
                        {
                                curAnimIndex=0;
                            _enemiesAnim[i] = curAnimIndex;
                                _enemiesState[i] = 0;
                        }
                        else if(_enemiesXDecal[i] > 0)
                        {
                                curAnimIndex=0;
                            _enemiesAnim[i] = curAnimIndex;
                                _enemiesState[i] = 1;
                        }
                        else             //shot to the front
                        {
                                curAnimIndex=0;
                            _enemiesAnim[i] = curAnimIndex;
                                _enemiesState[i] = 2;
                        }

                         _remainLife--;
                         // Money above 2 loses 2, otherwise becomes 0. Example: 2 becomes 0 and 3
                         // becomes 1.
                         if(_money > 2)
                         {
                             _money-=2;
                         }
                         else
                         {
                             _money = 0;
                         }
                        _totalMoney = _money;   //Display of the money is updated.
                        if (_isMusic == 1)
                        {
                           _isMusicPlayed=false;
                           _music.startMusic(7);
                        }
                    }
                    else if(_enemiesType[i] > 0 && _enemiesType[i] !=4 && _enemiesAnim[i] > 2)
                    {
                        if(_enemiesXDecal[i] < 0)
                        {
                                curAnimIndex=1;
                            _enemiesAnim[i] = curAnimIndex;
                                _enemiesState[i]=0;
                        }
                        else if(_enemiesXDecal[i] > 0)
                        {
                                curAnimIndex=0;
                            _enemiesAnim[i] = curAnimIndex;
                                _enemiesState[i]=1;
                        }
                        else
                        {
                                curAnimIndex=0;
                            _enemiesAnim[i] = curAnimIndex;
                                _enemiesState[i] = 2;
                        }

                        _remainLife--;
                        if(_money > 2)
                        {
                            _money-=2;
                        }
                        else
                        {
                            _money = 0;
                        }
                        _totalMoney = _money;   //Display of the money is updated.
                        if (_isMusic == 1 )
                        {
                            _isMusicPlayed=false;
                            _music.startMusic(7);
                        }
                        }
                    else if(_enemiesType[i] ==4 && _enemiesAnim[i] > 1)
                    {
                            curAnimIndex=0;
                        _enemiesAnim[i] = curAnimIndex;
                            _enemiesState[i] = 2;

                        _remainLife--;
                        if(_money > 2)
                        {
                            _money-=2;
                        }
                        else
                        {
                            _money = 0;
                        }
                        _totalMoney = _money;   //Display of the money is updated.
                        if (_isMusic == 1)
                        {
                            _isMusicPlayed=false;
                            _music.startMusic(7);
                        }
                    }
                    break;
                    case 4: //killing criteria for the enemies
                        // Types 1, 2, 3 and 5 resolve after their hit frame passes 3, types 4 and
                        // 0 after it passes 2, and none while a blast shakes. For type 5 this
                        // branch does not read life: a resolved hit ends the level with 25 money
                        // and the outro.
                        if(_enemiesType[i] !=4 && _enemiesType[i] !=0 && _enemiesAnim[i] > 3 && !_isDynamiteShakeDisplay)
                        {
                            if(_enemiesType[i] == 5)
                            {
                                _money+=25;
                                _totalMoney+=25;
                                _isEnemyMoneyToBeDisplayed[i]=true;
                                _enemiesMoneyXPos[i] = _enemiesXPos[i];
                                _enemiesMoneyYPos[i] = _enemiesYPos[i];
                                _enemiesMoneyDisplayTime[i] = System.currentTimeMillis();
                                _isSecondChance = false;
                                _gameState=6;
                            }
                            else if(_enemiesLife[i] <= 0)
                            {
                                // Dead: hidden, state 5 for good, and a popup starts at its
                                // position; the reward goes to both _money and _totalMoney.
                                curAnimIndex=0;
                                _enemiesAnim[i] = curAnimIndex;
                                _isEnemyToBeDisplayed[i]=false;
                                //and here we select which money to add.
                                _isEnemyMoneyToBeDisplayed[i]=true;
                                _enemiesMoneyXPos[i] = _enemiesXPos[i];
                                _enemiesMoneyYPos[i] = _enemiesYPos[i];
                                _enemiesMoneyDisplayTime[i] = System.currentTimeMillis();
                                _enemiesState[i] = 5;
                                switch(_enemiesType[i])
                                {
                                    case 0:
                                        _money+=5;
                                        _totalMoney+=5;
                                        break;
                                    case 1:
                                        _money+=10;
                                        _totalMoney+=10;
                                        break;
                                    case 2:
                                        _money+=15;
                                        _totalMoney+=15;
                                        break;
                                    case 3:
                                        _money+=20;
                                        _totalMoney+=20;
                                        break;
                                    case 4:
                                        _money+=20;
                                        _totalMoney+=20;
                                        break;
                                }
                            }
                            else if(_enemiesXDecal[i] < 0)
                            {
                                curAnimIndex=1;
                                _enemiesAnim[i]=curAnimIndex;
                                _enemiesState[i] = 0;
                            }
                            else if(_enemiesXDecal[i] > 0)
                            {
                                curAnimIndex=0;
                                _enemiesAnim[i]=curAnimIndex;
                                _enemiesState[i] = 1;
                            }
                            else
                            {
                                curAnimIndex=0;
                                _enemiesAnim[i]=curAnimIndex;
                                _enemiesState[i] = 2;
                            }
                        }
                        else if(_enemiesType[i] ==4 && _enemiesAnim[i] > 2 && !_isDynamiteShakeDisplay)
                        {
                            if(_enemiesLife[i] <= 0)
                            {
                                curAnimIndex=0;
                                _enemiesAnim[i]=curAnimIndex;
                                _isEnemyToBeDisplayed[i]=false;
                                _enemiesState[i] = 5;
                                //Here we add money.
                                _isEnemyMoneyToBeDisplayed[i]=true;
                                _enemiesMoneyXPos[i] = _enemiesXPos[i];
                                _enemiesMoneyYPos[i] = _enemiesYPos[i];
                                _enemiesMoneyDisplayTime[i] = System.currentTimeMillis();
                                _money+=20;
                                _totalMoney+=20;
                            }
                            else
                            {
                                curAnimIndex=0;
                                _enemiesAnim[i]=curAnimIndex;
                                _enemiesState[i] = 2;
                            }
                        }
                        else if(_enemiesType[i] ==0 && _enemiesAnim[i] > 2 && !_isDynamiteShakeDisplay)
                        {
                            if(_enemiesLife[i] <= 0)
                            {
                                curAnimIndex=0;
                                _enemiesAnim[i]=curAnimIndex;
                                _isEnemyToBeDisplayed[i]=false;
                                _enemiesState[i] = 5;
                                //Here we add money.
                                _isEnemyMoneyToBeDisplayed[i]=true;
                                _enemiesMoneyXPos[i] = _enemiesXPos[i];
                                _enemiesMoneyYPos[i] = _enemiesYPos[i];
                                _enemiesMoneyDisplayTime[i] = System.currentTimeMillis();
                                _money+=5;
                                _totalMoney+=5;
                            }
                            else if(_enemiesXDecal[i] < 0)
                            {
                                curAnimIndex=0;
                                _enemiesAnim[i]=curAnimIndex;
                                _enemiesState[i] = 0;
                            }
                            else if(_enemiesXDecal[i] > 0)
                            {
                                curAnimIndex=0;
                                _enemiesAnim[i]=curAnimIndex;
                                _enemiesState[i] = 1;
                            }
                            else
                            {
                                curAnimIndex=0;
                                _enemiesAnim[i]=curAnimIndex;
                                _enemiesState[i] = 2;
                            }
                        }
                        break;
                }
            }
        }
        
        // An enemy appears when its screen X lies inside (-width, 128), it is alive, its count is
        // 0 and it is not shown yet; appearing also restarts its 3000 ms shot timer. It hides once
        // fully off screen.
        for(i=0;i< 71;i++)
        {
            switch(_enemiesType[i])
            {
                case 0:
                    if(_enemiesXPos[i] - _scrollXPos > -35 && _enemiesXPos[i] - _scrollXPos < 128 && _enemiesState[i] != 5 && _enemiesDrawable[i] == 0 && !_isEnemyToBeDisplayed[i])
                    {
                        _isEnemyToBeDisplayed[i]=true;
                        _enemiesLastShot[i] = System.currentTimeMillis();
                    }
                    else if(_enemiesXPos[i] - _scrollXPos <= -35 || _enemiesXPos[i] - _scrollXPos >= 128)
                    {
                        _isEnemyToBeDisplayed[i]=false;
                    }
                    
                    // Shots start only inside a narrower band (screen X -17..111 for type 0,
                    // -7..121 for the others) and from states 0..2, so an enemy that is hit or
                    // already shooting does not start again.
                    if((System.currentTimeMillis() - _enemiesLastShot[i]) >= 3000 && (_enemiesXPos[i] - _scrollXPos) > -17 && (_enemiesXPos[i] - _scrollXPos) < 111 && _enemiesState[i] <= 2 && _isEnemyToBeDisplayed[i])
                    {
                        _enemiesState[i] = 3;
                        _enemiesAnim[i] = 1;
                        _enemiesLastShot[i] = System.currentTimeMillis();
                    }
                    break;
                case 1:
                case 5:
                    if(_enemiesXPos[i] - _scrollXPos > -15 && _enemiesXPos[i] - _scrollXPos < 128 && _enemiesState[i] != 5 && _enemiesDrawable[i] == 0 && !_isEnemyToBeDisplayed[i])
                    {
                        _isEnemyToBeDisplayed[i]=true;
                        _enemiesLastShot[i] = System.currentTimeMillis();
                    }
                    else if(_enemiesXPos[i] - _scrollXPos <= -15 || _enemiesXPos[i] - _scrollXPos >= 128)
                    {
                        _isEnemyToBeDisplayed[i]=false;
                    }
                    
                    if((System.currentTimeMillis() - _enemiesLastShot[i]) >= 3000 && (_enemiesXPos[i] - _scrollXPos) > -7 && (_enemiesXPos[i] - _scrollXPos) < 121 && _enemiesState[i] <= 2 && _isEnemyToBeDisplayed[i])
                    {
                        _enemiesState[i] = 3;
                        _enemiesAnim[i] = 2;
                        _enemiesLastShot[i] = System.currentTimeMillis();
                    }
                    break;
                case 2:
                case 3:
                    if(_enemiesXPos[i] - _scrollXPos > -15 && _enemiesXPos[i] - _scrollXPos < 128 && _enemiesState[i] != 5 && _enemiesDrawable[i] == 0 && !_isEnemyToBeDisplayed[i])
                    {
                        _isEnemyToBeDisplayed[i]=true;
                        _enemiesLastShot[i] = System.currentTimeMillis();
                    }
                    else if(_enemiesXPos[i] - _scrollXPos <= -15 || _enemiesXPos[i] - _scrollXPos >= 128)
                    {
                        _isEnemyToBeDisplayed[i]=false;
                    }
                    
                    if((System.currentTimeMillis() - _enemiesLastShot[i]) >= 3000 && (_enemiesXPos[i] - _scrollXPos) > -7 && (_enemiesXPos[i] - _scrollXPos) < 121 && _enemiesState[i] <= 2 && _isEnemyToBeDisplayed[i])
                    {
                        _enemiesState[i] = 3;
                        _enemiesAnim[i] = 2;
                        _enemiesLastShot[i] = System.currentTimeMillis();
                    }
                    break;
                case 4:
                    if(_enemiesXPos[i] - _scrollXPos > -15 && _enemiesXPos[i] - _scrollXPos < 128 && _enemiesState[i] != 5 && _enemiesDrawable[i] == 0 && !_isEnemyToBeDisplayed[i])
                    {
                        _isEnemyToBeDisplayed[i]=true;
                        _enemiesLastShot[i] = System.currentTimeMillis();
                    }
                    else if(_enemiesXPos[i] - _scrollXPos <= -15 || _enemiesXPos[i] - _scrollXPos >= 128)
                    {
                        _isEnemyToBeDisplayed[i]=false;
                    }
                    
                    if((System.currentTimeMillis() - _enemiesLastShot[i]) >= 3000 && (_enemiesXPos[i] - _scrollXPos) > -7 && (_enemiesXPos[i] - _scrollXPos) < 121 && _enemiesState[i] <= 2 && _isEnemyToBeDisplayed[i])
                    {
                        _enemiesState[i] = 3;
                        _enemiesAnim[i] = 1;
                        _enemiesLastShot[i] = System.currentTimeMillis();
                    }
                    
                    break;
                    
            }
        }
    }//end method 
    /**
     * Steps each shown explosion's frame on odd frames and hides it after frame 3.
     */
    void updateExplosions()
    {
        for(byte i =0;i<16;i++)
        {
            if(_isExplosionToBeDisplayed[i])
            {
                if(_cptMain % 2 == 1)
                {
                    if(_cptExplosions[i] < 3)
                    {
                        _cptExplosions[i]++;
                    //we display the new frame explosion
                    }
                    else
                    {
                        _cptExplosions[i]=0;
                        _isExplosionToBeDisplayed[i]=false;
                    }
                }
            }
        }
        
        //an explosion at its second frame starts the next one
        for(byte i =0;i<15;i++)
        {
            if(_cptExplosions[i]==1)
            {
                _isExplosionToBeDisplayed[i+1]=true;
            }
        }
	}  
    //endregion 

	void updateGame(Graphics g)
	{
		// Ages keys once per game frame; menu frames age them in updateMenu.
		keyUpdate();
		
		switch(_gameState)
		{
			//Loading Chagements Stage
			case 0 :
				// resetData runs before loading; it reads the level file and sets the start values
				// the later steps use.
				resetData();
			
				switch(_game)
				{
					case 0 :
						// Three tile sets and maps are used in turn, so levels 0 and 3 share one.
						_scroll = new Scroller(128, 128, 8);
						_scroll.loadTileSet(_level % 3);
						_scroll.loadMap(_level % 3);
						_scroll.setScrollerPos(0, 0);
					
						// Firkins per character, 8 or 10; the load is filled from column 3 of the
						// weapon row.
						if(_player == 0)
							_remainFirkins = 8;
						else
							_remainFirkins = 10;
					
						_remainBullets = WEAPON_CHARACS[_weapon][3];
					
						// Slot 32 takes the level's enemy head and slot 33 the player's head, with
						// alternative art for the second character once _gameCheat is set.
						switch(_level)
						{
							case 0 : if(_img[32] == null)
										 _img[32] = new Image2("/gfx/head_arizona_bill.png", 1, 1, true);
									 break;
							case 1 : if(_img[32] == null)
										 _img[32] = new Image2("/gfx/head_tenesse_jack.png", 1, 1, true);
									 break;
							case 2 : if(_img[32] == null)
										 _img[32] = new Image2("/gfx/head_texas_jennie_joe.png", 1, 1, true);
									 break;
							case 3 : if(_img[32] == null)
										 _img[32] = new Image2("/gfx/head_big_john.png", 1, 1, true);
									 break;
						}
						
						if(_player == 0)
						{
							if(_img[33] == null)
								_img[33] = new Image2("/gfx/head_supersheriff.png", 1, 1, true);
						}
						else
						{
							if(_gameCheat == 0)
							{
								if(_img[33] == null)
									_img[33] = new Image2("/gfx/head_sarah.png", 1, 1, true);
							}
							else
							{
								if(_img[33] == null)
									_img[33] = new Image2("/gfx/head_sarah_bikini.png", 1, 1, true);
							}
						}
						
						if(_img[46] == null)
							_img[46] = new Image2("/gfx/shop_guns.png", 2, 8, true);
					
						_gameState = 1;
						break;
					
					case 1 :
						switch(_level)
						{
							case 0 : if(_img[32] == null)
										 _img[32] = new Image2("/gfx/head_arizona_bill.png", 1, 1, true);
							 		 break;
							case 1 : if(_img[32] == null)
										 _img[32] = new Image2("/gfx/head_tenesse_jack.png", 1, 1, true);
							 		 break;
							case 2 : if(_img[32] == null)
										 _img[32] = new Image2("/gfx/head_texas_jennie_joe.png", 1, 1, true);
							 		 break;
							case 3 : if(_img[32] == null)
										 _img[32] = new Image2("/gfx/head_big_john.png", 1, 1, true);
							 		 break;
						}
						
						if(_img[46] == null)
							_img[46] = new Image2("/gfx/shop_guns.png", 2, 8, true);
						
						_gameState = 1;
						break;
					
					case 2 :
						if(_img[45] == null)
							_img[45] = new Image2("/gfx/head_shop.png", 1, 1, true);
						
						if(_img[46] == null)
							_img[46] = new Image2("/gfx/shop_guns.png", 2, 8, true);
						
						_gameState = 1;
						break;
					
					case 3 :
						if(_player == 0)
						{
							if(_img[33] == null)
								_img[33] = new Image2("/gfx/head_supersheriff.png", 1, 1, true);
						}
						else
						{
							if(_gameCheat == 0)
							{
								if(_img[33] == null)
									_img[33] = new Image2("/gfx/head_sarah.png", 1, 1, true);
							}
							else
							{
								if(_img[33] == null)
									_img[33] = new Image2("/gfx/head_sarah_bikini.png", 1, 1, true);
							}
						}
						
						if(_img[46] == null)
							_img[46] = new Image2("/gfx/shop_guns.png", 2, 8, true);
						
						
						_gameState = 1;
						break;
				}
				
				break;
			case 1 :
				
				switch(_game)
				{
					case 0 :
						_img[0].draw(g, 0, 0, Graphics.TOP | Graphics.LEFT);
						
						// Dialog: one page after a second chance, otherwise two pages per level.
						if(_intro == 0)
						{
							g.setClip(0, 0, 128, 128);
							_img[33].draw(g, 0, 0, Graphics.BOTTOM | Graphics.LEFT);
							_img[46].drawFrame(g, -10, -10, 0, Graphics.BOTTOM | Graphics.RIGHT);
							mu2.print(g, 2, -2, 15, Graphics.BOTTOM | Graphics.LEFT);
							
							g.setClip(0, 0, 128, 128);
							g.setColor(0x00000000);
							g.drawRoundRect(10, 30, 108, 60, 15, 15);
							g.drawArc(35, 85, 10, 10, 270, 90);
							g.drawLine(40, 85, 40, 95);
							
							g.setColor(0xFFFFFFFF);
							g.fillRoundRect(11, 31, 107, 59, 15, 15);
							g.fillArc(37, 85, 8, 9, 270, 90);
							
							// Le text de la part du boss
							if(_isSecondChance == true)
							{
								for(int i = 0 ; i < 5 ; i++)
								{
									mu2.print(g, 0, 35 + i * 10, 95 + i, Graphics.TOP | Graphics.VCENTER);
								}
							}
							else
							{
								if(_intro_part == 0)
								{
									for(int i = 0 ; i < 6 ; i++)
									{
										// Level L's first page starts at entry 47 + 12L and the
										// second at 53 + 12L, six lines each; for level 1 those
										// are 59 and 65.
										mu2.print(g, 0, 32 + i * 10, 47 + (_level * 12) + i, Graphics.TOP | Graphics.VCENTER);
									}
								}
								else
								{
									for(int i = 0 ; i < 6 ; i++)
									{
										mu2.print(g, 0, 32 + i * 10, 53 + (_level * 12) + i, Graphics.TOP | Graphics.VCENTER);
									}
								}
							}
							
							
							
							// Select, keypad 5 or soft key 1 turns the page; the last page drops
							// the player's head before the level card.
							if(_keyMap[11] > 0 || _keyMap[18] > 0 || _keyMap[0] > 0)
							{
								_keyMap[11] = -1;
								_keyMap[18] = -1;
								_keyMap[0] = -1;
								
								if(_isMusic == 1)
								{
									_isMusicPlayed = false;
									_music.startMusic(1);
								}
								
								if(_isSecondChance == true)
								{
									_intro++;
									
									if(_img[33] != null)
										_img[33] = null;
									
								}
								else
								{
									if(_intro_part == 0)
										_intro_part++;
									else
									{
										if(_img[33] != null)
											_img[33] = null;
										
										_intro_part = 0;
										_intro++;
									}
									
									System.gc();
								}
							}
						}
						else if(_intro == 1)
						{
							// Five loading steps, each drawing the bar at 0, 26, 53, 78 or 106 and
							// loading a few enemy, HUD and passer images; after the last, play
							// starts with _gameState 2.
							if(_gameLoad == true)
							{
								mu2.print(g, 0, -10, 6, Graphics.HCENTER | Graphics.VCENTER);
								
								if(_cptLoad == 0)
								{
									drawLoadingBar(g, 10, 74, 108, 10, 0);
									
									switch(_level)
									{
										case 0 : if(_img[12] == null)
													 _img[12] = new Image2("/gfx/enemi_arizona_bill.png", 4, 1, true);
									 			 break;
										case 1 : if(_img[12] == null)
													 _img[12] = new Image2("/gfx/enemi_tenesse_jack.png", 4, 1, true);
									 			 break;
										case 2 : if(_img[12] == null)
													 _img[12] = new Image2("/gfx/enemi_texas_jennie_joe.png", 4, 1, true);
									 			 break;
										case 3 : if(_img[12] == null)
													 _img[12] = new Image2("/gfx/enemi_big_john.png", 4, 1, true);
									 			 break;
									}
								
									if(_img[7] == null)
										_img[7] = new Image2("/gfx/viseur.png", 1, 1, true);
									
									if(_img[8] == null)
										_img[8] = new Image2("/gfx/enemi_a.png", 3, 1, true);
									
									if(_img[9] == null)
										_img[9] = new Image2("/gfx/enemi_b.png", 4, 1, true);
									
									_cptLoad++;
								}
								else if(_cptLoad == 1)
								{
									drawLoadingBar(g, 10, 74, 108, 10, 26);
									
									if(_img[10] == null)
										_img[10] = new Image2("/gfx/enemi_c.png", 4, 1, true);
								
									if(_img[11] == null)
										_img[11] = new Image2("/gfx/enemi_c_03.png", 3, 1, true);
								
									if(_img[17] == null)
										_img[17] = new Image2("/gfx/interface.png", 1, 1, true);
									
									if(_img[18] == null)
										_img[18] = new Image2("/gfx/interface_barillet.png", 1, 1, true);
									
									_cptLoad++;
								}
								else if(_cptLoad == 2)
								{
									drawLoadingBar(g, 10, 74, 108, 10, 53);
									
									if(_img[19] == null)
										_img[19] = new Image2("/gfx/interface_bullet.png", 1, 1, true);
									
									if(_img[20] == null)
										_img[20] = new Image2("/gfx/interface_blood.png", 1, 1, true);
									
									if(_img[21] == null)
										_img[21] = new Image2("/gfx/interface_pan.png", 1, 1, true);
									
									if(_img[23] == null)
										_img[23] = new Image2("/gfx/interface_coeur.png", 1, 1, true);
									
									_cptLoad++;
								}
								else if(_cptLoad == 3)
								{
									drawLoadingBar(g, 10, 74, 108, 10, 78);
									
									if(_img[24] == null)
										_img[24] = new Image2("/gfx/dynamite.png", 1, 1, true);
									
									if(_img[13] == null)
										_img[13] = new Image2("/gfx/civil_02.png", 4, 1, true);
									
									if(_img[14] == null)
										_img[14] = new Image2("/gfx/vautour.png", 5, 1, true);
									
									if(_img[15] == null)
										_img[15] = new Image2("/gfx/civil_01.png", 5, 1, true);
									
									_cptLoad++;
								}
								else if(_cptLoad == 4)
								{
									drawLoadingBar(g, 10, 74, 108, 10, 106);
									
									if(_img[16] == null)
										_img[16] = new Image2("/gfx/explosion.png", 3, 1, true);
									
									if(_img[22] == null)
										_img[22] = new Image2("/gfx/dollar.png", 1, 1, true);
									
									_cptLoad++;
								}
								else
								{
									_cptLoad = 0;
									_gameLoad = false;
									_gameState = 2;
								}
							}
							else
							{
								// Level card: soft key 2 opens the help pages, select drops the
								// card images and starts loading.
								g.setClip(0, 0, 128, 128);
								_img[32].draw(g, 0, 0, Graphics.BOTTOM | Graphics.RIGHT);
								_img[46].drawFrame(g, 10, -15, 2, Graphics.BOTTOM | Graphics.LEFT);
								
								mu2.print(g, 2, -2, 7, Graphics.BOTTOM | Graphics.LEFT);
								mu2.print(g, -2, -2, 335, Graphics.BOTTOM | Graphics.RIGHT);
							
								g.setClip(0, 0, 128, 128);
								g.setColor(0x00000000);
								g.drawRect(15, 30, 98, 15);
								
								g.setColor(0xFFFFFFFF);
								g.fillRect(16, 31, 96, 14);
								
								mu2.print(g, 0, 35, 43 + _level, Graphics.TOP | Graphics.VCENTER);
								
								for(int i = 0 ; i < 5 ; i++)
								{
									mu2.print(g, 0, 50 + 10 * i, 100 + i, Graphics.TOP | Graphics.VCENTER);
								}
							
								if(_isMusic == 1)
								{
									if(_isMusicPlayed == false)
									{
										_isMusicPlayed = true;
										_music.startMusic(2);
									}
								}
								
								if(_keyMap[1] > 0)
								{
									if(_isMusic == 1)
									{
										_music.stopMusic(2);
										_isMusicPlayed = false;
										_music.startMusic(3);
									}
									
									_keyMap[1] = -1;
									_intro++;
								}
								
								if(_keyMap[11] > 0 || _keyMap[18] > 0 || _keyMap[0] > 0)
								{
									_keyMap[11] = -1;
									_keyMap[18] = -1;
									_keyMap[0] = -1;
								
									if(_isMusic == 1)
									{
										_isMusicPlayed = false;
										_music.startMusic(1);
									}
									
									if(_img[32] != null)
										_img[32] = null;
									
									if(_img[46] != null)
										_img[46] = null;
									
									System.gc();
									
									_cptLoad = 0;
									_gameLoad = true;
								}
							}
						}
						else
						{
							// Help pages; soft key 2 returns to the card.
							g.setClip(0, 0, 128, 128);
							
							if(_intro_part == 0)
							{
								mu2.print(g, 2, -2 , 15, Graphics.BOTTOM | Graphics.LEFT);
								
								for(int i = 0 ; i < 7 ; i++)
								{
									mu2.print(g, 0, 38 + 10 * i, 105 + i, Graphics.TOP | Graphics.VCENTER);
								}
								
								if(_keyMap[11] > 0 || _keyMap[18] > 0 || _keyMap[0] > 0)
								{
									_keyMap[11] = -1;
									_keyMap[18] = -1;
									_keyMap[0] = -1;
									
									if(_isMusic == 1)
									{
										_isMusicPlayed = false;
										_music.startMusic(1);
									}
									
									_intro_part++;
								}
							}
							else
							{
								for(int i = 0 ; i < 7 ; i++)
								{
									mu2.print(g, 0, 38 + 10 * i, 112 + i, Graphics.TOP | Graphics.VCENTER);
								}
							}
							
							mu2.print(g, -2, -2, 8, Graphics.BOTTOM | Graphics.RIGHT);
							
							if(_keyMap[1] > 0)
							{
								if(_isMusic == 1)
								{
									_isMusicPlayed = false;
									_music.startMusic(3);
								}
								
								_keyMap[1] = -1;
								_intro--;
								_intro_part = 0;
							}
						}
						
						break;
						
					case 1 :
						g.setClip(0, 0, 128, 128);
						_img[0].draw(g, 0, 0, Graphics.TOP | Graphics.LEFT);
						
						if(_intro == 0)
						{
							_img[32].draw(g, 0, 0, Graphics.BOTTOM | Graphics.RIGHT);
							_img[46].drawFrame(g, 15, -15, 4, Graphics.BOTTOM | Graphics.LEFT);
							mu2.print(g, 2, -2, 15, Graphics.BOTTOM | Graphics.LEFT);
							
							g.setClip(0, 0, 128, 128);
							g.setColor(0x00000000);
							g.drawRoundRect(10, 30, 108, 60, 15, 15);
							g.drawArc(95, 85, 10, 10, 180, 90);
							g.drawLine(100, 85, 100, 95);
							
							g.setColor(0xFFFFFFFF);
							g.fillRoundRect(11, 31, 107, 59, 15, 15);
							g.fillArc(95, 85, 8, 9, 180, 90);
							
							if(_intro_part == 0)
							{
								for(int i = 0 ; i < 6 ; i++)
								{
									// Duel dialog strides 8 entries per level: six lines from 119
									// + 8L, then two from 125 + 8L.
									mu2.print(g, 0, 32 + i * 10, 119 + (_level * 8) + i, Graphics.TOP | Graphics.VCENTER);
								}
							}
							else
							{
								for(int i = 0 ; i < 2 ; i++)
								{
									mu2.print(g, 0, 32 + i * 10, 125 + (_level * 8) + i, Graphics.TOP | Graphics.VCENTER);
								}
							}
							
							if(_keyMap[11] > 0 || _keyMap[18] > 0 || _keyMap[0] > 0)
							{
								_keyMap[11] = -1;
								_keyMap[18] = -1;
								_keyMap[0] = -1;
								
								if(_isMusic == 1)
								{
									_isMusicPlayed = false;
									_music.startMusic(1);
								}
									
								if(_intro_part == 0)
									_intro_part++;
								else
								{
									_intro_part = 0;
									_intro++;
								}
							}
						}
						else if(_intro == 1)
						{
							// Duel loading in five steps; the first two load the same three
							// interface sheets, which only loads once.
							if(_gameLoad == true)
							{
								mu2.print(g, 0, -10, 6, Graphics.HCENTER | Graphics.VCENTER);
								
								if(_cptLoad == 0)
								{
									drawLoadingBar(g, 10, 74, 108, 10, 0);
									
									if(_img[25] == null)
										_img[25] = new Image2("/gfx/duel_interface.png", 1, 1, true);
									
									if(_img[26] == null)
										_img[26] = new Image2("/gfx/duel_interface_02.png", 2, 1, true);
									
									if(_img[27] == null)
										_img[27] = new Image2("/gfx/duel_interface_03.png", 1, 1, true);
									
									_cptLoad++;
								}
								else if(_cptLoad == 1)
								{
									drawLoadingBar(g, 10, 74, 108, 10, 26);
									
									if(_img[25] == null)
										_img[25] = new Image2("/gfx/duel_interface.png", 1, 1, true);
									
									if(_img[26] == null)
										_img[26] = new Image2("/gfx/duel_interface_02.png", 2, 1, true);
									
									if(_img[27] == null)
										_img[27] = new Image2("/gfx/duel_interface_03.png", 1, 1, true);
									
									_cptLoad++;
								}
								else if(_cptLoad == 2)
								{
									drawLoadingBar(g, 10, 74, 108, 10, 53);
									
									if(_img[28] == null)
										_img[28] = new Image2("/gfx/duel_interface_04.png", 10, 1, true);
									
									if(_img[29] == null)
										_img[29] = new Image2("/gfx/duel_interface_05.png", 1, 1, true);
									
									if(_img[23] == null)
										_img[23] = new Image2("/gfx/interface_coeur.png", 1, 1, true);
									
									_cptLoad++;
								}
								else if(_cptLoad == 3)
								{
									drawLoadingBar(g, 10, 74, 108, 10, 78);
							
									if(_img[36] == null)
										_img[36] = new Image2("/gfx/duel_shadow.png", 1, 1, true);
									
									if(_img[37] == null)
										_img[37] = new Image2("/gfx/riding_bg_01.png", 1, 1, true);
									
									if(_img[38] == null)
										_img[38] = new Image2("/gfx/riding_bg_02.png", 1, 1, true);
									
									_cptLoad++;
								}
								else if(_cptLoad == 4)
								{
									drawLoadingBar(g, 10, 74, 108, 10, 106);
									
									if(_img[39] == null)
										_img[39] = new Image2("/gfx/riding_bg_03.png", 1, 1, true);
									
									if(_player == 0)
									{
										if(_img[35] == null)
											_img[35] = new Image2("/gfx/duel_supersheriff.png", 1, 1, true);
									}
									else
									{
										if(_gameCheat == 0)
										{
											if(_img[35] == null)
												_img[35] = new Image2("/gfx/duel_sarah.png", 1, 1, true);
										}
										else
										{
											if(_img[35] == null)
												_img[35] = new Image2("/gfx/duel_sarah_bikini.png", 1, 1, true);
										}
									}
									
									switch(_level)
									{
										case 0 : if(_img[34] == null)
													 _img[34] = new Image2("/gfx/duel_arizona_bill.png", 4, 1, true);
									 			 break;
										case 1 : if(_img[34] == null)
													 _img[34] = new Image2("/gfx/duel_tenesse_jack.png", 4, 1, true);
									 			 break;
										case 2 : if(_img[34] == null)
													 _img[34] = new Image2("/gfx/duel_texas_jennie_joe.png", 4, 1, true);
									 			 break;
										case 3 : if(_img[34] == null)
													 _img[34] = new Image2("/gfx/duel_big_john.png", 4, 1, true);
									 			 break;
									}
									
									_cptLoad++;
								}
								else
								{	
									// Stamps the countdown start so the first second is measured
									// from the start of play.
									_secondElapsed = System.currentTimeMillis();
									
									_gameLoad = false;
									_cptLoad = 0;
									_gameState = 2;
								}
							}
							else
							{
								_img[32].draw(g, 0, 0, Graphics.BOTTOM | Graphics.RIGHT);
								_img[46].drawFrame(g, 30, -14, 6, Graphics.BOTTOM | Graphics.LEFT);
								
								mu2.print(g, 2, -2, 7, Graphics.BOTTOM | Graphics.LEFT);
								mu2.print(g, -2, -2, 335, Graphics.BOTTOM | Graphics.RIGHT);
							
								for(int i = 0 ; i < 7 ; i++)
								{
									mu2.print(g, 0, 32 + 10 * i, 159 + i, Graphics.TOP | Graphics.VCENTER);
								}
								
								if(_keyMap[1] > 0)
								{
									_keyMap[1] = -1;
									
									if(_isMusic == 1)
									{
										_isMusicPlayed = false;
										_music.startMusic(3);
									}
									
									_intro++;
								}
								
								if(_keyMap[11] > 0 || _keyMap[18] > 0 || _keyMap[0] > 0)
								{
									_keyMap[11] = -1;
									_keyMap[18] = -1;
									_keyMap[0] = -1;
									
									if(_isMusic == 1)
									{
										_isMusicPlayed = false;
										_music.startMusic(1);
									}
									
									if(_img[32] != null)
										_img[32] = null;
									
									if(_img[46] != null)
										_img[46] = null;
									
									System.gc();
									
									_gameLoad = true;
									_cptLoad = 0;
								}
							}
						}
						else
						{
							g.setClip(0, 0, 128, 128);
							
							if(_intro_part == 0)
							{
								mu2.print(g, 2, -2 , 15, Graphics.BOTTOM | Graphics.LEFT);
								
								for(int i = 0 ; i < 7 ; i++)
								{
									mu2.print(g, 0, 38 + 10 * i, 166 + i, Graphics.TOP | Graphics.VCENTER);
								}
								
								if(_keyMap[11] > 0 || _keyMap[18] > 0 || _keyMap[0] > 0)
								{
									_keyMap[11] = -1;
									_keyMap[18] = -1;
									_keyMap[0] = -1;
									
									if(_isMusic == 1)
									{
										_isMusicPlayed = false;
										_music.startMusic(1);
									}
									
									_intro_part++;
								}
							}
							else
							{
								mu2.print(g, 0, 38, 112, Graphics.TOP | Graphics.VCENTER);
								mu2.print(g, 0, 48, 118, Graphics.TOP | Graphics.VCENTER);
							}
							
							mu2.print(g, -2, -2, 8, Graphics.BOTTOM | Graphics.RIGHT);
							
							if(_keyMap[1] > 0)
							{
								_keyMap[1] = -1;
								_intro--;
								_intro_part = 0;
								
								if(_isMusic == 1)
								{
									_isMusicPlayed = false;
									_music.startMusic(3);
								}
							}
						}
						
						break;
						
					case 2 :
						g.setClip(0, 0, 128, 128);
						_img[0].draw(g, 0, 0, Graphics.TOP | Graphics.LEFT);
						
						if(_intro == 0)
						{
							_img[45].draw(g, 0, 0, Graphics.BOTTOM | Graphics.RIGHT);
							// Shop card: select goes straight to play and loads the star image the
							// weapon card draws.
							_img[46].drawFrame(g, 30, -15, 8, Graphics.BOTTOM | Graphics.LEFT);

							g.setClip(0, 0, 128, 128);
							g.setColor(0x00000000);
							g.drawRoundRect(10, 30, 108, 60, 15, 15);
							g.drawArc(95, 85, 10, 10, 180, 90);
							g.drawLine(100, 85, 100, 95);
							
							g.setColor(0xFFFFFFFF);
							g.fillRoundRect(11, 31, 107, 59, 15, 15);
							g.fillArc(95, 85, 8, 9, 180, 90);
							
							mu2.print(g, 2, -2, 7, Graphics.BOTTOM | Graphics.LEFT);
							mu2.print(g, -2, -2, 335, Graphics.BOTTOM | Graphics.RIGHT);
						
							for(int i = 0 ; i < 6 ; i++)
							{
								mu2.print(g, 0, 32 + 10 * i, 253 + i, Graphics.TOP | Graphics.VCENTER);
							}
							
							if(_keyMap[1] > 0)
							{
								_keyMap[1] = -1;
								
								if(_isMusic == 1)
								{
									_isMusicPlayed = false;
									_music.startMusic(3);
								}
								
								_intro++;
							}
							
							if(_keyMap[11] > 0 || _keyMap[18] > 0 || _keyMap[0] > 0)
							{
								_keyMap[11] = -1;
								_keyMap[18] = -1;
								_keyMap[0] = -1;
								
								if(_isMusic == 1)
								{
									_isMusicPlayed = false;
									_music.startMusic(1);
								}
								
								if(_img[6] == null)
									_img[6] = new Image2("/gfx/menuscreen_star.png", 1, 1, true);
								
								_gameState = 2;
							}
						}
						else
						{
							if(_intro_part == 0)
							{
								mu2.print(g, 2, -2 , 15, Graphics.BOTTOM | Graphics.LEFT);
								
								for(int i = 0 ; i < 7 ; i++)
								{
									mu2.print(g, 0, 38 + 10 * i, 259 + i, Graphics.TOP | Graphics.VCENTER);
								}
								
								if(_keyMap[11] > 0 || _keyMap[18] > 0 || _keyMap[0] > 0)
								{
									_keyMap[11] = -1;
									_keyMap[18] = -1;
									_keyMap[0] = -1;
									
									_intro_part++;
									
									if(_isMusic == 1)
									{
										_isMusicPlayed = false;
										_music.startMusic(1);
									}
								}
							}
							else
							{
								mu2.print(g, 0, 38, 112, Graphics.TOP | Graphics.VCENTER);
								mu2.print(g, 0, 48, 266, Graphics.TOP | Graphics.VCENTER);
							}
							
							mu2.print(g, -2, -2, 8, Graphics.BOTTOM | Graphics.RIGHT);
							
							if(_keyMap[1] > 0)
							{
								_keyMap[1] = -1;
								
								if(_isMusic == 1)
								{
									_isMusicPlayed = false;
									_music.startMusic(3);
								}
								
								_intro--;
								_intro_part = 0;
							}
						}
						
						break;
						
					case 3 :
						g.setClip(0, 0, 128, 128);
						_img[0].draw(g, 0, 0, Graphics.TOP | Graphics.LEFT);
						
						if(_intro == 0)
						{
							// The ride has no dialog: _intro 0 is its card and loading.
							if(_gameLoad == true)
							{
								mu2.print(g, 0, -10, 6, Graphics.HCENTER | Graphics.VCENTER);
								
								if(_cptLoad == 0)
								{
									drawLoadingBar(g, 10, 74, 108, 10, 0);
									
									if(_img[37] == null)
										_img[37] = new Image2("/gfx/riding_bg_01.png", 1, 1, true);
									
									if(_img[38] == null)
										_img[38] = new Image2("/gfx/riding_bg_02.png", 1, 1, true);
									
									if(_img[39] == null)
										_img[39] = new Image2("/gfx/riding_bg_03.png", 1, 4, true);
									
									_cptLoad++;
								}
								else if(_cptLoad == 1)
								{
									drawLoadingBar(g, 10, 74, 108, 10, 35);
									
									if(_img[30] == null)
										_img[30] = new Image2("/gfx/riding_interface_01.png", 1, 1, true);
									
									if(_img[31] == null)
										_img[31] = new Image2("/gfx/riding_interface_02.png", 1, 1, true);
									
									if(_img[40] == null)
										_img[40] = new Image2("/gfx/riding_sprite_01.png", 1, 1, true);
									
									_cptLoad++;
								}
								else if(_cptLoad == 2)
								{
									drawLoadingBar(g, 10, 74, 108, 10, 70);
									
									if(_img[41] == null)
										_img[41] = new Image2("/gfx/riding_sprite_02.png", 1, 1, true);
									
									if(_img[42] == null)
										_img[42] = new Image2("/gfx/riding_sprite_03.png", 1, 1, true);
									
									if(_img[36] == null)
										_img[36] = new Image2("/gfx/duel_shadow.png", 1, 1, true);
									
									_cptLoad++;
								}
								else if(_cptLoad == 3)
								{
									drawLoadingBar(g, 10, 74, 108, 10, 106);
									
									if(_player == 0)
									{
										if(_img[43] == null)
											_img[43] = new Image2("/gfx/riding_supersheriff.png", 1, 9, true);
									}
									else
									{
										if(_gameCheat == 0)
										{
											if(_img[43] == null)
												_img[43] = new Image2("/gfx/riding_sarah.png", 1, 9, true);
										}
										else
										{
											if(_img[43] == null)
												_img[43] = new Image2("/gfx/riding_sarah_bikini.png", 1, 9, true);
										}
									}
									
									if(_img[44] == null)
										_img[44] = new Image2("/gfx/riding_horse.png", 1, 10, true);
									
									if(_img[21] == null)
										_img[21] = new Image2("/gfx/interface_pan.png", 1, 1, true);
									
									_cptLoad++;
								}
								else
								{
									_cptLoad = 0;
									_gameLoad = false;
									_gameState = 2;
								}
							}
							else
							{
								_img[33].draw(g, 0, 0, Graphics.BOTTOM | Graphics.LEFT);
								_img[46].drawFrame(g, -15, -15, 10, Graphics.BOTTOM | Graphics.RIGHT);
							
								g.setClip(0, 0, 128, 128);
								g.setColor(0x00000000);
								g.drawRoundRect(10, 30, 108, 60, 15, 15);
								g.drawArc(35, 85, 10, 10, 270, 90);
								g.drawLine(40, 85, 40, 95);
							
								g.setColor(0xFFFFFFFF);
								g.fillRoundRect(11, 31, 107, 59, 15, 15);
								g.fillArc(37, 85, 8, 9, 270, 90);
							
								mu2.print(g, 2, -2, 7, Graphics.BOTTOM | Graphics.LEFT);
								mu2.print(g, -2, -2, 335, Graphics.BOTTOM | Graphics.RIGHT);
							
								for(int i = 0 ; i < 6 ; i++)
								{
									mu2.print(g, 0, 32 + 10 * i, 267 + i, Graphics.TOP | Graphics.VCENTER);
								}
							
								if(_keyMap[1] > 0)
								{
									_keyMap[1] = -1;
									
									if(_isMusic == 1)
									{
										_isMusicPlayed = false;
										_music.startMusic(3);
									}
									
									_intro++;
								}
								
								if(_keyMap[11] > 0 || _keyMap[18] > 0 || _keyMap[0] > 0)
								{
									_keyMap[11] = -1;
									_keyMap[18] = -1;
									_keyMap[0] = -1;
									
									if(_isMusic == 1)
									{
										_isMusicPlayed = false;
										_music.startMusic(1);
									}
									
									if(_img[33] != null)
										_img[33] = null;
									
									if(_img[46] != null)
										_img[46] = null;
									
									System.gc();
									
									_cptLoad = 0;
									_gameLoad = true;
								}
							}
						}
						else
						{
							if(_intro_part == 0)
							{
								mu2.print(g, 2, -2 , 15, Graphics.BOTTOM | Graphics.LEFT);
								
								for(int i = 0 ; i < 7 ; i++)
								{
									mu2.print(g, 0, 38 + 10 * i, 273 + i, Graphics.TOP | Graphics.VCENTER);
								}
								
								if(_keyMap[11] > 0 || _keyMap[18] > 0 || _keyMap[0] > 0)
								{
									_keyMap[11] = -1;
									_keyMap[18] = -1;
									_keyMap[0] = -1;
									
									_intro_part++;
								}
							}
							else
							{
								mu2.print(g, 0, 38, 112, Graphics.TOP | Graphics.VCENTER);
								
								for(int i = 0 ; i < 2 ; i++)
								{
									mu2.print(g, 0, 48 + 10 * i, 280 + i, Graphics.TOP | Graphics.VCENTER);
								}
							}
							
							mu2.print(g, -2, -2, 8, Graphics.BOTTOM | Graphics.RIGHT);
							
							if(_keyMap[1] > 0)
							{
								_keyMap[1] = -1;
								_intro--;
								_intro_part = 0;
							}
						}
						
						break;
				}
				
				break;
			case 2 :
				
				// Pause menu, except in the shop
				if(_keyMap[1] > 0 && _game != 2)
				{
					_keyMap[1] = -1;
					_gameState = 3;
					_curs = 0;
					return;
				}
				
				// Draws before updating, so each frame shows the state the previous update left.
				drawGame(g);
				
				switch(_game)
				{
					case 0 : updateMainGame();
					 		 break;
					case 1 : updateDuelGame();
							 break;
					case 2 : updateBuyGame();
							 break;
					case 3 : updateHorseGame();
				 			 break;
				}
				
				break;
			case 3 :
				// Pause rows: resume, quit, music toggle.
				g.setClip(0, 0, 128, 128);
				_img[0].draw(g, 0, 0, Graphics.TOP | Graphics.LEFT);
				
				mu2.print(g, 0, 30, 9, Graphics.VCENTER);
				mu2.print(g, 0, 60, 10, Graphics.VCENTER);
				mu2.print(g, 0, 80, 11, Graphics.VCENTER);
				
				if(_isMusic == 0)
					mu2.print(g, 0, 100, 337, Graphics.VCENTER);
				else
					mu2.print(g, 0, 100, 336, Graphics.VCENTER);
				
				if(_curs < 2)
					mu2.print(g, 2, -2, 7, Graphics.BOTTOM | Graphics.LEFT);
				else
					mu2.print(g, 2, -2, 338, Graphics.BOTTOM | Graphics.LEFT);
				
				if(_keyMap[2] > 0 || _keyMap[8] > 0)
				{
					_keyMap[2] = -1;
					_keyMap[8] = -1;
					
					_curs--;
					
					if(_curs < 0)
						_curs = 2;
				}
				else if(_keyMap[3] > 0 || _keyMap[14] > 0)
				{
					_keyMap[3] = -1;
					_keyMap[14] = -1;
					
					_curs++;
					
					if(_curs > 2)
						_curs = 0;
				}
				
				if(_curs < 2)
				{
					// Arrows flank the centred text: left at 64 minus half its pixel length minus
					// 27, right at 64 plus half plus 9. Example: a 6-character entry with 6-pixel
					// characters puts them at 19 and 91.
					_img[1].drawFrame(g, 64 - mu2.getStrTradLength(_curs + 10) * mu2.iCharSizeX / 2 - 27, 60 + 20 * _curs, 1, Graphics.TOP | Graphics.LEFT);
					_img[1].drawFrame(g, 64 + mu2.getStrTradLength(_curs + 10) * mu2.iCharSizeX / 2 + 9, 60 + 20 * _curs, 0, Graphics.TOP | Graphics.LEFT);
				}
				else
				{
					if(_isMusic == 0)
					{
						_img[1].drawFrame(g, 64 - mu2.getStrTradLength(337) * mu2.iCharSizeX / 2 - 27, 100, 1, Graphics.TOP | Graphics.LEFT);
						_img[1].drawFrame(g, 64 + mu2.getStrTradLength(337) * mu2.iCharSizeX / 2 + 9, 100, 0, Graphics.TOP | Graphics.LEFT);
					}
					else if(_isMusic == 1)
					{	
						_img[1].drawFrame(g, 64 - mu2.getStrTradLength(336) * mu2.iCharSizeX / 2 - 27, 100, 1, Graphics.TOP | Graphics.LEFT);
						_img[1].drawFrame(g, 64 + mu2.getStrTradLength(336) * mu2.iCharSizeX / 2 + 9, 100, 0, Graphics.TOP | Graphics.LEFT);
					}
				}
				
				if(_keyMap[11] > 0 || _keyMap[18] > 0 || _keyMap[0] > 0)
				{
					_keyMap[11] = -1;
					_keyMap[18] = -1;
					_keyMap[0] = -1;
					
					if(_isMusic == 1)
					{
						_isMusicPlayed = false;
						_music.startMusic(1);
					}
					
					if(_curs == 0)
						_gameState = 2;
					else if(_curs == 1)
					{
						_mainState = 3;
						_isGameEnd = true;
						_cptLoad = 0;
						_isSecondChance = false;
						
						// Any stored score below the run's total asks for a name; the name page
						// finds the insertion point.
						for(byte escore = 0; escore < 5; escore++)
						{
							if(_totalMoney > _highScores[escore])
							{
								_enterScore = true;
								break;
							}
						}
						
						_game = 0;
					}
					else
					{
						_isMusic = (byte)(1 - _isMusic);
						resetMusic();
					}
				}
				
				break;
			// Lost screen: the loss sound plays once and select ends the run like quitting.
			case 4 :
				g.setClip(0, 0, 128, 128);
				_img[0].draw(g, 0, 0, Graphics.TOP | Graphics.LEFT);
				
				mu2.print(g, 2, -2, 7, Graphics.BOTTOM | Graphics.LEFT);
				mu2.print(g, 0, 0, 12, Graphics.HCENTER | Graphics.VCENTER);
				
				if(_isMusic == 1)
				{
					if(_isMusicPlayed == false)
					{
						_isMusicPlayed = true;
						_music.startMusic(5);
					}
				}
				
				if(_keyMap[11] > 0 || _keyMap[18] > 0 || _keyMap[0] > 0)
				{
					_keyMap[11] = -1;
					_keyMap[18] = -1;
					_keyMap[0] = -1;
					
					if(_isMusic == 1)
					{
						_isMusicPlayed = false;
						_music.startMusic(1);
					}
					
					_mainState = 3;
					
					_cptLoad = 0;
					_isGameEnd = true;
					
					for(byte escore = 0; escore < 5; escore++)
					{
						if(_totalMoney > _highScores[escore])
						{
							_enterScore = true;
							break;
						}
					}
					
					_game = 0;
				}
				
				break;
			// Final win screen after level 3; select ends the run the same way.
			case 5 :
				if(_isMusic == 1)
				{
					if(_isMusicPlayed == false)
					{
						_isMusicPlayed = true;
						_music.startMusic(6);
					}
				}
				
				g.setClip(0, 0, 128, 128);
				_img[0].draw(g, 0, 0, Graphics.TOP | Graphics.LEFT);
				
				mu2.print(g, 2, -2, 7, Graphics.BOTTOM | Graphics.LEFT);
				
				for(int i = 0 ; i < 5 ; i++)
				{
					mu2.print(g, 0, 80 + 13 * i, 356 + i, Graphics.TOP | Graphics.VCENTER);
				}
				
				if(_keyMap[11] > 0 || _keyMap[18] > 0 || _keyMap[0] > 0)
				{
					_keyMap[11] = -1;
					_keyMap[18] = -1;
					_keyMap[0] = -1;
					
					if(_isMusic == 1)
					{
						_isMusicPlayed = false;
						_music.startMusic(1);
					}
					
					_mainState = 3;
					
					_cptLoad = 0;
					_isGameEnd = true;
					
					for(byte escore = 0; escore < 5; escore++)
					{
						if(_totalMoney > _highScores[escore])
						{
							_enterScore = true;
							break;
						}
					}
					
					_game = 0;
				}
				
				break;
			// Frees the finished mode's images and picks the next: shooting to duel (or shooting
			// again after a second chance), duel to shop or to the final win after level 3, shop
			// to ride, ride back to shooting.
			case 6 :
				switch(_game)
				{
					case 0 :
						if(_scroll != null)
							_scroll = null;
					
						if(_img[7] != null)
							_img[7] = null;
						
						if(_img[8] != null)
							_img[8] = null;
						
						if(_img[9] != null)
							_img[9] = null;
						
						if(_img[10] != null)
							_img[10] = null;
						
						if(_img[11] != null)
							_img[11] = null;
						
						if(_img[12] != null)
							_img[12] = null;
						
						if(_img[17] != null)
							_img[17] = null;
						
						if(_img[18] != null)
							_img[18] = null;
						
						if(_img[19] != null)
							_img[19] = null;
						
						if(_img[20] != null)
							_img[20] = null;
						
						if(_img[21] != null)
							_img[21] = null;
						
						if(_img[23] != null)
							_img[23] = null;
						
						if(_img[24] != null)
							_img[24] = null;
						
						if(_img[22] != null)
							_img[22] = null;
						
						if(_img[13] != null)
							_img[13] = null;
						
						if(_img[14] != null)
							_img[14] = null;
						
						if(_img[15] != null)
							_img[15] = null;
						
						if(_img[16] != null)
							_img[16] = null;
						
						System.gc();
						
						_gameState = 0;
					
						// _isSecondChance stays set from updateMainGame, so _game stays 0 and the
						// shooting mode replays with its one-page dialog.
						if(_isSecondChance == false)
							_game = 1;
						break;
					
					case 1 :
						if(_img[25] != null)
							_img[25] = null;
						
						if(_img[26] != null)
							_img[26] = null;
						
						if(_img[27] != null)
							_img[27] = null;
						
						if(_img[28] != null)
							_img[28] = null;
						
						if(_img[29] != null)
							_img[29] = null;
						
						if(_img[23] != null)
							_img[23] = null;
						
						if(_img[36] != null)
							_img[36] = null;
						
						if(_img[34] != null)
							_img[34] = null;
						
						if(_img[35] != null)
							_img[35] = null;
						
						if(_img[37] != null)
							_img[37] = null;
						
						if(_img[38] != null)
							_img[38] = null;
						
						if(_img[39] != null)
							_img[39] = null;
						
						System.gc();
					
						g.setClip(0, 0, 128, 128);
						_img[0].draw(g, 0, 0, Graphics.TOP | Graphics.LEFT);
						
						switch(_level)
						{
							case 0 : if(_img[32] == null)
										 _img[32] = new Image2("/gfx/head_arizona_bill.png", 1, 1, true);
									 break;
							case 1 : if(_img[32] == null)
										 _img[32] = new Image2("/gfx/head_tenesse_jack.png", 1, 1, true);
									 break;
							case 2 : if(_img[32] == null)
										 _img[32] = new Image2("/gfx/head_texas_jennie_joe.png", 1, 1, true);
									 break;
							case 3 : if(_img[32] == null)
										 _img[32] = new Image2("/gfx/head_big_john.png", 1, 1, true);
									 break;
						}
						
						// The player's head may be gone since the dialog dropped it, so it is
						// reloaded for the outro.
						if(_img[33] == null)
						{
							if(_player == 0)
								_img[33] = new Image2("/gfx/head_supersheriff.png", 1, 1, true);
							else
							{
								if(_gameCheat == 0)
									_img[33] = new Image2("/gfx/head_sarah.png", 1, 1, true);
								else
									_img[33] = new Image2("/gfx/head_sarah_bikini.png", 1, 1, true);
							}
						}
						
						_img[32].draw(g, 0, 0, Graphics.BOTTOM | Graphics.RIGHT);
						_img[33].draw(g, 0, 0, Graphics.BOTTOM | Graphics.LEFT);
						
						if(_outro == 0)
						{
							mu2.print(g, 2, -2, 15, Graphics.BOTTOM | Graphics.LEFT);
							
							switch(_level)
							{
								case 0 :
									g.setClip(0, 0, 128, 128);
									g.setColor(0x00000000);
									g.drawRoundRect(10, 30, 108, 60, 15, 15);
									g.drawArc(95, 85, 10, 10, 180, 90);
									g.drawLine(100, 85, 100, 95);
									g.setColor(0xFFFFFFFF);
									g.fillRoundRect(11, 31, 107, 59, 15, 15);
									g.fillArc(95, 85, 8, 9, 180, 90);
									break;
								case 1 :
									g.setClip(0, 0, 128, 128);
									g.setColor(0x00000000);
									g.drawRoundRect(10, 30, 108, 60, 15, 15);
									g.drawArc(35, 85, 10, 10, 270, 90);
									g.drawLine(40, 85, 40, 95);
									g.setColor(0xFFFFFFFF);
									g.fillRoundRect(11, 31, 107, 59, 15, 15);
									g.fillArc(37, 85, 8, 9, 270, 90);
									break;
								case 2 :
									g.setClip(0, 0, 128, 128);
									g.setColor(0x00000000);
									g.drawRoundRect(10, 30, 108, 60, 15, 15);
									g.drawArc(95, 85, 10, 10, 180, 90);
									g.drawLine(100, 85, 100, 95);
									g.setColor(0xFFFFFFFF);
									g.fillRoundRect(11, 31, 107, 59, 15, 15);
									g.fillArc(95, 85, 8, 9, 180, 90);
									break;
								case 3 :
									g.setClip(0, 0, 128, 128);
									g.setColor(0x00000000);
									g.drawRoundRect(10, 30, 108, 60, 15, 15);
									g.drawArc(35, 85, 10, 10, 270, 90);
									g.drawLine(40, 85, 40, 95);
									g.setColor(0xFFFFFFFF);
									g.fillRoundRect(11, 31, 107, 59, 15, 15);
									g.fillArc(37, 85, 8, 9, 270, 90);
									break;
							}
							
							if(_intro_part == 0)
							{
								for(int i = 0 ; i < 6 ; i++)
								{
									// Outro text strides 16 entries per level: six lines from 173
									// + 16L, two from 179 + 16L, then the reply at 181 + 16L and
									// 187 + 16L.
									mu2.print(g, 0, 32 + i * 10, 173 + (_level * 16) + i, Graphics.TOP | Graphics.VCENTER);
								}
							}
							else
							{
								for(int i = 0 ; i < 2 ; i++)
								{
									mu2.print(g, 0, 32 + i * 10, 179 + (_level * 16) + i, Graphics.TOP | Graphics.VCENTER);
								}
							}
							
							if(_keyMap[11] > 0 || _keyMap[18] > 0 || _keyMap[0] > 0)
							{
								_keyMap[11] = -1;
								_keyMap[18] = -1;
								_keyMap[0] = -1;
								
								if(_isMusic == 1)
								{
									_isMusicPlayed = false;
									_music.startMusic(1);
								}
								
								if(_intro_part == 0)
									_intro_part++;
								else
								{
									_outro++;
									_intro_part = 0;
								}
							}
						}
						else
						{
							mu2.print(g, 2, -2, 7, Graphics.BOTTOM | Graphics.LEFT);
							
							switch(_level)
							{
								case 0 :
								case 2 :
									g.setClip(0, 0, 128, 128);
									g.setColor(0x00000000);
									g.drawRoundRect(10, 30, 108, 60, 15, 15);
									g.drawArc(35, 85, 10, 10, 270, 90);
									g.drawLine(40, 85, 40, 95);
									g.setColor(0xFFFFFFFF);
									g.fillRoundRect(11, 31, 107, 59, 15, 15);
									g.fillArc(37, 85, 8, 9, 270, 90);
									break;
								case 1 :
								case 3 :
									g.setClip(0, 0, 128, 128);
									g.setColor(0x00000000);
									g.drawRoundRect(10, 30, 108, 60, 15, 15);
									g.drawArc(95, 85, 10, 10, 180, 90);
									g.drawLine(100, 85, 100, 95);
									g.setColor(0xFFFFFFFF);
									g.fillRoundRect(11, 31, 107, 59, 15, 15);
									g.fillArc(95, 85, 8, 9, 180, 90);
									break;
							}
							
							if(_intro_part == 0)
							{
								for(int i = 0 ; i < 6 ; i++)
								{
									mu2.print(g, 0, 32 + i * 10, 181 + (_level * 16) + i, Graphics.TOP | Graphics.VCENTER);
								}
							}
							else
							{
								for(int i = 0 ; i < 2 ; i++)
								{
									mu2.print(g, 0, 32 + i * 10, 187 + (_level * 16) + i, Graphics.TOP | Graphics.VCENTER);
								}
							}
							
							if(_keyMap[11] > 0 || _keyMap[18] > 0 || _keyMap[0] > 0)
							{
								if(_img[32] != null)
									_img[32] = null;
								
								if(_img[33] != null)
									_img[33] = null;
								
								_keyMap[11] = -1;
								_keyMap[18] = -1;
								_keyMap[0] = -1;
								
								if(_isMusic == 1)
								{
									_isMusicPlayed = false;
									_music.startMusic(1);
								}
								
								if(_intro_part == 0)
									_intro_part++;
								else
								{
									// Below level 3 the shop comes next; after level 3 the run is
									// won.
									if(_level < 3)
									{
										_gameState = 0;
										_game = 2;
									}
									else
										_gameState = 5;
									
									_intro_part = 0;
								}
							}
						}
						break;
						
					case 2 :
						if(_img[45] != null)
							_img[45] = null;
							
						if(_img[46] != null)
							_img[46] = null;
						
						if(_img[6] != null)
							_img[6] = null;
						
						System.gc();
					
						_gameState = 0;
						_game = 3;
						break;
					
					case 3 :
						if(_img[37] != null)
							_img[37] = null;
						
						if(_img[38] != null)
							_img[38] = null;
						
						if(_img[39] != null)
							_img[39] = null;
						
						if(_img[30] != null)
							_img[30] = null;
						
						if(_img[31] != null)
							_img[31] = null;
						
						if(_img[40] != null)
							_img[40] = null;
							
						if(_img[41] != null)
							_img[41] = null;
						
						if(_img[42] != null)
							_img[42] = null;
						
						if(_img[36] != null)
							_img[36] = null;
						
						if(_img[43] != null)
							_img[43] = null;
						
						if(_img[44] != null)
							_img[44] = null;
						
						if(_img[20] != null)
							_img[20] = null;
						
						System.gc();
						
						_gameState = 0;
						// Back to shooting; updateHorseGame already raised _level.
						_game = 0;
						break;
				}
				
				break;
		}
	}

    /**
     * Checks the key buffer only until the cheat is on.
     */
    void updateGameCheat()
    {
        if(_gameCheat == 0)
        {
            updateXCheat();
        }
    }

    /**
     * One ride tick: starts the loop sound, animates, charges a pending hit, spawns or finishes
     * obstacles, scrolls the layers, moves the obstacle, takes jump (up or 2) and duck (down or 8)
     * input, and checks collisions.
     */
    void updateHorseGame()
    {
        if(_isMusic == 1 && !_isMusicPlayed)
        {
            _isMusicPlayed = true;
            _music.startMusic(9);
        }
        updateAnimHorseGame();
        // A hit is charged once: the flag is set back and checks stop for this obstacle.
        if(!_obstacleAvoided)
        {
            _playerLifeHorse--;
            _isObsToAvoid = false;
            if(_playerLifeHorse == 0)
            {
                if(_isMusic == 1)
                {
                    _music.stopMusic(9);
                    _isMusicPlayed = false;
                }
                _gameState = 4;
                _curs = 0;
                return;
            }
            _obstacleAvoided = true;
        }
        // A new obstacle spawns only after the old one is 64 pixels off the left edge; it starts
        // at x = 128 and draws its type 0 to 2 from abs of a signed random remainder. The ride is
        // won once the last one is that far off too.
        if(_obstacleXPos <= -64 && _remainObstacles >= 1)
        {
            _obsType = (byte)abs(_rand.nextInt() % 3);
            _obstacleXPos = 128;
            _isObsToAvoid = true;
            _obsFrontAvoided = false;
            _obsCenterAvoided = false;
            _obstacleAvoided = true;
            _remainObstacles--;
        } else
        if(_obstacleXPos <= -64 && _remainObstacles < 1)
        {
            if(_isMusic == 1)
            {
                _music.stopMusic(9);
                _isMusicPlayed = false;
            }
            _gameState = 6;
            _curs = 0;
            // Winning the ride raises the level, and _maxLevel unlocks it on the map.
            _level++;
            if(_level > _maxLevel) _maxLevel = _level;
        }
        if(_cptMain % 3 == 0)
        {
            if(_skyDrawXPos > -128)
            {
                _skyDrawXPos--;
            } else
            {
                _skyDrawXPos = 0;
            }
        }
        if(_cptMain % 2 == 0)
        {
            if(_backDrawXPos > -64)
            {
                _backDrawXPos--;
            } else
            {
                _backDrawXPos = 0;
            }
        }
        // Each ground layer scrolls at its own speed and wraps when it leaves the screen
        for(int j = 0; j < 4; j++)
        {
            if(_groundLayerXPos[j] > -35)
            {
                // Layer j moves 8 - j pixels per frame. Example: layer 0 goes 0, -8, -16, -24,
                // -32, -40 and then resets to -2.
                _groundLayerXPos[j] -= 8 - j;
            } else
            {
                if(j == 0 || j == 2 || j == 3)
                {
                    _groundLayerXPos[j] = -2;
                } else
                {
                    _groundLayerXPos[j] = 0;
                }
            }
        }

        // Rocks move 8 pixels per frame, holes and trees 9.
        switch(_obsType)
        {
        default:
            break;

        case 0:
            if(_obstacleXPos <= 128)
            {
                _obstacleXPos -= 8;
            }
            break;

        case 1:
            if(_obstacleXPos <= 128)
            {
                _obstacleXPos -= 9;
            }
            break;

        case 2:
            if(_obstacleXPos <= 128)
            {
                _obstacleXPos -= 9;
            }
            break;
        }
        // Actions start only from pose 0 and 100 ms after the last one ended; a jump stops the
        // gallop loop, which restarts when the jump lands.
        if((_keyMap[2] > 0 || _keyMap[8] > 0) && System.currentTimeMillis() - _lastActionPerformed > 100L)
        {
            _keyMap[2] = -1;
            _keyMap[8] = -1;
            if(_hpState == 0)
            {
                _playerAnimHorse = 0;
                _horseAnimHorse = 8;
                _hpState = 2;
                if(_isMusic == 1)
                {
                    _music.stopMusic(9);
                }
            }
        }
        if((_keyMap[3] > 0 || _keyMap[14] > 0) && System.currentTimeMillis() - _lastActionPerformed > 100L)
        {
            _keyMap[3] = -1;
            _keyMap[14] = -1;
            if(_hpState == 0)
            {
                _playerAnimHorse = 8;
                _hpState = 1;
            }
        }
        if(_isObsToAvoid)
        {
            updateCollisionHorseGame();
        }
    }

    /**
     * Moves live popups up 2 pixels per frame while jittering 3 pixels left and right on alternate
     * frames, and hides each one 2000 ms after it started.
     */
    void updateKillMoneyDisplay()
    {
        for(int j = 0; j < 71; j++)
        {
            if(System.currentTimeMillis() - _enemiesMoneyDisplayTime[j] > 2000L)
            {
                _isEnemyMoneyToBeDisplayed[j] = false;
                continue;
            }
            if(_cptMain % 2 == 0)
            {
                _enemiesMoneyXPos[j] -= 3;
            } else
            {
                _enemiesMoneyXPos[j] += 3;
            }
            _enemiesMoneyYPos[j] -= 2;
        }

        for(int k = 0; k < 22; k++)
        {
            if(System.currentTimeMillis() - _passersMoneyDisplayTime[k] > 2000L)
            {
                _isPasserMoneyToBeDisplayed[k] = false;
                continue;
            }
            if(_cptMain % 2 == 0)
            {
                _passersMoneyXPos[k] -= 3;
            } else
            {
                _passersMoneyXPos[k] += 3;
            }
            _passersMoneyYPos[k] -= 2;
        }

    }

    /**
     * One shooting tick: animation counters first, then the state changes that read them,
     * visibility, scrolling, explosions, popups, then input and the end checks. End conditions in
     * order: life at 0 loses, scroll past 1875 ends the level without the boss, otherwise an empty
     * load reloads after the weapon's delay.
     */
    void updateMainGame()
    {
        incrementEnemiesAnim();
        incrementPassersAnim();
        updateEnemiesPersonalAnim();
        updatePassersPersonalAnim();
        updateDrawableEnemies();
        updateDrawablePassers();
        updateScroll();
        if(_isDynamiteShakeDisplay)
        {
            updateExplosions();
        }
        updateKillMoneyDisplay();
        _isPlayerShooting = false;
        if(_keyMap[4] > 0 || _keyMap[10] > 0)
        {
            // Hold count sets the sight step. Example: a key held 3 frames moves the sight 3
            // pixels; weapon row 1 caps the step at 4.
            if(max(_keyMap[4], _keyMap[10]) <= _maxSightOffset)
            {
                _sightOffset = max(_keyMap[4], _keyMap[10]);
            } else
            {
                _sightOffset = _maxSightOffset;
            }
            // Bounds are tested before the step: x 0..117, y 27..117 below the HUD.
            if(_cursXPos > 0)
            {
                _cursXPos -= _sightOffset;
            }
        }
        if(_keyMap[5] > 0 || _keyMap[12] > 0)
        {
            if(max(_keyMap[5], _keyMap[12]) <= _maxSightOffset)
            {
                _sightOffset = max(_keyMap[5], _keyMap[12]);
            } else
            {
                _sightOffset = _maxSightOffset;
            }
            if(_cursXPos < 117)
            {
                _cursXPos += _sightOffset;
            }
        }
        if(_keyMap[2] > 0 || _keyMap[8] > 0)
        {
            if(max(_keyMap[2], _keyMap[8]) <= _maxSightOffset)
            {
                _sightOffset = max(_keyMap[2], _keyMap[8]);
            } else
            {
                _sightOffset = _maxSightOffset;
            }
            if(_cursYPos > 27)
            {
                _cursYPos -= _sightOffset;
            }
        }
        if(_keyMap[3] > 0 || _keyMap[14] > 0)
        {
            if(max(_keyMap[3], _keyMap[14]) <= _maxSightOffset)
            {
                _sightOffset = max(_keyMap[3], _keyMap[14]);
            } else
            {
                _sightOffset = _maxSightOffset;
            }
            if(_cursYPos < 117)
            {
                _cursYPos += _sightOffset;
            }
        }
        // Keypad 1, 3, 7 and 9 (indexes 7, 9, 13, 15) move the sight diagonally by their own hold
        // count.
        if(_keyMap[7] > 0)
        {
            if(_keyMap[7] <= _maxSightOffset)
            {
                _sightOffset = _keyMap[7];
            } else
            {
                _sightOffset = _maxSightOffset;
            }
            if(_cursXPos > 0 && _cursYPos > 27)
            {
                _cursXPos -= _sightOffset;
                _cursYPos -= _sightOffset;
            }
        }
        if(_keyMap[13] > 0)
        {
            if(_keyMap[13] <= _maxSightOffset)
            {
                _sightOffset = _keyMap[13];
            } else
            {
                _sightOffset = _maxSightOffset;
            }
            if(_cursXPos > 0 && _cursYPos < 128)
            {
                _cursXPos -= _sightOffset;
                _cursYPos += _sightOffset;
            }
        }
        if(_keyMap[9] > 0)
        {
            if(_keyMap[9] <= _maxSightOffset)
            {
                _sightOffset = _keyMap[9];
            } else
            {
                _sightOffset = _maxSightOffset;
            }
            if(_cursXPos < 117 && _cursYPos > 27)
            {
                _cursXPos += _sightOffset;
                _cursYPos -= _sightOffset;
            }
        }
        if(_keyMap[15] > 0)
        {
            if(_keyMap[15] <= _maxSightOffset)
            {
                _sightOffset = _keyMap[15];
            } else
            {
                _sightOffset = _maxSightOffset;
            }
            if(_cursXPos < 117 && _cursYPos < 117)
            {
                _cursXPos += _sightOffset;
                _cursYPos += _sightOffset;
            }
        }
        // Keypad 0 throws dynamite.
        if(_keyMap[6] > 0)
        {
            _keyMap[6] = -1;
            playerUsesDynamite();
        }
        if(_keyMap[0] > 0 || _keyMap[11] > 0 || _keyMap[18] > 0)
        {
            _keyMap[0] = -1;
            _keyMap[18] = -1;
            _keyMap[11] = -1;
            playerShoots();
        }
        if(_remainLife <= 0)
        {
            _gameState = 4;
            _curs = 0;
        } else
        if(_scrollXPos > 1875)
        {
            _gameState = 6;
            _curs = 0;
            _isSecondChance = true;
        } else
        if(_remainBullets == 0 && System.currentTimeMillis() - _lastShotTime > WEAPON_CHARACS[_weapon][1])
        {
            playerReload();
        }
    }

	/**
	 * Draws the menu background and the page for _menuState and handles its input. Select and back
	 * are sampled at the end into _ok and _back, so a page acts on them during the next call;
	 * cheat keys are recorded only on the main page.
	 */
	void updateMenu( Graphics g ) {

		keyUpdate();
		_img[0].draw( g, 0, 0, 16 + 4 );
		g.setClip( 0, 128, 128, 32 );
		_img[49].draw( g, 0, 128, 16 + 4 );
		g.setClip( 0, 0, 128, 128 );
		switch ( _menuState ) {
			// Main
		case 0:
			mu2.print( g, 2, -2, 7, 32 + 4 );
			// Main page cursor runs 0..5 and wraps.
			if ( ( _keyMap[2] > 0 ) || ( _keyMap[8] > 0 ) ) {
				_keyMap[2] = _keyMap[8] = -1;
				recordKey( 2 );
				updateGameCheat();
				_curs--;
				if ( _curs < 0 ) {
					_curs = 5;
				}
				if ( _cptKeys < 9 ) {
					_cptKeys++;
				}
			} else if ( ( _keyMap[3] > 0 ) || ( _keyMap[14] > 0 ) ) {
				_keyMap[3] = _keyMap[14] = -1;
				recordKey( 3 );
				updateGameCheat();
				_curs++;
				if ( _curs > 5 ) {
					_curs = 0;
				}
				if ( _cptKeys < 9 ) {
					_cptKeys++;
				}
			} else if ( ( _keyMap[4] > 0 ) || ( _keyMap[10] > 0 ) ) {
				_keyMap[4] = _keyMap[10] = -1;
				recordKey( 4 );
				updateGameCheat();
				if ( _cptKeys < 9 ) {
					_cptKeys++;
				}
			} else if ( ( _keyMap[5] > 0 ) || ( _keyMap[12] > 0 ) ) {
				_keyMap[5] = _keyMap[12] = -1;
				recordKey( 5 );
				updateGameCheat();
				if ( _cptKeys < 9 ) {
					_cptKeys++;
				}
			} else if ( _keyMap[16] > 0 ) {
				_keyMap[16] = -1;
				recordKey( 16 );
				updateGameCheat();
				if ( _cptKeys < 9 ) {
					_cptKeys++;
				}
			} else if ( _keyMap[17] > 0 ) {
				_keyMap[17] = -1;
				recordKey( 17 );
				updateGameCheat();
				if ( _cptKeys < 9 ) {
					_cptKeys++;
				}
			}
			// Six entries, 15 pixels apart from y 35.
			for ( byte i = 0; i < 6; i++ ) {
				mu2.print( g, 0, 35 + 15 * i, i, 2 );
			}
			switch ( _curs ) {
				// PLAY
			case 0:
				if ( _ok ) {
					_menuState = 7;
					_player = 0;
				}
				break;
			// CONTINUE
			case 1:
				if ( _ok ) {
					_menuState = 1;
					_lastVerScrollDraw = System.currentTimeMillis();
					_drawYDecal = 1;
				}
				break;
			// HISCORES
			case 2:
				if ( _ok ) {
					_menuState = 2;
				}
				break;
			// OPTIONS
			case 3:
				if ( _ok ) {
					_menuState = 3;
					_curs = 0;
				}
				break;
			case 4:
				if ( _ok ) {
					_menuState = 4;
					_lastVerScrollDraw = System.currentTimeMillis();
					_drawYDecal = 1;
				}
				break;
			// QUIT
			case 5:
				if ( _ok ) {
					_mainState = 6;
				}
				break;
			}
			_img[1].drawFrame( g, 64 - mu2.getStrTradLength( _curs ) * mu2.iCharSizeX / 2 - 27,
					35 + 15 * _curs, 1, 16 + 4 );
			_img[1].drawFrame( g, 64 + mu2.getStrTradLength( _curs ) * mu2.iCharSizeX / 2 + 9,
					35 + 15 * _curs, 0, 16 + 4 );
			break;
		// CONTINUE
		case 1:
			// Cursor 1 on the main page leads here and restarts the intro ride.
			_mainState = 7;
			_curs=0;
			break;
		// Hiscores
		case 2:
			mu2.print( g, -2, -2, 8, 32 + 8 );
			// Scores are drawn bottom-up: index 0 at y 88, index 4 at y 48, so the highest is on
			// top. Name bytes minus 97 give font frames.
			for ( byte k = 0; k < 5; k++ ) {
				mu2.printValue( g, 40, 88 - 10 * k, _highScores[k] );
			}
			for ( byte k = 0; k < 5; k++ ) {
				_img[2].drawFrame( g, 70, 88 - 10 * k, _names[k * 3] - 97 );
				_img[2].drawFrame( g, 77, 88 - 10 * k, _names[k * 3 + 1] - 97 );
				_img[2].drawFrame( g, 84, 88 - 10 * k, _names[k * 3 + 2] - 97 );
			}
			if ( _back ) {
				_menuState = 0;
				_curs = 0;
			}
			break;
		// Options
		case 3:
			mu2.print( g, -2, -2, 8, 32 + 8 );
			if ( _curs == 0 ) {
				mu2.print( g, 2, -2, 338, 32 + 4 );
			} else {
				mu2.print( g, 2, -2, 7, 32 + 4 );
			}
			if ( _isMusic == 0 ) {
				mu2.print( g, 0, 45, 337, 16 + 2 );
			} else {
				mu2.print( g, 0, 45, 336, 16 + 2 );
			}
			mu2.print( g, 0, 65, 339, 16 + 2 );
			mu2.print( g, 0, 85, 361, 16 + 2 );
			// The arrow text index picks the row's current label: with music off, _curs * 2 + 337
			// gives 337 or 339; with it on, _curs * 3 + 336 gives 336 or 339.
			if ( _isMusic == 0 ) {
				if ( _curs < 2 ) {
					_img[1].drawFrame(
							g,
							64 - mu2.getStrTradLength( _curs * 2 + 337 ) * mu2.iCharSizeX / 2 - 27,
							45 + 20 * _curs,
							1,
							16 + 4 );
					_img[1].drawFrame(
							g,
							64 + mu2.getStrTradLength( _curs * 2 + 337 ) * mu2.iCharSizeX / 2 + 9,
							45 + 20 * _curs,
							0,
							16 + 4 );
				} else {
					_img[1].drawFrame( g, 64 - mu2.getStrTradLength( 361 ) * mu2.iCharSizeX / 2 - 27, 85, 1, 16 + 4 );
					_img[1].drawFrame( g, 64 + mu2.getStrTradLength( 361 ) * mu2.iCharSizeX / 2 + 9, 85, 0, 16 + 4 );
				}
			}// music
			else {
				if ( _curs < 2 ) {
					_img[1].drawFrame(
							g,
							64 - mu2.getStrTradLength( _curs * 3 + 336 ) * mu2.iCharSizeX / 2 - 27,
							45 + 20 * _curs,
							1,
							16 + 4 );
					_img[1].drawFrame(
							g,
							64 + mu2.getStrTradLength( _curs * 3 + 336 ) * mu2.iCharSizeX / 2 + 9,
							45 + 20 * _curs,
							0,
							16 + 4 );
				} else {
					_img[1].drawFrame( g, 64 - mu2.getStrTradLength( 361 ) * mu2.iCharSizeX / 2 - 27, 85, 1, 16 + 4 );
					_img[1].drawFrame( g, 64 + mu2.getStrTradLength( 361 ) * mu2.iCharSizeX / 2 + 9, 85, 0, 16 + 4 );
				}
			}
			if ( ( _keyMap[2] > 0 ) || ( _keyMap[8] > 0 ) ) {
				_keyMap[2] = _keyMap[8] = -1;
				_curs--;
				if ( _curs < 0 ) {
					_curs = 2;
				}
			} else if ( ( _keyMap[3] > 0 ) || ( _keyMap[14] > 0 ) ) {
				_keyMap[3] = _keyMap[14] = -1;
				_curs++;
				if ( _curs > 2 ) {
					_curs = 0;
				}
			}
			if ( _ok ) {
				if ( _curs == 0 ) {
					_isMusic = (byte) ( 1 - _isMusic );
					resetMusic();
				} else if ( _curs == 1 ) {
					_curs=0;
					_menuState = 6;
				} else {					
					// Third option resets the reached level and the weapon; the record keeps them
					// until the next save.
					_maxLevel = _weapon = 0;
					_isWeaponLoaded = false;
					_menuState = 0;
					_curs = 0;
				}
			} else if ( _back ) {
				_menuState = 0;
				_curs = 0;
			}
			break;
		// Scroll
		case 4:
			mu2.print( g, -2, -2, 8, 32 + 8 );
			if ( System.currentTimeMillis() - _lastVerScrollDraw > 100 ) {
				_drawYDecal += 2;
				_lastVerScrollDraw = System.currentTimeMillis();
			}
			for ( int i = 0; i < 8; i++ ) {
				// Line i is printed while 128 + 15i - _drawYDecal > 40, so lines stop once they
				// pass above that limit.
				if ( 128 + i * 15 - _drawYDecal > 40 ) {
					mu2.print( g, 0, i * 15 - _drawYDecal, 340 + i, 32 + 2 );
				}
			}
			if ( _back ) {
				_menuState = 0;
				_curs = 0;
			}
			break;
		case 5:
			_cptLetter++;
			mu2.print( g, 0, 55, 282, 16 + 2 );
			mu2.print( g, 0, 65, 283, 16 + 2 );
			mu2.print( g, 2, -2, 7, 32 + 4 );
			// Down and up step the current letter through 0..25 with wrap.
			if ( ( _keyMap[14] > 0 ) || ( _keyMap[3] > 0 ) ) {
				_keyMap[3] = _keyMap[14] = -1;
				_tmpLetter[_nbLetter]++;
				if ( _tmpLetter[_nbLetter] > 25 ) {
					_tmpLetter[_nbLetter] = 0;
				}
			} else if ( ( _keyMap[8] > 0 ) || ( _keyMap[2] > 0 ) ) {
				_keyMap[2] = _keyMap[8] = -1;
				_tmpLetter[_nbLetter]--;
				if ( _tmpLetter[_nbLetter] < 0 ) {
					_tmpLetter[_nbLetter] = 25;
				}
			} else if ( _ok ) {
				_ok = false;
				// The third select inserts the score; the first two move to the next letter.
				if ( _nbLetter >= 2 ) {
					byte playerPos = 0;
					int maxIndex = 0;
					// Insertion point is the last index whose score the total reaches; lower
					// entries shift down and index 0 drops. Example: with 50, 100, 150, 200, 250
					// and a total of 160, the place is 2 and the table becomes 100, 150, 160, 200,
					// 250.
					for ( byte i = 0; i < 5; i++ ) {

						if ( _totalMoney >= _highScores[i] ) {
							playerPos = i;
						}
					}
					if ( playerPos > 0 ) {
						for ( byte i = 0; i < playerPos; i++ ) {
							_highScores[i] = _highScores[i + 1];
							_names[i * 3] = _names[i * 3 + 3];
							_names[i * 3 + 1] = _names[i * 3 + 4];
							_names[i * 3 + 2] = _names[i * 3 + 5];
						}
					}
					_highScores[playerPos] = _totalMoney;
					_names[playerPos * 3] = (byte) ( _tmpLetter[0] + 97 );
					_names[playerPos * 3 + 1] = (byte) ( _tmpLetter[1] + 97 );
					_names[playerPos * 3 + 2] = (byte) ( _tmpLetter[2] + 97 );
					_menuState = 2;
					saveRecords();
					_enterScore = false;
				} else {
					_nbLetter++;
				}
			}
			// _cptLetter rises by 2 per call, reading 1, 3, 5, 7, 9 at this test, so the current
			// letter shows two calls out of five.
			if ( _nbLetter == 0 ) {
				if ( _cptLetter % 10 < 5 ) {
					_img[2].drawFrame( g, 55, 85, _tmpLetter[0] );
				}
			} else if ( _nbLetter == 1 ) {
				_img[2].drawFrame( g, 55, 85, _tmpLetter[0] );
				if ( _cptLetter % 10 < 5 ) {
					_img[2].drawFrame( g, 62, 85, _tmpLetter[1] );
				}
			} else {
				_img[2].drawFrame( g, 55, 85, _tmpLetter[0] );
				_img[2].drawFrame( g, 62, 85, _tmpLetter[1] );
				if ( _cptLetter % 10 < 5 ) {
					_img[2].drawFrame( g, 69, 85, _tmpLetter[2] );
				}
			}
			_cptLetter++;
			break;
		case 6:
			if ( _languageLoad ) {
				if ( _cptLoad == 0 ) {
					g.setClip( 0, 0, 128, 128 );
					_img[0].draw( g, 0, 0, 16 + 4 );
					// Nothing is rebuilt when the pick equals the previous language; the steps
					// still run so the page leaves the same way.
					if ( !lang.equals( game_2.sLang ) ) {
						miniMu.print( g, 0, -10, 1, 1 + 2 );
						drawLoadingBar( g, 10, 74, 108, 10, 0 );
					}
					_cptLoad++;
				} else if ( _cptLoad == 1 ) {
					if ( !lang.equals( game_2.sLang ) ) {
						mu2 = null;
						System.gc();
						// The old renderer is released and collected before the new one is built.
						mu2 = new MultiOutPut( 128, 128, 2, 1, "/level/trad.txt" );
						miniMu.print( g, 0, -10, 1, 1 + 2 );
						drawLoadingBar( g, 10, 74, 108, 10, 53 );
					}
					_cptLoad++;
				} else if ( _cptLoad == 2 ) {
					if ( !lang.equals( game_2.sLang ) ) {
						miniMu.print( g, 0, -10, 1, 1 + 2 );
						drawLoadingBar( g, 10, 74, 108, 10, 106 );
					}
					_cptLoad++;
				} else {
					// The first pick leads to the intro ride; later ones back to the main page.
					if ( _isGameIntro ) {
						_mainState = 7;
					} else {
						_menuState = 0;
					}
					_curs = 0;
					_languageInit = false;
					_cptLoad = 0;
					_languageLoad = false;
				}
			} else {
				if ( !_languageInit ) {
					mu2.print( g, -2, -2, 8, 32 + 8 );
				}
				miniMu2.print( g, 2, -2, 0, 32 + 4 );
				_cptFlags = 0;
				// Six flags in two columns of three, 25 pixels apart; flag k uses sheet frame 2k
				// when selected and 2k + 1 otherwise.
				while ( _cptFlags < 6 ) {
					if ( _cptFlags < 3 ) {
						if ( _cptFlags != _curs ) {
							_img[3].drawFrame( g, 24, 40 + 25 * _cptFlags, 1 + _cptFlags * 2 );
						} else {
							_img[3].drawFrame( g, 24, 40 + 25 * _cptFlags, _cptFlags * 2 );
						}
					} else {
						if ( _cptFlags != _curs ) {
							_img[3].drawFrame( g, 86, 40 + 25 * ( _cptFlags - 3 ), 1 + _cptFlags * 2 );
						} else {
							_img[3].drawFrame( g, 86, 40 + 25 * ( _cptFlags - 3 ), _cptFlags * 2 );
						}
					}
					_cptFlags++;
				}
				if ( ( _keyMap[2] > 0 ) || ( _keyMap[8] > 0 ) ) {
					_keyMap[2] = _keyMap[8] = -1;
					_curs--;
					if ( _curs < 0 ) {
						_curs = 5;
					}
				} else if ( ( _keyMap[3] > 0 ) || ( _keyMap[14] > 0 ) ) {
					_keyMap[3] = _keyMap[14] = -1;
					_curs++;
					if ( _curs > 5 ) {
						_curs = 0;
					}
				} else if ( ( _keyMap[5] > 0 ) || ( _keyMap[12] > 0 ) ) {
					// Right adds 3 to reach the second column and undoes it on overflow; left
					// subtracts 3 the same way.
					_keyMap[5] = _keyMap[12] = -1;
					_curs += 3;
					if ( _curs > 5 ) {
						_curs -= 3;
					}
				} else if ( ( _keyMap[4] > 0 ) || ( _keyMap[10] > 0 ) ) {
					_keyMap[4] = _keyMap[10] = -1;
					_curs -= 3;
					if ( _curs < 0 ) {
						_curs += 3;
					}
				}
				if ( _curs < 3 ) {
					_img[1].drawFrame( g, 2, 43 + 25 * _curs, 1 );
				} else {
					_img[1].drawFrame( g, 64, 43 + 25 * ( _curs - 3 ), 1 );
				}
				if ( _ok ) {
					// Remember the language in effect before this pick so the load step can
					// compare; on the first pick lang keeps its start value.
					if ( !_languageInit ) {
						lang = game_2.sLang;
					}
					switch ( _curs ) {
					case 0:
						game_2.sLang = "fr";
						break;
					case 1:
						game_2.sLang = "de";
						break;
					case 2:
						game_2.sLang = "en";
						break;
					case 3:
						game_2.sLang = "es";
						break;
					case 4:
						game_2.sLang = "it";
						break;
					case 5:
						game_2.sLang = "pt";
						break;
					}
					_languageLoad = true;
					_cptLoad = 0;
				}
				if ( !_languageInit ) {
					if ( _back ) {
						_menuState = 3;
						_curs = 0;
						_languageInit = false;
					}
				}
			}
			break;
		case 7:
			mu2.print( g, -2, -2, 8, 32 + 8 );
			mu2.print( g, 2, -2, 7, 32 + 4 );
			g.setClip( 0, 0, 128, 128 );
			g.setColor( 0x000000 );
			g.drawRect( 15, 30, 98, 15 );
			g.setColor( 0xFFFFFF );
			g.fillRect( 16, 31, 96, 14 );
			g.setClip( 0, 0, 128, 128 );

			// Second character's portrait uses other art once the main-menu cheat is on.
			if ( _gameCheat == 0 ) {
				if ( _img[4] == null ) {
					_img[4] = new Image2( "/gfx/menuscreen_chose_sarah.png", 1, 1, true );
				}
			} else if ( _gameCheat == 1 ) {
				if ( _img[4] == null ) {
					_img[4] = new Image2( "/gfx/menuscreen_chose_sarah_02.png", 1, 1,
							true );
				}
			}
			if ( _img[5] == null ) {
				_img[5] = new Image2( "/gfx/menuscreen_chose_supersheriff.png", 1, 1,
						true );
			}
			if ( _player == 0 ) {
				_img[5].draw( g, 38, 53 );
				mu2.print( g, 0, 35, 13, 16 + 2 );
			} else {
				_img[4].draw( g, 43, 50, 16 + 4 );
				mu2.print( g, 0, 35, 14, 16 + 2 );
			}
			_img[1].drawFrame( g, 5, 83, 0, 16 + 4 );
			_img[1].drawFrame( g, -5, 53, 1, 16 + 8 );
			g.setClip( 0, 0, 128, 128 );
			mu2.printValue( g, 5, 98, 4, 16 + 4 );
			mu2.printValue( g, -10 - mu2.getStrTradLength( 15 ) * 7, 68, 6, 16 + 8 );
			mu2.print( g, 19, 98, 15, 16 + 4 );
			mu2.print( g, -4, 68, 15, 16 + 8 );
			mu2.print( g, 0, -10, 41, 32 + 2 );
			mu2.printValue( g, 0, -2, 0, 32 + 2 );

			// Select sets the character's default weapon unless a bought one is loaded, fills
			// firkins and life, and opens the map.
			if ( _ok ) {
				if ( _player == 0 ) {
					if ( !_isWeaponLoaded ) {
						_weapon = 1;
					}
					_remainFirkins = 8;
					_remainLife = 25;
				} else {
					if ( !_isWeaponLoaded ) {
						_weapon = 0;
					}
					_remainFirkins = 10;
					_remainLife = 30;
				}
				_remainBullets = WEAPON_CHARACS[_weapon][3];
				_maxSightOffset = WEAPON_CHARACS[_weapon][0];
				_menuState = 9;
				_curs = 0;
			}
			if ( _back ) {
				_menuState = 0;
				_curs = 0;
				if ( _img[4] != null ) {
					_img[4] = null;
				}
				if ( _img[5] != null ) {
					_img[5] = null;
				}
				if ( _img[47] != null ) {
					_img[47] = null;
				}
			}
			// Left or right toggles the character; resetDirectionKeys consumes the arrows and
			// keypad 4 and 6 so one press toggles once.
			if ( ( _keyMap[4] > 0 ) || ( _keyMap[10] > 0 ) || ( _keyMap[5] > 0 ) || ( _keyMap[12] > 0 ) ) {
				resetDirectionKeys();
				_player = (byte) ( 1 - _player );
			}
			// Keypad 0 opens the weapon card for the current weapon.
			if ( ( _keyMap[6] > 0 ) ) {
				_keyMap[6] = -1;
				_menuState = 8;
				_isMusicPlayed = false;
			}
			break;
		case 8:
			int nbRopeLines = 0;
			g.setClip( 0, 0, 128, 128 );
			_img[0].draw( g, 0, 0, 4 + 16 );
			mu2.print( g, -2, -2, 8, 32 + 8 );
			g.setClip( 0, 0, 128, 128 );
			g.setColor( 0x000000 );
			g.drawRect( 15, 30, 98, 15 );
			g.setColor( 0xFFFFFF );
			g.fillRect( 16, 31, 96, 14 );
			g.setClip( 0, 0, 128, 128 );
			for ( int k = 0; k < 4; k++ ) {
				mu2.print( g, 0, 52 + k * 18, 37 + k, 16 + 2 );
			}

			// Without a loaded weapon the card shows the current character's default.
			if ( !_isWeaponLoaded ) {
				if ( _player == 0 ) {
					_weapon = 1;
				} else {
					_weapon = 0;
				}
			}
			// The second star row count comes from this switch.
			switch ( _weapon ) {
			case 0:
				nbRopeLines = 3;
				mu2.print( g, 0, 35, 19, 16 + 2 );
				break;
			case 1:
				nbRopeLines = 2;
				mu2.print( g, 0, 35, 20, 16 + 2 );
				break;
			case 2:
				nbRopeLines = 4;
				mu2.print( g, 0, 30, 21, 16 + 2 );
				mu2.print( g, 0, 40, 22, 16 + 2 );
				break;
			case 3:
				nbRopeLines = 3;
				mu2.print( g, 0, 30, 20, 16 + 2 );
				mu2.print( g, 0, 40, 25, 16 + 2 );
				break;
			case 4:
				nbRopeLines = 4;
				mu2.print( g, 0, 30, 20, 16 + 2 );
				mu2.print( g, 0, 40, 26, 16 + 2 );
				break;
			case 5:
				nbRopeLines = 4;
				mu2.print( g, 0, 35, 23, 16 + 2 );
				break;
			case 6:
				nbRopeLines = 6;
				mu2.print( g, 0, 30, 23, 16 + 2 );
				mu2.print( g, 0, 40, 26, 16 + 2 );
				break;
			case 7:
				nbRopeLines = 7;
				mu2.print( g, 0, 35, 24, 16 + 2 );
				break;
			}
			g.setClip( 0, 0, 128, 128 );
			for ( byte k = 0; k < WEAPON_CHARACS[_weapon][0]; k++ ) {
				_img[6].draw( g, k * 10 - WEAPON_CHARACS[_weapon][0] * 3, 59, 16 + 2 );
			}
			for ( byte k = 0; k < nbRopeLines; k++ ) {
				_img[6].draw( g, k * 10 - nbRopeLines * 3, 77, 16 + 2 );
			}
			for ( byte k = 0; k < WEAPON_CHARACS[_weapon][2]; k++ ) {
				_img[6].draw( g, k * 10 - WEAPON_CHARACS[_weapon][2] * 3, 94, 16 + 2 );
			}
			mu2.printValue( g, 0, 114, WEAPON_CHARACS[_weapon][3], 16 + 2 );
			if ( _back ) {
				_menuState = 7;
			}
			break;
		case 9:
			// Map images load on first use; both are dropped when the page is left.
			if ( _img[48] == null ) {
				_img[48] = new Image2( "/gfx/map.png", 1, 1, true );
			}
			if ( _img[46] == null ) {
				_img[46] = new Image2( "/gfx/shop_guns.png", 2, 8, true );
			}
			g.setClip( 0, 0, 128, 128 );
			_img[48].draw( g, 0, 0, 16 + 4 );
			mu2.print( g, 2, -2, 7, 32 + 4 );
			mu2.print( g, -2, -2, 8, 32 + 8 );
			g.setClip( 0, 0, 128, 128 );
			g.setColor( 0 );
			g.drawRect( 8, 15, 112, 15 );
			g.setColor( 0xFFFFFF );
			g.fillRect( 9, 16, 110, 14 );
			g.setColor( 0x000000 );
			g.drawRect( 15, 98, 98, 15 );
			g.setColor( 0xFFFFFF );
			g.fillRect( 16, 99, 96, 14 );
			if ( _curs == 0 ) {
				_img[46].drawFrame( g, 6, 44, 0, 16 + 4 );
				mu2.print( g, 0, 20, 350, 16 + 2 );
			} else {
				_img[46].drawFrame( g, 6, 44, 1, 16 + 4 );
			}
			if ( _curs == 1 ) {
				_img[46].drawFrame( g, 102, 48, 0, 16 + 4 );
				mu2.print( g, 0, 20, 351, 16 + 2 );
			} else {
				_img[46].drawFrame( g, 102, 48, 1, 16 + 4 );
			}
			if ( _curs == 2 ) {
				_img[46].drawFrame( g, 68, 44, 0, 16 + 4 );
				mu2.print( g, 0, 20, 352, 16 + 2 );
			} else {
				_img[46].drawFrame( g, 68, 44, 1, 16 + 4 );
			}
			if ( _curs == 3 ) {
				_img[46].drawFrame( g, 63, 81, 0, 16 + 4 );
				mu2.print( g, 0, 20, 353, 16 + 2 );
			} else {
				_img[46].drawFrame( g, 63, 81, 1, 16 + 4 );
			}
			// A city above _maxLevel shows the locked text and ignores select.
			if ( _curs <= _maxLevel ) {
				mu2.print( g, 0, 103, 354, 16 + 2 );
			} else {
				mu2.print( g, 0, 103, 355, 16 + 2 );
			}
			if ( ( _keyMap[5] > 0 ) || ( _keyMap[12] > 0 ) ) {
				_keyMap[5] = _keyMap[12] = -1;
				_curs++;
				if ( _curs > 3 ) {
					_curs = 0;
				}
			}
			if ( ( _keyMap[4] > 0 ) || ( _keyMap[10] > 0 ) ) {
				_keyMap[4] = _keyMap[10] = -1;
				_curs--;
				if ( _curs < 0 ) {
					_curs = 3;
				}
			}
			if ( _isMusic == 1 && _isMusicPlayed == false ) {
				_isMusicPlayed = true;
				_music.startMusic( 4 );
			}
			if ( _back ) {
				if ( _img[48] != null ) {
					_img[48] = null;
				}
				if ( _img[46] != null ) {
					_img[46] = null;
				}
				_menuState = 7;
				_curs = 0;
				if ( _isMusic == 1 ) { // menu music
					_music.stopMusic( 4 );
					_isMusicPlayed = false;
					_music.startMusic( 3 );
				}
			}
			// An unlocked city starts the level through _mainState 2, which frees the menu images.
			if ( _ok ) {
				if ( _curs <= _maxLevel ) {
					if ( _isGameStart ) {
						_isGameStart = false;
					}
					_level = _curs;
					if ( _img[48] != null ) {
						_img[48] = null;
					}
					if ( _img[46] != null ) {
						_img[46] = null;
					}
					_mainState = 2;
					_menuState = 0;
					_cptLoad = 0;
					_curs = 0;
					if ( _isMusic == 1 ) { // game music
						_music.stopMusic( 4 );
						_isMusicPlayed = false;
						_music.startMusic( 1 );
					}
				}
			}
			break;
		default:
			break;
		}

		// Sampling here makes pages act on select and back one call after the press.
		_ok = _back = false;
		if ( ( _keyMap[0] > 0 ) || ( _keyMap[11] > 0 ) || ( _keyMap[18] > 0 ) ) {
			_ok = true;
			_keyMap[0] = _keyMap[11] = _keyMap[18] = -1;
			// Select plays the shot sound and back the reload sound.
			if ( _isMusic == 1 ) {
				_isMusicPlayed = false;
				_music.startMusic( 1 );
			}
		} else if ( _keyMap[1] > 0 ) {
			_keyMap[1] = -1;
			if ( _isMusic == 1 ) { // menu music
				_isMusicPlayed = false;
				_music.startMusic( 3 );
			}
			_back = true;
			resetCheatKeys();
		}
	}	

	// *************************** functions ****************************

	
	
	void updatePassersPersonalAnim()
		{
		//update the customers' animation
		for (byte j = 0 ; j < 22 ; j++)
			{
			// Moves walking passers and resolves finished hit animations by type: type 0 costs 5
			// money with a -5 popup, type 1 may drop an item where it stood, type 2 costs 5 money
			// without a popup.
			if (_passersState [j] != 5)
				{
				switch (_passersState [j])
					{
					// walking
					case 0:
						// State 0 walks only while shown; state 1 walks whenever its count is 0.
						if (_passersDrawable [j] == 0)
							{
							if (_isPasserToBeDisplayed [j])
								_passersXPos [j] += _passersXDecal [j];
							}

						if (_passersType [j] == 1)
							{
							if (_passersAnim [j] > 3)
								_passersAnim [j] = 0;
							}
						else if (_passersType [j] == 0)
							{
							if (_passersAnim [j] > 2)
								_passersAnim [j] = 0;
							}
						break;

					// kicked
					case 1:
						if (_passersDrawable [j] == 0)
							{
							_passersXPos [j] += _passersXDecal [j];
							}

						if (_passersAnim [j] > 3)
							_passersAnim [j] = 0;
						break;

					// move to police car then kicked
					case 4:
						if (_passersType [j] == 0)
							{
							if (_passersAnim [j] > 3)
								{
								_passersAnim [j] = 0;
								_isPasserToBeDisplayed [j] = false;
								_isPasserMoneyToBeDisplayed [j] = true;
								_passersMoneyXPos [j] = _passersXPos [j];
								_passersMoneyYPos [j] = _passersYPos [j];
								
								_passersMoneyDisplayTime [j] = System.currentTimeMillis ();
								
								_passersState [j] = 5;

								// abs(-5) is 5: money above 5 loses 5, otherwise becomes 0.
								// Example: 8 becomes 3 and 5 becomes 0.
								if (_money > abs (-5))
									_money -= 5;
								else
									_money = 0;
								}
							}
						// pick up item
						else if (_passersType [j] == 1)
							{
							if (_passersAnim [j] > 4)
								{
								_passersAnim [j] = 0;
								_isPasserToBeDisplayed [j] = false;

								_passersState [j] = 5;

								// about one time in ten there is no item
								if (_rand.nextInt () % 10 == 0)
									_isItem = false;
								else
									_isItem = true;

								// The new item replaces any item still on screen.
								addNewItem (_passersXPos [j], _passersYPos [j]);
								}
							}
						// free police man from jail
						else if (_passersType [j] == 2)
							{
							if (_passersAnim [j] > 4)
								{
								_passersAnim [j] = 0;
								_isPasserToBeDisplayed [j] = false;

								_passersState [j] = 5;

								if (_money > abs (-5))
									_money -= 5;
								else
									_money = 0;
								}
							}
						break;
					}
				}
			}
		}

	
	
	/**
	 * During a blast the view shakes 10 pixels on odd frames, alternating direction for 20 steps
	 * so it ends where it started; otherwise the camera moves 1 pixel per frame and reverses at
	 * each _scrollDirChange entry.
	 */
	void updateScroll()
		{
		// dynamite crash
		if (_isDynamiteShakeDisplay)
			{
			if (_cptMain % 2 == 1)
				{
				// The count starts even, so the first shake goes left, the next right, and the ten
				// pairs cancel out.
				if (_numberOfShakes % 2 == 1)
					_scroll.right (10);
				else
					_scroll.left (10);
				_numberOfShakes--;
				}
			if (_numberOfShakes == 0)
				{
				_isDynamiteShakeDisplay = false;
				_numberOfShakes = 20;
				}
			}

		else if (_scrollDirChange.length != 0)
			{
			if (_scrollDirection == 0)
				{
				_scroll.right (1);

				_scrollXPos++;

				// Example: moving right, at X 1000 the direction turns left and the next target
				// becomes 600.
				if (_scrollChangeIndex < _scrollDirChange.length && _scrollXPos >= _scrollDirChange [_scrollChangeIndex])
					{
					_scrollDirection = (byte) (1 - _scrollDirection);
					_scrollChangeIndex++;
					}
				}
			else
				{
				_scroll.left (1);

				_scrollXPos--;

				if (_scrollChangeIndex < _scrollDirChange.length && _scrollXPos <= _scrollDirChange [_scrollChangeIndex])
					{
					_scrollDirection = (byte) (1 - _scrollDirection);
					_scrollChangeIndex++;
					}
				}
			}
		}


	
	
	/**
	 * Compares the whole ten-key buffer with KEYS_WPN; empty slots hold -1, so a partial sequence
	 * never matches. The flag is not cleared here.
	 */
	void updateWeaponCheat()
		{
		int i = 0;

		while (i < _keysCheat.length && _keysCheat [i] == KEYS_WPN [i])
			i++;

		if (i == _keysCheat.length)
			_isWpnCheat = true;
		}

	
	
	/**
	 * Same comparison against KEYS_X; once it matches, _gameCheat stays 1 and updateGameCheat
	 * stops checking.
	 */
	void updateXCheat()
		{
		int i = 0;

		while (i < _keysCheat.length && _keysCheat [i] == KEYS_X [i])
			i++;

		if (i == _keysCheat.length)
			_gameCheat = 1;
		}
}
