/*
 * Draws one on-screen key, either a circle or a rounded square, centred on a given point, and
 * shows its letter in upper or lower case according to the shift and caps lock flags of the owning
 * PanneauTouche. The isSelection flag picks which shape is used for hit testing, press movement
 * and painting. The first constructor always makes a circle key, and the second builds the rounded
 * square. Pressing moves the live shape 2 pixels down and right, and releasing moves it back, so
 * presser and relacher must be called in pairs or the key drifts. Only rounded-square keys send a
 * real key event through java.awt.Robot.
 */
package fr.rendatro.ihcs.keyglass;

import java.awt.AWTException;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Robot;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

public class CircleKey extends Ellipse2D.Double{

	/**
	 * Half the key size, so every shape fits a 32 by 32 box around the centre.
	 */
	private static final int RAYON = 16;

	Ellipse2D.Double ombre;
	RoundRectangle2D.Double selection;
	RoundRectangle2D.Double ombreSelection;
	Point2D.Double centre;
	String lettre; 
	/**
	 * Key code given to Robot.keyPress and keyRelease, which are only reached for rounded-square
	 * keys.
	 */
	int codeJava;
	boolean selected;
	/**
	 * True makes every method use the selection rectangle; false makes them use the inherited
	 * ellipse.
	 */
	boolean isSelection;
	/**
	 * Read in paint for its isShift and capsLock flags, so it must not be null when painting.
	 */
	PanneauTouche clavier;

	
	public CircleKey(PanneauTouche clav,int x, int y,String lettre, int infoJava){
	// Places the bounding box so the circle is centred on (x, y); for example x = 100 gives a box
	// from 84 to 116.
	super(x-RAYON,y-RAYON,2*RAYON,2*RAYON);
	clavier=clav;
	System.out.println("---"+infoJava);

	this.codeJava=infoJava;
	System.out.println("+++"+this.codeJava);

	
	isSelection=false;
	this.centre = new Point2D.Double(x, y);
	this.lettre=lettre;
	this.selected=false;
	ombre= new Ellipse2D.Double(this.x+2,this.y+2,2*RAYON,2*RAYON);	
	}
	
	public CircleKey(PanneauTouche clav,int x, int y,String lettre, boolean isSelection, int infoJava){
		this.codeJava=infoJava;
		clavier=clav;
		
		// Corner arcs use integer arithmetic: 32 * 5 / 8 = 20 pixels.
		selection= new RoundRectangle2D.Double(x-RAYON,y-RAYON,2*RAYON,2*RAYON,(2*RAYON)*5/8,(2*RAYON)*5/8);	
		ombreSelection= new RoundRectangle2D.Double(x-RAYON+3,y-RAYON+3,2*RAYON,2*RAYON,(2*RAYON)*5/8,(2*RAYON)*5/8);
		this.isSelection=isSelection;
		this.centre = new Point2D.Double(x, y);
		this.lettre=lettre;
		this.selected=false;
		}

	/**
	 * This int overload sends the test to whichever shape is live.
	 */
	public boolean contains(int x,int y){
	if(isSelection) return this.selection.contains(x, y);
		return super.contains(x, y);
	}
	
	public void isSelected(int x,int y){
		if(isSelection) this.selected=selection.contains(x, y);
		// Calling the int overload checks the live shape, so this line sets the final value for
		// both kinds of key.
		this.selected=this.contains(x, y);
	}
	
	public void presser(){
	System.out.println("***"+this.codeJava);

		// Only the rounded square sends a key event, and the key stays held until relacher
		// releases the same code.
		if(isSelection) {
		try {
	           Robot rob = new Robot();
	           rob.keyPress(codeJava);
	           
		} catch (AWTException awte) {
	          awte.printStackTrace();
		}
		 selection.x+=2;  selection.y+=2;
	}
		    else {  this.x+=2.0; this.y+=2.0;}		
	}
	
	/**
	 * Reverses presser: it releases the key code and moves the live shape back up and left by 2
	 * pixels.
	 */
	public void relacher(){
	if(isSelection) {
		try {
	           Robot rob = new Robot();
	           rob.keyRelease(codeJava);
	           
		} catch (AWTException awte) {
	          awte.printStackTrace();
		}
		 selection.x-=2;  selection.y-=2;
	}
		    else {  this.x-=2.0; this.y-=2.0;}		
	}
	
	/**
	 * Fills the shape, outlines it in a colour that depends on selected, then centres the letter
	 * inside the shape's bounds.
	 */
	public void  paint(Graphics2D g2){
	if(isSelection){
 // On integre le pinceau ... pour cercle interieur 
	g2.setStroke(new BasicStroke(1.5f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
 	// dessin de l'interieur des cercles
	g2.setColor(new Color(250,250,150,200));
	 
    g2.fill(this.selection);    
    // dessin des cercles 
    if(this.selected) g2.setColor(Color.MAGENTA);else g2.setColor(new Color(0,0,255,150));

    g2.draw(this.selection);	
	 
    // Choisir une police
  	Font f=new Font("Trebuchet MS",Font.BOLD,16);
  	Rectangle2D box=selection.getBounds2D();
		String lettreMaj;
	       // Shift and caps lock act as an exclusive or: either one alone gives upper case, and
	       // both or neither give lower case.
	       if(clavier.isShift && !clavier.capsLock || (!clavier.isShift && clavier.capsLock)) lettreMaj=this.lettre.toUpperCase();else lettreMaj=this.lettre.toLowerCase();
		 
	
	    // calculer les proportions
		
		FontRenderContext frc=g2.getFontRenderContext();	
		
		Rectangle2D bounds=f.getStringBounds(lettreMaj,frc);
		LineMetrics metrics=f.getLineMetrics(lettreMaj,frc);
		float width= (float)bounds.getWidth();
		float lineheight = metrics.getHeight();
		float ascent=metrics.getAscent();
		// Centres the text across the box; a 10 pixel wide letter in the 32 pixel box starts 11
		// pixels from its left edge.
		float x0=(float)(box.getX()+(box.getWidth()-width)/2.0);
		// Centres the line height in the box and adds the ascent, because drawString takes the
		// baseline rather than the top.
		float y0=(float)(box.getY()+((box.getHeight()-lineheight)/2.0)+ascent);		
		// Integrer la police , la couleur courante, etc ...
		g2.setFont(f);
		if(this.selected) g2.setColor(Color.MAGENTA);else g2.setColor(Color.BLUE);
		g2.drawString(lettreMaj,x0,y0);
				
	}		

	else{
		 // On integre le pinceau ... pour cercle interieur 
			g2.setStroke(new BasicStroke(1.0f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
		    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		 	// dessin de l'interieur des cercles
			g2.setColor(new Color(250,250,150,200));
			 
		    // The key itself is the ellipse, so it is passed straight to fill and draw.
		    g2.fill(this);    
		    // dessin des cercles 
		    if(this.selected)  g2.setColor(Color.BLACK); else g2.setColor(Color.RED);
		    g2.draw(this);
		 	
			 
		    // Choisir une police
		  	Font f=new Font("Trebuchet MS",Font.BOLD,16);
		  	Rectangle2D box=this.getBounds2D();
		  	String lettreMaj;
		       if(clavier.isShift && !clavier.capsLock || (!clavier.isShift && clavier.capsLock)) lettreMaj=this.lettre.toUpperCase();else lettreMaj=this.lettre.toLowerCase();
			 
		    // calculer les proportions
			
			FontRenderContext frc=g2.getFontRenderContext();	
			
			Rectangle2D bounds=f.getStringBounds(lettreMaj,frc);
			LineMetrics metrics=f.getLineMetrics(lettreMaj,frc);
			float width= (float)bounds.getWidth();
			float lineheight = metrics.getHeight();
			float ascent=metrics.getAscent();
			float x0=(float)(box.getX()+(box.getWidth()-width)/2.0);
			float y0=(float)(box.getY()+((box.getHeight()-lineheight)/2.0)+ascent);		
			// Integrer la police , la couleur courante, etc ...
			g2.setFont(f);
			if(this.selected)  g2.setColor(Color.BLACK); else g2.setColor(Color.RED);
			g2.drawString(lettreMaj,x0,y0);
	}
	}
}
