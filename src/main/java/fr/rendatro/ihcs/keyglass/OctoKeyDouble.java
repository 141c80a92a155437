/*
 * Draws a double keyboard key made of two rounded octagons joined by a bar, either side by side or
 * one above the other, and pre-renders it into bitmaps. The constructor builds the outline once in
 * a local frame whose first octagon is centred at (25,25). It fills the outline with a two-colour
 * gradient, writes one of three labels on it and stores the result in image[label][state], where
 * state 0 is normal and 1 is selected. paintN, paintS and paintA blit the bitmap for labels 0, 1
 * and 2, choosing the state from estPress and selected. contains tests clicks against a rectangle
 * around both octagon centres.
 */
package fr.rendatro.ihcs.keyglass;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

public class OctoKeyDouble extends Touche {
	
	/**
	 * Value of type that lays the two octagons side by side; any other value, HAUTEUR included,
	 * stacks them vertically.
	 */
	public static final int LONGUEUR = 1;
	public static final int HAUTEUR = 2;
	
	/**
	 * Half-length of an octagon's straight top, bottom and side edges; the bar joining the
	 * octagons is also PETIT_PAS+ARRONDI thick on each side of the axis.
	 */
	private static final int PETIT_PAS = 8;
	/**
	 * Distance from an octagon's centre to its flat edges; also the margin added around the key
	 * for hit testing and the radius used for the gradient end points.
	 */
	private static final int GRAND_PAS = 20;
	/**
	 * Amount cut from both neighbouring edges at each corner, the gap being bridged by a quadratic
	 * curve.
	 */
	private static final int ARRONDI = 4;
		
	/**
	 * Hit area in panel coordinates: the rectangle (x1,y1)-(x2,y2) grown by GRAND_PAS on every
	 * side, e.g. a horizontal key from (100,50) to (160,50) accepts x 80..180 and y 30..70.
	 */
	Rectangle2D.Double zoneActive;
	/**
	 * Offset from the first octagon centre to the second; horizontal keys draw with dx and
	 * vertical keys with dy.
	 */
	int dx;
	int dy;
	int type;
	/**
	 * Rectangle around both octagons in bitmap coordinates, used only to centre the label.
	 */
	Rectangle2D box;
	
	public OctoKeyDouble (PanneauTouche clav,int x1,int y1,int x2,int y2, int type,Color C1,Color C2,Color colContour,String lettreN,String lettreS,String lettreA,int infoKey,double angle) {

		dx=x2-x1;
		dy=y2-y1;
		this.type=type;
		// Midpoint with integer halves; the paint methods subtract dx/2 or dy/2 again, so with
		// even offsets the octagons land on (x1,y1) and (x2,y2).
		centre = new Point2D.Double (x1+dx/2,y1+dy/2);
		clavier = clav;
		// Labels indexed 0, 1, 2 for paintN, paintS and paintA; the first index of image follows
		// the same order.
		lettre = new String [3];
		lettre[0]=lettreN;
		lettre[1]=lettreS;
		lettre[2]=lettreA;
		keyEvent = infoKey;
		selected = false;
		estPress = false;
		
		image = new BufferedImage [3][2];
		int x0,y0;
		// Local centre of the first octagon inside each bitmap: GRAND_PAS plus a 5-pixel margin,
		// so the outline spans 5..45 across the 50-pixel side.
		x0 = 25;
		y0 = 25;
		int xbis1,xbis2,ybis1,ybis2;
		Point2D.Double P1,P2;
	
		
		contourTouche= new GeneralPath();
		if (type==LONGUEUR) {
			int x0B=x0+dx;
			int y0B=y0;
			zoneActive = new Rectangle2D.Double (x1-GRAND_PAS,y1-GRAND_PAS,x2+GRAND_PAS-(x1-GRAND_PAS),y2+GRAND_PAS-(y1-GRAND_PAS));
			// The outline runs clockwise from the first octagon's top edge; each corner is a line
			// stopping ARRONDI short of the vertex, then a quadTo around it.
			contourTouche.moveTo (x0-PETIT_PAS+ARRONDI, y0-GRAND_PAS);
			contourTouche.lineTo (x0+PETIT_PAS-ARRONDI, y0-GRAND_PAS);
			contourTouche.quadTo (x0+PETIT_PAS, y0-GRAND_PAS, x0+PETIT_PAS+ARRONDI, y0-GRAND_PAS+ARRONDI);		
			// The upper-right diagonal stops at y0-12, and a straight line at that height bridges
			// to the second octagon, so the bar spans y 13 to 37.
			contourTouche.lineTo (x0+GRAND_PAS-ARRONDI, y0-PETIT_PAS-ARRONDI);
			
			contourTouche.lineTo (x0B-GRAND_PAS+ARRONDI, y0B-PETIT_PAS-ARRONDI);
			contourTouche.lineTo (x0B-PETIT_PAS-ARRONDI, y0B-GRAND_PAS+ARRONDI);
						
			contourTouche.quadTo (x0B-PETIT_PAS, y0B-GRAND_PAS, x0B-PETIT_PAS+ARRONDI, y0B-GRAND_PAS);		
			contourTouche.lineTo (x0B+PETIT_PAS-ARRONDI, y0B-GRAND_PAS);
			contourTouche.quadTo (x0B+PETIT_PAS, y0B-GRAND_PAS, x0B+PETIT_PAS+ARRONDI, y0B-GRAND_PAS+ARRONDI);		
			contourTouche.lineTo (x0B+GRAND_PAS-ARRONDI, y0B-PETIT_PAS-ARRONDI);	
						
			contourTouche.quadTo (x0B+GRAND_PAS, y0B-PETIT_PAS, x0B+GRAND_PAS, y0B-PETIT_PAS+ARRONDI);	
			contourTouche.lineTo (x0B+GRAND_PAS, y0B+PETIT_PAS-ARRONDI);
			contourTouche.quadTo (x0B+GRAND_PAS, y0B+PETIT_PAS, x0B+GRAND_PAS-ARRONDI, y0B+PETIT_PAS+ARRONDI);	
 			contourTouche.lineTo (x0B+PETIT_PAS+ARRONDI, y0B+GRAND_PAS-ARRONDI);
			contourTouche.quadTo (x0B+PETIT_PAS, y0B+GRAND_PAS, x0B+PETIT_PAS-ARRONDI, y0B+GRAND_PAS);		
			contourTouche.lineTo (x0B-PETIT_PAS+ARRONDI, y0B+GRAND_PAS);
			contourTouche.quadTo (x0B-PETIT_PAS, y0B+GRAND_PAS, x0B-PETIT_PAS-ARRONDI, y0B+GRAND_PAS-ARRONDI);	
			contourTouche.lineTo (x0B-GRAND_PAS+ARRONDI, y0B+PETIT_PAS+ARRONDI);
			
			// Lower edge of the bar at y0+12, back to the first octagon's lower-right diagonal.
			contourTouche.lineTo (x0+GRAND_PAS-ARRONDI, y0+PETIT_PAS+ARRONDI);
		
			contourTouche.lineTo (x0+PETIT_PAS+ARRONDI, y0+GRAND_PAS-ARRONDI);
			contourTouche.quadTo (x0+PETIT_PAS, y0+GRAND_PAS, x0+PETIT_PAS-ARRONDI, y0+GRAND_PAS);		
			contourTouche.lineTo (x0-PETIT_PAS+ARRONDI, y0+GRAND_PAS);
			contourTouche.quadTo (x0-PETIT_PAS, y0+GRAND_PAS, x0-PETIT_PAS-ARRONDI, y0+GRAND_PAS-ARRONDI);
			contourTouche.lineTo (x0-GRAND_PAS+ARRONDI, y0+PETIT_PAS+ARRONDI);
			contourTouche.quadTo (x0-GRAND_PAS, y0+PETIT_PAS, x0-GRAND_PAS, y0+PETIT_PAS-ARRONDI);
			contourTouche.lineTo (x0-GRAND_PAS, y0-PETIT_PAS+ARRONDI);
			contourTouche.quadTo (x0-GRAND_PAS, y0-PETIT_PAS, x0-GRAND_PAS+ARRONDI, y0-PETIT_PAS-ARRONDI);
			contourTouche.lineTo (x0-PETIT_PAS-ARRONDI, y0-GRAND_PAS+ARRONDI);
			contourTouche.quadTo (x0-PETIT_PAS, y0-GRAND_PAS, x0-PETIT_PAS+ARRONDI, y0-GRAND_PAS);			
			
			for (int i=0;i<3;i++){
				for (int j=0;j<2;j++) {
					// 50+dx wide so both octagons fit with their 5-pixel margins: the outline
					// reaches x0B+GRAND_PAS = 45+dx.
					image[i][j]=new BufferedImage (50+dx,50,BufferedImage.TYPE_INT_ARGB);
				}
			}
			int xZero=GRAND_PAS;
			int yZero=0;
			// P1 and P2 lie GRAND_PAS from the bar's middle at angle and angle+π (radians), so the
			// gradient runs along angle; with angle 0 and dx 60 they are (75,25) and (35,25), C1
			// on the right and C2 on the left.
			xbis1=(int)(xZero*Math.cos(angle)-yZero*Math.sin(angle))+x0+dx/2;
			ybis1=(int)(xZero*Math.sin(angle)+yZero*Math.cos(angle))+y0;
			angle=angle+Math.PI;
			xbis2=(int)(xZero*Math.cos(angle)-yZero*Math.sin(angle))+x0+dx/2;
			ybis2=(int)(xZero*Math.sin(angle)+yZero*Math.cos(angle))+y0;
			
			P1 = new Point2D.Double(xbis1,ybis1);
			P2 = new Point2D.Double(xbis2,ybis2);
			// Width (x0B+GRAND_PAS)-(x0-GRAND_PAS) = 40+dx and height 40: the joint bounding box
			// of the octagons.
			box = new Rectangle2D.Double (x0-GRAND_PAS,y0-GRAND_PAS,x0B+GRAND_PAS-(x0-GRAND_PAS),40);
			
		}
		else {
			int x0B=x0;
			int y0B=y0+dy;
			zoneActive = new Rectangle2D.Double (x1-GRAND_PAS,y1-GRAND_PAS,x2+GRAND_PAS-(x1-GRAND_PAS),y2+GRAND_PAS-(y1-GRAND_PAS));
			contourTouche.moveTo (x0-PETIT_PAS+ARRONDI, y0-GRAND_PAS);
			contourTouche.lineTo (x0+PETIT_PAS-ARRONDI, y0-GRAND_PAS);
			contourTouche.quadTo (x0+PETIT_PAS, y0-GRAND_PAS, x0+PETIT_PAS+ARRONDI, y0-GRAND_PAS+ARRONDI);		
			contourTouche.lineTo (x0+GRAND_PAS-ARRONDI, y0-PETIT_PAS-ARRONDI);
			
			contourTouche.quadTo (x0+GRAND_PAS, y0-PETIT_PAS, x0+GRAND_PAS, y0-PETIT_PAS+ARRONDI);	
			contourTouche.lineTo (x0+GRAND_PAS, y0+PETIT_PAS-ARRONDI);
			contourTouche.quadTo (x0+GRAND_PAS, y0+PETIT_PAS, x0+GRAND_PAS-ARRONDI, y0+PETIT_PAS+ARRONDI);	
 			contourTouche.lineTo (x0+PETIT_PAS+ARRONDI, y0+GRAND_PAS-ARRONDI);
						
			// Right edge of the vertical bar at x0+12, from the first octagon's lower-right
			// diagonal down to the second's upper-right one.
			contourTouche.lineTo (x0B+PETIT_PAS+ARRONDI, y0B-GRAND_PAS+ARRONDI);
			contourTouche.lineTo (x0B+GRAND_PAS-ARRONDI, y0B-PETIT_PAS-ARRONDI);
			contourTouche.quadTo (x0B+GRAND_PAS, y0B-PETIT_PAS, x0B+GRAND_PAS, y0B-PETIT_PAS+ARRONDI);	
			contourTouche.lineTo (x0B+GRAND_PAS, y0B+PETIT_PAS-ARRONDI);
			contourTouche.quadTo (x0B+GRAND_PAS, y0B+PETIT_PAS, x0B+GRAND_PAS-ARRONDI, y0B+PETIT_PAS+ARRONDI);	
 			contourTouche.lineTo (x0B+PETIT_PAS+ARRONDI, y0B+GRAND_PAS-ARRONDI);
			contourTouche.quadTo (x0B+PETIT_PAS, y0B+GRAND_PAS, x0B+PETIT_PAS-ARRONDI, y0B+GRAND_PAS);		
			contourTouche.lineTo (x0B-PETIT_PAS+ARRONDI, y0B+GRAND_PAS);
			contourTouche.quadTo (x0B-PETIT_PAS, y0B+GRAND_PAS, x0B-PETIT_PAS-ARRONDI, y0B+GRAND_PAS-ARRONDI);	
			contourTouche.lineTo (x0B-GRAND_PAS+ARRONDI, y0B+PETIT_PAS+ARRONDI);		
			contourTouche.quadTo (x0B-GRAND_PAS, y0B+PETIT_PAS, x0B-GRAND_PAS, y0B+PETIT_PAS-ARRONDI);
			contourTouche.lineTo (x0B-GRAND_PAS, y0B-PETIT_PAS+ARRONDI);
			contourTouche.quadTo (x0B-GRAND_PAS, y0B-PETIT_PAS, x0B-GRAND_PAS+ARRONDI, y0B-PETIT_PAS-ARRONDI);
			contourTouche.lineTo (x0B-PETIT_PAS-ARRONDI, y0B-GRAND_PAS+ARRONDI);
						
			// Left edge of the bar at x0-12, back up to the first octagon.
			contourTouche.lineTo (x0-PETIT_PAS-ARRONDI, y0+GRAND_PAS-ARRONDI);
			
			contourTouche.lineTo (x0-GRAND_PAS+ARRONDI, y0+PETIT_PAS+ARRONDI);
			contourTouche.quadTo (x0-GRAND_PAS, y0+PETIT_PAS, x0-GRAND_PAS, y0+PETIT_PAS-ARRONDI);
			contourTouche.lineTo (x0-GRAND_PAS, y0-PETIT_PAS+ARRONDI);
			contourTouche.quadTo (x0-GRAND_PAS, y0-PETIT_PAS, x0-GRAND_PAS+ARRONDI, y0-PETIT_PAS-ARRONDI);
			contourTouche.lineTo (x0-PETIT_PAS-ARRONDI, y0-GRAND_PAS+ARRONDI);
			contourTouche.quadTo (x0-PETIT_PAS, y0-GRAND_PAS, x0-PETIT_PAS+ARRONDI, y0-GRAND_PAS);		

			for (int i=0;i<3;i++){
				for (int j=0;j<2;j++) {
					// 50 wide and 50+dy tall, the vertical counterpart of the horizontal bitmaps.
					image[i][j]=new BufferedImage (50,50+dy,BufferedImage.TYPE_INT_ARGB);
				}
			}
			int xZero=GRAND_PAS;
			int yZero=0;
			xbis1=(int)(xZero*Math.cos(angle)-yZero*Math.sin(angle))+x0;
			ybis1=(int)(xZero*Math.sin(angle)+yZero*Math.cos(angle))+y0+dy/2;
			angle=angle+Math.PI;
			xbis2=(int)(xZero*Math.cos(angle)-yZero*Math.sin(angle))+x0;
			ybis2=(int)(xZero*Math.sin(angle)+yZero*Math.cos(angle))+y0+dy/2;
			
			P1 = new Point2D.Double(xbis1,ybis1);
			P2 = new Point2D.Double(xbis2,ybis2);
			box = new Rectangle2D.Double (x0-GRAND_PAS,y0-GRAND_PAS,40,y0B+GRAND_PAS-(y0-GRAND_PAS));
		}
		
		// Closes back to the start point on the first octagon's top edge in both branches.
		contourTouche.closePath();
		
 		// Renders six bitmaps, i choosing the label and j the state; all share the same fill and
 		// differ only in text and in outline and text colour.
 		for (int i = 0; i<3 ; i++) {
 			for (int j=0;j<2;j++){
	 			Graphics2D g2 = image[i][j].createGraphics();
				g2.setStroke(new BasicStroke(1.5f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
			    GradientPaint gp = new GradientPaint(P1,C1,P2,C2);
				g2.setPaint(gp);
				g2.fill(contourTouche);
				 if (j==0) {
					 g2.setColor(colContour);
				 }
				 else {
					 g2.setColor(SELECT_COLOR);
				 }
				g2.draw(contourTouche);
				 
				 Font f;
				 // The font depends on lettre[0] for all three bitmaps: 20-point plain when that
				 // label is one character, 16-point bold otherwise, so one key's labels share a
				 // size.
				 if (lettre[0].length()==1) {
					 f = new Font("Verdana", Font.PLAIN, 20);
				 }
				 else {
					 f = new Font("Verdana", Font.BOLD, 16);
				 }
		 		FontRenderContext frc = g2.getFontRenderContext();
		 		Rectangle2D bounds = f.getStringBounds(lettre[i],frc);
		 		LineMetrics metrics = f.getLineMetrics(lettre[i],frc);
		
		 		float width = (float) bounds.getWidth();
		 		float lineheight = metrics.getHeight();
		 		float ascent = metrics.getAscent();
		 		// Centres the text in box: horizontally by the string width, vertically by
		 		// centring the line height and adding ascent to reach the baseline; e.g. box width
		 		// 100 and text 12 wide give xL = 5+44 = 49.
		 		float xL = (float) (box.getX() + (box.getWidth() - width) / 2);
		 		float yL = (float) (box.getY() + (box.getHeight() - lineheight) / 2 + ascent);
		 				 				 				 				 				 				 				 
				g2.setFont(f);
				 if (j==0) {
					 g2.setColor(Color.WHITE);
				 }
				 else {
					 g2.setColor(SELECT_COLOR);
				 }
				g2.drawString(lettre[i],xL,yL);
				// Releases this bitmap's graphics context before the next one is drawn.
				g2.dispose();
			}
		}
	}
	
	@Override
	public boolean contains (int x, int y) {
		// Tests the rectangle, not the octagonal outline, so points in its corners outside the
		// drawn shape also count.
		return zoneActive.contains(x,y);
	}

	public void translate() {
	}
	/**
	 * La touche s'affiche selon qu'elle est en appuyée, sélectionnée ou juste affichée.
	 */
	@Override
	public void paintN (Graphics2D g2) {
		if (!estPress) { // non appuyée
			if (!selected) { // non selectionnée
				if (type==LONGUEUR) {
					// Top-left is centre minus 25 (GRAND_PAS+5) minus dx/2, which maps the
					// bitmap's local (25,25) onto the first key centre; the size matches the
					// bitmap, so it is drawn unscaled.
					g2.drawImage(image[0][0],(int)centre.x-GRAND_PAS-5-dx/2,(int) centre.y-GRAND_PAS-5,50+dx,50,null);			
				}
				else {
					g2.drawImage(image[0][0],(int)centre.x-GRAND_PAS-5,(int) centre.y-GRAND_PAS-5-dy/2,50,50+dy,null);
				}
			}
			else { // selectionnée
				if (type==LONGUEUR) {
					g2.drawImage(image[0][1],(int)centre.x-GRAND_PAS-5-dx/2,(int) centre.y-GRAND_PAS-5,50+dx,50,null);			
				}
				else {
					g2.drawImage(image[0][1],(int)centre.x-GRAND_PAS-5,(int) centre.y-GRAND_PAS-5-dy/2,50,50+dy,null);
				}
			}
		}
		else { // appuyée
			// A pressed key shows the selected bitmap shifted 2 pixels down and right; the
			// translate is undone afterwards so later drawing on g2 is unaffected.
			g2.translate(2, 2);
			if (type==LONGUEUR) {
				g2.drawImage(image[0][1],(int)centre.x-GRAND_PAS-5-dx/2,(int) centre.y-GRAND_PAS-5,50+dx,50,null);			
			}
			else {
				g2.drawImage(image[0][1],(int)centre.x-GRAND_PAS-5,(int) centre.y-GRAND_PAS-5-dy/2,50,50+dy,null);
			}
			g2.translate(-2, -2);
		}	
	}
	/**
	 * Same placement and state logic as paintN, using the label-1 bitmaps.
	 */
	@Override
	public void paintS (Graphics2D g2) {
		if (!estPress) { // non appuyée
			if (!selected) { // non selectionnée
				if (type==LONGUEUR) {
					g2.drawImage(image[1][0],(int)centre.x-GRAND_PAS-5-dx/2,(int) centre.y-GRAND_PAS-5,50+dx,50,null);			
				}
				else {
					g2.drawImage(image[1][0],(int)centre.x-GRAND_PAS-5,(int) centre.y-GRAND_PAS-5-dy/2,50,50+dy,null);
				}
			}
			else { // selectionnée
				if (type==LONGUEUR) {
					g2.drawImage(image[1][1],(int)centre.x-GRAND_PAS-5-dx/2,(int) centre.y-GRAND_PAS-5,50+dx,50,null);			
				}
				else {
					g2.drawImage(image[1][1],(int)centre.x-GRAND_PAS-5,(int) centre.y-GRAND_PAS-5-dy/2,50,50+dy,null);
				}
			}
		}
		else { // appuyée
			g2.translate(2, 2);
			if (type==LONGUEUR) {
				g2.drawImage(image[1][1],(int)centre.x-GRAND_PAS-5-dx/2,(int) centre.y-GRAND_PAS-5,50+dx,50,null);			
			}
			else {
				g2.drawImage(image[1][1],(int)centre.x-GRAND_PAS-5,(int) centre.y-GRAND_PAS-5-dy/2,50,50+dy,null);
			}
			g2.translate(-2, -2);
		}
	}
	/**
	 * Same placement and state logic as paintN, using the label-2 bitmaps.
	 */
	@Override
	public void paintA (Graphics2D g2) {
		if (!estPress) { // non appuyée
			if (!selected) { // non selectionnée
				if (type==LONGUEUR) {
					g2.drawImage(image[2][0],(int)centre.x-GRAND_PAS-5-dx/2,(int) centre.y-GRAND_PAS-5,50+dx,50,null);			
				}
				else {
					g2.drawImage(image[2][0],(int)centre.x-GRAND_PAS-5,(int) centre.y-GRAND_PAS-5-dy/2,50,50+dy,null);
				}
			}
			else { // selectionnée
				if (type==LONGUEUR) {
					g2.drawImage(image[2][1],(int)centre.x-GRAND_PAS-5-dx/2,(int) centre.y-GRAND_PAS-5,50+dx,50,null);			
				}
				else {
					g2.drawImage(image[2][1],(int)centre.x-GRAND_PAS-5,(int) centre.y-GRAND_PAS-5-dy/2,50,50+dy,null);
				}
				
			}
		}
		else { // appuyée
			g2.translate(2, 2);
			if (type==LONGUEUR) {
				g2.drawImage(image[2][1],(int)centre.x-GRAND_PAS-5-dx/2,(int) centre.y-GRAND_PAS-5,50+dx,50,null);			
			}
			else {
				g2.drawImage(image[2][1],(int)centre.x-GRAND_PAS-5,(int) centre.y-GRAND_PAS-5-dy/2,50,50+dy,null);
			}
			g2.translate(-2, -2);
		}
	}
}
