package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

class GameScreen extends GameCanvas implements Runnable
{
	MultiOutPut mu2 = null;
	long _secondElapsed;
	int _totalMoney;

	// Current level (selects the boss and the map)
	byte _level;

	// Second chance mode
	boolean _isSecondChance;
	
	// Current game section: 0 main game, 1 duel, 2 shop, 3 riding
	byte _game;
	int _gameState;
	byte _gameCheat;
	
	// Selected player character
	byte _player;
	
	// Set once the current tune has been started
	boolean _isMusicPlayed;

	// Current section of the application
	int _mainState;

	// High score table
	int[] _highScores;
	
	// Step-by-step resource loading
	int _cptLoad;
	boolean _gameLoad;
	
	// Management of the cursor
	byte _curs;
	
	// Enable/disable music
	byte _isMusic;
	Sound _music;
	
	// Key states
	byte[] _keyMap;
	
	// Définie si on entre un score
	boolean _enterScore;
	
	// Pour la partie de première introduction
	byte _intro;
	byte _intro_part;
	
	// Pour la partie de sortie du jeu
	byte _outro;
	
	// Define if the game is over
	boolean _isGameEnd;
	
	// For the background used the scroller
	Scroller _scroll;
	
	// Images used in the game
	Image2[] _img;
	
	// Selected weapon, remaining bullets and firkins
	byte _weapon;
	int _remainBullets;
	int _remainFirkins;
	
	
	/**
	 * Per-frame driver for the in-game sections. _gameState selects the phase: 0 loads the images
	 * for the current _game, 1 shows the intro, briefing and help pages, 2 plays, 3 is the pause
	 * menu, 4 and 5 are end screens that return to the main application, and 6 frees the current
	 * section's images and picks the next section.
	 */
	void updateGame(Graphics g)
	{
		// Key states must be refreshed before any branch reads _keyMap. Every handler below
		// consumes a press by writing -1, so a held key triggers only once.
		this.keyUpdate();
		
		switch(_gameState)
		{
			//Loading Chagements Stage
			case 0 :
				// Runs on every entry to phase 0, so each section starts from reset data before
				// its images are loaded.
				this.resetData();
			
				switch(_game)
				{
					case 0 :
						// The scroller covers the whole 128x128 area that all drawing below clips
						// to.
						_scroll = new Scroller(128, 128, 8);
						// Levels 0..3 map to tile sets and maps 0,1,2,0, so level 3 reuses the
						// first map.
						_scroll.loadTileSet(_level % 3);
						_scroll.loadMap(_level % 3);
						_scroll.setScrollerPos(0, 0);
					
						// Player 0 starts a stage with 8 firkins and the other character with 10.
						if(_player == 0)
							_remainFirkins = 8;
						else
							_remainFirkins = 10;
					
						// Column 3 of the selected weapon's row gives the stage's starting bullet
						// count.
						_remainBullets = WEAPON_CHARACS[_weapon][3];
					
						// Slot 32 holds the boss portrait for the current level. The null check
						// keeps an image that is already loaded, so a slot still filled from a
						// previous section is not replaced here.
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
						
						// Slot 33 holds the player portrait. When _gameCheat is nonzero, the
						// second character uses the alternate image.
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
					
						// Loading finishes in one frame here. The next frame shows the intro
						// pages.
						_gameState = 1;
						break;
					
					// The duel only needs the portraits for its dialogue. Its sprites are loaded
					// step by step in the briefing phase below.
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
			// Intro pages. _intro is 0 for the dialogue, 1 for the briefing and loading, and 2 or
			// more for the help pages. _intro_part pages through long texts.
			case 1 :
				
				switch(_game)
				{
					case 0 :
						_img[0].draw(g, 0, 0, Graphics.TOP | Graphics.LEFT);
						
						// Opening dialogue: the player's portrait sits on the left, and the speech
						// bubble's tail points left to it.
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
										// Each level owns 12 text lines, 6 per page. For example,
										// level 1 page 0 prints lines 59..64, and page 1 starts at
										// 65.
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
							
							
							
							// Keys 11, 18 and 0 are the confirm keys on every screen of this
							// method.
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
								
								// A second chance has one page, so the portrait is dropped after
								// the first confirm.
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
										// The portrait is no longer drawn after the dialogue.
										// Clearing the slot, then calling System.gc(), frees its
										// memory before the large level images are loaded.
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
							// _gameLoad is set by the confirm key on the briefing. Loading is then
							// split into one chunk per frame so the bar and the loading text are
							// redrawn between chunks.
							if(_gameLoad == true)
							{
								mu2.print(g, 0, -10, 6, Graphics.HCENTER | Graphics.VCENTER);
								
								// Each _cptLoad step loads a few images, draws the bar at a fixed
								// width, and advances. The step after the last one switches to
								// play.
								if(_cptLoad == 0)
								{
									drawLoadingBar(g, 10, 74, 108, 10, 0);
									
									// Slot 12 holds the level's boss sprite, 4 frames wide.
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
									// The counter is reset so the next section's loading starts
									// from step 0.
									_cptLoad = 0;
									_gameLoad = false;
									_gameState = 2;
								}
							}
							else
							{
								// Briefing: the boss portrait and the level title, plus soft-key
								// labels at the bottom corners.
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
								
								// Title text lines 43..46 follow _level directly.
								mu2.print(g, 0, 35, 43 + _level, Graphics.TOP | Graphics.VCENTER);
								
								for(int i = 0 ; i < 5 ; i++)
								{
									mu2.print(g, 0, 50 + 10 * i, 100 + i, Graphics.TOP | Graphics.VCENTER);
								}
							
								// _isMusicPlayed keeps this tune from restarting on every frame of
								// the briefing.
								if(_isMusic == 1)
								{
									if(_isMusicPlayed == false)
									{
										_isMusicPlayed = true;
										_music.startMusic(2);
									}
								}
								
								// Key 1 opens the help pages (_intro 2) instead of starting.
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
									
									// The portraits are freed before loading starts, so they are
									// not held in memory alongside the level sprites.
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
							g.setClip(0, 0, 128, 128);
							
							// Page 0 of the help waits for confirm to reach page 1. On page 1,
							// confirm does nothing, and only key 1 returns.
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
							
							// Returns to the briefing and rewinds the help to its first page.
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
						
					// Duel intro. It has the same structure as the main game, but the boss speaks,
					// so the bubble's tail points right.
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
									// Each level owns 8 duel lines: 6 on page 0 and 2 on page 1.
									// For example, level 2 starts at 135.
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
									drawLoadingBar(g, 10, 74, 108, 10, 78);
									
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
									// The duel's clock starts only once loading is done, so
									// loading time is not counted in _secondElapsed.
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
						
					// Shop intro: the shopkeeper's portrait and text lines 253..258. The shop
					// needs no step-by-step loading, and confirm goes straight to play.
					case 2 :
						g.setClip(0, 0, 128, 128);
						_img[0].draw(g, 0, 0, Graphics.TOP | Graphics.LEFT);
						
						if(this._intro == 0)
						{
							_img[45].draw(g, 0, 0, Graphics.BOTTOM | Graphics.RIGHT);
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
								
								// This image is loaded only on entering the shop. Phase 6 frees it
								// when leaving.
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
						
					// Riding has no dialogue. _intro 0 is the briefing, which owns the loading
					// steps, and _intro 1 is help.
					case 3 :
						g.setClip(0, 0, 128, 128);
						_img[0].draw(g, 0, 0, Graphics.TOP | Graphics.LEFT);
						
						if(_intro == 0)
						{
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
									
									// This background is cut into 4 frames, unlike the riding
									// loads in the duel section.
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
										// The rider sprite has 9 frames and the horse has 10.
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
			// Play phase. The pause check returns before drawing, so the pause menu takes over on
			// the same frame.
			case 2 :
				
				// Pause menu, except in the shop
				if(_keyMap[1] > 0 && _game != 2)
				{
					_keyMap[1] = -1;
					_gameState = 3;
					// The pause menu always opens on its first entry.
					_curs = 0;
					return;
				}
				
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
			// Pause menu. The cursor moves over resume (0), quit (1) and the music toggle (2).
			case 3 :
				g.setClip(0, 0, 128, 128);
				_img[0].draw(g, 0, 0, Graphics.TOP | Graphics.LEFT);
				
				mu2.print(g, 0, 30, 9, Graphics.VCENTER);
				mu2.print(g, 0, 60, 10, Graphics.VCENTER);
				mu2.print(g, 0, 80, 11, Graphics.VCENTER);
				
				if(_isMusic == 0)
					mu2.print(g, 0, 100, 337, Graphics.VCENTER);
				else
					mu2.print(g, 0, 100, 336, Graphics.VCENTER);
				
				// The bottom-left label changes when the music toggle is selected.
				if(_curs < 2)
					mu2.print(g, 2, -2, 7, Graphics.BOTTOM | Graphics.LEFT);
				else
					mu2.print(g, 2, -2, 338, Graphics.BOTTOM | Graphics.LEFT);
				
				if(_keyMap[2] > 0 || _keyMap[8] > 0)
				{
					_keyMap[2] = -1;
					_keyMap[8] = -1;
					
					_curs--;
					
					// The cursor wraps around: up from 0 goes to 2, and down from 2 goes to 0.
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
					// The arrows frame the selected text, centred on x = 64. For example, a
					// 6-character text with 6-pixel characters is 36 pixels wide, so the left
					// arrow is drawn at 64 - 18 - 27 = 19 and the right arrow at 64 + 18 + 9 = 91.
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
						// Quitting ends the run and returns to the main application, with the
						// section reset to the main game.
						_mainState = 3;
						_isGameEnd = true;
						_cptLoad = 0;
						_isSecondChance = false;
						
						// A score is entered when the money beats any of the 5 high-score entries.
						// The loop stops at the first one beaten.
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
						_isMusic = (byte)(1 - _isMusic);
				}
				
				break;
			// End screen that waits for confirm and then leaves the run the same way quitting
			// does. Its tune starts only once.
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
			// Final screen, reached after the level 3 duel outro. It plays its own tune and ends
			// the run on confirm.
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
			// Section change. Each case frees its own image slots and then calls System.gc()
			// before choosing the next section, so only one section's images are held at a time.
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
					
						// On a second chance, _game stays 0, so the main game stage is loaded and
						// played again instead of moving on to the duel.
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
						
						// The outro is drawn in this same phase after the duel images are freed.
						// Portraits are reloaded if a slot is empty, so both speakers can be
						// shown.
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
						
						// _outro 0 is the boss's lines, and later values are the player's reply.
						// The bubble's tail side alternates per level to point at whoever speaks.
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
									// Each level owns 16 outro lines: the boss uses 173 + 16*level
									// (6, then 2 lines) and the reply uses 181 + 16*level. For
									// example, level 1's boss text starts at 189.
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
								case 1 :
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
								// The portraits are freed on every confirm press of the reply,
								// which includes the page flip.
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
									// Levels 0..2 continue to the shop. After level 3, the final
									// screen (phase 5) is shown.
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
						
					// The shop always leads to the riding section.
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
					
					// Riding leads back to the main game. The section order is main game, duel,
					// shop, riding, and then the main game again.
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
						_game = 0;
						break;
				}
				
				break;
		}
	}
}
