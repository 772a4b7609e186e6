package game;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Bitmap font text drawn from a 13x6 grid of glyphs, plus a table of strings read for one
 * language.
 */
public class MultiOutPut
{
  public int SCREENWIDTH;
  public int SCREENHEIGHT;

  public int iNofTrads;
  
  public int iCharSizeX;
  int iCharSizeY;

  public int iCharSpacingX;
  public int iCharSpacingY;

  int iDrawCharDeltaSizeX=0;
  int iDrawCharDeltaSizeY=0;
  int iSpaceSize=0;

  Image imFont;

  static final String sGfx="/gfx/";

  public static String sLanguage=null;

  public String sTrad[];
  int iTradSize[];
  public String sName;
  
  /**
   * loadTrad() stores into this fixed array, so a language section holds at most this many lines.
   */
  static int MAXNOFTRADS=365;

  public MultiOutPut(int screen_width, int screen_height,int fontID,int deltaSizeX,String tradFileName)
  {
    iNofTrads=0;
    
    SCREENWIDTH=screen_width;
    SCREENHEIGHT=screen_height;
    
    iDrawCharDeltaSizeX=deltaSizeX;
    
    sTrad=new String[MAXNOFTRADS];
    iTradSize=new int[MAXNOFTRADS];
        
    // lecture de la langue d'origine
    sLanguage=game_2.sLang;    
        
    imFont=null;
        
    if(sLanguage==null) sLanguage=System.getProperty("microedition.locale");

    if(sLanguage==null) sLanguage="en";

    // chargement des fonts
    try
    {
      imFont=Image.createImage(MultiOutPut.sGfx+"RegularFont"+fontID+".png");
    }
    catch(IOException e)
    {
      System.out.println("Didnt find the font file (.png)");
    }
    
    // calcule des tailles
    iCharSizeX=imFont.getWidth()/13;
    iCharSizeY=imFont.getHeight()/6;
    
    iCharSpacingX=iCharSizeX+iDrawCharDeltaSizeX;
    iCharSpacingY=iCharSizeY+iDrawCharDeltaSizeY;

    // A space is about half a letter wide, e.g. spacing 9 gives 5.
    iSpaceSize=iCharSpacingX/2+1;

    // chargement du fichier trad
    loadTrad(tradFileName);
    // calcule des tailles des phrases
    boolean bTmp=false;
    // Pixel width of each string is precomputed so print() can right-align or centre it.
    for(int i=0;i<iNofTrads;i++)
    {
      iTradSize[i]=0;
      for(int j=0;j<sTrad[i].length();j++)
      {
        bTmp=false;
        if(sTrad[i].charAt(j)==' ')
        {
          // ajout de la taille d'un espace
          iTradSize[i]+=iSpaceSize;
        }
        else
        {
          bTmp=true;
          // ajout de la taille d'une lettre (+delta en x entre 2 lettres)  
          iTradSize[i]+=iCharSpacingX;
        }
      }
      //corection de la taille (suppression du dernier delta rajouté sur la dernière lettre)
      if(bTmp) iTradSize[i]-=iDrawCharDeltaSizeX;
    }
       
    System.gc();
  }

  boolean bFileExists(String name)
  {
    InputStream is;

    is=this.getClass().getResourceAsStream(name);

    if(is==null) return false;
    
    try { is.close(); } catch(IOException e) {}
    is=null;
    
    return true;
  }

  public void cheatPrint(Graphics g,int x, int y, String sText)
  {
    print(g,x,y,sText);
  }

  public int getStrTradLength(int iTradID)
  {
    return(sTrad[iTradID].length());
  }

  /**
   * Skips to the first "[...]" header whose opening bytes match sLanguage, then stores each line
   * until the next '[' or the end of the file. A file with no such header is read in English.
   */
  boolean loadTrad(String sTradFile)
  {
    iNofTrads=0;
    
    // lecture du fichier trad
    boolean bFound=false;
    int lengthSLang=sLanguage.length();
    byte [] bTmp=new byte[1];
    byte [] sL=sLanguage.getBytes();
    InputStream textFileStream=this.getClass().getResourceAsStream(sTradFile);

    try
    {
      while(!bFound)
      {
        if(textFileStream.read(bTmp)<0)
        {
          if(sLanguage.equals("en")) return(false);
          sLanguage="en";
          return(loadTrad(sTradFile));
        }
        if(bTmp[0]=='[')
        {
          // on lit la langue du JEU
          bFound=true;
          for(int i=0;i<lengthSLang;i++)
          {
            textFileStream.read(bTmp);
            // Compares bytes one by one; the first mismatch ends the header check and the scan
            // continues.
            if(bTmp[0]!=sL[i])
            {
              // la langue ne correspond pas à celle du jeu
              bFound=false;
              i=lengthSLang;
              continue;
            } 
          }
          // on avance jusqu'à la fin de l'entête de langue
          while (bTmp[0]!=']')
          {
            textFileStream.read(bTmp);
          }
        }
      }
      // on charge les trads dans le tableau de String
      String sTmp="";
      StringBuffer sbTmp=new StringBuffer();
              
      // These two reads step past the bytes after the closing ']'.
      textFileStream.read(bTmp);
      textFileStream.read(bTmp);
      while(bTmp[0]!='[')  
      {
        // caractère suivant (the end of the file ends the section as a '[' does)
        if(textFileStream.read(bTmp)<0) bTmp[0]='[';

        // Lines end in CR LF; both are consumed and the byte read after them starts the next line.
        if((bTmp[0]=='\r'))
        {
          //\n
          textFileStream.read(bTmp);
          // premier caractère de la ligne suivante
          if(textFileStream.read(bTmp)<0) bTmp[0]='[';
          sTrad[iNofTrads]=sTmp;
          sTmp="";
          iNofTrads++;
 
        }

        if(bTmp[0]!='[')  sTmp+=(char)bTmp[0];
      }
      return(true);
    }
    catch (IOException e)
    {
      System.out.println("ERROR: chargement trad.txt");
      return(false);
    }
    finally
    {
      try { textFileStream.close(); } catch(IOException e) {}
    }
  }

  public void print(Graphics g,int x,int y,int iTradID,int anchor)
  {
    int dx=0;
    int dy=0;

    // Same anchor bits as Image2: 8 right, 32 bottom, 2 horizontal centre, 1 vertical centre.
    if((anchor &  8)!=0) dx=SCREENWIDTH-iTradSize[iTradID];
    if((anchor & 32)!=0) dy=SCREENHEIGHT-iCharSizeY;
    if((anchor &  2)!=0) dx=(SCREENWIDTH-iTradSize[iTradID])>>1;
    if((anchor &  1)!=0) dy=(SCREENHEIGHT-iCharSizeY)>>1;

    print(g,x+dx,y+dy,iTradID);
  }

  public void print(Graphics g,int x, int y, int iTradID)
  {
    print(g,x,y,sTrad[iTradID]);
  }

  void print(Graphics g,int x, int y, String sText)
  {
    int iImFontX, iImFontY;
    int tmp;
    int iLength=sText.length();

    boolean bSpaceFlag=false;

    for(int i=0;i<iLength;i++)
    {
      bSpaceFlag=false;
      
      //récupere le char
      tmp=sText.charAt(i);
      //verifier si c'est un espace
      if(tmp==' ')
      {
        bSpaceFlag=true;
      }
      // minuscule a-z (a=26; 26 lettres)
      if((tmp>='a') && (tmp<='z')) tmp=tmp-71;
      // majuscule A-Z (A=0; 26 lettres)
      else if((tmp>='A') && (tmp<='Z')) tmp=tmp-65;
      // chiffre de 0 à 9 (commence à 52)
      else if(tmp>='0' && tmp<='9') tmp=tmp+4;
       // symboles
      else if(tmp=='#') tmp=62;
      else if(tmp=='*') tmp=63;
      // caracteres spéciaux
      else if(tmp==':') tmp=64;
      else if(tmp=='.') tmp=65;
      else if(tmp==',') tmp=66;
      else if(tmp=='?') tmp=67;
      else if(tmp=='!') tmp=68;
      else if(tmp=='\'') tmp=69;
      else if(tmp=='-') tmp=70;
      else if(tmp=='/') tmp=72;
      else if(tmp=='\\') tmp=73;

      // sélection de la portion du jeu de lettre à afficher
      iImFontX=(tmp%13)*iCharSizeX;
      // Cell to pixel offset; e.g. 'c' = 28 gives column 2, row 2.
      iImFontY=(tmp/13)*iCharSizeY;

      // test si c'est un espace
      if(bSpaceFlag)
      {
          x+=iSpaceSize;
      }
      else
      {
        //clipper l'affichage à la lettre seulement
        g.setClip(x,y,iCharSizeX,iCharSizeY);

        // The font sheet is shifted so the chosen cell falls under the one-glyph clip.
        g.drawImage(imFont,x-iImFontX,y-iImFontY,0);

        x+=iCharSpacingX;
      }
      
    }
  }

  public void printKeyboardChar(Graphics g,int x, int y, char sChar)
  {
    print(g,x,y,""+sChar);
  }

  public void printKeyboardName(Graphics g,int x, int y)
  {
    print (g,x,y,sName);
  }

  public void printValue(Graphics g,int x, int y, int iValue, int anchor)
  {
    int dx=0;
    int dy=0;
    int tmp=1;
    // Width of the number is one glyph plus one spacing per further digit; 123 gives
    // iCharSizeX+2*iCharSpacingX.
    int tmp2=iCharSizeX;

    // somme du nombre de caractere pour l'affichage
    tmp=iValue;
    while(tmp>9)
    {
      tmp/=10;
      tmp2+=iCharSpacingX;
    }

    if((anchor &  8)!=0) dx=SCREENWIDTH-tmp2;
    if((anchor & 32)!=0) dy=SCREENHEIGHT-iCharSizeY;
    if((anchor &  2)!=0) dx=(SCREENWIDTH-tmp2)>>1;
    if((anchor &  1)!=0) dy=(SCREENHEIGHT-iCharSizeY)>>1;

    cheatPrint(g,x+dx,y+dy,""+iValue);
  }

  public void printValue(Graphics g,int x, int y, int iValue)
  {
    print(g,x,y,""+iValue);
  }

}
