package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

class GameScreen extends GameCanvas implements Runnable {

	Image2[]		_img;
	byte			_keyMap[];
	boolean			_ok;
	boolean			_back;
	int				_cptFlags;
	byte			_isMusic;
	byte			_curs;
	byte			_maxLevel;
	byte			_level;
	byte			_weapon;
	int				_remainBullets;
	int				_remainFirkins;
	int				_remainLife;
	byte			_player;
	boolean			_isGameStart;
	boolean			_isWeaponLoaded;
	boolean			_isGameIntro;
	boolean			_languageLoad;
	boolean			_languageInit;
	MultiOutPut		miniMu;
	MultiOutPut		miniMu2;
	MultiOutPut		mu2	= null;
	byte			_gameCheat;
	boolean			_isMusicPlayed;
	int				_totalMoney;
	int				_mainState;
	int				_menuState;
	int				_maxSightOffset;
	int				_cptLoad;
	int				_cptKeys;
	Sound			_music;
	boolean			_enterScore;
	int				_cptLetter;
	byte			_nbLetter;
	byte[]			_tmpLetter;
	long			_lastVerScrollDraw;
	int				_drawYDecal;
	String			lang;
	int[]			_highScores;
	byte[]			_names;

	/**
	 * Runs one frame of the menu state machine selected by _menuState: reads keys, draws the
	 * background and the current screen, and changes state on _ok or _back from the previous
	 * frame.
	 */
	void updateMenu( Graphics g ) {

		keyUpdate();
		_img[0].draw( g, 0, 0, 16 + 4 );
		// The clip is limited to the strip from y 128 to 160 so only the lower part of image 49 is
		// drawn, then reset to the 128 by 128 area used by the rest of the menu.
		g.setClip( 0, 128, 128, 32 );
		_img[49].draw( g, 0, 128, 16 + 4 );
		g.setClip( 0, 0, 128, 128 );
		switch ( _menuState ) {
			// Main
		case 0:
			mu2.print( g, 2, -2, 7, 32 + 4 );
			// Each pair of slots read together (2 and 8, 3 and 14, 4 and 10, 5 and 12) gives the
			// same move, and both slots are cleared together so the other one cannot fire a second
			// move in the same frame.
			if ( ( _keyMap[2] > 0 ) || ( _keyMap[8] > 0 ) ) {
				_keyMap[2] = _keyMap[8] = -1;
				recordKey( 2 );
				updateGameCheat();
				_curs--;
				if ( _curs < 0 ) {
					_curs = 5;
				}
				// _cptKeys stops at 9, so it counts at most nine recorded presses on the main
				// menu.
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
			// Six entries 15 pixels apart starting at y 35; the cursor arrows below use the same
			// 35 + 15 * _curs row and the length of text entry _curs to sit on each side of the
			// label.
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
			// This state only passes through: it switches the main state to 7 on the next frame
			// and resets the cursor.
			_mainState = 7;
			_curs=0;
			break;
		// Hiscores
		case 2:
			mu2.print( g, -2, -2, 8, 32 + 8 );
			for ( byte k = 0; k < 5; k++ ) {
				mu2.printValue( g, 40, 88 - 10 * k, _highScores[k] );
			}
			for ( byte k = 0; k < 5; k++ ) {
				// Names are stored as three lowercase ASCII bytes per entry; subtracting 97 gives
				// a glyph frame from 0 for 'a' to 25 for 'z'.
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
			// Under the music branch the first two rows use text ids _curs * 2 + 337, giving 337
			// then 339; the other branch uses _curs * 3 + 336, giving 336 then 339. Both match the
			// labels printed above for the current music setting.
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
					// Flips _isMusic between 0 and 1; the value is used as a flag equal to 1
					// elsewhere, so it must stay in that range.
					_isMusic = (byte) ( 1 - _isMusic );
				} else if ( _curs == 1 ) {
					_curs=0;
					_menuState = 6;
				} else {					
					// This option resets progress: highest unlocked level and weapon go back to 0
					// and the weapon is chosen again from the player on the next selection.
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
			// The credits advance 2 pixels at most once every 100 ms, so scroll speed does not
			// depend on frame rate.
			if ( System.currentTimeMillis() - _lastVerScrollDraw > 100 ) {
				_drawYDecal += 2;
				_lastVerScrollDraw = System.currentTimeMillis();
			}
			for ( int i = 0; i < 8; i++ ) {
				// A line is skipped once it would sit at or above y 40, so text stops short of the
				// header area.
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
			if ( ( _keyMap[14] > 0 ) || ( _keyMap[3] > 0 ) ) {
				_keyMap[3] = _keyMap[14] = -1;
				// Letters cycle through 0 to 25 and wrap at both ends, matching the 26 glyph
				// frames and the +97 stored in the name table.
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
				// Confirm on the third letter saves the entry; on the first two it only moves to
				// the next letter.
				if ( _nbLetter >= 2 ) {
					byte playerPos = 0;
					int maxIndex = 0;
					// The scores are kept in ascending order with the best at index 4; this finds
					// the highest slot whose score the new total reaches. Example: scores 10, 20,
					// 30, 40, 50 and a total of 35 give slot 2.
					for ( byte i = 0; i < 5; i++ ) {

						if ( _totalMoney >= _highScores[i] ) {
							playerPos = i;
						}
					}
					if ( playerPos > 0 ) {
						// Entries below the new slot shift down by one, dropping the lowest score
						// at index 0, so the table stays sorted and still holds five entries.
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
			if ( _nbLetter == 0 ) {
				// The letter being edited is drawn on 5 frames out of 10 so it blinks; _cptLetter
				// goes up twice per frame, so one blink cycle lasts 5 frames.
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
				// Loading is spread over several frames so the loading bar can be drawn between
				// steps; the text table is rebuilt only when the chosen language differs from the
				// one saved in lang.
				if ( _cptLoad == 0 ) {
					g.setClip( 0, 0, 128, 128 );
					_img[0].draw( g, 0, 0, 16 + 4 );
					if ( !lang.equals( game.sLang ) ) {
						miniMu.print( g, 0, -10, 1, 1 + 2 );
						drawLoadingBar( g, 10, 74, 108, 10, 0 );
					}
					_cptLoad++;
				} else if ( _cptLoad == 1 ) {
					if ( !lang.equals( game.sLang ) ) {
						mu2 = null;
						// The old text table is released and collected before the new one is
						// built, so both are never held in memory at once.
						System.gc();
						mu2 = new MultiOutPut( 128, 128, 2, 1, "/level/trad.txt" );
						miniMu.print( g, 0, -10, 1, 1 + 2 );
						drawLoadingBar( g, 10, 74, 108, 10, 53 );
					}
					_cptLoad++;
				} else if ( _cptLoad == 2 ) {
					if ( !lang.equals( game.sLang ) ) {
						miniMu.print( g, 0, -10, 1, 1 + 2 );
						drawLoadingBar( g, 10, 74, 108, 10, 106 );
					}
					_cptLoad++;
				} else {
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
				while ( _cptFlags < 6 ) {
					if ( _cptFlags < 3 ) {
						if ( _cptFlags != _curs ) {
							// Flags are laid out in two columns of three; each language has a pair
							// of frames, the even one drawn for the selected flag and the odd one
							// otherwise.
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
					_keyMap[5] = _keyMap[12] = -1;
					// Left and right jump between columns by 3 and leave the cursor where it is
					// when the move would go past the grid.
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
					if ( !_languageInit ) {
						// The current language is saved before it changes so the loader can tell
						// whether a reload is needed.
						lang = game.sLang;
					}
					switch ( _curs ) {
					case 0:
						game.sLang = "fr";
						break;
					case 1:
						game.sLang = "de";
						break;
					case 2:
						game.sLang = "en";
						break;
					case 3:
						game.sLang = "es";
						break;
					case 4:
						game.sLang = "it";
						break;
					case 5:
						game.sLang = "pt";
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
				// Bullets and sight offset come from the chosen weapon's row, so _weapon must
				// already be set above.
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
			// Any left or right key toggles between the two characters, 0 and 1.
			if ( ( _keyMap[4] > 0 ) || ( _keyMap[10] > 0 ) || ( _keyMap[5] > 0 ) || ( _keyMap[12] > 0 ) ) {
				resetDirectionKeys();
				_player = (byte) ( 1 - _player );
			}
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

			if ( !_isWeaponLoaded ) {
				if ( _player == 0 ) {
					_weapon = 1;
				} else {
					_weapon = 0;
				}
			}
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
			// Each stat is drawn as a row of icons 10 pixels apart, shifted left by 3 pixels for
			// each icon to keep the row roughly centered.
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
			// Only levels up to _maxLevel can be started; for higher ones the text shows that the
			// level is locked and confirm does nothing.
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
				// The map and shop images are released when leaving this screen so they are
				// reloaded only when it is entered again.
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

		// _ok and _back are set here at the end of the frame, so a confirm or back press is acted
		// on by the menu state handled on the next call, after that state has been drawn once.
		_ok = _back = false;
		if ( ( _keyMap[0] > 0 ) || ( _keyMap[11] > 0 ) || ( _keyMap[18] > 0 ) ) {
			_ok = true;
			// Setting a key slot to -1 marks the press as consumed so holding the key does not
			// fire again each frame; every handler in this method clears the slots it reads the
			// same way.
			_keyMap[0] = _keyMap[11] = _keyMap[18] = -1;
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
}
