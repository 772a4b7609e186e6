package game;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

class GameScreen extends GameCanvas implements Runnable 
{
    /* Game Mode **/                     
   byte _game ;   
    /* Game current map **/                  
   byte _level ;    
   
   int _cptPress ;
      
   /* Game State **/                     
   boolean _isGameStart ;        
   boolean _isGameEnd ;
   boolean _isSecondChance ;
   
   int _remainLife;
      
   /* Weapon Menu **/                     
   boolean _isWeaponChosen ;        
   boolean _canWeaponBeBaught ;
   boolean _isWeaponBaught;
   boolean _showWeaponInfo ;   
   byte _weapon ;
   
   byte _intro;
   byte _intro_part;
   
   byte _outro;
       
   byte _isMusic;
   
   boolean _isGameIntro;
      
    /* Display drawY **/               
   int _drawYDecal ;         
      
   Image2 _img[] ; 
   Random  _rand ;
      
   MultiOutPut  mu2 = null ;     
   MultiOutPut  miniMu ;     
   MultiOutPut  miniMu2 ;           
  
   game_2 midlet ;
   
   Sound  _music;
   
   byte _gameCheat ;
   boolean _isWpnCheat ;
   
 /**********Current Scroll**** ***/

   Scroller _scroll;   
   byte _scrollChangeIndex ;
   byte _scrollDirection ;
   long _lastVerScrollDraw ;
      
   /**********Obstacles**** ***/
    
   int _remainObstacles;
   int _obstacleXPos;
   byte _obsType;
   boolean _obstacleAvoided ;
   boolean _obsFrontAvoided;
   boolean _obsCenterAvoided;
   boolean _isObsToAvoid ;
   
   /***************CPT*********************/
   
   int _cptAnim ;
   int _cptKeys ;
   
   int _scrollXPos ;
   boolean _isDynamiteShakeDisplay;

   /** Ennemies ***/
   int[] _enemiesXPos;
   int[] _enemiesYPos;
   int[] _enemiesXDecal;
   int[] _enemiesAnim;
   int[] _enemiesCptAnim;
   boolean[] _isEnemyToBeDisplayed;
   byte[] _enemiesDisplayPlan;
   byte[] _enemiesType;
   byte[] _enemiesState;
   byte[] _enemiesLastScrollChange;   
   boolean _isEnemyDuelShot;
   int[] _enemiesLife;
   int[] _enemiesMoneyXPos;
   int[] _enemiesMoneyYPos;
   boolean[] _isEnemyMoneyToBeDisplayed;
   
   /** Arrows ***/
   int _verArrowShotYPos;
   int _horArrowShotXPos;
   boolean _isHorArrowMoving;
   boolean _isVerArrowMoving;
   int _horArrowLastXPos;
   int _horArrowXPos;
   int _verArrowYPos;
   int _verArrowLastYPos;
   byte _arrowSpeed;
   
   /** Passers ***/
   int[] _passersXPos;
   int[] _passersYPos;
   int[] _passersXDecal;
   int[] _passersAnim;
   int[] _passersCptAnim;
   boolean[] _isPasserToBeDisplayed;
   byte[] _passersDisplayPlan;
   byte[] _passersType;
   byte[] _passersState;
   byte[] _passersLastScrollChange;
   int[] _passersMoneyXPos;
   int[] _passersMoneyYPos;
   boolean[] _isPasserMoneyToBeDisplayed;
      
   int[] _groundLayerXPos ;
     
   /** Items ***/
   boolean _isItem ;
   byte _item ;
   int _itemXPos;
   int _itemYPos;
   
   /** Explosion ***/  
   byte[] _cptExplosions;
   int _groundDrawXPos;
   int _backDrawXPos;   
   int _skyDrawXPos;   

   int _explosionsXPos[];
   int _explosionsYPos[];
   boolean[] _isExplosionToBeDisplayed;
   
   byte _numberOfShakes;
      
   /**Player**/
   int _remainFirkins ;
   int _remainDynamite;
   int _remainBullets;
   
   byte _playerAnimHorse ;
   int _cursXPos;
   int _cursYPos;
   long _playerLastShot;
   
   int _bulletXPos;
   int _money;
   int _totalMoney;
   long _begin;
   
   byte _hpState;
   
   byte[] _keyMap;
      
   long _buttonPressTime ;
   boolean _isPlayerShooting;
   int _sightOffset;
   
   /***** Duel ******/
   
   int _playerLifeDuel;
   int _enemyLifeDuel;
   int _enemyAnimDuel;
   int _duelTime;
   boolean _isPlayerDuelShot;
   boolean _canPlayerDuelShoot;

   byte _horseAnimHorse;
   
   int _playerLifeHorse;
   
   byte[] _names;
   byte[] _tmpLetter;
   int[] _highScores;
   boolean _languageInit;
   boolean _languageLoad;
   boolean _gameLoad;
   boolean _enterScore;
   
   void incrementPassersAnim()
   {		
	   // Passer animation: cycles the per-passer tick counter and advances the frame only when it
	   // wraps to its top value. State 4 counts 0..5 (a frame every 6 calls), type 2 counts 0..2
	   // (every 3 calls), others 0..1 (every 2 calls). All 22 slots are ticked, displayed or not.
	   for (byte k = 0; k < 22; ++k)
	   {
		   if (_passersState[k] == 4)
		   {
			   if (_passersCptAnim[k] < 5)
				   ++_passersCptAnim[k];
			   else
				   _passersCptAnim[k] = 0;
		   }
		   else
		   {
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
		   
		   // Frames advance only for visible passers outside state 5; state 2 keeps its counter
		   // running but never changes frame, so a standing passer stays on frame 0.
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
   
   void incrementEnemiesAnim()
   {		
	   
	   // Enemy animation over all 71 slots: state 4 counts 0..5, every other state 0..3, so a
	   // frame changes every 6 or every 4 calls.
	   for (byte k = 0; k < 71; ++k)
	   {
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
					   // An enemy in state 0 with a negative X decal steps its frame backwards.
					   // initEnemies starts such enemies of nonzero type on frame 1 so the first
					   // step lands on 0; type 0 starts on 0 and would go to -1.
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
   
    void initPlayer()
    {
    	// Dynamite and money reset only on a new game or after a game end, so moving between
    	// levels keeps the player's stock. _isGameEnd is cleared here, so a second call without a
    	// new end keeps the values.
    	if (_isGameStart || _isGameEnd)
    	{
    		_remainDynamite = 5 ;
    		_money = 0;
    		_totalMoney = 0;
    		_isGameEnd = false;
    	}
    	
   		_isPlayerShooting = false ; 
   		// Starts the shot timer from now, so any shot delay counted from _playerLastShot begins
   		// when the player is set up.
   		_playerLastShot = System.currentTimeMillis();
    } 
    
    void initArrowPosAndSpeed()
    {
    	// The horizontal arrow starts at 22 and the vertical at 17; each last position is one
    	// behind, e.g. 22 and 21, which gives a starting step of +1.
    	_arrowSpeed = 3;
    	
    	_horArrowXPos = 22 ;
		_horArrowLastXPos = _horArrowXPos- 1;
		_verArrowYPos = 17 ;
		_verArrowLastYPos = _verArrowYPos - 1 ;
    }
    
    void initEnemies()
    {
    	// Sets up all 71 enemy slots from their X decal and type, so types and decals must already
    	// be loaded, which initGame does by calling loadLevel first. The sign of the decal picks
    	// the state: positive gives 1, negative gives 0, zero gives 2 (standing).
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
    		
    		// Display plan for drawMainGame: plans are drawn from 4 down to 0, so type 0 on plan 0
    		// is drawn last, in front of everything. A type outside 0..5 keeps whatever plan value
    		// the slot already had.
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
    		
    		// Enemies take 3 hits on levels 0 and 1 and 4 hits on later levels.
    		if (_level <= 1)
    			_enemiesLife[i] = 3;
    		else
    			_enemiesLife[i] = 4;
    	}
    }
    
    void initPassers()
    {
    	// Same setup for the 22 passers. All start on frame 0; types 1 and 2 get plan 1 and type 0
    	// plan 2, so enemies on plan 0 still cover them.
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
     * The slot numbers are the ids the rest of the game plays by, so keep them in step with the
     * callers. The second flag is true for the .mid tracks and false for the .wav effects; the
     * third is set only for the galop sound in slot 9.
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
	 * Order matters: the key map, image table, score arrays and music are created before anything
	 * reads them, and loadLevel runs before initEnemies and initPassers, which read the loaded
	 * types and decals.
	 */
	void initGame()
	{
		_music = new Sound(this);
		
		_isMusic = 1;
		initMusic();
		
		_rand = new Random();

		_keyMap = new byte[19] ;

		_img = new Image2[50] ;
		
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

		// _game is set to 0 just above, so only the main-game branch runs here; the duel (1),
		// weapon shop (2) and horse ride (3) setups apply when the same fields are prepared for
		// those modes.
		switch (_game)
		{
			case 0:
			{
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
	    		// nextInt()%3 lies in -2..2; abs maps it to 0..2, so 0 and 1 come out about twice
	    		// as often as 2.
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
		// Both timers start together after setup, so elapsed time excludes loading.
		_begin = System.currentTimeMillis();
		_lastVerScrollDraw = System.currentTimeMillis();			
		loadRecords();

	}
	
   /**
    * Losing the screen saves the records, frees the resources and destroys the midlet, so a pause
    * or an incoming call ends the game rather than suspending it.
    */
   protected void hideNotify()
   {
		saveRecords();
		exitGame() ;
		System.gc() ;
		midlet.destroyApp(false) ;
   }
   
   /**
    * Drops every reference so the garbage collector can reclaim images and sound; nothing may draw
    * or play afterwards without initGame running again.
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
   
   void drawMainGame(Graphics g)
   {
		// The scrolling background is drawn first, then sprites plan by plan from back (4) to
		// front (0), so lower plan numbers end up on top.
		_scroll.paint(g, 0, 0);
		// display plans are drawn from 4 down to 0
	    for (byte k = 4; k >= 0; --k)
	    {
	    	for (byte m = 0; m < 71; ++m)
	    	{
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
						switch (_enemiesType[m])
						{
							case 0:
								if (_enemiesAnim[m] == 1)
								{
									// The flash reuses the full 128x128 clip because drawFrame may
									// narrow the clip and does not restore it.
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
	    
	    // The clip is reset before each block, since an earlier draw may have left it narrowed.
	    g.setClip(0, 0, 128, 128);
	    
   		for (int k = 0; k < 71; ++k)
		{
			if (_isEnemyMoneyToBeDisplayed[k])
			{
				switch (_enemiesType[k])
				{
				case 0:
					// The reward values printed here are 5, 10, 15, 20, 20 and 25 for types 0 to
					// 5; keep them matching the money actually added. Passers show -5.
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
			mu2.printValue(g, _passersMoneyXPos[k] - _scrollXPos, _passersMoneyYPos[k], -5, Graphics.TOP|Graphics.LEFT);
			}
		}	

	    g.setClip(0, 0, 128, 128) ;
	    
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
	    
	    // The HUD clip is limited to the top 27 pixels so the counters cannot spill into the play
	    // area.
	    g.setClip(0, 0, 128, 27);
	    _img[23].draw(g, 100, 3, Graphics.TOP|Graphics.LEFT);	   
	    _img[24].draw(g, 102, 11, Graphics.TOP|Graphics.LEFT);
	    
	    mu2.printValue(g, 110, 4, _remainLife, Graphics.TOP|Graphics.LEFT);
	    mu2.printValue(g, 110, 16, _remainDynamite, Graphics.TOP|Graphics.LEFT);
	    
	    g.setClip(0, 0, 128, 27);
	    mu2.printValue(g, 55, 5, _money, Graphics.TOP|Graphics.LEFT);
	    
	    g.setClip(0, 0, 128, 27) ;
	    _img[22].draw(g, 50, 3, Graphics.TOP|Graphics.LEFT);
	    // Bullet icons are placed 2 px apart from x=2 using _bulletXPos as a scratch offset; it is
	    // set back to 0 after the loop so the next frame starts again from the left.
	    for (int k = 0; k < _remainBullets; ++k)
	    {
	    	_img[19].draw(g, 2 + _bulletXPos, 12, Graphics.TOP|Graphics.LEFT);
	    	_bulletXPos += 2 ;
	    }
	    _bulletXPos = 0 ;
	   
	    g.setClip(0, 0, 128, 128) ;
		if (_isPlayerShooting)
		{
			_img[21].draw(g, _cursXPos - 7, _cursYPos - 4);
		}
   		_img[7].draw(g, _cursXPos, _cursYPos, Graphics.TOP|Graphics.LEFT);
   		mu2.print(g, -2, -2, 9, Graphics.BOTTOM|Graphics.RIGHT);
}
   
   boolean isDuelEnemyShot()
   {	   
	   boolean res = false ;
	   // the target area narrows by one pixel on each side per level
	   if (_level == 0)
	   {
		   // The shot counts when the arrow centre (+4) falls inside a square around the target,
		   // 50..68 by 45..63 on level 0. Each level removes one pixel per side, down to 53..65 by
		   // 48..60 on level 3. Any other level never hits.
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
   
}
