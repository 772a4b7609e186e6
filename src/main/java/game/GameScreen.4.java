package game;

import java.io.IOException;
import java.io.InputStream;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

class GameScreen extends GameCanvas implements Runnable {
    int _cursXPos;
    int _cursYPos;
    byte[] _enemiesDrawable;
    byte[] _enemiesState;
    byte[] _enemiesType;
    int[] _enemiesXDecal;
    int[] _enemiesXPos;
    int[] _enemiesYPos;
    int[] _highScores;
    byte _isMusic;
    boolean _isWeaponLoaded;
    int _itemXPos;
    int _itemYPos;
    byte _key;
    byte[] _keyMap;
    byte _maxLevel;
    byte[] _names;
    byte[] _passersDrawable;
    byte[] _passersState;
    byte[] _passersType;
    int[] _passersXDecal;
    int[] _passersXPos;
    int[] _passersYPos;
    int _scrollXPos;
    byte _weapon;

    boolean isEnemyShot(int i, byte type) {
        boolean hit = false;
        // An enemy in state 5 can never be hit.
        if (this._enemiesState[i] != (byte) 5) {
            switch (type) {
                // The cursor's hot spot is 5 pixels right of and below its origin. Enemy x is in
                // level space and is shifted by the scroll offset to reach screen space.
                case (byte) 0:
                    // upper part of the sprite is narrower than its lower part
                    hit = (this._cursXPos + 5 <= (this._enemiesXPos[i] - this._scrollXPos) + 35 - 12 && this._cursXPos + 5 >= (this._enemiesXPos[i] - this._scrollXPos) + 5 && this._cursYPos + 5 >= this._enemiesYPos[i] && this._cursYPos + 5 <= this._enemiesYPos[i] + 16)
                            || (this._cursXPos + 5 <= (this._enemiesXPos[i] - this._scrollXPos) + 35 && this._cursXPos + 5 >= this._enemiesXPos[i] - this._scrollXPos && this._cursYPos + 5 >= this._enemiesYPos[i] + 16);
                    break;
                case (byte) 1:
                case (byte) 5:
                    hit = (this._cursXPos + 5 <= (this._enemiesXPos[i] - this._scrollXPos) + 15) && (this._cursXPos + 5 >= this._enemiesXPos[i] - this._scrollXPos) && this._cursYPos + 5 >= this._enemiesYPos[i] && this._cursYPos + 5 <= this._enemiesYPos[i] + 27;
                    break;
                case (byte) 2:
                    hit = (this._cursXPos + 5 <= (this._enemiesXPos[i] - this._scrollXPos) + 15) && (this._cursXPos + 5 >= this._enemiesXPos[i] - this._scrollXPos) && this._cursYPos + 5 >= this._enemiesYPos[i] && this._cursYPos + 5 <= this._enemiesYPos[i] + 21;
                    break;
                case (byte) 3:
                    hit = (this._cursXPos + 5 <= (this._enemiesXPos[i] - this._scrollXPos) + 15) && (this._cursXPos + 5 >= this._enemiesXPos[i] - this._scrollXPos) && this._cursYPos + 5 >= this._enemiesYPos[i] && this._cursYPos + 5 <= this._enemiesYPos[i] + 10;
                    break;
                case (byte) 4:
                    hit = (this._cursXPos + 5 <= (this._enemiesXPos[i] - this._scrollXPos) + 15) && (this._cursXPos + 5 >= this._enemiesXPos[i] - this._scrollXPos) && this._cursYPos + 5 >= this._enemiesYPos[i] && this._cursYPos + 5 <= this._enemiesYPos[i] + 9;
                    break;
                default:
                    break;
            }
        }
        return hit;
    }

    boolean isItemShot(byte type) {
        boolean hit = false;
        switch (type) {
            case (byte) 0:
                // Each item type has its own hit box measured from its top-left corner; an unknown
                // type never hits.
                hit = (this._cursXPos + 5 <= (this._itemXPos - this._scrollXPos) + 7) && (this._cursXPos + 5 >= this._itemXPos - this._scrollXPos) && this._cursYPos + 5 >= this._itemYPos && this._cursYPos + 5 <= this._itemYPos + 7;
                break;
            case (byte) 1:
                hit = (this._cursXPos + 5 <= (this._itemXPos - this._scrollXPos) + 10) && (this._cursXPos + 5 >= this._itemXPos - this._scrollXPos) && this._cursYPos + 5 >= this._itemYPos && this._cursYPos + 5 <= this._itemYPos + 10;
                break;
            case (byte) 2:
                hit = (this._cursXPos + 5 <= (this._itemXPos - this._scrollXPos) + 6) && (this._cursXPos + 5 >= this._itemXPos - this._scrollXPos) && this._cursYPos + 5 >= this._itemYPos && this._cursYPos + 5 <= this._itemYPos + 13;
                break;
            default:
                break;
        }
        return hit;
    }

    boolean isPasserShot(int i, byte type) {
        boolean hit = false;
        // A passer in state 5 can never be hit; the vertical bounds start below the sprite top, so
        // its upper rows are not hittable.
        if (this._passersState[i] != (byte) 5) {
            switch (type) {
                case (byte) 0:
                    hit = (this._cursXPos + 5 <= (this._passersXPos[i] - this._scrollXPos) + 32) && (this._cursXPos + 5 >= this._passersXPos[i] - this._scrollXPos) && this._cursYPos + 5 >= this._passersYPos[i] + 5 && this._cursYPos + 5 <= this._passersYPos[i] + 19;
                    break;
                case (byte) 1:
                    hit = (this._cursXPos + 5 <= (this._passersXPos[i] - this._scrollXPos) + 30) && (this._cursXPos + 5 >= this._passersXPos[i] - this._scrollXPos) && this._cursYPos + 5 >= this._passersYPos[i] + 10 && this._cursYPos + 5 <= this._passersYPos[i] + 34;
                    break;
                case (byte) 2:
                    hit = (this._cursXPos + 5 <= (this._passersXPos[i] - this._scrollXPos) + 18) && (this._cursXPos + 5 >= this._passersXPos[i] - this._scrollXPos) && this._cursYPos + 5 >= this._passersYPos[i] + 7 && this._cursYPos + 5 <= this._passersYPos[i] + 29;
                    break;
                default:
                    break;
            }
        }
        return hit;
    }

    /**
     * Negative codes map to slots 0..5 and 18, the ASCII codes for '#', '*' and digits to slots
     * 6..17. Press stores 1 and release stores -1.
     */
    protected void keyPressed(int keyCode) {
        switch (keyCode) {
            case -7:
                this._keyMap[1] = (byte) 1;
                return;
            case -6:
                this._keyMap[0] = (byte) 1;
                return;
            case -5:
                this._keyMap[18] = (byte) 1;
                return;
            case -4:
                this._keyMap[5] = (byte) 1;
                return;
            case -3:
                this._keyMap[4] = (byte) 1;
                return;
            case -2:
                this._keyMap[3] = (byte) 1;
                return;
            case -1:
                this._keyMap[2] = (byte) 1;
                return;
            case 35:
                this._keyMap[17] = (byte) 1;
                return;
            case 42:
                this._keyMap[16] = (byte) 1;
                return;
            case 49:
                this._keyMap[7] = (byte) 1;
                return;
            case 50:
                this._keyMap[8] = (byte) 1;
                return;
            case 51:
                this._keyMap[9] = (byte) 1;
                return;
            case 52:
                this._keyMap[10] = (byte) 1;
                return;
            case 53:
                this._keyMap[11] = (byte) 1;
                return;
            case 54:
                this._keyMap[12] = (byte) 1;
                return;
            case 55:
                this._keyMap[13] = (byte) 1;
                return;
            case 56:
                this._keyMap[14] = (byte) 1;
                return;
            case 57:
                this._keyMap[15] = (byte) 1;
                return;
            default:
                return;
        }
    }

    protected void keyReleased(int keyCode) {
        switch (keyCode) {
            case -7:
                this._keyMap[1] = (byte) -1;
                return;
            case -6:
                this._keyMap[0] = (byte) -1;
                return;
            case -5:
                this._keyMap[18] = (byte) -1;
                return;
            case -4:
                this._keyMap[5] = (byte) -1;
                return;
            case -3:
                this._keyMap[4] = (byte) -1;
                return;
            case -2:
                this._keyMap[3] = (byte) -1;
                return;
            case -1:
                this._keyMap[2] = (byte) -1;
                return;
            case 35:
                this._keyMap[17] = (byte) -1;
                return;
            case 42:
                this._keyMap[16] = (byte) -1;
                return;
            case 48:
                this._keyMap[6] = (byte) -1;
                return;
            case 49:
                this._keyMap[7] = (byte) -1;
                return;
            case 50:
                this._keyMap[8] = (byte) -1;
                return;
            case 51:
                this._keyMap[9] = (byte) -1;
                return;
            case 52:
                this._keyMap[10] = (byte) -1;
                return;
            case 53:
                this._keyMap[11] = (byte) -1;
                return;
            case 54:
                this._keyMap[12] = (byte) -1;
                return;
            case 55:
                this._keyMap[13] = (byte) -1;
                return;
            case 56:
                this._keyMap[14] = (byte) -1;
                return;
            case 57:
                this._keyMap[15] = (byte) -1;
                return;
            default:
                return;
        }
    }

    void keyUpdate() {
        byte b;
        for (b = (byte) 0; b < (byte) 19; b = (byte) (b + 1)) {
            // A held key counts up from 1 to at most 20 and stays there. A release (-1) becomes -2
            // for one update and then 0, so a release stays visible for two updates.
            if (this._keyMap[b] > (byte) 0 && this._keyMap[b] < (byte) 20) {
                byte[] keyMap = this._keyMap;
                keyMap[b] = (byte) (keyMap[b] + 1);
            } else if (this._keyMap[b] == (byte) -1) {
                this._keyMap[b] = (byte) -2;
            } else if (this._keyMap[b] == (byte) -2) {
                this._keyMap[b] = (byte) 0;
            }
        }
        for (b = (byte) 7; b <= (byte) 15; b = (byte) (b + 1)) {
            // A digit key sets _key only during its first two counted updates, so holding a key
            // does not repeat it. _key holds the key index minus 6; if several keys qualify, the
            // highest index wins.
            if (this._keyMap[b] > (byte) 0 && this._keyMap[b] < (byte) 3) {
                this._key = (byte) (b - 6);
            }
        }
    }

    void loadLevel(byte level) {
        // The level file is read as a fixed 93 x 19 grid of raw bytes, line breaks included in the
        // count. A short file leaves -1 from read() in the trailing cells.
        int[][] data = new int[93][19];
        InputStream resourceAsStream = getClass().getResourceAsStream(new StringBuffer().append("/level/level").append((int) level).append(".txt").toString());
        for (int i = 0; i < 93; i++) {
            for (int column = 0; column < 19; column++) {
                try {
                    data[i][column] = resourceAsStream.read();
                } catch (IOException e) {
                }
            }
        }
        try {
            resourceAsStream.close();
        } catch (IOException e2) {
        }
        // Earlier values are cleared first because the parsers below add into the position arrays
        // with +=.
        for (int i = 0; i < 71; i++) {
            this._enemiesType[i] = (byte) 0;
            this._enemiesXPos[i] = 0;
            this._enemiesYPos[i] = 0;
            this._enemiesXDecal[i] = 0;
        }
        for (int i = 0; i < 22; i++) {
            this._passersType[i] = (byte) 0;
            this._passersXPos[i] = 0;
            this._passersYPos[i] = 0;
            this._passersXDecal[i] = 0;
        }
        // rows 0..70 are enemies: type letters, then from column 4 space-separated x, y, x offset and drawable flag
        int row;
        for (row = 0; row < 71; row++) {
            int column = 4;
            switch (data[row][0]) {
                case 65:
                    this._enemiesType[row] = (byte) 1;
                    break;
                case 66:
                    // "BO" gives type 5; "BI" or any other second letter after 'B' falls through
                    // to type 0.
                    if (data[row][1] != 73) {
                        if (data[row][1] == 79) {
                            this._enemiesType[row] = (byte) 5;
                            break;
                        }
                    }
                    this._enemiesType[row] = (byte) 0;
                    break;
                case 72:
                    this._enemiesType[row] = (byte) 3;
                    break;
                case 76:
                    this._enemiesType[row] = (byte) 4;
                    break;
                case 83:
                    this._enemiesType[row] = (byte) 2;
                    break;
                default:
                    break;
            }
            // Parsing assumes the x field starts at column 4 and ends at a space (32); a row
            // without that space runs the scan off the 19-column row.
            while (data[row][column] != 32) {
                column++;
            }
            // Digits are summed right to left, each ASCII digit minus 48 times a power of ten. For
            // "120 " ending at column 7, 0*1 + 2*10 + 1*100 = 120.
            for (int digit = column - 1; digit > 3; digit--) {
                this._enemiesXPos[row] += (data[row][digit] - 48) * puissance(10, (column - 1) - digit);
            }
            int start = column;
            column++;
            while (data[row][column] != 32) {
                column++;
            }
            // The y field lies strictly between the two spaces, so the left limit is the first
            // space's column rather than 3.
            for (int digit = column - 1; digit > start; digit--) {
                this._enemiesYPos[row] += (data[row][digit] - 48) * puissance(10, (column - 1) - digit);
            }
            column++;
            // A leading '-' (45) negates the offset; only the one digit after it is read, so
            // offsets stay within -9..9.
            if (data[row][column] == 45) {
                // The offset digit is always read at column + 1, so an unsigned offset also needs
                // one character in front of it.
                this._enemiesXDecal[row] = 0 - (data[row][column + 1] - 48);
            } else {
                this._enemiesXDecal[row] = data[row][column + 1] - 48;
            }
            column++;
            while (data[row][column] != 32) {
                column++;
            }
            // The drawable flag is the single digit after the next space; it is stored as digit
            // minus 48, with no range check.
            this._enemiesDrawable[row] = (byte) (data[row][column + 1] - 48);
        }
        // rows 71..92 are passers, same layout
        for (int passerRow = row; passerRow < 93; passerRow++) {
            int column = 4;
            switch (data[passerRow][0]) {
                case 68:
                    this._passersType[passerRow - 71] = (byte) 0;
                    break;
                case 71:
                    this._passersType[passerRow - 71] = (byte) 2;
                    break;
                case 86:
                    this._passersType[passerRow - 71] = (byte) 1;
                    break;
                default:
                    break;
            }
            while (data[passerRow][column] != 32) {
                column++;
            }
            for (int digit = column - 1; digit > 3; digit--) {
                this._passersXPos[passerRow - 71] += (data[passerRow][digit] - 48) * puissance(10, (column - 1) - digit);
            }
            int start = column;
            column++;
            while (data[passerRow][column] != 32) {
                column++;
            }
            for (int digit = column - 1; digit > start; digit--) {
                this._passersYPos[passerRow - 71] += (data[passerRow][digit] - 48) * puissance(10, (column - 1) - digit);
            }
            column++;
            if (data[passerRow][column] == 45) {
                this._passersXDecal[passerRow - 71] = 0 - (data[passerRow][column + 1] - 48);
            } else {
                this._passersXDecal[passerRow - 71] = data[passerRow][column + 1] - 48;
            }
            column++;
            while (data[passerRow][column] != 32) {
                column++;
            }
            this._passersDrawable[passerRow - 71] = (byte) (data[passerRow][column + 1] - 48);
        }
    }

    void loadRecords() {
        try {
            int i;
            byte[] record = new byte[38];
            byte b = (byte) 0;
            while (true) {
                i = b;
                if (i >= (byte) 5) {
                    break;
                }
                // Defaults apply when the store is empty or reading fails: scores 50, 100, 150,
                // 200 and 250, and every name byte 120.
                this._highScores[i] = (i + 1) * 50;
                b = (byte) (i + 1);
            }
            b = (byte) 0;
            while (true) {
                i = b;
                if (i >= (byte) 15) {
                    break;
                }
                this._names[i] = (byte) 120;
                b = (byte) (i + 1);
            }
            RecordStore store = RecordStore.openRecordStore("SuperSheriff2Record", true);
            if (store.getNumRecords() > 0) {
                store.getRecord(1, record, 0);
                b = (byte) 0;
                while (true) {
                    i = b;
                    if (i >= (byte) 5) {
                        break;
                    }
                    // Each score takes four record bytes, read as thousands, hundreds, tens and
                    // units, so a stored score stays at or below 9999. Bytes 1,2,3,4 give 1234.
                    this._highScores[i] = ((((record[i * 4] * 1000) + (record[(i * 4) + 1] * 100)) + (record[(i * 4) + 2] * 10)) + record[(i * 4) + 3]);
                    b = (byte) (i + 1);
                }
                b = (byte) 0;
                while (true) {
                    i = b;
                    if (i >= (byte) 15) {
                        break;
                    }
                    // Names take bytes 20..34, three characters for each of the five scores.
                    this._names[i] = record[20 + i];
                    b = (byte) (i + 1);
                }
                this._isMusic = record[35];
                this._maxLevel = record[36];
                this._weapon = record[37];
                // The weapon counts as loaded only when the stored weapon value is above 1.
                if (this._weapon <= (byte) 1) {
                    this._isWeaponLoaded = false;
                } else {
                    this._isWeaponLoaded = true;
                }
            } else {
                // A first run stores a 38-byte record of zeros, so later runs always find record
                // 1.
                store.addRecord(record, 0, 38);
            }
            store.closeRecordStore();
        } catch (Exception e) {
        }
        System.gc();
    }

    int max(int a, int b) {
        if (a < b) {
            return b;
        }
        return a;
    }
}
