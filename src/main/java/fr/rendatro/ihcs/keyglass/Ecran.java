/*
 * Draws a rounded, gradient-filled panel once into an ARGB image in the constructor; paint then
 * only copies that image to the given position and size.
 */
package fr.rendatro.ihcs.keyglass;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;

public class Ecran{
	 int posX;
	 int posY;
	 int longueur;
	 int hauteur;
	 BufferedImage ecran;
	 
public Ecran(int x,int y,int l,int h){
	 posX=x;
	 posY=y;
	 longueur=l;
	 hauteur=h;
	 // The white outline sits 1 pixel inside the image and the filled panel 2 pixels inside; with
	 // l = 200 they span 1 to 199 and 2 to 197.
	 RoundRectangle2D.Double ombre = new RoundRectangle2D.Double(1,1,l-2,h-2,20,20);
	 RoundRectangle2D.Double contour = new RoundRectangle2D.Double(2,2,l-5,h-5,20,20);
	 ecran=new BufferedImage(l,h,BufferedImage.TYPE_INT_ARGB);
	 Graphics2D g2=ecran.createGraphics();
	 g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
	 g2.setStroke(new BasicStroke(1,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
	 g2.setColor(Color.WHITE);
	 g2.draw(ombre);
	 // The gradient runs down the vertical middle, from a translucent blue at the top to near
	 // white at the bottom.
	 Point2D.Double P1=new Point2D.Double(l/2,0);
	 Point2D.Double P2=new Point2D.Double(l/2,h);
	 Color C1=new Color(150,150,240,150);
	 Color C2=new Color(250,250,250);
	 GradientPaint gp= new GradientPaint(P1,C1,P2,C2);
	 g2.setPaint(gp);
	 g2.fill(contour);
	 g2.setStroke(new BasicStroke(0.5f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
	 g2.setColor(Color.BLACK);
	 g2.draw(contour);
	 g2.dispose();
	 }

public void paint(Graphics2D g2){

// The image already has the requested size, so drawing at longueur by hauteur does not rescale it.
g2.drawImage(ecran,posX,posY,longueur,hauteur,null);
 
 }
}
