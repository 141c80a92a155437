package fr.rendatro.ihcs.keyglass;

import com.sun.jna.platform.WindowUtils;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JFrame;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Clavier extends JFrame implements ChangeListener {

	PanneauOption  po;
	boolean deplace=false;
	
	public Clavier(){
	// The mask is inset 1 px with 30 px corners, so it fits inside the fixed 596 by 302 bounds set
	// below.
	Area masque = new Area(new RoundRectangle2D.Double(1,1,594,300,30,30));
	WindowUtils.setWindowMask(this, masque);	

	// Container
	 Container content=this.getContentPane();
	
     //  Ajout du panneau d'options
	po=new PanneauOption(this);
    this.setGlassPane(po);
  
      //  Ajout du component (panel) prediction
	SystemePrediction systPred= new SystemePrediction();
	
	// Ajout du panel clavier
	PanneauTouche clavier= new PanneauTouche(this);
	
	// The prediction system, the manager and the keyboard panel notify one another. Only the
	// manager's events reach the keyboard. The prediction system hears each key first, so the
	// manager gets its answer before it counts that key's letter.
	GestionKeyGlass gestionnaire= new GestionKeyGlass(clavier.listeTouches);
	systPred.addChangeListener(gestionnaire);
	gestionnaire.addChangeListener(systPred);
	gestionnaire.addChangeListener(clavier);
	clavier.addChangeListener(systPred);
	clavier.addChangeListener(gestionnaire);

	content.add(clavier);
			
	// parametre et affichage de la frame
	this.setUndecorated(true);
	Dimension dim=Toolkit.getDefaultToolkit().getScreenSize();
	int longueurEcran=dim.width;
	int hauteurEcran=dim.height;
	
	// The preferred size only centres the window; the final size is fixed.
	int longueurClavier=this.getPreferredSize().width;
	int hauteurClavier=this.getPreferredSize().height;
	
	
	this.setBounds((longueurEcran-longueurClavier)/2,(hauteurEcran-hauteurClavier)/2,596,302);
	this.setFocusable(false);
	// The window never takes focus, so generated key events reach the application that has it.
	this.setFocusableWindowState(false);
		this.setAlwaysOnTop(true);
	this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	this.setVisible(true);
	
	}

public void stateChanged(ChangeEvent event) {
  
  // Only events whose source is a String are treated as commands; all others are ignored.
  if (event.getSource() instanceof String) {
	String res=(String)event.getSource();

	if(res.equals("Active Option")) po.setVisible(true);
	
	if(res.equals("BoutonClavier")) po.setVisible(false);
	
	if(res.equals("BoutonDeplace")) deplace=true;
	if(res.equals("FINBoutonDeplace")) deplace=false;
	
	if(res.equals("BoutonQuitter")) System.exit(0);
  }
	
	}

public boolean aDeplacer(){
	return deplace;
}
	
public static void main(String args[]){

	new Clavier();

}
}
