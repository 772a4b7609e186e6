/*
 * Keeps up to ten media players in numbered slots: load builds one from a resource as MIDI or WAV,
 * realizes it, sets it to loop forever or play once, and prefetches it; a failure leaves the slot
 * null, which startMusic and stopMusic then ignore. freeMusic closes one slot or all of them.
 */
package game;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class Sound
{
  GameScreen _gs;
  static final byte _nbFiles=10;
  int _curMusic=0;
  Player _sp[]=null;
  InputStream _in[]=null;

  public Sound(GameScreen gs)
  {
    _gs=gs;
    _sp=new Player[_nbFiles];
    _in=new InputStream[_nbFiles];
  }

  void freeMusic(int iId)
  {
    if(_sp[iId]!=null) _sp[iId].close();
    _sp[iId]=null;
    System.gc();
  }

  void freeMusic()
  {
    for(byte i=0;i<_nbFiles;i++)
    {
        if(_sp[i]!=null) _sp[i].close();
        _sp[i]=null;
    }
    System.gc();
  }

  void load(String tFileName, boolean bMidi, boolean bLoop, int iId)
  {
    try
    {
      _in[iId]=this.getClass().getResourceAsStream(tFileName);
      if(bMidi) _sp[iId]=Manager.createPlayer(_in[iId],"audio/midi");
      else _sp[iId]=Manager.createPlayer(_in[iId],"audio/x-wav");
      _sp[iId].realize();
      // A loop count of -1 repeats until the player is stopped.
      if(bLoop) _sp[iId].setLoopCount(-1);
      else _sp[iId].setLoopCount(1);      
      _sp[iId].prefetch();
    }
    catch(MediaException e)
    {
      _sp[iId]=null;
    }
    catch(IOException e)
    {
      _sp[iId]=null;
    }
  }

  void startMusic(int iId)
  {
    // Skips playback while music is turned off in the game screen, or when the slot is empty.
    if(_gs._isMusic==0 || _sp[iId]==null) return;
    try
    {
      _sp[iId].start();
    }
    catch (MediaException e){}
  }

  void stopMusic(int iId)
  {
    if(_sp[iId]==null) return;
    try
    {
      _sp[iId].stop();
    }
    catch(MediaException e){}
  }

}
