package game;
import java.util.Random;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Canvas that also runs its own loop thread. The constructor starts that thread as its last step,
 * so every field the loop reads must be set before then.
 */
class GameScreen extends GameCanvas implements Runnable {
	/** Owning midlet */
	game_2 midlet;
	/** Music to play */
	Sound _music;
	MultiOutPut miniMu = null;
	MultiOutPut miniMu2 = null;
	MultiOutPut mu2 = null;
	
	/** Screen size */
	private static final int SCR_W = 128;
	private static final int SCR_H = 128;
	
	/** Name */
	byte _names[];
	
	/* Miscellaneous */
	byte _maxLevel;

	long _last_paint = 0;


	Image2 _media;
	Image2 _img[];
	int _mainState;
	int _menuState;
	int _gameState;
	byte _intro;
	byte _intro_part;
	long _begin, _secondElapsed;
	byte _key;
	boolean _ok;
	byte _level;
	byte _game;
	byte _weapon;
	Random _rand = null;
	byte _outro;
	int _highScores[];
	String lang;
	Scroller _scroll;


	boolean _isPlayerShooting;
	long _playerLastShot;
	int _remainBullets;
	byte _hpState;
	int _remainFirkins;
	int _money;
	int _totalMoney;

	int _remainDynamite;
	int _remainObstacles;
	boolean _isDynamiteShakeDisplay;
	byte _numberOfShakes;

	boolean _isEnemyDuelShot;
	boolean _canPlayerDuelShoot;
	boolean _isPlayerDuelShot;
	int _playerLifeDuel;
	int _enemyLifeDuel;
	int _duelTime;
	int _enemyAnimDuel;
	long _shopMsgDrawTime;
	boolean _showWeaponInfo;
	byte _nbLetter;
	byte[] _tmpLetter;

	boolean _isSecondChance;
	boolean _canWeaponBeBaught;
	byte _horseAnimHorse;
	byte _playerAnimHorse;
	int _playerLifeHorse;
	int _remainLife;
	long _lastActionPerformed;

	boolean _isHorArrowMoving;
	int _horArrowLastXPos;
	int _horArrowXPos;
	boolean _isVerArrowMoving;
	int _verArrowLastYPos;
	int _verArrowYPos;

	byte _item;
	int _itemXPos;
	int _itemYPos;

	
	boolean _isWpnCheat;
	boolean _isGameStart;
	boolean _isGameEnd;
	boolean _isGameIntro;
	boolean _isWeaponChosen;
	boolean _isWeaponBaught;
	boolean _enterScore;
	boolean _languageInit;
	boolean _languageLoad;
	boolean _gameLoad;

	int _scrollXPos;
	int _cursXPos;
	int _cursYPos;
	byte _gameCheat;
	int _keysCheat[];
	long _buttonPressTime;

	
	// Key sequences checked against _keysCheat
	static final int KEYS_X[] = {2, 3, 2, 3, 4, 5, 4, 5, 16, 17};
	/**
	 * Both sequences have ten entries, the same length as _keysCheat. A new sequence of another
	 * length would not line up with that buffer. Entries are KEY_* codes, for example 16 is
	 * KEY_STAR and 17 is KEY_POUND.
	 */
	static final int KEYS_WPN[] = {16, 16, 17, 17, 2, 4, 5, 3, 2, 3}; 
	
	byte _scrollDirection;
	int _obstacleXPos, 
	_maxSightOffset, 
	_sightOffset,  
	_bulletXPos,
	_verArrowShotYPos,
	_horArrowShotXPos,
	_drawYDecal,
	_cptFlags, _cptAnim, _cptMain,_cptPress, _cptKeys, _cptLetter, _cptLoad;
	byte _obsType;
	byte[] _cptExplosions;
	int[] _groundLayerXPos;
	
	boolean _paint, _isObsToAvoid, _isItem, _isMusicPlayed, 
	_obstacleAvoided, _obsFrontAvoided, _obsCenterAvoided, _back;
	
	long _lastVerScrollDraw;
	
	byte _player, _isMusic;
	byte _scrollChangeIndex;
	byte _curs;
	
	byte _arrowSpeed;
	byte _enemiesState[], _enemiesType[], _passersState[], _passersType[],_enemiesDrawable[],_passersDrawable[];
	int _enemiesLife[], _enemiesYPos[], _enemiesXPos[], _enemiesAnim[], _passersAnim[], _passersXPos[], _passersYPos[];
	byte _enemiesLastScrollChange[],_passersLastScrollChange[];
	byte _enemiesDisplayPlan[], _passersDisplayPlan[];
	
	long _enemiesLastShot[];
	

	int _groundDrawXPos, _skyDrawXPos, _backDrawXPos;
	boolean _isWeaponLoaded;
	long _lastShotTime;
	boolean[] _isEnemyToBeDisplayed, _isPasserToBeDisplayed ;
	int[] _enemiesCptAnim;
	int[] _passersCptAnim;
	int[] _scrollDirChange;
	
	int[] _enemiesMoneyYPos,_enemiesMoneyXPos;
	long[] _enemiesMoneyDisplayTime;
	boolean[] _isEnemyMoneyToBeDisplayed;
	int[] _enemiesXDecal;
	int[] _passersMoneyYPos,_passersMoneyXPos;
	long[] _passersMoneyDisplayTime;
	boolean[] _isPasserMoneyToBeDisplayed;
	int[] _passersXDecal;
	boolean[] _isExplosionToBeDisplayed;
	int[] _explosionsXPos, _explosionsYPos;
	byte[] _keyMap;
	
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

	static final int PLAYER_SHOT_MONEY_LOST = 2;
	static final int PASSERS_SHOT_MONEY_LOST = -5;


	/**
	 * Image indices share one numbering with NB_IMG. Every index here and below must stay under
	 * NB_IMG (50), so the highest usable one is 49.
	 */
	static final byte IF_GAME = 17;

	static final byte IF_BLOOD = 20;
	static final byte IF_BULLET = 19;
	static final byte IF_FIRKIN = 18;
	static final byte IF_FIRKIN_IMG_WIDTH = 10;
	static final byte IF_FIRKIN_IMG_HEIGHT = 10;

	static final byte IF_DOLLAR = 22;
	static final byte IF_PAN = 21;
	static final byte IF_GAME_HEIGHT = 27;
	static final byte IF_HEART = 23;
	static final byte IF_HEART_IMG_WIDTH = 7;
	static final byte IF_HEART_IMG_HEIGHT = 7;

	static final byte IF_DYNAMITE = 24;
	static final byte IF_DYNAMITE_IMG_WIDTH = 6;
	static final byte IF_DYNAMITE_IMG_HEIGHT = 13;
	static final byte IF_DUEL_1 = 25;
	static final byte IF_DUEL_2 = 26;
	static final byte IF_DUEL_3 = 27;
	static final byte IF_DUEL_4 = 28;
	static final byte IF_DUEL_5 = 29;
	static final byte IF_HORSE_1 = 30;
	static final byte IF_HORSE_2 = 31;

	// Image indices
	static final byte HEAD_ENEMY = 32;
	static final byte HEAD_PLAYER = 33;
	static final byte DUEL_ENEMY = 34;
	static final byte DUEL_PLAYER = 35;
	static final byte DUEL_SHADOW = 36;
	// Background img type
	static final byte BG_1 = 37;
	static final byte BG_2 = 38;
	static final byte GROUND = 39;

	// Obstacles pics type
	static final byte OBSTACLE_1 = 40;
	static final byte OBSTACLE_2 = 41;
	static final byte OBSTACLE_3 = 42;

	static final byte HOR_PLAYER = 43;
	static final byte HOR_HORSE = 44;
	static final byte HEAD_SHOP = 45;
	static final byte SHOP_GUNS = 46;
	/**
	 * These two menu indices sit below the IF_* range, so they must not clash with any other image
	 * index in use.
	 */
	static final byte MENU_SHERIFF = 5;
	static final byte MENU_SARAH = 4;
	static final byte MENU_BIKINI = 47;

	static final byte BACKSCREEN = 49;
	static final byte MAP = 48;
	/**
	 * Upper bound for image indices, not a count of the constants listed. The valid range is 0 to
	 * 49.
	 */
	static final byte NB_IMG = 50;
	static final byte NB_OBSTACLES = 20;
	static final byte NUMBER_OF_SHAKES = 20;
	static final byte NUMBER_OF_EXPLOSIONS = 16;

	static final byte NB_GROUND_LAYERS = 4;
	static final byte NB_PASSERS = 22;


	// Arrow positions
	static final int HORSEMAN_HEAD_START_X_POS = 4;
	static final int HORSEMAN_X_POS = 17;
	static final int HOR_ARROW_INI_X_POS = 22;
	static final int VER_ARROW_INI_Y_POS = 17;

	// Music
	static final byte MUSIC_OFF = 0;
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
	 * Several of these constants share a value, for example FIRKIN and RELOAD_SPEED are both 1.
	 * They belong to separate lookups, so comparing values across groups means nothing.
	 */
	static final byte HEART = 0;
	static final byte FIRKIN = 1;
	static final byte RELOAD_SPEED = 1;
	static final byte FONT = 2;
	static final byte AMMO = 3;
	static final byte FLAGS = 3;
	static final byte PRICE = 4;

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
	static final byte SECOND = 1;
	static final byte THIRD = 2;
	static final byte FOURTH = 3;
	static final byte FIFTH = 4;
	//game
	static final byte MAIN_GAME = 0;
	static final byte HORSE_GAME = 3;
	static final byte BUY_GAME = 2;
	static final byte DUEL_GAME = 1;

	static final byte SHERIFF = 0;
	static final byte VULTURE = 1;
	static final byte GIRL = 2;

	static final byte HIDDEN_ENEMY = 3;
	static final byte LYING_ENEMY = 4;
	static final byte PASSER_A = 13;
	static final byte PASSER_B = 14;
	static final byte PASSER_C = 15;
	static final byte EXPLOSION = 16;

	// Game states
	static final byte G_INIT = 0;
	static final byte G_INTRO = 1;
	static final byte G_PLAYING = 2;
	static final byte G_PAUSE = 3;
	static final byte G_LOSE = 4;
	static final byte G_WIN = 5;
	static final byte G_OUTRO = 6;
	/**
	 * Times below are in milliseconds.
	 */
	static final byte SPECIAL_VINDCHESTER = 3;
	static final long BUTTON_PRESS_TIME = 300;

	static final byte LIFE_HORSE = 10;
	static final byte LIFE_DUEL = 4;
	static final int HORSEMAN_SIZE = 9;
	static final byte ROCK = 0;
	static final byte HOLE = 1;
	static final byte TREE = 2;
	static final int ROCK_SIZE = 14;
	static final int BRANCH_SIZE = 11;
	static final byte CLASSIC = 0;
	static final byte CURSOR = 1;
	static final byte DAMAGE = 2;
	static final byte SHAKE_SPEED = 10;
	static final long MONEY_DISP_TIME = 2000;

	static final byte SCROLL_SPEED = 1;

	static final long ENEMY_DELAY_BETWEEN_SHOTS = 3000;
	static final long PLAYER_DELAY_BETWEEN_SHOTS = 500;
	static final byte SIGHT_SPEED = 0;

	static final byte NB_ENEMIES = 71;
	static final byte ENEMY_A = 8;
	static final byte ENEMY_B = 9;
	static final byte ENEMY_C = 10;
	static final byte ENEMY_C_2 = 11;
	static final byte ENEMY_BOSS = 12;
	static final byte BIG_ENEMY = 0;
	static final byte SMALL_ENEMY = 2;
	static final byte BOSS = 5;
	static final byte SIGHT = 7;
	static final byte GATLIMG = 7;
	static final int SKY_IMG_WIDTH = 64;
	static final int HOLE_START_X_POS = 6;

	// Enemy image sizes
	static final byte BIG_ENEMY_IMG_WIDTH = 35;
	static final byte AVG_ENEMY_IMG_WIDTH = 15;
	static final byte SMALL_ENEMY_IMG_WIDTH = 15;
	static final byte LYING_ENEMY_IMG_WIDTH = 15;
	static final byte LYING_ENEMY_IMG_HEIGHT = 9;
	static final byte AVG_ENEMY_IMG_HEIGHT = 27;
	static final byte SMALL_ENEMY_IMG_HEIGHT = 21;
	static final byte GIRL_HEAD_Y_POS = 7;
	static final byte VULTURE_BODY_Y_POS = 10;
	static final byte BIG_ENEMY_HEAD_Y_SIZE = 16;
	static final byte DOG_BODY_Y_POS = 5;
	static final byte BIG_ENEMY_HEAD_X_LEFT_DECAL = 5;
	static final byte BIG_ENEMY_HEAD_X_RIGHT_DECAL = 12;
	static final int ARROW_IMG_WIDTH = 9;
	static final byte SIGHT_IMG_WIDTH = 11;
	static final byte ARROW_SPEED = 3;
	static final byte MENU = 0;
	static final byte DOUBLE_GUNS = 0;
	static final byte SNITH_VESSON = 2;
	static final byte RENINGTON = 5;
	static final byte VINDCHESTER = 1;
	static final byte ULTIMATE_RENINGTON = 6;
	static final byte ULTIMATE_VINDCHESTER = 4;
	static final byte DYNAMITE = 2;
	static final int HORSE_BACK_FEET_X_POS = 8;
	static final int LYING_ENEMY_VALUE = 20;
	static final int BIG_ENEMY_VALUE = 5;
	static final int AVG_ENEMY_VALUE = 10;
	static final int SMALL_ENEMY_VALUE = 15;
	static final int HIDDEN_ENEMY_VALUE = 20;
	static final int BOSS_VALUE = 25;
	static final int HOLE_SIZE = 25;
	static final byte AVG_ENEMY = 1;


	static final byte DOG = 0;
	static final byte GALLOPING = 0;
	static final byte SHOT = 4;
	static final byte DOG_IMG_HEIGHT = 19;
	static final byte DOG_IMG_WIDTH = 32;
	static final byte WALKING_LEFT = 0;
	static final byte WALKING_RIGHT = 1;
	static final byte DEAD = 5;
	static final byte VULTURE_IMG_WIDTH = 30;
	static final byte VULTURE_IMG_HEIGHT = 34;
	static final byte DUCKING = 1;
	static final byte JUMPING = 2;
	static final byte GIRL_IMG_HEIGHT = 29;
	static final byte GIRL_IMG_WIDTH = 18;
	static final byte SHOOTING = 3;

	static final byte IDLE = 2;
	static final byte X = 1;
	static final long DELAY_BETWEEN_PRES_DRAW = 100;

	static final byte MSCREEN_STAR = 6;
	static final byte SARAH = 1;
	static final byte SHERIFF_LIFE = 25;
	static final byte SARAH_LIFE = 30;
	static final byte SHERIFF_NB_FIRKINS = 8;
	static final byte SARAH_NB_FIRKINS = 10;
	static final byte PLAYER_NB_DYNAMITE = 5;
	static final int HORSE_FRONT_FEET_X_POS = 30;
	static final int HORSE_X_POS = 4;
	static final int DELAY_BETWEEN_HORSE_ACTIONS = 100;
	static final int GROUND_IMG_WIDTH = 35;
	static final int GROUND_IMG_HEIGHT = 40;
	static final int BG_2_IMG_WIDTH = 64;

	public GameScreen(game_2 midlet)
	{
		// Must run before any other GameCanvas setup, as the first statement of the constructor.
		super(false);     // key events are still delivered
		_isMusicPlayed = false;
		lang = "no";
		_isWeaponLoaded = false;
		// Four values, one per entry. Code that indexes this must stay within 0 to 3.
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
		// This array is sized with NB_ENEMIES (71), not NB_PASSERS (22).
		_passersLastScrollChange = new byte[NB_ENEMIES];
		_isPasserToBeDisplayed = new boolean[NB_PASSERS];
		_passersDisplayPlan = new byte[NB_PASSERS];
		_passersCptAnim = new int[NB_PASSERS];
		_isEnemyMoneyToBeDisplayed = new boolean[NB_ENEMIES];
		_enemiesMoneyXPos = new int[NB_ENEMIES];
		_enemiesMoneyYPos = new int[NB_ENEMIES];
		_enemiesMoneyDisplayTime = new long[NB_ENEMIES];
		// The passer money arrays are sized with NB_ENEMIES, so they are longer than the other
		// passer arrays.
		_isPasserMoneyToBeDisplayed = new boolean[NB_ENEMIES];
		_passersMoneyXPos = new int[NB_ENEMIES];
		_passersMoneyYPos = new int[NB_ENEMIES];
		_passersMoneyDisplayTime = new long[NB_ENEMIES];
		_isExplosionToBeDisplayed = new boolean[NUMBER_OF_EXPLOSIONS];
		_cptExplosions = new byte[NUMBER_OF_EXPLOSIONS];
		_explosionsXPos = new int[NUMBER_OF_EXPLOSIONS];
		_explosionsYPos = new int[NUMBER_OF_EXPLOSIONS];
		_groundLayerXPos = new int[NB_GROUND_LAYERS];
		// The cheat key buffer takes its length from KEYS_X, so KEYS_X and KEYS_WPN must keep the
		// same length.
		_keysCheat = new int[KEYS_X.length];
		_mainState = 0;
		// Full-screen mode is set before initGame, so setup works with the whole display area.
		setFullScreenMode(true);
		this.midlet = midlet;
		// initGame runs after every array above has been allocated and before the thread starts.
		// Moving it later would let the loop run on state that is not yet set.
		initGame();
		// Start a thread
		Thread t = new Thread(this);
		// The thread is started last, so run() never sees a half-built screen.
		t.start();
	}


	/**
	 * For int.MIN_VALUE this returns the input unchanged, because negating it overflows. The only
	 * caller here passes values from -9 to 9, so that case never comes up.
	 */
	int abs(int i){

		if (i >= 0) return i;
		return (0 - i);
	}

	void addNewItem(int x, int y){
		// Java's % keeps the sign of the dividend, so nextInt() % 10 gives -9 to 9 and abs maps
		// that to 0 to 9. Zero comes up about 1 time in 19 and each other value about 2 in 19.
		// Item 0 therefore has odds of about 7/19, item 1 about 10/19 and item 2 about 2/19. _rand
		// must be set before the first call, or this throws NullPointerException.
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
		// Never reached, because the value is always 0 to 9. If it were, _item would keep its old
		// value while the position below was still updated.
		default:
			break;
		}
		_itemXPos = x;
		// The item is placed 17 pixels below the given y. For example, y = 40 gives _itemYPos =
		// 57.
		_itemYPos = y+17;

	}
}
