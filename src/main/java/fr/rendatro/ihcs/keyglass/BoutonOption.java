/*
 * Draws a rounded "opt." button from three images rendered once in the constructor (normal,
 * selected and pressed) and picks one at paint time from the selected and estPress flags. The
 * caller sets those flags through isSelected, presser and relacher, and only relacher notifies the
 * registered ChangeListeners. The outline is defined in the image's own coordinates, while
 * painting places the image at posX,posY.
 */
package fr.rendatro.ihcs.keyglass;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class BoutonOption {
	int posX;
	int posY;
	int longueur;
	int hauteur;
	/**
	 * Index 0 is the normal image, 1 the selected image and 2 the pressed image, as chosen in
	 * paint.
	 */
	BufferedImage[] ecran;
	RoundRectangle2D.Double contour;
	boolean selected;
	boolean estPress;
	Vector<ChangeListener> listener;
	
	public BoutonOption(int x, int y, int l, int h){
		posX = x;
		posY = y;
		longueur = l;
		hauteur = h;
		selected=false;
		estPress = false;
		// The outline is inset 3 pixels on every side so the 1.5-pixel stroke stays inside the
		// image; for l=100 and h=50 its bounds are (3,3,94,44).
		contour = new RoundRectangle2D.Double(3, 3, l-6, h-6, 30, 30);
		ecran = new BufferedImage[3];
		ecran[0] = new BufferedImage(l, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = ecran[0].createGraphics();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		// The gradient runs vertically from dark blue at the top to light blue at the bottom, with
		// a blue outline and white text.
		Point2D.Double P1 = new Point2D.Double(l/2, 0);
		Point2D.Double P2 = new Point2D.Double(l/2, h);
		Color C1 = new Color(100, 100, 250);
		Color C2 = new Color(180, 180, 250);
		GradientPaint gp = new GradientPaint(P1, C1, P2, C2);
		g2.setPaint(gp);
		g2.fill(contour);
		
		g2.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g2.setColor(Color.BLUE);
		g2.draw(contour);
		
		paintTexte(g2, Color.WHITE, this.contour.getBounds());
		g2.dispose();
		
		
		ecran[1] = new BufferedImage(l, h, BufferedImage.TYPE_INT_ARGB);
		g2 = ecran[1].createGraphics();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		P1 = new Point2D.Double(l/2, 0);
		P2 = new Point2D.Double(l/2, h);
		// Swapping C1 and C2 reverses the gradient (light at the top) for the selected look, with
		// black outline and text.
		C2 = new Color(100, 100, 250);
		C1 = new Color(180, 180, 250);
		gp = new GradientPaint(P1, C1, P2, C2);
		g2.setPaint(gp);
		g2.fill(contour);
		
		g2.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g2.setColor(Color.BLACK);
		g2.draw(contour);
		
		paintTexte(g2, Color.BLACK, this.contour.getBounds());
		g2.dispose();

		
		
		ecran[2] = new BufferedImage(l, h, BufferedImage.TYPE_INT_ARGB);
		g2 = ecran[2].createGraphics();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		P1 = new Point2D.Double(l/2, 0);
		P2 = new Point2D.Double(l/2, h);
		C2 = new Color(100, 100, 250);
		C1 = new Color(180, 180, 250);
		// Giving the light colour to the bottom point and the dark one to the top keeps the normal
		// gradient direction, with a black outline and text.
		gp = new GradientPaint(P2, C1, P1, C2);
		g2.setPaint(gp);
		g2.fill(contour);
		
		g2.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g2.setColor(Color.BLACK);
		g2.draw(contour);
		
		paintTexte(g2, Color.BLACK, this.contour.getBounds());
		g2.dispose();
		
		listener = new Vector<ChangeListener>();
	}
	
	/**
	 * Centres the label in the rectangle; the baseline is the top plus half the spare height plus
	 * the ascent, so bounds at y=3 and height 44 with a line height of 20 and an ascent of 16 put
	 * it at 31.
	 */
	public void paintTexte(Graphics2D g2, Color col, Rectangle bouton){
		String intitule = "opt.";
		Font f = new Font("Verdana", Font.BOLD, 16);
		FontRenderContext frc = g2.getFontRenderContext();
		Rectangle2D bounds = f.getStringBounds(intitule, frc);
		LineMetrics metrics = f.getLineMetrics(intitule, frc);
		float width = (float) bounds.getWidth();
		float lineheight = metrics.getHeight();
		float ascent = metrics.getAscent();
		float x1 = (float) (bouton.getX() + (bouton.getWidth() - width) / 2);
		float y1 = (float) (bouton.getY() + (bouton.getHeight() - lineheight) / 2 + ascent);
		
		
		g2.setFont(f);
		g2.setColor(col);
		g2.drawString(intitule, x1, y1);
		
	}
	
	/**
	 * Tests the point against the outline without subtracting posX and posY, so callers pass
	 * coordinates relative to the button.
	 */
	public boolean contains(int x, int y){
		return contour.contains(x, y);
	}
	
	public boolean isPress(){
		return estPress;
	}
	
	public void presser(){
		estPress = true;
	}
	
	/**
	 * Releasing fires one event whose source is the string "Active Option"; pressing alone fires
	 * nothing.
	 */
	public void relacher(){
		estPress =false;
		fireStateChanged(new ChangeEvent("Active Option"));
	}
	
	public void isSelected(int x, int y){
		selected = contour.contains(x, y);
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
	
	/**
	 * The pressed image takes priority over the selected flag and is shifted 2 pixels right and
	 * down; the translation is undone so later drawing on g2 is not offset.
	 */
	public void paint(Graphics2D g2){
		if(estPress == false){
			if(!selected){
				g2.drawImage(ecran[0], posX, posY, longueur, hauteur, null);
			} else {
				g2.drawImage(ecran[1], posX, posY, longueur, hauteur, null);
			}
		} else {
			g2.translate(2, 2);
			g2.drawImage(ecran[2], posX, posY, longueur, hauteur, null);
			g2.translate(-2, -2);
		}
	}
}
