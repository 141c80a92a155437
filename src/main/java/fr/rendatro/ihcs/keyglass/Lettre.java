/*
 * Pairs a character with a selection probability; setProba replaces the probability after
 * construction.
 */
package fr.rendatro.ihcs.keyglass;

import java.io.Serializable;

public class Lettre implements Serializable{

	/** Lettre **/
	char c;
	/** Probabilité de sélectionner cette lettre**/
	double proba;
	
	public Lettre(char car, double prob)
	{
		c = car;
		proba = prob;
	}
	
	public void setProba(double prob)
	{
		proba = prob;
	}
}
