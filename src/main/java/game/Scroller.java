/*
 * Scrolls a tile map through an off-screen buffer used as a ring, where map tile column c sits in
 * buffer column c mod iTileWi, and likewise for rows. loadTileSet and loadMap must run before
 * setScrollerPos, which fills the whole buffer. Then left, right, up and down move a pixel offset
 * and, at each tile boundary crossed, draw only the newly uncovered row or column. paint copies
 * the buffer to the screen four times so the wrapped edge joins up.
 */
package game;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Scroller
{
    Image IBack;
    Graphics gBack;
    Image ITiles[];
    short map[][];
    /**
     * Map tile at the view's top-left; iMapDXPos and iMapDYPos hold the pixel offset into it, kept
     * between 0 and iTileSize-1 by the scroll methods.
     */
    int iMapXTilePos;
    int iMapYTilePos;
    int iMapDXPos;
    int iMapDYPos;
    int iMapTileWi;
    int iMapTileHe;
    int iTileWi;
    int iTileHe;
    int iTilesTileWi;
    int iTilesTileHe;
    int iScrollWi;
    int iScrollHe;
    int iTileSize;
    int PIXELWIDTH;
    int PIXELHEIGHT;
    int iTileSetLoaded;
    InputStream is;
    byte b[];
    int iMapLoaded;
    int iNofLayer1;
    int mapXTilePos, mapYTilePos;
    short[] sLayer1;
    static final int NOFTILESETS=4;
    static final int MAPMAXSIZE=250;
    static final int MAXNOFLAYER1=3;
    static final boolean [] bTileSetPersistant=new boolean[NOFTILESETS];

    public Scroller(int w, int h, int tilesize)
    {
        IBack=null;
        gBack=null;
        ITiles=new Image[NOFTILESETS];
        iTilesTileWi=1;
        iTilesTileHe=1;
        iTileSetLoaded=-1;
        b=new byte[MAPMAXSIZE];
        sLayer1=new short[MAXNOFLAYER1];
        iMapLoaded=-1;
        PIXELWIDTH=w;
        PIXELHEIGHT=h;
        iTileSize=tilesize;
        // le tampon couvre l'écran plus une tuile supplémentaire dans chaque sens
        iScrollWi=(w-1)/tilesize+2;
        iScrollWi*=tilesize;
        iScrollHe=(h-1)/tilesize+2;
        iScrollHe*=tilesize;
        // With w 128 and tilesize 16, 127/16+2 gives 9 tiles, so iScrollWi is 144 pixels and
        // iTileWi 9: the screen rounded up to whole tiles, plus one.
        iTileWi=iScrollWi/tilesize;
        iTileHe=iScrollHe/tilesize;

        try
        {
            IBack = Image.createImage( iScrollWi, iScrollHe);
        }
        catch(Exception e)
        {
            System.out.println("Scroller Constructor Exception: "+e);
        }
        gBack=IBack.getGraphics();
        map=new short[MAPMAXSIZE][MAPMAXSIZE];
        for(int i=0;i<NOFTILESETS;i++) ITiles[i]=null;
    }

    short b2toS(byte b1, byte b2)
    {
        int tmp1,tmp2;

        // Joins a low byte taken as unsigned with a high byte taken as signed: b1 -1 and b2 1 give
        // 255+256=511.
        if(b1<0) tmp1=256+b1;
        else tmp1=b1;
        tmp2=b2;

        return((short)(tmp1+(tmp2<<8)));
    }

    void down(int dy)
    {
        iMapDYPos+=dy;
        while(iMapDYPos>=iTileSize)
        {
            iMapDYPos-=iTileSize;
            if(iMapYTilePos<iMapTileHe-iTileHe)
            {
                int x,y;

                x=(iMapXTilePos)%iTileWi;
                y=(iMapYTilePos)%iTileHe;
                for(int i=0;i<iTileWi;i++)
                {
                    // The row entering at the bottom, map row iMapYTilePos+iTileHe, reuses the
                    // buffer row of the row leaving at the top, as both are equal modulo iTileHe.
                    drawTile(x,y,map[iMapXTilePos+i][iMapYTilePos+iTileHe]);
                    x++;
                    x%=iTileWi;
                }
                iMapYTilePos++;
            }
            else
            {
                // At the map's bottom edge the offset is pinned to iTileSize-1, which also ends
                // the loop.
                iMapDYPos=iTileSize-1;
            }
        }
    }

    void drawTile(int x, int y, int tile)
    {
        x*=iTileSize;
        y*=iTileSize;
        gBack.setClip(x,y,iTileSize,iTileSize);
        int stx,sty;
        // With 8 tiles per sheet row and size 16, tile 10 is at column 2, row 1, so the sheet is
        // drawn 32 left and 16 up of the clipped cell.
        stx=tile%iTilesTileWi*iTileSize;
        sty=tile/iTilesTileWi*iTileSize;
        gBack.drawImage(ITiles[iTileSetLoaded],x-stx,y-sty,0);
    }


    void left(int dx)
    {
        iMapDXPos-=dx;
        while(iMapDXPos<0)
        {
            iMapDXPos+=iTileSize;
            if(iMapXTilePos>0)
            {
                int x,y;

                x=(iMapXTilePos-1)%iTileWi;
                y=(iMapYTilePos)%iTileHe;
                for(int i=0;i<iTileHe;i++)
                {
                    drawTile(x,y,map[iMapXTilePos-1][iMapYTilePos+i]);
                    y++;
                    y%=iTileHe;
                }
                iMapXTilePos--;
            }
            else
            {
                iMapDXPos=0;
            }
        }
    }
    
    void loadMap(int iNum)
    {
        if(iMapLoaded==iNum) return;

        iMapLoaded=iNum;
        is=this.getClass().getResourceAsStream("/level/"+iNum+".m1b");

        if (is==null) System.out.println("Could not find map /level/"+iNum+".m1b    !!!!!!");
        try
        {
            // lecture de la map backgroung uniquement (m1)

            // entete
            is.read(b,0,5);
            // Header: width from the first byte and height from the third, both unsigned.
            iMapTileWi=b2toS(b[0],(byte)0);
            iMapTileHe=b2toS(b[2],(byte)0);

            // map
            for(int j=0;j<iMapTileHe;j++)
            {
                // Each row's bytes are read into b and stored as unsigned tile indices at
                // map[column][row]; b and map hold at most 250 entries a side.
                is.read(b,0,iMapTileWi);
                int k=0;
                for(int i=0;i<iMapTileWi-1;i++)
                {
                    map[i][j]=b2toS(b[k++],(byte)0);
                }
            }

            // fonds
            is.read(b,0,2);

            iNofLayer1=0;
            is.close();

        }
        catch (IOException e)
        {
            System.out.println("LoadMap Exception: "+e);
        }
        iNofLayer1/=3;

    }

    // load backgroung
    void loadTileSet(int iNum)
    {
        if(iTileSetLoaded==iNum) return;
        // The tile set being replaced is dropped unless marked persistent.
        if(iTileSetLoaded!=-1 && !bTileSetPersistant[iTileSetLoaded])
        {
          ITiles[iTileSetLoaded]=null;
        }
        iTileSetLoaded=iNum;

        if(ITiles[iTileSetLoaded]!=null) return;
        try
        {
          ITiles[iTileSetLoaded]=Image.createImage("/gfx/tiles_"+iTileSetLoaded+".png");
        }
        catch(Exception e)
        {
          System.out.println("LoadTiles Exception: "+e);
        }
        // A sheet 128 pixels wide with 16-pixel tiles holds 8 tiles per row.
        iTilesTileWi=ITiles[iTileSetLoaded].getWidth()/iTileSize;
        iTilesTileHe=ITiles[iTileSetLoaded].getHeight()/iTileSize;
    }

    void paint(Graphics g, int ppx, int ppy)
    {
        int x=ppx;
        int y=ppy;

        // Shifts the buffer so the view's first pixel lands at ppx,ppy: with iTileWi 9, tile size
        // 16, iMapXTilePos 12 and iMapDXPos 5, x is ppx-3*16-5=ppx-53.
        x+=-(iMapXTilePos%iTileWi)*iTileSize-iMapDXPos;
        y+=-(iMapYTilePos%iTileHe)*iTileSize-iMapDYPos;
        g.drawImage(IBack,x,y,0);
        // The copies to the right, below-right and below fill the part of the view that wraps past
        // the buffer's edges.
        x+=iScrollWi;
        g.drawImage(IBack,x,y,0);
        y+=iScrollHe;
        g.drawImage(IBack,x,y,0);
        x-=iScrollWi;
        g.drawImage(IBack,x,y,0);
    }

    void right(int dx)
    {
        iMapDXPos+=dx;
        while(iMapDXPos>=iTileSize)
        {
            iMapDXPos-=iTileSize;
            // Scrolling right stops while the column to draw, iMapXTilePos+iTileWi, would reach
            // the map's last column.
            if(iMapXTilePos<iMapTileWi-1-iTileWi)
            {
                int x,y;

                x=(iMapXTilePos)%iTileWi;
                y=(iMapYTilePos)%iTileHe;

                for(int j=0; j<iTileHe; j++)
                {
                    drawTile(x,y,map[iMapXTilePos+iTileWi][iMapYTilePos+j]);
                    y++;
                    y%=iTileHe;
                }

                iMapXTilePos++;
            }
            else
            {
                iMapDXPos=iTileSize-1;
            }
        }
    }

    void setScrollerPos(int x, int y)
    {
        // Splits the pixel position into tile and offset: x 100 with 16-pixel tiles gives tile 6,
        // offset 4. The view must fit inside map from that tile.
        iMapDXPos=x%iTileSize;
        iMapDYPos=y%iTileSize;
        iMapXTilePos=x/iTileSize;
        iMapYTilePos=y/iTileSize;
        mapXTilePos=x/iTileSize;
        mapYTilePos=y/iTileSize;
        x=mapXTilePos%iTileWi;
        y=mapYTilePos%iTileHe;
        for(int j=0;j<iTileHe;j++)
        {
            for(int i=0;i<iTileWi;i++)
            {
                // Every buffer cell is redrawn, each map tile at its ring slot, so incremental
                // scrolling starts from a full buffer.
                drawTile(x,y,map[i+iMapXTilePos][j+iMapYTilePos]);
                x++;
                x%=iTileWi;
            }
            y++;
            y%=iTileHe;
        }
    }

    void up(int dy)
    {
        iMapDYPos-=dy;
        while(iMapDYPos<0)
        {
            iMapDYPos+=iTileSize;
            if(iMapYTilePos>0)
            {
                int x,y;

                x=(iMapXTilePos)%iTileWi;
                // Mirror of down: the row above the view goes into the buffer row it will occupy;
                // at the top edge the offset stays 0.
                y=(iMapYTilePos-1)%iTileHe;
                for(int i=0;i<iTileWi;i++)
                {
                    drawTile(x,y,map[iMapXTilePos+i][iMapYTilePos-1]);
                    x++;
                    x%=iTileWi;
                }
                iMapYTilePos--;
            }
            else
            {
                iMapDYPos=0;
            }
        }
    }
}
