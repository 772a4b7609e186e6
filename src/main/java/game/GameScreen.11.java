package game;

import java.util.Random;
import javax.microedition.lcdui.game.GameCanvas;

class GameScreen extends GameCanvas implements Runnable
	{
	static final int	KEYS_WPN[];

	static final int	KEYS_X[];

	Random				_rand;
	int					_cptMain;

	// player info
	int					_keysCheat[];
	boolean				_isWpnCheat;
	byte				_gameCheat;
	int					_money;

	//Human / pickItem
	boolean				_isItem;
	// Dynamite crash
	boolean				_isDynamiteShakeDisplay;
	byte				_numberOfShakes;

	Scroller			_scroll;

	byte				_scrollDirection;																// 0 = toward the right, 1 = left
	int					_scrollXPos;
	int					_scrollDirChange[];
	byte				_scrollChangeIndex;

	//passers data
	int					_passersXDecal[];
	byte				_passersType[];															// 0 = customer, 1 = item, 2 = police
	byte				_passersState[];															// 0 = walking, 1 = kicked, 2 = thrown, 3 = crashed by cab, 4 = moving to police car to kick the culprit
	// 5 = no longer displayed (inside
	// another object or dead), 6 = standing (money paid)
	byte				_passersDrawable[];														// 0 = no opacity, 1 = hit, 2 = killed
	boolean				_isPasserToBeDisplayed[];													// is the passer visible on the screen ?


	int[] _passersXPos , _passersYPos , _passersAnim;
	boolean[]			_isPasserMoneyToBeDisplayed;
	int[]				_passersMoneyXPos, _passersMoneyYPos;
	long [] _passersMoneyDisplayTime;
	
	
	
	// *************************** functions ****************************

	
	
	void updatePassersPersonalAnim()
		{
		//update the customers' animation
		for (byte j = 0 ; j < 22 ; j++)
			{
			// Slots in state 5 are skipped entirely, so a passer once set to 5 never moves or
			// animates again in this loop.
			if (_passersState [j] != 5)
				{
				switch (_passersState [j])
					{
					// walking
					case 0:
						// Position only advances while the passer is drawn with no opacity; hit or
						// killed passers stay in place.
						if (_passersDrawable [j] == 0)
							{
							if (_isPasserToBeDisplayed [j])
								_passersXPos [j] += _passersXDecal [j];
							}

						// Items cycle four frames (0..3) and customers three (0..2); police in the
						// walking state are never wrapped here.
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
							// The frame counter is compared before reset, so the action fires once
							// the animation runs past its last frame, then the passer is retired
							// to state 5.
							if (_passersAnim [j] > 3)
								{
								_passersAnim [j] = 0;
								_isPasserToBeDisplayed [j] = false;
								_isPasserMoneyToBeDisplayed [j] = true;
								_passersMoneyXPos [j] = _passersXPos [j];
								_passersMoneyYPos [j] = _passersYPos [j];
								
								_passersMoneyDisplayTime [j] = System.currentTimeMillis ();
								
								_passersState [j] = 5;

								// Money is clamped at zero: with 5 or less it drops straight to 0
								// rather than going negative.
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

								// Called even when _isItem is false, so addNewItem must check that
								// flag itself.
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

	
	
	void updateScroll()
		{
		// dynamite crash
		if (_isDynamiteShakeDisplay)
			{
			// Shakes advance only on odd frames, alternating right and left by 10 so the view
			// returns near its start; 20 shakes take about 40 frames.
			if (_cptMain % 2 == 1)
				{
				if (_numberOfShakes % 2 == 1)
					_scroll.right (10);
				else
					_scroll.left (10);
				_numberOfShakes--;
				}
			if (_numberOfShakes == 0)
				{
				_isDynamiteShakeDisplay = false;
				// Reset here so the next dynamite crash starts with a full count of shakes.
				_numberOfShakes = 20;
				}
			}

		else if (_scrollDirChange.length != 0)
			{
			if (_scrollDirection == 0)
				{
				_scroll.right (1);

				_scrollXPos++;

				// Each entry in _scrollDirChange is a turning X position; once all are used the
				// scroll keeps its last direction forever.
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


	
	
	void updateWeaponCheat()
		{
		int i = 0;

		// Assumes _keysCheat is no longer than KEYS_WPN; the cheat is set only when every entered
		// key matches in order.
		while (i < _keysCheat.length && _keysCheat [i] == KEYS_WPN [i])
			i++;

		if (i == _keysCheat.length)
			_isWpnCheat = true;
		}

	
	
	void updateXCheat()
		{
		int i = 0;

		while (i < _keysCheat.length && _keysCheat [i] == KEYS_X [i])
			i++;

		if (i == _keysCheat.length)
			_gameCheat = 1;
		}
	}
