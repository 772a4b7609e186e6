package game;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Main game canvas and duel logic. Per-entity state is kept in parallel arrays indexed by entity
 * number: 22 passers, 71 enemies and 16 explosions.
 */
class GameScreen extends GameCanvas implements Runnable
  {
    //memorize the player duel shoot and the enemy duel shoot
    boolean _isPlayerDuelShot;
    boolean _isEnemyDuelShot;
    //memorize if the left right key is pressed and the x pos at time.
    int _horArrowXPos;
    int _horArrowLastXPos;
    int _horArrowShotXPos;
    boolean _isHorArrowMoving; 
    //memorize if the up key is pressed and the y pos at time.
    int _verArrowYPos;
    int _verArrowLastYPos;
    int _verArrowShotYPos;
    boolean _isVerArrowMoving;
    //speed of the duel arrows.
    byte _arrowSpeed;
    //time of the last duel second tick.
    long _secondElapsed; 
    //remaining time of the duel when the duel begins.
     int _duelTime ;
    int _skyDrawXPos;
    boolean _isSecondChance;
    //Money given by the enemies.
    int []_enemiesMoneyXPos;
    int []_enemiesMoneyYPos;
    boolean []_isEnemyMoneyToBeDisplayed;
    long []_enemiesMoneyDisplayTime;
    byte []_cptExplosions;
    boolean []_isExplosionToBeDisplayed;
    //handle the drawing of the dynamite scrolling effect.
    boolean _isDynamiteShakeDisplay;  
    byte _isMusic;
    boolean _isMusicPlayed;
    Sound _music;
    int _money;
    int _totalMoney;
    byte _scrollDirection;
    int _cptPress;
    byte _curs;
    int _cptAnim;
    
    //used to handle the time process.
    int _cptMain;

      
    //enemy position, the enemy position are updated in the update method. The enemyvecor is used only in the Draw method    
    int []_enemiesXDecal;
    int []_enemiesXPos;
    int []_enemiesYPos;
    
	//enemy type and vector for the animations process.
    byte []_enemiesType ;
    int []_enemiesAnim ;
    byte []_enemiesState ;
    //time wait by an enemy to refresh the shot state.
    long []_enemiesLastShot ;
    int []_enemiesLife ;
    //event manager that will display or erase the enemy of the screen.
    boolean []_isEnemyToBeDisplayed;
    //used to update the drawable and non-drawable enemy of the screen.
    byte []_enemiesDrawable ;
    //enemy animation in the duel.
    int _enemyAnimDuel;
    
    // remain life of the player.
    int _remainLife ;
    // life of the player
    int _playerLifeDuel ;
    // life of the enemy
    int _enemyLifeDuel ;
    //whether the player can shoot in the duel.
    boolean _canPlayerDuelShoot;
    //scroll position of the trail.
    int _scrollXPos;

    //state of the game.
    int _gameState;
    //momentary state that catches and displays the keys pressed in the main game.
    byte []_keyMap ;
    
    //passers position, type and state.
    int []_passersXPos;
    boolean []_isPasserToBeDisplayed;
    byte _passersLastScrollChange[];
    byte _passersType[];
    byte _passersDrawable[];
    byte _passersState[];
    
    //region method 
    /**
     * Updates the passers' drawable counters and visibility according to the scroll position.
     */
     void updateDrawablePassers()
     {
         //update over the passers drawable!
         for(int i=0;i<22;i++)
         {
             // Types 0, 1 and 2 differ only in their left threshold (-32, -30, -18). A passer
             // counts as off screen once its left edge is at least that far past x 0. The right
             // edge is 128 for every type.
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
         // Visible window is (-threshold, 128) relative to the scroll position. For example, with
         // type 2 at x 140 and _scrollXPos 130, the relative x is 10, so it is shown once drawable
         // is 0. A passer in state 5 is never switched on again here.
         for(byte i=0;i<22;i++)
         {
             switch(_passersType[i])
             {
                 case 0:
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
            // Example with speed 3: at pos 84 and last 81 the arrow moves right to 87. On the next
            // tick pos >= 85, so last becomes 86 and pos becomes 84. The difference is now
            // negative, so it keeps moving left until it drops below 22.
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
                // Setting last to pos - 1 makes the difference positive on the next tick, so the
                // arrow turns left from here.
                _horArrowLastXPos = _horArrowXPos - 1;
                _horArrowXPos -= _arrowSpeed;
            }
            else if(_horArrowXPos < 22 )
            {
                // Setting last to pos + 1 turns the arrow back to the right.
                _horArrowLastXPos = _horArrowXPos + 1;
                _horArrowXPos += _arrowSpeed;
            }
        }
        
        if(_isVerArrowMoving)
        {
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
        // The player has been hit. _enemyAnimDuel rises only when _cptAnim is 5, which happens
        // once per 6 ticks, so the hit resolves after two such steps.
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
                // Losing the last life ends the duel with game state 4. Otherwise a new round
                // starts with a full 9 seconds and the horizontal arrow moving.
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
                    // Restarting the second clock here keeps the new round from losing a second at
                    // once.
                    _secondElapsed = System.currentTimeMillis();
                 }
            }
        }
            else
            {
            // The enemy has been hit. _enemyAnimDuel starts at 3 when the shot lands, so a single
            // step at _cptAnim 3 pushes it past 3 and resolves the hit.
            if(_isEnemyDuelShot)
            {
                if(_cptAnim == 3)
                {
                    _enemyAnimDuel++;
                }
                if(_enemyAnimDuel > 3)
                {
                    _enemyLifeDuel--;
                // The enemy's last life gives game state 6.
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
        
        // Counts down one second per 1000 ms of wall clock.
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
        // Keys 0, 11 and 18 all act as the fire key. They are set to -1 so that one press is
        // handled only once.
        if ((_keyMap[0] > 0 || _keyMap[11] > 0 || _keyMap[18] > 0) && _canPlayerDuelShoot)
        {
            // After a shot has resolved, _cptPress is 2. The next press starts a new aim from the
            // horizontal step.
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
                // Both locked positions are read by isDuelEnemyShot. A miss clears them and counts
                // as the player being hit.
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
                    _horArrowShotXPos =0;
                    _verArrowShotYPos =0;
                    _isPlayerDuelShot =true;
                }
                _isVerArrowMoving =false;
            }
                _cptPress++;
            }
        updateDuelArrowsPosition();
        // The sky moves one pixel every third main tick. It wraps from -128 back to 0 so that a
        // 128-wide strip repeats.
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
        
        // _cptAnim cycles 0..5. The hit checks above depend on the values 3 and 5 occurring in
        // this cycle.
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
            if(_enemiesState[i] != 5)
            {
                switch (_enemiesState[i])
                {
                    // A walking enemy moves by its _enemiesXDecal each tick, but only when its
                    // drawable counter is 0.
                    case 0: //leeway attitude + shot to the left leeway
                        if(_enemiesDrawable[i] == 0 && _isEnemyToBeDisplayed[i])
                        {
                            _enemiesXPos[i] += _enemiesXDecal[i];
                        }

                        // Clamps a negative animation frame to the first frame used by this type.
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
                        if(_enemiesDrawable[i] == 0 )
                        {
                            _enemiesXPos[i] += _enemiesXDecal[i];
                        }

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
                    // When the shooting animation passes its last frame, the shot lands on the
                    // player. The player loses a life and 2 money, floored at 0: for example 1
                    // money becomes 0. The enemy then returns to the state matching the sign of
                    // its step.
                    case 3: //shot attitude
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
                         if(_money > 2)
                         {
                             _money-=2;
                         }
                         else
                         {
                             _money = 0;
                         }
                        // _totalMoney is overwritten with the reduced money here. On kills,
                        // however, both are increased by the same amount.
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
                    // Hit outcomes are resolved only after the hit animation has finished, and not
                    // while the dynamite shake is showing.
                    case 4: //killing criteria for the enemies
                        if(_enemiesType[i] !=4 && _enemiesType[i] !=0 && _enemiesAnim[i] > 3 && !_isDynamiteShakeDisplay)
                        {
                            // Type 5 is the boss. Hitting it pays 25 and ends the level with game
                            // state 6, whatever its life.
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
        
        // Visibility window on screen: (-35, 128) for type 0 and (-15, 128) for the other types.
        // On first appearance the shot clock is reset, so an enemy waits 3 s before it first
        // fires.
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
                    
                    // An enemy fires every 3000 ms, but only when it is visible and not already
                    // shooting, hit or dead (state <= 2). The firing window is narrower than the
                    // visibility window. The first animation frame of the shot depends on the
                    // type.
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
     * Explosions show frames 0..3 and advance on odd main ticks, so each frame lasts two ticks.
     * After frame 3 the slot is freed.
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
  }//end Class
