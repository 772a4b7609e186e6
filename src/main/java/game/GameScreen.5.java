package game;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

class GameScreen extends GameCanvas implements Runnable {

    int _mainState;
    Image2 _media;
    Image2[] _img;

    Random _rand;

    long _last_paint;
    boolean _paint;
    long _begin;
    byte _isMusic;
    Sound _music;
    boolean _isMusicPlayed;



    int _gameState;
    MultiOutPut mu2 = null;
    MultiOutPut miniMu;
    MultiOutPut miniMu2;
    Scroller _scroll;
    int _cptMain;
    byte _nbLetter;
    int _cptLetter;
    byte[] _tmpLetter;
    int _menuState;

    int[] _enemiesAnim;
    int[] _enemiesLife;
    byte[] _enemiesType;
    byte[] _enemiesState;

    int[] _passersAnim;
    byte[] _passersType;
    byte[] _passersState;

    boolean _isItem;
    byte _item;

    long _lastVerScrollDraw;

    int _skyDrawXPos;
    int _backDrawXPos;
    int _groundDrawXPos;
    int _drawYDecal;

    byte _playerAnimHorse;
    byte _horseAnimHorse;

    boolean _isGameIntro;

    int _remainLife;
    int _remainBullets;
    int _remainFirkins;
    int _remainDynamite;
    int _cptLoad;

    byte[] _keyMap;

    int[] _keysCheat;
    int _cptKeys;

    int[] _explosionsXPos;
    int[] _explosionsYPos;
    byte[] _cptExplosions;
    boolean[] _isExplosionToBeDisplayed;
    boolean _isDynamiteShakeDisplay;

    byte _weapon;
    long _playerLastShot;
    boolean _isPlayerShooting;

    boolean _isEnemyToBeDisplayed[];

    boolean _isPasserToBeDisplayed[];

    boolean _enterScore;
    byte _curs;

    long _lastShotTime;

    /**
     * Single paint entry point driven by _mainState: 0 splash, 1 menu asset loading, 2 game asset
     * unload, 3 return-to-menu unload, 4 menu, 5 game, 7 riding intro. Other states draw nothing
     * but still keep the frame pacing below.
     */
    public void paint(Graphics g) {
        // Re-entry guard: a paint arriving while the previous one is still running is dropped
        // instead of drawing over it.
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
                    // The bottom strip image in slot 49 is loaded here because states 1 and 7 draw
                    // it without a null check.
                    _img[49] = new Image2("/gfx/backscreen.png", 1, 1, true);
                }
                // The splash stays up for 2.5 s after _begin, then the next paint moves on to
                // loading.
                if (System.currentTimeMillis() - _begin < 2500) {
                    // Centres the image on the 128x128 area, e.g. width 100 gives x = (128-100)/2
                    // = 14.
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
                _img[49].draw(g, 0, 128, 20);
                g.setClip(0, 0, 128, 128);
                // Loading runs one step per paint so the bar can redraw between steps; _cptLoad
                // counts the steps.
                if(_cptLoad == 0){
                    _cptLoad = 1;
                    // The splash image is released before the menu background loads, and gc runs
                    // so the two are not held at once.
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
                    // Bar values 0, 0x23, 0x46, 0x6a are the fill shown at each step; the last
                    // equals the 108-wide bar minus two.
                    drawLoadingBar(g, 10, 74, 108, 10, 0x23);
                    _cptLoad++;
                }else if(_cptLoad == 3){
                    // miniMu2 and miniMu are built from the same text file, one step each, so each
                    // load gets its own paint.
                    miniMu2 = new MultiOutPut(128,128,2,1,"/level/mini_trad.txt");
                    drawLoadingBar(g, 10, 74, 108, 10, 0x46);
                    _cptLoad++;

                }else if(_cptLoad == 4){
                    miniMu = new MultiOutPut(128,128,2,1,"/level/mini_trad.txt");
                    drawLoadingBar(g, 10, 74, 108, 10, 0x6a);
                    _cptLoad++;

                } else {
                    _cptLoad = 0;
                    _mainState = 4;
                    _menuState = 6;
                }
                break;
            case 2:
                // First paint frees menu-only images and runs gc; the second switches to the game.
                // Callers must set _cptLoad to 0 and mu2 first, since mu2 is printed on both
                // paints.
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
                // Slot 0 is not freed above, so the menu background can still be drawn while
                // switching.
                _img[0].draw(g, 0, 0, 20);
                 mu2.print(g, 0, 0,6, 1 + 2);

                break;
            case 3:
                // Frees all game images and the scroller in one paint, then restores menu images
                // on the next. Some slots appear twice; the second check finds null and does
                // nothing.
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
                    // Slots 3, 6 and 2 are the menu images freed when the game started, so they
                    // are loaded again before the menu draws.
                    if (_img[3] == null) {
                        _img[3] = new Image2("/gfx/flags.png", 2, 6, true);
                    }
                    if (_img[6] == null) {
                        _img[6] = new Image2("/gfx/menuscreen_star.png", 1, 1, true);
                    }
                    if (_img[2] == null) {
                        _img[2] = new Image2("/gfx/RegularFont2.png", 13, 6, true);
                    }
                    // Score entry opens menu state 5 with three blank letters; _tmpLetter must
                    // hold at least 3 entries.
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
                    // Cheat key history and cursor start fresh each time the menu is entered.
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
                // The intro loads its images lazily on each paint; only the first paint does real
                // loading, after that the checks are no-ops.
                g.setClip(0, 128, 128, 32);
                _img[49].draw(g, 0, 128, 20);
                g.setClip(0, 0, 128, 128);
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
                // _isMusicPlayed makes the intro tune start once, not on every frame.
                if (_isMusic == 1 && !_isMusicPlayed) {
                    _isMusicPlayed = true;
                    _music.startMusic(0);
                }
                g.setClip(0, 0, 128, 128);
                _img[0].draw(g, 0, 0, 20);
                g.setClip(0, 0, 128, 128);
                g.setColor(0x000000);
                g.fillRect(0, 28, 128, 128);
                g.setColor(0xFFFFFF);
                g.drawLine(0, 74, 128, 74);
                g.drawLine(0, 118, 128, 118);
                
                g.setClip(0,75,128,43);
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
                // 51 text lines, 15 px apart, starting at y 74 and moving up; only lines strictly
                // between y 28 and 68 are printed, e.g. line 0 shows while _drawYDecal is between
                // 7 and 45.
                for(int i=0; i<51;i++){
                    if(i*15 - _drawYDecal + 74 > 28 && i*15 - _drawYDecal + 74 < 68){
                        // Text ids start at 284, so line i prints text 284+i.
                        mu2.print(g, 0,  i*15 - _drawYDecal + 74, 284+i, 16 + 2);
                    }
                }

                // Parallax: sky moves 1 px every 3rd frame, back layer every 2nd, ground every
                // frame; _cptMain is only read here.
                if(_cptMain % 3 == 0){
                    // Each layer wraps to 0 after moving one tile width (sky 128, back 64, ground
                    // 35), so its copies always cover the 128 px width.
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
                // Both rider and horse cycle frames 0 to 7 together.
                _playerAnimHorse++;
                 _horseAnimHorse++;
                if(_playerAnimHorse > 7){
                    _playerAnimHorse = 0;
                }
                if(_horseAnimHorse > 7){
                    _horseAnimHorse = 0;
                }
                // Any of key slots 11, 18 or 0 skips the intro. They are set to -1 so the same
                // press does not also act in the menu.
                if(_keyMap[11] > 0 || _keyMap[18] > 0 || _keyMap[0] > 0){
                    _keyMap[11] = -1;
                    _keyMap[18] = -1;
                    _keyMap[0] = -1;
                    if(_img[37] == null){
                        _img[37] = null;
                    }
                    if(_img[38] == null){
                        _img[38] = null;
                    }
                    if(_img[39] == null){
                        _img[38] = null;
                    }
                    if(_img[43] == null){
                        _img[43] = null;
                    }
                    if(_img[44] == null){
                        _img[44] = null;
                    }
                    System.gc();
                    _isGameIntro = false;
                     // Stops the intro tune (0) and starts tune 1 when leaving for the menu.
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
                // Sleeps just the remainder, e.g. 25 ms after _last_paint it sleeps 35 ms.
                Thread.sleep( 60 - (System.currentTimeMillis() - _last_paint));
            } catch (Exception e) {
            }
            
        }
        // Cleared only after the pacing sleep, so calls that arrive during the sleep are dropped
        // too.
        _paint = false;
    }

    /**
     * Uses one firkin to refill the bullet count from column 3 of the current weapon's row. Does
     * nothing when there are no firkins left.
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
     * At most one hit per shot. quit stops further checks once something is hit, in this order:
     * item, enemies of type 0, passers, then other enemies. Shots are at least 500 ms apart and
     * need a bullet.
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
        // Weapon 7 does not use up bullets.
        if(_weapon != (byte)7){
            _remainBullets--;
        }
        _isPlayerShooting = true;
        _playerLastShot = System.currentTimeMillis();
        if (_isItem && !quit) {
            if (isItemShot(_item)) {
                    switch (_item) {

                        // Item rewards: 0 gives 5 life, 1 gives 2 firkins, 2 gives 1 dynamite. The
                        // item is gone once hit.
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
        // Enemy slots 0 to 70; the boolean and type arrays must have at least 71 entries. State 4
        // marks a hit enemy so it cannot be hit again.
        for (byte i = 0; i < 71; i++) {

            if (_isEnemyToBeDisplayed[i] && _enemiesType[i] == 0 && _enemiesState[i] != 4 && !quit) {
                    if (isEnemyShot(i, _enemiesType[i])) {
                        // Damage is column 2 of the weapon's row. Life is not clamped and can go
                        // negative.
                        _enemiesLife[i] = _enemiesLife[i] - WEAPON_CHARACS[_weapon][2];
                        _enemiesAnim[i] = 2;
                        quit = true;
                        _enemiesState[i] = 4;
                    }
            }
        }
        // Passer slots 0 to 21. Hitting a passer uses up the shot but does no damage here.
        for (byte i = 0; i < 22; i++) {
            if (_isPasserToBeDisplayed[i] && _passersState[i] != 4 && !quit) {
                    if(isPasserShot(i, _passersType[i])){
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

        // Type 0 enemies were handled in the first loop, so case 0 here never runs.
        for (byte i = 0; i < 71; i++) {
                if (_isEnemyToBeDisplayed[i] && _enemiesType[i] != 0 && _enemiesState[i] != 4
                        && !quit) {
                        if (isEnemyShot(i, _enemiesType[i])) {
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
        // Stores the time the last bullet was fired, when the count reaches zero.
        if (_remainBullets == 0) {
            _lastShotTime = System.currentTimeMillis();
        }
    }

    /**
     * Kills every displayed enemy and passer not in state 5, whatever its current state, sets all
     * 16 explosions and shakes the screen. Needs at least one dynamite.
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
            // Only explosion 0 starts visible. All 16 get positions in 0..127, and abs is needed
            // because nextInt() % 128 can be negative.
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
     * Integer power by repeated multiplication. exp <= 0 gives 1; large results overflow silently.
     */
    int puissance(int n, int exp){
        int res = 1;
        for(int i=0; i < exp; i++){
            res = res*n;
        }
        return res;
    }
    /**
     * _cptKeys is never moved here. Once that slot holds a key, every earlier entry shifts left
     * and the newest key goes into _keysCheat[_cptKeys].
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
        * -1 marks an empty slot, which recordKey checks for.
        */
       void resetCheatKeys(){
        _cptKeys = 0;
        for(int i=0; i<_keysCheat.length;i++){
            _keysCheat[i]=-1;
        }
    }

}
