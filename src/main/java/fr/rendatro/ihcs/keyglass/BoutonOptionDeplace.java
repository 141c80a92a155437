/*
 * Defines a toggle button drawn as a rounded outline at absolute coordinates x0,y0 that reports
 * each state change to its ChangeListeners. Each press inside the shape flips boutonPress and
 * fires an event whose source is the command string, or "FIN" followed by that command when
 * switching off. Painting reads the same flag to choose a red shifted outline or a white one.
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

public class BoutonOptionDeplace {
	int longueur;
	int hauteur;
	int x0;
	int y0;
	RoundRectangle2D.Double bouton;
	boolean boutonPress;
	Vector<ChangeListener> listener;
	String  intitule;
	String  commande;
	
	public BoutonOptionDeplace(int x, int y, int l, int h, String intitule, String commande){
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
	 * Returns true when the click hits the shape, so the caller can stop looking for another
	 * target.
	 */
	public boolean press(MouseEvent e){
		if(bouton.contains(e.getX(), e.getY())){
			if(!boutonPress){
				boutonPress = true;
				// Turning on sends the command itself as the event source, and turning off sends
				// "FIN" plus the command.
				fireStateChanged(new ChangeEvent(commande));
			} else {
				boutonPress = false;
				fireStateChanged(new ChangeEvent("FIN"+commande));
			}
			return true;
		}
		return false;
	}
	
	/**
	 * The toggle state changes only in press, so releasing never consumes the event.
	 */
	public boolean release(){
		return false;
	}
	
	/**
	 * paintTexte sets no colour, so the label takes the red or white colour chosen here.
	 */
	public void paintBouton(Graphics2D g2){
		g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		if(boutonPress){
			g2.setColor(Color.RED);
			// The pressed look shifts outline and text by 2 pixels and then undoes the shift.
			g2.translate(2, 2);
			g2.draw(bouton);
			paintTexte(g2);
			g2.translate(-2, -2);
		} else {
			g2.setColor(Color.WHITE);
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
		// Centres the label in the shape: the x offset is half the spare width, and the baseline
		// is half the spare height plus the ascent.
		float x1 = (float) (bouton.getX() + (bouton.getWidth() - width) / 2);
		float y1 = (float) (bouton.getY() + (bouton.getHeight() - lineheight) / 2 + ascent);
		
		
		g2.setFont(f);
		g2.drawString(intitule, x1, y1);
	}
	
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
