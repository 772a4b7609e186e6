package game;

import java.util.Random;
import javax.microedition.lcdui.game.GameCanvas;

class GameScreen extends GameCanvas implements Runnable {

    int _backDrawXPos;
    int _cptMain;
    byte _curs;
    int _cursXPos;
    int _cursYPos;
    long[] _enemiesMoneyDisplayTime;
    int[] _enemiesMoneyXPos;
    int[] _enemiesMoneyYPos;
    byte _gameCheat;
    int _gameState;
    int[] _groundLayerXPos;
    byte _horseAnimHorse;
    byte _hpState;
    boolean _isDynamiteShakeDisplay;
    boolean[] _isEnemyMoneyToBeDisplayed;
    byte _isMusic;
    boolean _isMusicPlayed;
    boolean _isObsToAvoid;
    boolean[] _isPasserMoneyToBeDisplayed;
    boolean _isPlayerShooting;
    boolean _isSecondChance;
    byte[] _keyMap;
    long _lastActionPerformed;
    long _lastShotTime;
    byte _level;
    byte _maxLevel;
    int _maxSightOffset;
    Sound _music;
    boolean _obsCenterAvoided;
    boolean _obsFrontAvoided;
    byte _obsType;
    boolean _obstacleAvoided;
    int _obstacleXPos;
    long[] _passersMoneyDisplayTime;
    int[] _passersMoneyXPos;
    int[] _passersMoneyYPos;
    byte _playerAnimHorse;
    int _playerLifeHorse;
    Random _rand;
    int _remainBullets;
    int _remainLife;
    int _remainObstacles;
    int _scrollXPos;
    int _sightOffset;
    int _skyDrawXPos;
    byte _weapon;

    void updateGameCheat()
    {
        if(_gameCheat == 0)
        {
            updateXCheat();
        }
    }

    void updateHorseGame()
    {
        if(_isMusic == 1 && !_isMusicPlayed)
        {
            _isMusicPlayed = true;
            _music.startMusic(9);
        }
        updateAnimHorseGame();
        // A pending miss costs one horse life and clears _isObsToAvoid, so the same obstacle
        // cannot be charged twice; _obstacleAvoided is reset only when lives remain.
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
        // at x = 128 and draws its type 0 to 2 from abs of a signed random remainder.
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
        if(_remainObstacles < 1)
        {
            if(_isMusic == 1)
            {
                _music.stopMusic(9);
                _isMusicPlayed = false;
            }
            _gameState = 6;
            _curs = 0;
            _level++;
            _maxLevel = _level;
        }
        // The sky moves one pixel every third tick and wraps after 128 pixels; the back layer
        // below moves every second tick and wraps after 64, so the far layers move slower.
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
                // Layer j moves 8 - j pixels per tick, so layer 0 moves 8 and layer 3 moves 5,
                // giving a parallax effect.
                _groundLayerXPos[j] -= 8 - j;
            } else
            {
                // Layers 0, 2 and 3 wrap to -2 and layer 1 wraps to 0, so the reset offset differs
                // per layer.
                if(j == 0 || j == 2 || j == 3)
                {
                    _groundLayerXPos[j] = -2;
                } else
                {
                    _groundLayerXPos[j] = 0;
                }
            }
        }

        switch(_obsType)
        {
        default:
            break;

        case 0:
            // Obstacles move only once at or left of x = 128; type 0 moves 8 pixels per tick,
            // types 1 and 2 move 9.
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
        // Acting needs a press value above zero and more than 100 ms since _lastActionPerformed;
        // writing -1 into both keys consumes the press so one press starts one jump.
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

    void updateKillMoneyDisplay()
    {
        // The loop bounds 71 and 22 must match the lengths of the enemy and passer money arrays,
        // or indexing throws.
        for(int j = 0; j < 71; j++)
        {
            // A money label shows for 2 seconds; while shown it drifts up 2 pixels per tick and
            // jitters 3 pixels left or right on alternate ticks.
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
        // The shot flag is cleared every tick, so it stays true only on a tick where playerShoots
        // sets it.
        _isPlayerShooting = false;
        if(_keyMap[4] > 0 || _keyMap[10] > 0)
        {
            // Sight speed is the larger of the two key values for the direction, capped at
            // _maxSightOffset; a held key that grows speeds up the cursor.
            if(max(_keyMap[4], _keyMap[10]) <= _maxSightOffset)
            {
                _sightOffset = max(_keyMap[4], _keyMap[10]);
            } else
            {
                _sightOffset = _maxSightOffset;
            }
            // Bounds are checked before the move, so the cursor can overshoot a limit by up to one
            // step, e.g. from x = 2 with step 5 it reaches -3.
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
            // This diagonal allows Y down to 128 while the straight down move stops at 117, so the
            // limits differ by direction.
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
        if(_keyMap[6] > 0)
        {
            // Dynamite and fire write -1 into their keys so a held key triggers only once per
            // press.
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
        // Death takes priority over level end; reload starts only with an empty clip after the
        // weapon's delay in WEAPON_CHARACS[_weapon][1] milliseconds since the last shot.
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
}
