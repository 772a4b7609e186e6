package game;
import java.util.Random;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

class GameScreen extends GameCanvas implements Runnable{
	int _skyDrawXPos;
	int _backDrawXPos;
	int _groundDrawXPos;
	int[] _groundLayerXPos;
	int _enemyAnimDuel;
	int _horArrowShotXPos;
	int _verArrowShotYPos;
	int _enemyLifeDuel;
	int _playerLifeDuel;
	int _playerLifeHorse;
	int _duelTime;
	
	Sound _music;
	boolean _isMusicPlayed;
	
	boolean _showWeaponInfo;
	boolean _isHorArrowMoving;
	boolean _isVerArrowMoving;
	
	boolean	_isObsToAvoid;
	boolean _obsFrontAvoided;
	boolean _obsCenterAvoided;
	boolean	_obstacleAvoided;
	
	byte _weapon;
	byte[]	_names;

	byte _playerAnimHorse;
	byte _horseAnimHorse;
	byte _hpState;
	int _obstacleXPos;
	byte _obsType;
	int _remainObstacles;
	
	boolean _canPlayerDuelShoot;
	boolean _isPlayerDuelShot;
	boolean _isEnemyDuelShot;
	
	int _cptAnim;
	int _cptKeys;
	
	byte _level;
	byte _maxLevel;
	int _remainBullets;
	
	int _mainState;
	boolean _canWeaponBeBaught;
	boolean _isWeaponChosen;
	boolean _isWeaponBaught;
	
	byte _curs;
	int _cursXPos;
	int _cursYPos;
	
	int _bulletXPos;
	long _buttonPressTime;
	long _lastActionPerformed;
	
	int		_sightOffset;
	int		_maxSightOffset;
	int		_scrollXPos;
	int		_money;
	byte	_scrollChangeIndex;
	byte	_scrollDirection;
	byte[]	_enemiesLastScrollChange;
	byte[]	_enemiesDrawable;
	byte[]	_enemiesType;
	int[]	_enemiesXPos;
	boolean[] _isEnemyMoneyToBeDisplayed;
	boolean[] _isPasserMoneyToBeDisplayed;
	boolean _isDynamiteShakeDisplay;
	byte	_numberOfShakes;
	int[]	_highScores;
	byte	_intro;
	byte	_outro;

	long _shopMsgDrawTime;
	boolean _isItem;
	boolean _gameLoad;
	boolean _languageLoad;
	
	game_2 midlet;
	byte _game;
	
	/*Game_Record*/
	byte 	_isMusic;
	
	/** Time of the last repaint */
	long _last_paint;

	/* Key management */
	byte _key;
	byte[] _keyMap;
	int _cptPress;
	
	int _gameState;
	
	/** Main counter */
	int _cptMain;
	
	boolean _isWpnCheat,_isWeaponLoaded;
	
	Random _rand;
	
	void resetData(){
		_key = 0;

		_cptAnim = 0;
		_cptKeys = 0;
		_intro = 0;
		_outro = 0;

		_languageLoad = false;
		_gameLoad = false;

		// _game selects which mode's state is reset: 0 shooting level, 1 duel, 2 shop, 3 horse
		// ride.
		switch (_game){
			case 0:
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
				// These loop bounds must match the sizes of the enemy and passer arrays.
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
				
				resetCheatKeys();
			break;
			
			case 3:
				_obstacleXPos = 128; 
				_remainObstacles = 20;
				// abs keeps the modulo result non-negative, because nextInt can return negative
				// numbers. This gives obstacle type 0, 1 or 2.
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
		_keyMap[2]			=	(byte) -1;
		_keyMap[3]			=	(byte) -1;
		_keyMap[4]			=	(byte) -1;
		_keyMap[5]			=	(byte) -1;
		_keyMap[8]			=	(byte) -1;
	    _keyMap[14] 		= 	(byte) -1;
		_keyMap[10]			=	(byte) -1;
		_keyMap[12]			=	(byte) -1;
	}

	void resetMusic(){
		// Stops all ten tracks, so any music started later begins from a known silent state.
		for( int i = 0; i < 10; i++ ) {	_music.stopMusic( i ); }
		_isMusicPlayed = false;
	}
	
	public void run() {
		// Repaints as fast as the loop allows until _mainState reaches 6. Only then are records
		// saved and the midlet destroyed, so saving happens once on exit as well as after a cheat
		// purchase.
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
			// The record is 38 bytes: five scores as four decimal digits each (bytes 0 to 19), 15
			// name bytes (20 to 34), then music flag, highest level reached and weapon.
			byte[] buff = new byte[38];
				try {
					// Opened without creating it, so if the store does not exist the exception is
					// swallowed and nothing is saved. Record 1 is only overwritten when the store
					// already holds a record.
					RecordStore rs = RecordStore.openRecordStore( "SuperSheriff2Record", false );
					if( rs.getNumRecords() > 0 ) {
						byte 	m;
						
						// Each score is split into thousands, hundreds, tens and units, for
						// example 1234 becomes 1, 2, 3, 4. Scores of 10000 or more put a value
						// above 9 in the thousands byte, and that value must fit in a signed byte.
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
						// Saving also sets _isWeaponLoaded, true only when the stored weapon index
						// is above 1.
						if( _weapon > 1 ) {
							_isWeaponLoaded = true;
						}
						else {
							_isWeaponLoaded = false;
						}
						
						rs.setRecord( 1, buff, 0, 38 );
					}
					rs.closeRecordStore();
				}
				catch( Exception e ) {}
				
				System.gc();
		}
	
		void updateAnimHorseGame(){
			// State 0 loops both animations over frames 0 to 7 every call. States 1 and 2 play a
			// one-shot action and then fall back to state 0 and stamp _lastActionPerformed.
			switch( _hpState ) {
				case 0:
					_playerAnimHorse++;
					_horseAnimHorse++;
									
					if( _playerAnimHorse > 7 ) {	_playerAnimHorse = 0;	}
					if( _horseAnimHorse > 7 ) {	_horseAnimHorse = 0;	}
				break;
				
				case 1:
					// _cptAnim counts 0 to 6, so in state 1 the player frame advances once every
					// seven calls. The horse frame still advances every call.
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
				
				case 2:
					// In state 2 only the horse advances, once every seven calls. When it passes
					// frame 9 the action ends and _isMusicPlayed is cleared so the music can
					// restart.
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
	
		void updateBuyGame(){
			/** Weapon leaflet is hidden */
			if( !_showWeaponInfo ) {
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
					// The cursor wraps over slots 0 to 7. Any cursor move also clears a refused or
					// completed selection so a stale message does not stay on the new slot.
					_curs++;
					
					if( _curs == 8 ) 		_curs = 0;
					// _cptKeys is capped at 9 while each press is fed to recordKey and the weapon
					// cheat check.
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
				
				/** Manage up arrow */
				if( _keyMap[2] > 0 || _keyMap[8] > 0 ) {
					_keyMap[2] = (byte) -1;
					_keyMap[8] = (byte) -1; 	

					recordKey(2);
					updateWeaponCheat();
					
					// Up and down jump between rows: 0 to 2, 3 to 4, and 5 to 7. Each row maps to
					// the first slot of the row above or below, wrapping around.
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
						
						// With nothing selected, key 1 leaves the shop (_gameState 6). With a
						// selection pending, it only cancels the selection.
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
							
							// The cheat purchase of slot 7 charges no money and saves records
							// immediately.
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
				
					if( _cptPress == 0 ) {
						_isWeaponChosen = true;
						
						if( _money >= WEAPON_CHARACS[_curs][4] ) {
							_canWeaponBeBaught = true;
							_cptPress++;
						}
						else {
							// When the player cannot afford the weapon, the refusal message shows
							// from _shopMsgDrawTime and is cleared by the 2000 ms timeout below.
							_canWeaponBeBaught = false;
							_cptPress = 0;
							_shopMsgDrawTime = System.currentTimeMillis();
						}
					}
					else {
						_isWeaponBaught = true;
						_money -= WEAPON_CHARACS[_curs][4];						
						
						_weapon = _curs;
						_remainBullets = WEAPON_CHARACS[_weapon][3];
						_maxSightOffset = WEAPON_CHARACS[_weapon][0];
						_shopMsgDrawTime = System.currentTimeMillis();
						_cptPress = 0;
					}	
				}

				// The refusal or purchase message stays for 2 seconds after _shopMsgDrawTime, then
				// the selection state resets.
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
	
		void updateCollisionHorseGame(){
			// Each obstacle type is passed in three stages: front, center, then end, reached as
			// _obstacleXPos falls below fixed thresholds. For type 0 the front check fires once
			// _obstacleXPos is 34 or less. A stage only counts if the player is in the required
			// action state (2 for types 0 and 1, 1 for type 2) when it is reached. Otherwise
			// _obstacleAvoided becomes false.
			switch( _obsType ) {
				case 0:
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
					// Reaching the end stage closes the obstacle by clearing _isObsToAvoid.
					if( 12 - ( _obstacleXPos + 14 ) >= 0 && _obsCenterAvoided ) {
						if( _hpState == 2 ) {
							_obstacleAvoided = true;
						}
						else {
							_obstacleAvoided = false;
						}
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

	void updateDrawableEnemies() {
		// When an enemy's screen position (_enemiesXPos minus _scrollXPos) leaves the screen on
		// the side the view is scrolling away from, its drawable count drops by one. For type 0,
		// xPos 100 with scroll 140 gives -40, which is -35 or less. _enemiesLastScrollChange
		// records which side last counted, so repeated frames off-screen decrement only once until
		// the direction changes.
		for( int i = 0; i < 71; i++ )	{
			switch( _enemiesType[i] ) {
				case 0:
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

}
