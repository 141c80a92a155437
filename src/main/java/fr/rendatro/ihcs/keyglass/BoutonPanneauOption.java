/*
 * Defines a momentary button drawn as a white rounded outline at absolute coordinates x0,y0. A
 * press inside the shape marks it pressed and sends the command string as the source of a
 * ChangeEvent to every registered listener. A later call to release clears the mark, and painting
 * uses the mark to draw the outline and label 2 pixels lower and to the right.
 */
package fr.rendatro.ihcs.keyglass;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class BoutonPanneauOption {
	int longueur;
	int hauteur;
	int x0;
	int y0;
	RoundRectangle2D.Double bouton;
	boolean boutonPress;
	Vector<ChangeListener> listener;
	String  intitule;
	String  commande;
	
	public BoutonPanneauOption(int x, int y, int l, int h, String intitule, String commande){
		x0 = x;
		y0 = y;
		longueur = l;
		hauteur = h;
		this.intitule = intitule;
		this.commande = commande;
		boutonPress = false;
		bouton = new RoundRectangle2D.Double(x0, y0, longueur, hauteur, 15.0, 15.0);
		listener = new Vector<ChangeListener>();
	}
	
	/**
	 * Every hit fires the command, even if the button is already marked pressed; returns true so
	 * the caller knows the click was handled.
	 */
	public boolean press(MouseEvent e){
		if(bouton.contains(e.getX(), e.getY())){
			boutonPress = true;
			fireStateChanged(new ChangeEvent(commande));
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true only when a press was pending, which lets the caller know this button took the
	 * release.
	 */
	public boolean release(){
		if(boutonPress){
			boutonPress = false;
			return true;
		}
		return false;
	}
	
	public void paintBouton(Graphics2D g2){
		g2.setColor(Color.WHITE);
		g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		// While pressed, the drawing is shifted by 2 pixels and the shift is reversed afterwards.
		if(boutonPress){
			g2.translate(2, 2);
			g2.draw(bouton);
			paintTexte(g2);
			g2.translate(-2, -2);
		} else {
			g2.draw(bouton);
			paintTexte(g2);
		}
		
		
	}
	
	public void paintTexte(Graphics2D g2){
		Font f = new Font("Verdana", Font.PLAIN, 20);
		FontRenderContext frc = g2.getFontRenderContext();
		Rectangle2D bounds = f.getStringBounds(intitule, frc);
		LineMetrics metrics = f.getLineMetrics(intitule, frc);
		float width = (float) bounds.getWidth();
		float lineheight = metrics.getHeight();
		float ascent = metrics.getAscent();
		// Horizontal centring uses half the spare width; the baseline adds the ascent to half the
		// spare height.
		float x1 = (float) (bouton.getX() + (bouton.getWidth() - width) / 2);
		float y1 = (float) (bouton.getY() + (bouton.getHeight() - lineheight) / 2 + ascent);
		
		
		g2.setFont(f);
		g2.setColor(Color.WHITE);
		g2.drawString(intitule, x1, y1);
		
		
	}
	
	/**
	 * A listener is added at most once.
	 */
	public synchronized void addChangeListener(ChangeListener l){
		if(!listener.contains(l)){
			this.listener.add(l);
		}
	}
	public synchronized void removeChangeListener(ChangeListener l){
		listener.remove(l);
	}
	
	protected void fireStateChanged(ChangeEvent e){
		Iterator<ChangeListener> iter = listener.iterator();
		while(iter.hasNext()){
			iter.next().stateChanged(e);
		}
	}
}
