/*
 * Builds an octagonal keyboard key whose constructor computes a screen-space octagon for hit
 * testing and prerenders six 50-pixel images, one per label (normal, shift, AltGr) in an
 * unselected and a selected style. The paint methods only pick one of these images from the
 * inherited selected and estPress flags and draw it centred on centre.
 */
package fr.rendatro.ihcs.keyglass;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

public class OctoKey extends Touche
{
  /**
   * Each octagon vertex lies PETIT_PAS from the centre along one axis and GRAND_PAS along the
   * other, so the key spans 40 pixels across.
   */
  private final static int PETIT_PAS = 8;
  private final static int GRAND_PAS = 20;
  /**
   * Radius of the curve rounding each corner of the drawn outline; the hit zone keeps sharp
   * corners.
   */
  private final static int ARRONDI = 4;
  Polygon zoneActive;


  /**
   * @param clav panneau contenant la "touche".
   * @param x position en X du centre de la "touche".
   * @param y position en Y du centre de la "touche".
   * @param C1 couleur de d\u00e9part du d\u00e9grad\u00e9 de la "touche".
   * @param C2 couleur d'arriv\u00e9e du d\u00e9grad\u00e9 de la "touche".
   * @param colContour Color des pourtours de la "touche".
   * @param lettreN Caract\u00e8re normal associ\u00e9 \u00e0 la "touche".
   * @param lettreS Caract\u00e8re avec majuscule associ\u00e9 \u00e0 la "touche".
   * @param lettreA Caract\u00e8re avec le "ALT-Graph" associ\u00e9 \u00e0 la "touche"
   * @param infoKey Valeur \u00e0 transmettre dans le KeyEvent associ\u00e9 \u00e0 la touche.
   * @param angle orientation du d\u00e9grad\u00e9.
   */
  public OctoKey(PanneauTouche clav, int x, int y, Color C1,
    Color C2, Color colContour, String lettreN,
    String lettreS, String lettreA, int infoKey, double angle)
  {
    centre= new Point2D.Double(x, y);
    clavier=clav;
    lettre=new String [3];
    lettre[0]=lettreN;
    lettre[1]=lettreS;
    lettre[2]=lettreA;
    keyEvent = infoKey;
    selected = false;
    estPress = false;

    // On cree l'ensemble des points vivants
    zoneActive=new Polygon();
    // Vertices go clockwise from top-left; for a key at (100,50) the top edge runs from (92,30) to
    // (108,30).
    zoneActive.addPoint(x-PETIT_PAS, y-GRAND_PAS);
    zoneActive.addPoint(x+PETIT_PAS, y-GRAND_PAS);
    zoneActive.addPoint(x+GRAND_PAS, y-PETIT_PAS);
    zoneActive.addPoint(x+GRAND_PAS, y+PETIT_PAS);
    zoneActive.addPoint(x+PETIT_PAS, y+GRAND_PAS);
    zoneActive.addPoint(x-PETIT_PAS, y+GRAND_PAS);
    zoneActive.addPoint(x-GRAND_PAS, y+PETIT_PAS);
    zoneActive.addPoint(x-GRAND_PAS, y-PETIT_PAS);

    // Local centre of the images: they are 2*GRAND_PAS+10 = 50 pixels wide, leaving a 5-pixel
    // margin around the 40-pixel outline for the stroke.
    int x0=25;
    int y0=25;

    contourTouche = new GeneralPath();

    // Each straight edge stops ARRONDI short of a vertex, and a quadTo with that vertex as control
    // point turns onto the next edge, e.g. the top edge ends at (29,5) and curves through (33,5)
    // to (37,9).
    contourTouche.moveTo(x0-PETIT_PAS+ARRONDI, y0-GRAND_PAS);// Depart Haut Gauche.

    contourTouche.lineTo(x0+PETIT_PAS-ARRONDI, y0-GRAND_PAS);
    contourTouche.quadTo(x0+PETIT_PAS, y0-GRAND_PAS, x0+PETIT_PAS+ARRONDI, y0-GRAND_PAS+ARRONDI);
    contourTouche.lineTo(x0+GRAND_PAS-ARRONDI, y0-PETIT_PAS-ARRONDI);
    contourTouche.quadTo(x0+GRAND_PAS, y0-PETIT_PAS, x0+GRAND_PAS, y0-PETIT_PAS+ARRONDI);
    contourTouche.lineTo(x0+GRAND_PAS, y0+PETIT_PAS-ARRONDI);
    contourTouche.quadTo(x0+GRAND_PAS, y0+PETIT_PAS, x0+GRAND_PAS-ARRONDI, y0+PETIT_PAS+ARRONDI);
    contourTouche.lineTo(x0+PETIT_PAS+ARRONDI, y0+GRAND_PAS-ARRONDI);
    contourTouche.quadTo(x0+PETIT_PAS, y0+GRAND_PAS, x0+PETIT_PAS-ARRONDI, y0+GRAND_PAS);
    contourTouche.lineTo(x0-PETIT_PAS+ARRONDI, y0+GRAND_PAS);
    contourTouche.quadTo(x0-PETIT_PAS, y0+GRAND_PAS, x0-PETIT_PAS-ARRONDI, y0+GRAND_PAS-ARRONDI);
    contourTouche.lineTo(x0-GRAND_PAS+ARRONDI, y0+PETIT_PAS+ARRONDI);
    contourTouche.quadTo(x0-GRAND_PAS, y0+PETIT_PAS, x0-GRAND_PAS, y0+PETIT_PAS-ARRONDI);
    contourTouche.lineTo(x0-GRAND_PAS, y0-PETIT_PAS+ARRONDI);
    contourTouche.quadTo(x0-GRAND_PAS, y0-PETIT_PAS, x0-GRAND_PAS+ARRONDI, y0-PETIT_PAS-ARRONDI);
    contourTouche.lineTo(x0-PETIT_PAS-ARRONDI, y0-GRAND_PAS+ARRONDI);
    contourTouche.quadTo(x0-PETIT_PAS, y0-GRAND_PAS, x0-PETIT_PAS+ARRONDI, y0-GRAND_PAS);
    
    contourTouche.closePath();

    // Extr\u00e9mit\u00e9s du d\u00e9grad\u00e9, orient\u00e9es selon l'angle
    int xZero=GRAND_PAS;
    int yZero=0;
    // Gradient ends are (GRAND_PAS,0) rotated by angle in radians about the local centre and its
    // opposite after adding PI; with angle 0, P1 is (45,25) and P2 is (5,25), so C1 sits on the
    // right.
    int xbis1=(int) (xZero*Math.cos(angle)-yZero*Math.sin(angle)) + x0;
    int ybis1=(int) (xZero*Math.sin(angle)+yZero*Math.cos(angle)) + y0;
    angle += Math.PI;
    int xbis2=(int) (xZero*Math.cos(angle)-yZero*Math.sin(angle)) + x0;
    int ybis2=(int) (xZero*Math.sin(angle)+yZero*Math.cos(angle)) + y0;
    Point2D.Double P1=new Point2D.Double(xbis1,ybis1);
    Point2D.Double P2=new Point2D.Double(xbis2,ybis2);

    GradientPaint gp= new GradientPaint(P1, C1, P2, C2 );

    Font f;
    // The size comes from the normal label only and is reused for all three labels: one character
    // gets plain 20 point, longer text bold 14.
    if (lettre[0].length()==1)
      f=new Font("Verdana", Font.PLAIN, 20);
    else
      f=new Font("Verdana", Font.BOLD, 14);

    Rectangle2D box=new Rectangle2D.Double(x0-GRAND_PAS, y0-GRAND_PAS, 2*GRAND_PAS, 2*GRAND_PAS);

    image= new BufferedImage[3][2];

    // First index is the label set (0 normal, 1 shift, 2 AltGr), second the style: 0 uses
    // colContour and white text, 1 uses SELECT_COLOR for both.
    for(int i=0;i<3;i++)
    {
      for(int j=0;j<2;j++)
      {

        image[i][j]= new BufferedImage(2*GRAND_PAS+10, 2*GRAND_PAS+10, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2= image[i][j].createGraphics();
        g2.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND ));



        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setPaint(gp);

        g2.fill(contourTouche);

        if(j==0)
          g2.setColor(colContour);
        else
          g2.setColor(SELECT_COLOR);
        g2.draw(contourTouche);



        FontRenderContext frc = g2.getFontRenderContext();
        Rectangle2D bounds = f.getStringBounds(lettre[i], frc);
        LineMetrics metrics = f.getLineMetrics(lettre[i], frc);
        float width = (float) bounds.getWidth();
        float lineheight = metrics.getHeight();
        float ascent = metrics.getAscent();
        // The string is centred by its measured width and its line height, with the baseline
        // ascent below the line top; width 12 gives x1 = 5 + (40-12)/2 = 19.
        float x1 = (float) (box.getX() + (box.getWidth() - width) / 2);
        float y1 = (float) (box.getY() + (box.getHeight() - lineheight) /2 + ascent);
        g2.setFont(f);
        if(j==0)
          g2.setColor(Color.WHITE);
        else
          g2.setColor(SELECT_COLOR);

        g2.drawString(lettre[i], x1, y1);
        g2.dispose();

      }// end for j
    }// end for i


  }

  /**
   * Shifts the hit zone by the same 2 pixels a pressed key is drawn offset; repeated calls
   * accumulate.
   */
  public void translate()
  {
    zoneActive.translate(2,2);
  }

  /**
   * Hit testing uses the sharp octagon in panel coordinates, not the rounded outline.
   */
  @Override
  public boolean contains(int x, int y)
  {
    return zoneActive.contains(x, y);
  }


   /**
    * The image's top-left is centre minus 25, centring the 50-pixel image on the key; a pressed
    * key always shows the selected style.
    */
   @Override
   // pour les lettres sans majuscule
  public void paintN(Graphics2D g2)
  {
    if(!estPress)
    {
      if(!selected)
        g2.drawImage(image[0][0],(int)centre.x-GRAND_PAS-5, (int) centre.y-GRAND_PAS-5 ,2*GRAND_PAS+10,2*GRAND_PAS+10, null);
      else
        g2.drawImage(image[0][1],(int)centre.x-GRAND_PAS-5, (int) centre.y-GRAND_PAS-5 ,2*GRAND_PAS+10,2*GRAND_PAS+10, null);
    }
    else
    {
      // The transform is shifted back afterwards so later drawing on this Graphics2D is not
      // offset.
      g2.translate(2, 2);
      g2.drawImage(image[0][1],(int)centre.x-GRAND_PAS-5, (int) centre.y-GRAND_PAS-5 ,2*GRAND_PAS+10,2*GRAND_PAS+10, null);
      g2.translate(-2,-2);
    }
  }



  /**
   * Same choice as paintN, using the shift row.
   */
  @Override
  public void paintS(Graphics2D g2)
  {
    if(!estPress)
    {
      if(!selected)
        g2.drawImage(image[1][0],(int)centre.x-GRAND_PAS-5, (int) centre.y-GRAND_PAS-5 ,2*GRAND_PAS+10,2*GRAND_PAS+10, null);
      else
        g2.drawImage(image[1][1],(int)centre.x-GRAND_PAS-5, (int) centre.y-GRAND_PAS-5 ,2*GRAND_PAS+10,2*GRAND_PAS+10, null);
    }
    else
    {
      g2.translate(2, 2);
      g2.drawImage(image[1][1],(int)centre.x-GRAND_PAS-5, (int) centre.y-GRAND_PAS-5 ,2*GRAND_PAS+10,2*GRAND_PAS+10, null);
      g2.translate(-2,-2);
    }
  }



  /**
   * Same choice as paintN, using the AltGr row.
   */
  @Override
  public void paintA(Graphics2D g2)
  {
    if(!estPress)
    {
      if(!selected)
        g2.drawImage(image[2][0],(int)centre.x-GRAND_PAS-5, (int) centre.y-GRAND_PAS-5 ,2*GRAND_PAS+10,2*GRAND_PAS+10, null);
      else
        g2.drawImage(image[2][1],(int)centre.x-GRAND_PAS-5, (int) centre.y-GRAND_PAS-5 ,2*GRAND_PAS+10,2*GRAND_PAS+10, null);
    }
    else
    {
      g2.translate(2, 2);
      g2.drawImage(image[2][1],(int)centre.x-GRAND_PAS-5, (int) centre.y-GRAND_PAS-5 ,2*GRAND_PAS+10,2*GRAND_PAS+10, null);
      g2.translate(-2,-2);
    }
  }




}// end class
