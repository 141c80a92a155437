package fr.rendatro.ihcs.keyglass;

import java.awt.geom.Point2D;

/**
 * Classe Position héritant de la classe Point2D.Double.
 * Elle rajoute une variable distance.
 *
 */
public class Position extends Point2D.Double {
	
	double distance;
	
	
	public Position (int x,int y) {
		super (x,y);
		distance = 0.0;
	}
	
	
	/**
	 * Stores the Euclidean distance from this point to (x,y). distance stays 0 until this is
	 * called.
	 */
	public void calculDistance (double x, double y) {
		distance = distance (x,y);
	}

}
