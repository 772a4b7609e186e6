/*
 * Wraps one image resource that is loaded on first draw and treated as a sheet of px columns by py
 * rows of equal frames. load reads the image and derives the frame size dx by dy from its size;
 * each draw method calls load while loaded is false and draws nothing if it still fails. The
 * anchor variants shift the position against the fixed 128 by 128 screen, then hand off to the
 * plain variants, which clip so only one frame, or its top half, shows.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Image2
{
    private int px;
    private int py;

    public int wi;
    public int he;
    /**
     * Frame size in pixels, set by load as image width over px and height over py.
     */
    public int dx;
    public int dy;

    private String name;

    private boolean bNokiaFlip;
    boolean bNokiaFliped;

    public static int SCREENWIDTH;
    public static int SCREENHEIGHT;

    public Image im;
    public Image im2;

    public boolean loaded;

    static 
    {
        SCREENWIDTH=SCREENHEIGHT=128; // Informe les autres objets de ces dimensions
    }
    
    public Image2(String name, int px, int py,boolean bLoadNow)
    {
        bNokiaFlip=false;
        im2=null;
        this.px=1;
        this.py=1;
        wi=0;
        he=0;
        dx=1;
        dy=1;
        bNokiaFliped=false;
        this.name=name;
        this.px=px;
        this.py=py;

        im=null;
        loaded=false;

        if(bLoadNow) load();
    }

    public void NokiaFlip()
    {
        bNokiaFliped=false;
        bNokiaFlip=true;
        if(loaded) NokiaFlipLoad();
    }

    private void NokiaFlipLoad()
    {
    }

    public void deLoad()
    {
        im=null;
        if(im2!=null)
        {
            im2=null;
            bNokiaFliped=false;
            bNokiaFlip=true;
            py=py>>1;
        }
        loaded=false;
    }

    public void draw(Graphics g,int x,int y,int anchor)
    {
        int xx=0;
        int yy=0;

        if(!loaded) load();
        if(bNokiaFlip && !bNokiaFliped)
        {
           NokiaFlipLoad();
        }

        if(loaded)
        {
            // Bit 32 places the frame against the bottom, 8 against the right, 2 centres
            // horizontally and 1 vertically; 2 is tested after 8 and 1 after 32, so centring wins.
            // With dx 16, bit 2 gives xx=(128-16)/2=56.
            if((anchor & 32)!=0) yy=SCREENHEIGHT-dy;
            if((anchor &  8)!=0) xx=SCREENWIDTH-dx;
            if((anchor &  2)!=0) xx=(SCREENWIDTH-dx)/2;
            if((anchor &  1)!=0) yy=(SCREENHEIGHT-dy)/2;

            draw(g,x+xx,y+yy);
        }
    }

    public void draw(Graphics g, int x, int y)
    {
        if(!loaded) load();
        if(loaded)
        {
            if(bNokiaFlip && !bNokiaFliped)
            {
               NokiaFlipLoad();
            }
            g.drawImage(im,x,y,0);
        }
    }
    public void drawFrame(Graphics g, int x, int y, int f)
    {
        int fliped=0;

        if(bNokiaFlip)
        {
            // With flipping set, frames from half of px*py upward are taken from im2 at the index
            // less that half; with px 4 and py 2, frame 5 becomes frame 1 of im2.
            int px2=(px*py)>>1;
            if(f>=px2)
            {
                f-=px2;
                fliped=1;
            }
        }
        if(!loaded) load();

        if(loaded)
        {
           if(bNokiaFlip && !bNokiaFliped)
           {
              NokiaFlipLoad();
           }
            // The clip stays set after the call. The sheet is shifted so the wanted frame lands at
            // x,y: with px 4, dx and dy 16 and frame 6, the column is 2 and the row 1, so the
            // sheet is drawn at x-32, y-16.
            g.setClip(x, y, dx, dy);
            int fx=f%px;
            if(fx<0) fx=-fx;
            int dfx=x-dx*fx;
            int dfy=y-dy*(f/px);

            if(fliped==1)
            {
                g.drawImage(im2,dfx,dfy,0);
            }
            else
            {   
                g.drawImage(im,dfx,dfy,0);
            }
        }
    }

    public void drawFrame(Graphics g,int x,int y,int f,int anchor)
    {
        int xx=0;
        int yy=0;

        if(!loaded)
        {
          load();
        }

        if(loaded)
        {
           if(bNokiaFlip && !bNokiaFliped)
           {
              NokiaFlipLoad();
           }
            if((anchor & 32)!=0)yy=SCREENHEIGHT-dy;
            if((anchor &  8)!=0)xx=SCREENWIDTH-dx;
            if((anchor &  2)!=0)xx=(SCREENWIDTH-dx)/2;
            if((anchor &  1)!=0)yy=(SCREENHEIGHT-dy)/2;
            drawFrame(g,x+xx,y+yy,f);
        }
    }

    public void drawPartFrame(Graphics g, int x, int y, int f)
    {
        int fliped=0;

        if(bNokiaFlip)
        {
            int px2=(px*py)>>1;
            if(f>=px2)
            {
                f-=px2;
                fliped=1;
            }
        }

        if(!loaded) load();
        if(loaded)
        {
           if(bNokiaFlip && !bNokiaFliped)
           {
               NokiaFlipLoad();
           }
            // Only the top half of the frame passes this clip.
            g.setClip(x, y, dx, dy/2);
            int fx=f%px;
            if(fx<0) fx=-fx;
            int dfx=x-dx*fx;
            int dfy=y-dy*(f/px);
            if(fliped==1)
            {
                g.drawImage(im2,dfx,dfy,0);
            }
            else
            {
                g.drawImage(im,dfx,dfy,0);
            }
        }
    }

    public void drawPartFrame(Graphics g,int x,int y,int f,int anchor)
    {
        int xx=0;
        int yy=0;

        if(!loaded)
        {
          load();
        }

        if(loaded)
        {
           if(bNokiaFlip && !bNokiaFliped)
           {
              NokiaFlipLoad();
           }

            if((anchor & 32)!=0)yy=SCREENHEIGHT-dy;
            if((anchor &  8)!=0)xx=SCREENWIDTH-dx;
            if((anchor &  2)!=0)xx=(SCREENWIDTH-dx)/2;
            if((anchor &  1)!=0)yy=(SCREENHEIGHT-dy)/2;

            drawPartFrame(g,x+xx,y+yy,f);
        }
    }

    public boolean load()
    {
          try
          {
            im=Image.createImage(name);
            wi=im.getWidth();
            he=im.getHeight();
            // Integer division: a 64 by 32 sheet with px 4 and py 2 gives 16 by 16 frames. A zero
            // px or py throws here and is caught, leaving loaded false.
            dx=wi/px;
            dy=he/py;
            loaded=true;
         }
         catch(Exception e) { loaded=false; }

         return(loaded);
    }
}
