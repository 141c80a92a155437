/*
 * Option panel of the keyboard window: a translucent rounded frame holding three buttons in a row,
 * each registered with the Clavier as change listener. Mouse presses and releases go to the
 * buttons, with a repaint when one reports a change, and each release records the pointer's screen
 * position. While clavier.aDeplacer() is true, plain mouse moves then shift the Clavier window by
 * the pointer's displacement from that recorded point.
 */
package fr.rendatro.ihcs.keyglass;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Point2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JPanel;

/**
 * Le panneau d'options du clavier.
 * Il comporte trois boutons : Clavier, Quitter et Déplacer.
 *
 */
public class PanneauOption extends JPanel {
	
	RoundRectangle2D.Double encadre;
	int longueur_encadrer;
	int hauteur_encadrer;
	int x0;
	int y0;
	BoutonPanneauOption boutonQuitter;
	BoutonPanneauOption boutonClavier;
	BoutonOptionDeplace boutonDeplace;
	Clavier clavier;
	/**
	 * Reference screen position for move deltas; set on release and advanced on each move that
	 * shifts the window.
	 */
	double oldPointX;
	double oldPointY;
	Point pointEcran;
	
	public PanneauOption(Clavier clav) {
		clavier=clav;
		longueur_encadrer=582;
		hauteur_encadrer=288; 
		x0=7;y0=7;
		
		int x1 = x0+5;
		int y1 = y0+5;
				 
		// Each button gets a third of the frame width and half its height, less 10 for spacing:
		// 184 by 134 pixels at x 12, 206 and 400, y 12.
		int longueur_bouton = (longueur_encadrer)/3;
		int hauteur_bouton = hauteur_encadrer/2;
		
		boutonClavier = new BoutonPanneauOption(x1,y1,longueur_bouton-10,hauteur_bouton-10,"Clavier","BoutonClavier");
		boutonClavier.addChangeListener(clavier);		
		
		x1 +=  longueur_bouton;
		boutonQuitter = new BoutonPanneauOption(x1,y1,longueur_bouton-10,hauteur_bouton-10,"Quitter","BoutonQuitter");
		boutonQuitter.addChangeListener(clavier);
		
		x1 +=  longueur_bouton;
		boutonDeplace = new BoutonOptionDeplace(x1,y1,longueur_bouton-10,hauteur_bouton-10,"Déplacer","BoutonDeplace");
		boutonDeplace.addChangeListener(clavier);
		
		
		encadre = new RoundRectangle2D.Double (x0,y0,longueur_encadrer,hauteur_encadrer,30,30);
		
		this.addMouseListener(new MouseAdapter() {
		
			@Override
			public void mousePressed(MouseEvent event) {
				
				// The || stops at the first button whose press returns true, so later buttons are
				// not asked once one reports a hit.
				if (boutonClavier.press(event) || boutonQuitter.press(event) || boutonDeplace.press(event)) repaint() ;
				
			}
			@Override
			public void mouseReleased(MouseEvent event) {
				
				if (boutonClavier.release() || boutonQuitter.release() || boutonDeplace.release() ) repaint() ;
				// Stores the point the move handler compares against and measures from.
				pointEcran = event.getLocationOnScreen();
				oldPointX = pointEcran.getX();
				oldPointY = pointEcran.getY();
			}
	
		});
		
		this.addMouseMotionListener(new MouseMotionAdapter () {
			@Override
			public void mouseMoved (MouseEvent e) {
				if (clavier.aDeplacer() && !pointEcran.equals(e.getLocationOnScreen()) ) {
					pointEcran = e.getLocationOnScreen();
					double newPointX = pointEcran.getX();
					double newPointY = pointEcran.getY();
				
					// Applies the pointer's screen delta to the window; e.g. window at (100,200),
					// pointer moving from (500,300) to (510,295) gives (110,195).
					double posX = clavier.getLocation().getX()+(newPointX-oldPointX);
					double posY = clavier.getLocation().getY()+(newPointY-oldPointY);
					clavier.setLocation((int)posX,(int)posY);
					oldPointX = newPointX;
					oldPointY = newPointY;	
				}
			}
		});	
	}
	
	@Override
	public void paintComponent (Graphics g) {
		super.paintComponent(g);
		// Fully transparent background and non-opaque, so only the frame and buttons show.
		setBackground (new Color (255,255,255,0));
		setOpaque(false);
		
		Graphics2D g2 = (Graphics2D) g;
		g2.setStroke(new BasicStroke(2f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		
		Point2D.Double P1 = new Point2D.Double (longueur_encadrer/2,y0);
		Point2D.Double P2 = new Point2D.Double (longueur_encadrer/2,y0+hauteur_encadrer/2);
		
		Color C2 = new Color (50,50,250,200);
		Color C1 = new Color (50,50,50,200);
		
		
		// Cyclic gradient from blue at the frame top (y 7) to grey at its middle (y 151),
		// repeating back toward blue in the lower half.
		g2.setPaint(new GradientPaint(P1,C2,P2,C1,true));
		g2.fill (encadre);
		
		g2.setColor(Color.BLUE);
		g2.draw (encadre);
		
		boutonClavier.paintBouton(g2);	
		boutonQuitter.paintBouton(g2);
		boutonDeplace.paintBouton(g2);
	}
}
