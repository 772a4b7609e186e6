package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

class GameScreen extends GameCanvas implements Runnable {
  int         _backDrawXPos;
  boolean     _canWeaponBeBaught;
  int         _cptAnim;
  byte        _curs;
  int         _duelTime;
  int         _enemyAnimDuel;
  int         _enemyLifeDuel;
  byte        _game;
  int[]       _groundLayerXPos;
  int         _horArrowXPos;
  byte        _horseAnimHorse;
  byte        _hpState;
  Image2[]    _img;
  boolean     _isWeaponBaught;
  boolean     _isWeaponChosen;
  boolean     _isWpnCheat;
  byte        _level;
  int         _money;
  byte        _obsType;
  boolean     _obstacleAvoided;
  int         _obstacleXPos;
  byte        _player;
  byte        _playerAnimHorse;
  int         _playerLifeDuel;
  int         _playerLifeHorse;
  boolean     _showWeaponInfo;
  int         _skyDrawXPos;
  int         _verArrowYPos;
  MultiOutPut mu2 = null;

 void drawBuyGame(Graphics g){
    int length = 0;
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
        for(int i = 0; i < 4; i++){
          mu2.print(g, 0,52+i*18,37+i,Graphics.TOP|Graphics.HCENTER);
        }
        // The second stat has no column in WEAPON_CHARACS, so its icon count is set here per
        // weapon. A new weapon index needs a case here, or its second row stays empty.
        switch(_curs){
          // One-line names are printed at y=35 and two-line names at y=30 and 40, inside the white
          // box drawn above.
          case 0:
            length = 3;
            mu2.print(g, 0,35,19,Graphics.TOP|Graphics.HCENTER);
            break;
          case 1:
            length = 2;
            mu2.print(g, 0,35,20,Graphics.TOP|Graphics.HCENTER);
            break;
          case 2:
            length = 4;
            mu2.print(g, 0,30,21,Graphics.TOP|Graphics.HCENTER);
            mu2.print(g, 0,40,22,Graphics.TOP|Graphics.HCENTER);
            break;
          case 3:
            length = 3;
            mu2.print(g, 0,30,20,Graphics.TOP|Graphics.HCENTER);
            mu2.print(g, 0,40,25,Graphics.TOP|Graphics.HCENTER);
            break;
          case 4:
            length = 4;
            mu2.print(g, 0,30,20,Graphics.TOP|Graphics.HCENTER);
            mu2.print(g, 0,40,26,Graphics.TOP|Graphics.HCENTER);
            break;
          case 5:
            length = 4;
            mu2.print(g, 0,35,23,Graphics.TOP|Graphics.HCENTER);
            break;
          case 6:
            length = 5;
            mu2.print(g, 0,30,23,Graphics.TOP|Graphics.HCENTER);
            mu2.print(g, 0,40,26,Graphics.TOP|Graphics.HCENTER);
            break;
          case 7:
            length = 5;
            mu2.print(g, 0,35,24,Graphics.TOP|Graphics.HCENTER);
            break;
          default:
            break;
        }
        g.setClip(0,0,128,128);
        // first stat
        for(byte i = 0; i < WEAPON_CHARACS[_curs][0]; i++){
          // Icons are 10 px apart, and the count times 3 is subtracted so the row sits near the
          // centre under HCENTER. For a count of 3 the x offsets are -9, 1 and 11.
          _img[6].draw(g,i*10-(WEAPON_CHARACS[_curs][0]*3),59,Graphics.TOP|Graphics.HCENTER);
        }
        // draw second stat 
        for(byte i = 0; i < length; i++){
          _img[6].draw(g,i*10-(length*3),77,Graphics.TOP|Graphics.HCENTER);
        }
        // draw third stat
        for(byte i = 0; i < WEAPON_CHARACS[_curs][2]; i++){
          _img[6].draw(g,i*10-(WEAPON_CHARACS[_curs][2]*3),94,Graphics.TOP|Graphics.HCENTER);
        }
        // draw fourth stat
        mu2.printValue(g, 0, 114, WEAPON_CHARACS[_curs][3], Graphics.TOP|Graphics.HCENTER);
    }else {
      // draw background
      g.setClip(0,0,128,128);
      _img[0].draw(g,0,0,Graphics.TOP|Graphics.LEFT);
      _img[45].draw(g,0,0,Graphics.BOTTOM|Graphics.RIGHT);

      // draw info
      mu2.print(g,20,29,18,Graphics.TOP|Graphics.LEFT);
      mu2.printValue(g, -20, 29, _money, Graphics.TOP|Graphics.RIGHT);
      mu2.print(g, 0,-10,41,Graphics.BOTTOM|Graphics.HCENTER);
      mu2.printValue(g, 0, -2, 0,Graphics.BOTTOM|Graphics.HCENTER);
      // gun menu
      g.setClip(0,0,128,128);
      g.setColor(0);
      g.drawRoundRect(5,77,82,30,15,15);
      g.drawArc(82,85,10,10,0,90);
      g.drawLine(82,90,90,90);
      g.setColor(0xffffff);
      g.fillRoundRect(6,78,81,29,15,15);
      g.fillArc(82,85,9,9,0,90);
      // draw guns, the selected one with its highlighted frame
      if (_curs == 0) {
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

      // Branch order sets precedence. An affordable weapon not yet bought asks for confirmation,
      // an unaffordable one shows a refusal, a bought one shows one line, and only with nothing
      // chosen are the name and price shown.
      if (_isWeaponChosen && _canWeaponBeBaught && !_isWeaponBaught) {
        mu2.print(g, -17,83,30,Graphics.TOP|Graphics.HCENTER);
        mu2.print(g, -17,95,31,Graphics.TOP|Graphics.HCENTER);
      } else if (_isWeaponChosen && !_canWeaponBeBaught) {
        mu2.print(g, -17,83,33,Graphics.TOP|Graphics.HCENTER);
        mu2.print(g, -17,95,34,Graphics.TOP|Graphics.HCENTER);
      } else if (_isWeaponChosen && _isWeaponBaught) {
        mu2.print(g, -17,89,32,Graphics.TOP|Graphics.HCENTER);
      } else {
        switch(_curs){
          case 0:
          case 1:
            // Draw weapon name and price
            mu2.print(g, -17,83,19+_curs,Graphics.TOP|Graphics.HCENTER);
            mu2.print(g, -29,95,27,Graphics.TOP|Graphics.HCENTER);
            mu2.printValue(g, 5,95,WEAPON_CHARACS[_curs][4],Graphics.TOP|Graphics.HCENTER);
            break;
          case 2:
            // Draw weapon name and price
            mu2.print(g, -17,80,19+_curs,Graphics.TOP|Graphics.HCENTER);
            mu2.print(g, -17,89,20+_curs,Graphics.TOP|Graphics.HCENTER);
            mu2.print(g, -29,98,27,Graphics.TOP|Graphics.HCENTER);
            mu2.printValue(g, 5,98,WEAPON_CHARACS[_curs][4],Graphics.TOP|Graphics.HCENTER);
            break;
          case 3:
            mu2.print(g, -17,80,20,Graphics.TOP|Graphics.HCENTER);
            mu2.print(g, -17,89,25,Graphics.TOP|Graphics.HCENTER);
            mu2.print(g, -29,98,27,Graphics.TOP|Graphics.HCENTER);
            mu2.printValue(g, 5,98,WEAPON_CHARACS[_curs][4],Graphics.TOP|Graphics.HCENTER);
            break;
          case 4:
            mu2.print(g, -17,80,20,Graphics.TOP|Graphics.HCENTER);
            mu2.print(g, -17,89,26,Graphics.TOP|Graphics.HCENTER);
            mu2.print(g, -29,98,27,Graphics.TOP|Graphics.HCENTER);
            mu2.printValue(g, 5,98,WEAPON_CHARACS[_curs][4],Graphics.TOP|Graphics.HCENTER);
            break;
          case 5:
            // 19+5-1 gives id 23.
            mu2.print(g, -17,83,19+_curs-1,Graphics.TOP|Graphics.HCENTER);
            mu2.print(g, -29,95,27,Graphics.TOP|Graphics.HCENTER);
            mu2.printValue(g, 5,95,WEAPON_CHARACS[_curs][4],Graphics.TOP|Graphics.HCENTER);
            break;
          case 6:
            mu2.print(g, -17,80,23,Graphics.TOP|Graphics.HCENTER);
            mu2.print(g, -17,89,26,Graphics.TOP|Graphics.HCENTER);
            mu2.print(g, -29,98,27,Graphics.TOP|Graphics.HCENTER);
            mu2.printValue(g, 5,98,WEAPON_CHARACS[_curs][4],Graphics.TOP|Graphics.HCENTER);
            break;
          case 7:
            // Draw weapon name and price
            mu2.print(g, -17,80,19+_curs-2,Graphics.TOP|Graphics.HCENTER);
            if (_isWpnCheat) {
              mu2.print(g, -17,89,348,Graphics.TOP|Graphics.HCENTER);
              mu2.print(g, -17,98,349,Graphics.TOP|Graphics.HCENTER);
            } else {
              mu2.print(g, -17,89,28,Graphics.TOP|Graphics.HCENTER);
              mu2.print(g, -17,98,29,Graphics.TOP|Graphics.HCENTER);
            }
            break;
          default:
            break;
        }
      }
    }
  }

  void drawDuelGame(Graphics g){
    g.setClip(0,0,128,128);
    // The sky and far background are cut at y=88, where the ground starts.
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
    _img[39].draw(g,0,88,Graphics.TOP|Graphics.LEFT);
    _img[39].draw(g,35,88,Graphics.TOP|Graphics.LEFT);
    _img[39].draw(g,70,88,Graphics.TOP|Graphics.LEFT);
    _img[39].draw(g,105,88,Graphics.TOP|Graphics.LEFT);
    _img[39].draw(g,140,88,Graphics.TOP|Graphics.LEFT);

    // draw show down commands
    _img[25].draw(g,0,0,Graphics.TOP|Graphics.LEFT);
    _img[27].draw(g,-2,-2,Graphics.TOP|Graphics.RIGHT);
    _img[29].draw(g, 0, 58, Graphics.TOP|Graphics.RIGHT);
    
    // _duelTime is used directly as the frame index of the timer image.
    _img[28].drawFrame(g,-8,11,_duelTime,Graphics.TOP|Graphics.RIGHT);
    // The vertical arrow moves only in y and the horizontal arrow only in x, each drawn with its
    // own frame of the same image.
    _img[26].drawFrame(g,10,_verArrowYPos,1,Graphics.TOP|Graphics.LEFT);
    _img[26].drawFrame(g,_horArrowXPos,13,0,Graphics.TOP|Graphics.LEFT);
    g.setClip(0,0,128,128);
    _img[36].draw(g,43,98, Graphics.TOP|Graphics.LEFT);
    // The enemy's y offset depends on the level, so each level's sprite stands on the same ground.
    // Levels outside 0..3 draw no enemy.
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
    // Enemy and player life icons stack downward 7 px apart, starting at y=67 and y=100.
    for(int i = 0; i < _enemyLifeDuel; i++){
      _img[23].draw(g,-3,67+(i*7),Graphics.TOP|Graphics.RIGHT);
    }
    for(int i = 0; i < _playerLifeDuel; i++){
      _img[23].draw(g,-3,100+(i*7),Graphics.TOP|Graphics.RIGHT);
    }
    mu2.print(g,-2,-2,9,Graphics.BOTTOM|Graphics.RIGHT);
  }

  void drawGame(Graphics g){
  	// The bottom strip below y=128 is drawn first under its own clip, then the clip goes back to
  	// the 128x128 play area so no mode's drawing can spill into that strip.
  	g.setClip(0, 128,128,32);
    _img[49].draw(g, 0,128,Graphics.TOP|Graphics.LEFT);

    g.setClip(0,0,128,128);
  	// Each _game value selects one screen: 0 main, 1 duel, 2 shop, 3 horse ride. Any other value
  	// leaves the play area undrawn.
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

 void drawHorseGame(Graphics g){
    g.setClip(0,0,128,128);
    // Clipped to y=88 as in the duel, so the scrolling backdrop stops above the ground bands.
    g.setClip(0,0,128,88);
    // draw background
    _img[37].draw(g,_skyDrawXPos,0,Graphics.TOP|Graphics.LEFT);
    _img[37].draw(g,_skyDrawXPos+64,0,Graphics.TOP|Graphics.LEFT);
    _img[37].draw(g,_skyDrawXPos+128,0,Graphics.TOP|Graphics.LEFT);
    _img[37].draw(g,_skyDrawXPos+192,0,Graphics.TOP|Graphics.LEFT);
    _img[38].draw(g,_backDrawXPos,59,Graphics.TOP|Graphics.LEFT);
    _img[38].draw(g,64 + _backDrawXPos,59,Graphics.TOP|Graphics.LEFT);
    _img[38].draw(g,128 + _backDrawXPos,59,Graphics.TOP|Graphics.LEFT);
    // draw ground
    for(int i = 1; i <= 4; i++){
      // Four 35 px tiles span 140 px, so a band covers the screen only while its offset stays
      // between -12 and 0.
      _img[39].drawFrame(g,_groundLayerXPos[i - 1],128 - i*10,4-i,Graphics.TOP|Graphics.LEFT);
      _img[39].drawFrame(g,35+_groundLayerXPos[i - 1],128 - i*10,4-i,Graphics.TOP|Graphics.LEFT);
      _img[39].drawFrame(g,70+_groundLayerXPos[i - 1],128 - i*10,4-i,Graphics.TOP|Graphics.LEFT);
      _img[39].drawFrame(g,105+_groundLayerXPos[i - 1],128 - i*10,4-i,Graphics.TOP|Graphics.LEFT);
    }
    // draw lives counter
    g.setClip(0,0,128,128);
    _img[30].draw(g,0,0,Graphics.TOP|Graphics.LEFT);
    _img[31].draw(g,2,2,Graphics.TOP|Graphics.LEFT);
    mu2.print(g,20,6,"X");
    mu2.printValue(g, 26,6,_playerLifeHorse,Graphics.TOP|Graphics.LEFT);
    // draw obstacle
    g.setClip(0,0,128,128);
    // The obstacle is drawn before the rider so the rider passes in front of it.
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
    _img[36].draw(g,22,190,Graphics.TOP|Graphics.LEFT);
    // In state 2 the horse and rider are mid-jump. Frame 8 is the rising half, lifting 2 px per
    // _cptAnim step. Any other frame is the falling half, mirrored with 6 - _cptAnim, so both
    // halves meet at a 12 px peak when _cptAnim is 6.
    switch(_hpState) {
      case 2:
        if(_horseAnimHorse == 8) {
          _img[44].drawFrame(g, 4,95-2*_cptAnim,_horseAnimHorse,Graphics.TOP|Graphics.LEFT);
          _img[43].drawFrame(g, 17,86-2*_cptAnim,_playerAnimHorse,Graphics.TOP|Graphics.LEFT);
        } else {
          _img[44].drawFrame(g, 4,95 - 2*(6 - _cptAnim),_horseAnimHorse,Graphics.TOP|Graphics.LEFT);
          _img[43].drawFrame(g, 17,86 - 2*(6 - _cptAnim),_playerAnimHorse,Graphics.TOP|Graphics.LEFT);
        }
        break;
      case 1:
      // States 0 and 1 share the resting ground position.
      case 0:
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
  * The fill sits inside a 1 px border, so currentProgress is a width in pixels and fills the bar
  * fully at width - 1. The red fill is left as the current colour afterwards.
  */
 void drawLoadingBar(Graphics g, int xPos, int yPos, int width, int height, int currentProgress) {
    g.setClip(0,0,128,128);
    g.setColor(0);
    g.drawRect(xPos, yPos, width, height);
    g.setColor(200,0,0);
    g.fillRect(xPos + 1,yPos + 1,currentProgress,height - 1);
  }


}
