/*
 * Draws an on-screen keyboard of fixed keys plus a changing set of CircleKey circles, and turns
 * mouse presses on them into text events. The constructor lays out the fixed keys on a 42-pixel
 * grid and installs the mouse listeners. A press checks the circles first, then the fixed keys,
 * and sends the hit key to every registered listener as two ChangeEvents whose sources are
 * strings, "[Touche]x:y" then "[Lettre]letter". Circles arrive through stateChanged as
 * "[KeyGlass]x:y:c" messages and are cleared by "[Prediction]Init", while the activer/retirer
 * methods keep the modifier and lock flags and show the matching keys as held down.
 */
package fr.rendatro.ihcs.keyglass;

import fr.rendatro.ihcs.eassiste.ComSystem;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Point2D;
import java.awt.geom.RoundRectangle2D;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Acts both ways as a ChangeListener hub: stateChanged consumes messages from elsewhere, and
 * fireStateChanged pushes key presses out to the listeners kept in its own list.
 */
public class PanneauTouche extends JPanel implements ChangeListener {
    
    /**
     * Passed unchanged as the last argument of every key built in the constructor.
     */
    private static final double angle = Math.PI/2;
    
    /**
     * The colors come in groups of three, one group per key style, passed to the key constructors
     * in this order: the two ends of a gradient, then a third color.
     */
    private static final Color COLOR_DEG_CAR_1 = new Color(255,252,224);
    private static final Color COLOR_DEG_CAR_2 = new Color(77,73,72);
    private static final Color COLOR_CTR_CAR = new Color(158,132,106);
    
    private static final Color COLOR_DEG_CAR_SP_1 = new Color(230,230,230);
    private static final Color COLOR_DEG_CAR_SP_2 = new Color(100,100,100);
    private static final Color COLOR_CTR_CAR_SP = new Color(120,120,120);
    
    private static final Color COLOR_DEG_FCT_1 = new Color(200,200,200);
    private static final Color COLOR_DEG_FCT_2 = new Color(40,40,40);
    private static final Color COLOR_CTR_FCT = new Color(80,80,80);
    
    private static final Color COLOR_DEG_VALIDE_1 = new Color(122,240,122);
    private static final Color COLOR_DEG_VALIDE_2 = new Color(63,230,63);
    private static final Color COLOR_CTR_VALIDE = new Color(76,168,76);
    
    private static final Color COLOR_DEG_ESPACE_1 = new Color(255,254,200);
    private static final Color COLOR_DEG_ESPACE_2 = new Color(152,127,86);
    private static final Color COLOR_CTR_ESPACE = new Color(158,132,106);
	
	/**
	 * Receivers of fireStateChanged; addChangeListener keeps each listener at most once.
	 */
	Vector<ChangeListener> listener;
	
	/**
	 * Every fixed key, in insertion order. Press handling takes the first key in this order whose
	 * shape contains the cursor, so the order matters where keys overlap.
	 */
	public Vector<Touche> listeTouches;
	
	/**
	 * Circles added by "[KeyGlass]" messages; emptied when it reaches GestionKeyGlass.NB_KEY
	 * before a new one is added, or on "[Prediction]Init".
	 */
	Vector<CircleKey> liste_keyglass;
	
	Ecran ecran;
	
	RoundRectangle2D.Double contour;
	
	BoutonOption voyant;
	
	/**
	 * The fixed key hit by the current press; set in mousePressed and reset to null in
	 * mouseReleased.
	 */
	Touche keyPressed = null;
	
	/**
	 * A copy of the last circle that was hit. It stays set after release, so it keeps being
	 * painted and can be pressed again, until a press misses it or "[Prediction]Init" arrives.
	 */
	CircleKey keyGlassPressed = null;
	
	/**
	 * Only gates whether stateChanged adds circles; press handling does not read it.
	 */
	boolean useKeyGlass;
	
	boolean isShift;
	
	boolean isAlt;
	
	boolean isAltGr;
	
	boolean capsLock;
	
	boolean numLock;
	
	boolean isCtrl;
	
	boolean isIns;
	
	public PanneauTouche(ComSystem com, Clavier clavier) {
		this(clavier);
	}
	
	public PanneauTouche(Clavier clavier) {
		keyPressed = null;
		keyGlassPressed = null;
		liste_keyglass = new Vector<CircleKey>();
		listener = new Vector<ChangeListener>();
		
		isAlt = false;
		isAltGr = false;
		isCtrl = false;
		isIns = false;
		isShift = false;
		
		// The initial lock flags follow the real keyboard. getLockingKeyState throws
		// UnsupportedOperationException where the platform cannot report them, and the flags
		// not read stay off.
		try {
			capsLock = Toolkit.getDefaultToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK);
			numLock = Toolkit.getDefaultToolkit().getLockingKeyState(KeyEvent.VK_NUM_LOCK);
		} catch (UnsupportedOperationException e) {
		}
		
		// Circles are accepted until useKeyGlass(false) is called.
		useKeyGlass = true;
		
		// The screen area sits at x 92, y 14 with size 413 by 62, above the first key row.
		ecran = new Ecran(92,14,413,62);
		voyant = new BoutonOption(5,5,80,40);
		// The option button reports its changes straight to the keyboard passed in, not through
		// this panel's listener list.
		voyant.addChangeListener(clavier);
		
		listeTouches = new Vector<Touche>();
		
		
		// Key positions are centres on a grid with 42-pixel steps: columns run from x 25 to 571
		// and rows from y 25 to 277. OctoKey takes the panel, x, y, three colors, three label
		// strings, a key code and the angle.
		listeTouches.add(new OctoKey(this,571,25,COLOR_DEG_FCT_1,COLOR_DEG_FCT_2,COLOR_CTR_FCT,"del","del","del",KeyEvent.VK_DELETE,angle));
		
		// OctoKeyDouble takes two grid positions and an extra integer. Here the two positions
		// differ in x (25 and 67) and the integer is 1, while the Enter keys below differ in y and
		// pass 2.
		listeTouches.add(new OctoKeyDouble(this,25,67,67,67,1,COLOR_DEG_FCT_1,COLOR_DEG_FCT_2,COLOR_CTR_FCT,"esc","esc","esc",KeyEvent.VK_ESCAPE, angle));
		listeTouches.add(new OctoKeyDouble(this,529,67,571,67,1,COLOR_DEG_FCT_1,COLOR_DEG_FCT_2,COLOR_CTR_FCT,"bksp","bksp","bksp",KeyEvent.VK_BACK_SPACE, angle));
		
		listeTouches.add(new OctoKey(this,25,109,COLOR_DEG_CAR_SP_1,COLOR_DEG_CAR_SP_2,COLOR_CTR_CAR_SP,"\u00B2","","",KeyEvent.VK_QUOTE, angle));
		listeTouches.add(new OctoKey(this,67,109,COLOR_DEG_CAR_SP_1,COLOR_DEG_CAR_SP_2,COLOR_CTR_CAR_SP,"&","1","",KeyEvent.VK_1, angle));
		listeTouches.add(new OctoKey(this,109,109,COLOR_DEG_CAR_SP_1,COLOR_DEG_CAR_SP_2,COLOR_CTR_CAR_SP,"\u00E9","2","~",KeyEvent.VK_2, angle));
		listeTouches.add(new OctoKey(this,151,109,COLOR_DEG_CAR_SP_1,COLOR_DEG_CAR_SP_2,COLOR_CTR_CAR_SP,"\"","3","#",KeyEvent.VK_3, angle));
		listeTouches.add(new OctoKey(this,193,109,COLOR_DEG_CAR_SP_1,COLOR_DEG_CAR_SP_2,COLOR_CTR_CAR_SP,"'","4","{",KeyEvent.VK_4, angle));
		listeTouches.add(new OctoKey(this,235,109,COLOR_DEG_CAR_SP_1,COLOR_DEG_CAR_SP_2,COLOR_CTR_CAR_SP,"(","5","[",KeyEvent.VK_5, angle));
		listeTouches.add(new OctoKey(this,277,109,COLOR_DEG_CAR_SP_1,COLOR_DEG_CAR_SP_2,COLOR_CTR_CAR_SP,"-","6","|",KeyEvent.VK_6, angle));
		listeTouches.add(new OctoKey(this,319,109,COLOR_DEG_CAR_SP_1,COLOR_DEG_CAR_SP_2,COLOR_CTR_CAR_SP,"\u00E8","7","`",KeyEvent.VK_7, angle));
		listeTouches.add(new OctoKey(this,361,109,COLOR_DEG_CAR_SP_1,COLOR_DEG_CAR_SP_2,COLOR_CTR_CAR_SP,"_","8","\\",KeyEvent.VK_8, angle));
		listeTouches.add(new OctoKey(this,403,109,COLOR_DEG_CAR_SP_1,COLOR_DEG_CAR_SP_2,COLOR_CTR_CAR_SP,"\u00E7","9","^",KeyEvent.VK_9, angle));
		listeTouches.add(new OctoKey(this,445,109,COLOR_DEG_CAR_SP_1,COLOR_DEG_CAR_SP_2,COLOR_CTR_CAR_SP,"\u00E0","0","@",KeyEvent.VK_0, angle));
		listeTouches.add(new OctoKey(this,487,109,COLOR_DEG_CAR_SP_1,COLOR_DEG_CAR_SP_2,COLOR_CTR_CAR_SP,")","\u00B0","]",KeyEvent.VK_RIGHT_PARENTHESIS, angle));
		listeTouches.add(new OctoKey(this,529,109,COLOR_DEG_CAR_SP_1,COLOR_DEG_CAR_SP_2,COLOR_CTR_CAR_SP,"=","+","}",KeyEvent.VK_EQUALS, angle));
		listeTouches.add(new OctoKey(this,571,109,COLOR_DEG_FCT_1,COLOR_DEG_FCT_2,COLOR_CTR_FCT,"hm","hm","hm",KeyEvent.VK_HOME, angle)); 
		
		listeTouches.add(new OctoKey(this,25,151,COLOR_DEG_FCT_1,COLOR_DEG_FCT_2,COLOR_CTR_FCT,"tab","tab","tab", KeyEvent.VK_TAB, angle));
		// Enter appears twice, at columns x 67 and x 529, each spanning rows y 151 and 193. Either
		// one gives the same key code.
		listeTouches.add(new OctoKeyDouble(this,67,151,67,193,2,COLOR_DEG_VALIDE_1,COLOR_DEG_VALIDE_2,COLOR_CTR_VALIDE,"","","", KeyEvent.VK_ENTER, angle));
		listeTouches.add(new OctoKey(this,109,151,COLOR_DEG_CAR_1,COLOR_DEG_CAR_2,COLOR_CTR_CAR,"a","A","", KeyEvent.VK_A, angle));
		listeTouches.add(new OctoKey(this,151,151,COLOR_DEG_CAR_1,COLOR_DEG_CAR_2,COLOR_CTR_CAR,"z","Z","", KeyEvent.VK_Z, angle));
		listeTouches.add(new OctoKey(this,193,151,COLOR_DEG_CAR_1,COLOR_DEG_CAR_2,COLOR_CTR_CAR,"e","E","\u20AC", KeyEvent.VK_E, angle));
		listeTouches.add(new OctoKey(this,235,151,COLOR_DEG_CAR_1,COLOR_DEG_CAR_2,COLOR_CTR_CAR,"r","R","", KeyEvent.VK_R, angle));
		listeTouches.add(new OctoKey(this,277,151,COLOR_DEG_CAR_1,COLOR_DEG_CAR_2,COLOR_CTR_CAR,"t","T","", KeyEvent.VK_T, angle));
		listeTouches.add(new OctoKey(this,319,151,COLOR_DEG_CAR_1,COLOR_DEG_CAR_2,COLOR_CTR_CAR,"y","Y","", KeyEvent.VK_Y, angle));
		listeTouches.add(new OctoKey(this,361,151,COLOR_DEG_CAR_1,COLOR_DEG_CAR_2,COLOR_CTR_CAR,"u","U","", KeyEvent.VK_U, angle));
		listeTouches.add(new OctoKey(this,403,151,COLOR_DEG_CAR_1,COLOR_DEG_CAR_2,COLOR_CTR_CAR,"i","I","", KeyEvent.VK_I, angle));
		listeTouches.add(new OctoKey(this,445,151,COLOR_DEG_CAR_1,COLOR_DEG_CAR_2,COLOR_CTR_CAR,"o","O","", KeyEvent.VK_O, angle));
		listeTouches.add(new OctoKey(this,487,151,COLOR_DEG_CAR_1,COLOR_DEG_CAR_2,COLOR_CTR_CAR,"p","P","", KeyEvent.VK_P, angle));
		listeTouches.add(new OctoKeyDouble(this,529,151,529,193,2,COLOR_DEG_VALIDE_1,COLOR_DEG_VALIDE_2,COLOR_CTR_VALIDE,"","","", KeyEvent.VK_ENTER, angle));
		listeTouches.add(new OctoKey(this,571,151,COLOR_DEG_FCT_1,COLOR_DEG_FCT_2,COLOR_CTR_FCT,"end","end","end", KeyEvent.VK_END, angle));
		
		listeTouches.add(new OctoKey(this,25,193,COLOR_DEG_FCT_1,COLOR_DEG_FCT_2,COLOR_CTR_FCT,"lock","lock","lock", KeyEvent.VK_CAPS_LOCK, angle));
		listeTouches.add(new OctoKey(this,109,193,COLOR_DEG_CAR_1,COLOR_DEG_CAR_2,COLOR_CTR_CAR,"q","Q","", KeyEvent.VK_Q, angle));
		listeTouches.add(new OctoKey(this,151,193,COLOR_DEG_CAR_1,COLOR_DEG_CAR_2,COLOR_CTR_CAR,"s","S","", KeyEvent.VK_S, angle));
		listeTouches.add(new OctoKey(this,193,193,COLOR_DEG_CAR_1,COLOR_DEG_CAR_2,COLOR_CTR_CAR,"d","D","", KeyEvent.VK_D, angle));
		listeTouches.add(new OctoKey(this,235,193,COLOR_DEG_CAR_1,COLOR_DEG_CAR_2,COLOR_CTR_CAR,"f","F","", KeyEvent.VK_F, angle));
		listeTouches.add(new OctoKey(this,277,193,COLOR_DEG_CAR_1,COLOR_DEG_CAR_2,COLOR_CTR_CAR,"g","G","", KeyEvent.VK_G, angle));
		listeTouches.add(new OctoKey(this,319,193,COLOR_DEG_CAR_1,COLOR_DEG_CAR_2,COLOR_CTR_CAR,"h","H","", KeyEvent.VK_H, angle));
		listeTouches.add(new OctoKey(this,361,193,COLOR_DEG_CAR_1,COLOR_DEG_CAR_2,COLOR_CTR_CAR,"j","J","", KeyEvent.VK_J, angle));
		listeTouches.add(new OctoKey(this,403,193,COLOR_DEG_CAR_1,COLOR_DEG_CAR_2,COLOR_CTR_CAR,"k","K","", KeyEvent.VK_K, angle));
		listeTouches.add(new OctoKey(this,445,193,COLOR_DEG_CAR_1,COLOR_DEG_CAR_2,COLOR_CTR_CAR,"l","L","", KeyEvent.VK_L, angle));
		listeTouches.add(new OctoKey(this,487,193,COLOR_DEG_CAR_1,COLOR_DEG_CAR_2,COLOR_CTR_CAR,"m","M","", KeyEvent.VK_M, angle));
		listeTouches.add(new OctoKey(this,571,193,COLOR_DEG_FCT_1,COLOR_DEG_FCT_2,COLOR_CTR_FCT,"pup","pup","pup", KeyEvent.VK_PAGE_UP, angle));
		
		listeTouches.add(new OctoKey(this,25,235,COLOR_DEG_FCT_1,COLOR_DEG_FCT_2,COLOR_CTR_FCT,"shft","shft","shft", KeyEvent.VK_SHIFT, angle));
		listeTouches.add(new OctoKey(this,67,235,COLOR_DEG_CAR_SP_1,COLOR_DEG_CAR_SP_2,COLOR_CTR_CAR_SP,"<",">","", KeyEvent.VK_LESS, angle));
		// Space also appears twice, each copy spanning two columns of the fifth row.
		listeTouches.add(new OctoKeyDouble(this,109,235,151,235,1,COLOR_DEG_ESPACE_1,COLOR_DEG_ESPACE_2,COLOR_CTR_ESPACE," "," "," ", KeyEvent.VK_SPACE, angle));
		listeTouches.add(new OctoKey(this,193,235,COLOR_DEG_CAR_1,COLOR_DEG_CAR_2,COLOR_CTR_CAR,"w","W","", KeyEvent.VK_W, angle));
		listeTouches.add(new OctoKey(this,235,235,COLOR_DEG_CAR_1,COLOR_DEG_CAR_2,COLOR_CTR_CAR,"x","X","", KeyEvent.VK_X, angle));
		listeTouches.add(new OctoKey(this,277,235,COLOR_DEG_CAR_1,COLOR_DEG_CAR_2,COLOR_CTR_CAR,"c","C","", KeyEvent.VK_C, angle));
		listeTouches.add(new OctoKey(this,319,235,COLOR_DEG_CAR_1,COLOR_DEG_CAR_2,COLOR_CTR_CAR,"v","V","", KeyEvent.VK_V, angle));
		listeTouches.add(new OctoKey(this,361,235,COLOR_DEG_CAR_1,COLOR_DEG_CAR_2,COLOR_CTR_CAR,"b","B","", KeyEvent.VK_B, angle));
		listeTouches.add(new OctoKey(this,403,235,COLOR_DEG_CAR_1,COLOR_DEG_CAR_2,COLOR_CTR_CAR,"n","N","", KeyEvent.VK_N, angle));
		listeTouches.add(new OctoKeyDouble(this,445,235,487,235,1,COLOR_DEG_ESPACE_1,COLOR_DEG_ESPACE_2,COLOR_CTR_ESPACE," "," "," ", KeyEvent.VK_SPACE, angle));
		listeTouches.add(new OctoKey(this,529,235,COLOR_DEG_FCT_1,COLOR_DEG_FCT_2,COLOR_CTR_FCT,"fh","fh","fh", KeyEvent.VK_UP, angle));
		listeTouches.add(new OctoKey(this,571,235,COLOR_DEG_FCT_1,COLOR_DEG_FCT_2,COLOR_CTR_FCT,"pdn","pdn","pdn", KeyEvent.VK_PAGE_DOWN, angle));
		
		listeTouches.add(new OctoKey(this,25,277,COLOR_DEG_FCT_1,COLOR_DEG_FCT_2,COLOR_CTR_FCT,"ctrl","ctrl","ctrl", KeyEvent.VK_CONTROL, angle));
		listeTouches.add(new OctoKey(this,67,277,COLOR_DEG_FCT_1,COLOR_DEG_FCT_2,COLOR_CTR_FCT,"alt","alt","alt", KeyEvent.VK_ALT, angle));
		// The altgr key uses the bare code 306. activerAltGr and retirerAltGr look for this same
		// number, so a change here must be made there too.
		listeTouches.add(new OctoKey(this,109,277,COLOR_DEG_FCT_1,COLOR_DEG_FCT_2,COLOR_CTR_FCT,"altgr","altgr","altgr", 306, angle));
		listeTouches.add(new OctoKey(this,151,277,COLOR_DEG_CAR_SP_1,COLOR_DEG_CAR_SP_2,COLOR_CTR_CAR_SP,",","?","", KeyEvent.VK_COMMA, angle));
		listeTouches.add(new OctoKey(this,193,277,COLOR_DEG_CAR_SP_1,COLOR_DEG_CAR_SP_2,COLOR_CTR_CAR_SP,";",".","", KeyEvent.VK_SEMICOLON, angle));
		listeTouches.add(new OctoKey(this,235,277,COLOR_DEG_CAR_SP_1,COLOR_DEG_CAR_SP_2,COLOR_CTR_CAR_SP,":","/","", KeyEvent.VK_COLON, angle));
		listeTouches.add(new OctoKey(this,277,277,COLOR_DEG_CAR_SP_1,COLOR_DEG_CAR_SP_2,COLOR_CTR_CAR_SP,"!","\u00A7","", KeyEvent.VK_EXCLAMATION_MARK, angle));
		listeTouches.add(new OctoKey(this,319,277,COLOR_DEG_CAR_SP_1,COLOR_DEG_CAR_SP_2,COLOR_CTR_CAR_SP,"\u00F9","%","", KeyEvent.VK_BACK_QUOTE, angle));
		listeTouches.add(new OctoKey(this,361,277,COLOR_DEG_CAR_SP_1,COLOR_DEG_CAR_SP_2,COLOR_CTR_CAR_SP,"*","\u00B5","", KeyEvent.VK_ASTERISK, angle));
		listeTouches.add(new OctoKey(this,403,277,COLOR_DEG_CAR_SP_1,COLOR_DEG_CAR_SP_2,COLOR_CTR_CAR_SP,"^","\u00A8","", KeyEvent.VK_DEAD_CIRCUMFLEX, angle));
		listeTouches.add(new OctoKey(this,445,277,COLOR_DEG_CAR_SP_1,COLOR_DEG_CAR_SP_2,COLOR_CTR_CAR_SP,"$","\u00A3","\u00A4", KeyEvent.VK_DOLLAR, angle));
		listeTouches.add(new OctoKey(this,487,277,COLOR_DEG_FCT_1,COLOR_DEG_FCT_2,COLOR_CTR_FCT,"fg","fg","fg", KeyEvent.VK_LEFT, angle));
		listeTouches.add(new OctoKey(this,529,277,COLOR_DEG_FCT_1,COLOR_DEG_FCT_2,COLOR_CTR_FCT,"fb","fb","fb", KeyEvent.VK_DOWN, angle));
		listeTouches.add(new OctoKey(this,571,277,COLOR_DEG_FCT_1,COLOR_DEG_FCT_2,COLOR_CTR_FCT,"fd","fd","fd", KeyEvent.VK_RIGHT, angle));
		
		// Each move passes the cursor position to every fixed key, to the retained circle, to each
		// listed circle and to the option button, then repaints once.
		this.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent me) {
				for (int i = 0;i<listeTouches.size();i++) {
					Touche touche = listeTouches.elementAt(i);
					touche.isSelected(me.getX(),me.getY());
				}
				if (keyGlassPressed != null) {
					keyGlassPressed.isSelected(me.getX(),me.getY());
				}
				if (liste_keyglass.size() != 0) {
					for (int i = 0;i<liste_keyglass.size();i++) {
						CircleKey ck = liste_keyglass.elementAt(i);
						ck.isSelected(me.getX(),me.getY());
					}
				}
				voyant.isSelected(me.getX(),me.getY());
				repaint();
			}
		});
		
		// The option button is checked apart from the keys, so a press can act on it and on a key
		// at the same time.
		this.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent me) {
				int i = 0;
				if (voyant.contains(me.getX(),me.getY())) {
					voyant.presser();
					repaint();
				}
				
				// A new press on the circle kept from an earlier press fires its events again
				// without searching the list.
				if ((keyGlassPressed != null) && (keyGlassPressed.contains(me.getX(),me.getY())) ) {
					keyGlassPressed.presser();
					repaint();
					fireStateChanged(new ChangeEvent("[Touche]"+(int)keyGlassPressed.centre.x+":"+(int)keyGlassPressed.centre.y));
					fireStateChanged(new ChangeEvent("[Lettre]"+keyGlassPressed.lettre.toLowerCase()));
				} else {
					// The circles are searched before the fixed keys, so a circle drawn over a key
					// takes the press.
					if (liste_keyglass.size()>0) {
						keyGlassPressed = null;
						CircleKey keyGlass = liste_keyglass.elementAt(i++);
						// The loop stops on the first circle under the cursor or after the last
						// one. If it ran out, i equals the size and the last circle does not
						// contain the point.
						while (i < liste_keyglass.size() && !keyGlass.contains(me.getX(),me.getY())) {
							keyGlass = liste_keyglass.elementAt(i++);
						}
						// Example with three circles: a hit on the second leaves i at 2, which is
						// less than 3. A hit on the third leaves i at 3, so the contains test
						// decides. A miss leaves i at 3 and that test fails.
						if ((i<liste_keyglass.size()) || (keyGlass.contains(me.getX(),me.getY()))) {
							// A new CircleKey is built from the hit circle's centre, letter and
							// code with the extra flag true. The list entry itself is not pressed.
							keyGlassPressed = new CircleKey(PanneauTouche.this, (int)keyGlass.centre.x, (int)keyGlass.centre.y, keyGlass.lettre, true, keyGlass.codeJava);
							keyGlassPressed.presser();
							repaint();
							// Coordinates are cast to int, so the "[Touche]" text carries whole
							// pixels, and the letter is lowercased before it is sent.
							fireStateChanged(new ChangeEvent("[Touche]"+(int)keyGlassPressed.centre.x+":"+(int)keyGlassPressed.centre.y));
							fireStateChanged(new ChangeEvent("[Lettre]"+keyGlassPressed.lettre.toLowerCase()));
						} else {
							// no KeyGlass under the cursor: look for a regular key
							i=0;
							// The same first-match search is run on the fixed keys, which the
							// constructor always fills, so elementAt(0) has an element.
							keyPressed = listeTouches.elementAt(i++);
							while ((i < listeTouches.size()) && (!keyPressed.contains(me.getX(),me.getY()))) {
								keyPressed = listeTouches.elementAt(i++);
							}
							// Both tests must fail for a miss: i reaching the size alone still
							// allows the last key to be the hit.
							if ((i >= listeTouches.size()) && (!keyPressed.contains(me.getX(),me.getY()))) {
								keyPressed = null;
							} else {
								keyPressed.presser();
								repaint();
								// For a fixed key the letter comes from getLettre as it stands,
								// with no lowercasing, unlike the circle branch.
								fireStateChanged(new ChangeEvent("[Touche]"+keyPressed.getCentreX()+":"+keyPressed.getCentreY()));
								fireStateChanged(new ChangeEvent("[Lettre]"+keyPressed.getLettre()));
							}
						}
					} else {
						// With no circles listed, any retained circle is dropped before the fixed
						// keys are searched.
						keyGlassPressed = null;
						i=0;
						keyPressed = listeTouches.elementAt(i++);
						while ((i < listeTouches.size()) && (!keyPressed.contains(me.getX(),me.getY()))) {
							keyPressed = listeTouches.elementAt(i++);
						}
						if ((i >= listeTouches.size()) && (!keyPressed.contains(me.getX(),me.getY()))) {
							keyPressed = null;
						} else {
							keyPressed.presser();
							repaint();
							fireStateChanged(new ChangeEvent("[Touche]"+keyPressed.getCentreX()+":"+keyPressed.getCentreY()));
							fireStateChanged(new ChangeEvent("[Lettre]"+keyPressed.getLettre()));
						}
					}
				}
				
			}
			
			// The retained circle is released but stays set. The fixed key receives the release
			// position and is then cleared, so a later release does not reach it again.
			public void mouseReleased(MouseEvent me) {
				if (keyGlassPressed != null) {
					keyGlassPressed.relacher();
					repaint();
				}
				if (keyPressed != null) {
					keyPressed.relacher(me.getX(),me.getY());
					repaint();
					keyPressed = null;
				}
				if (voyant.isPress()) {
					voyant.relacher();
					repaint();
				}
			}
		});
		
		contour = new RoundRectangle2D.Double(2,2,592,298,30,30);
		this.setPreferredSize(new Dimension(596,302));
	}
	
	/**
	 * Sets the flag and shows every key with code VK_SHIFT as pressed. The retirer methods undo
	 * this through press(false). The other activer/retirer pairs follow the same pattern for their
	 * own key codes.
	 */
	public void activerShift() {
		isShift = true;
		for (int i = 0;i<listeTouches.size();i++) {
			if (listeTouches.elementAt(i).getKeyEvent() == KeyEvent.VK_SHIFT) {
				listeTouches.elementAt(i).press(true);
			} 
		}
		this.repaint();
	}
	
	public void retirerShift() {
		isShift = false;
		for (int i = 0;i<listeTouches.size();i++) {
			if (listeTouches.elementAt(i).getKeyEvent() == KeyEvent.VK_SHIFT) {
				listeTouches.elementAt(i).press(false);
			} 
		}
		this.repaint();
	}
	
	/**
	 * Unlike the other modifiers, the insert toggles also notify listeners, with a plain text
	 * message, before updating the keys.
	 */
	public void activerIns() {
		isIns = true;
		this.fireStateChanged(new ChangeEvent("Inser activ\u00e9"));
		for (int i = 0;i<listeTouches.size();i++) {
			if (listeTouches.elementAt(i).getKeyEvent() == KeyEvent.VK_INSERT) {
				listeTouches.elementAt(i).press(true);
			} 
		}
		this.repaint();
	}
	
	public void retirerIns() {
		isIns = false;
		this.fireStateChanged(new ChangeEvent("Inser desactiv\u00e9"));
		for (int i = 0;i<listeTouches.size();i++) {
			if (listeTouches.elementAt(i).getKeyEvent() == KeyEvent.VK_INSERT) {
				listeTouches.elementAt(i).press(false);
			} 
		}
		this.repaint();
	}
	
	public void activerAltGr() {
		isAltGr = true;
		for (int i = 0;i<listeTouches.size();i++) {
			if (listeTouches.elementAt(i).getKeyEvent() == 306) {
				listeTouches.elementAt(i).press(true);
			} 
		}
		this.repaint();
	}
	
	public void retirerAltGr() {
		isAltGr = false;
		for (int i = 0;i<listeTouches.size();i++) {
			if (listeTouches.elementAt(i).getKeyEvent() == 306) {
				listeTouches.elementAt(i).press(false);
			} 
		}
		this.repaint();
	}
	
	public void activerCtrl() {
		isCtrl = true;
		for (int i = 0;i<listeTouches.size();i++) {
			if (listeTouches.elementAt(i).getKeyEvent() == KeyEvent.VK_CONTROL) {
				listeTouches.elementAt(i).press(true);
			} 
		}
		this.repaint();
	}
	
	public void retirerCtrl() {
		isCtrl = false;
		for (int i = 0;i<listeTouches.size();i++) {
			if (listeTouches.elementAt(i).getKeyEvent() == KeyEvent.VK_CONTROL) {
				listeTouches.elementAt(i).press(false);
			} 
		}
		this.repaint();
	}
	
	public void activerAlt() {
		isAlt = true;
		for (int i = 0;i<listeTouches.size();i++) {
			if (listeTouches.elementAt(i).getKeyEvent() == KeyEvent.VK_ALT) {
				listeTouches.elementAt(i).press(true);
			} 
		}
		this.repaint();
	}
	
	public void retirerAlt() {
		isAlt = false;
		for (int i = 0;i<listeTouches.size();i++) {
			if (listeTouches.elementAt(i).getKeyEvent() == KeyEvent.VK_ALT) {
				listeTouches.elementAt(i).press(false);
			} 
		}
		this.repaint();
	}
	
	public void activerCapsLock() {
		capsLock = true;
		for (int i = 0;i<listeTouches.size();i++) {
			if (listeTouches.elementAt(i).getKeyEvent() == KeyEvent.VK_CAPS_LOCK) {
				listeTouches.elementAt(i).press(true);
			} 
		}
		this.repaint();
	}
	
	public void retirerCapsLock() {
		capsLock = false;
		for (int i = 0;i<listeTouches.size();i++) {
			if (listeTouches.elementAt(i).getKeyEvent() == KeyEvent.VK_CAPS_LOCK) {
				listeTouches.elementAt(i).press(false);
			} 
		}
		this.repaint();
	}
	
	public void activerNumLock() {
		numLock = true;
		for (int i = 0;i<listeTouches.size();i++) {
			if (listeTouches.elementAt(i).getKeyEvent() == KeyEvent.VK_NUM_LOCK) {
				listeTouches.elementAt(i).press(true);
			} 
		}
		this.repaint();
	}
	
	public void retirerNumLock() {
		numLock = false;
		for (int i = 0;i<listeTouches.size();i++) {
			if (listeTouches.elementAt(i).getKeyEvent() == KeyEvent.VK_NUM_LOCK) {
				listeTouches.elementAt(i).press(false);
			} 
		}
		this.repaint();
	}
	
	/**
	 * Paint order sets the stacking: fixed keys first, then the retained circle, then the listed
	 * circles, and the screen and option button last, on top.
	 */
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		// The gradient runs vertically down the middle of the panel (x 298), from darker gray at y
		// 0 to lighter gray at y 302.
		Point2D.Double P1 = new Point2D.Double(298,0);
		Point2D.Double P2 = new Point2D.Double(298,302);
		Color C1 = new Color (160,160,160);
		Color C2 = new Color (230,230,230);
		GradientPaint gp = new GradientPaint(P1,C1,P2,C2);
		g2.setPaint(gp);
		g2.fill(contour);
		// The outline is drawn after the fill, with a 2.5 stroke, so it sits over the gradient's
		// edge.
		g2.setStroke(new BasicStroke(2.5f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
		g2.setColor(Color.GRAY);
		g2.draw(contour);
		
		for (int i = 0;i<listeTouches.size();i++) {
			listeTouches.elementAt(i).paint(g2);
		}
		if (keyGlassPressed != null) {
			keyGlassPressed.paint(g2);
		}
		for (int i = 0;i<liste_keyglass.size();i++) {
			CircleKey keyglass = liste_keyglass.elementAt(i);
			keyglass.paint(g2);
		}
		
		ecran.paint(g2);
		
		voyant.paint(g2);
	}
	
	public void useKeyGlass(boolean use) {
		useKeyGlass = use;
	}
	
	/**
	 * A newly added listener is called at once with an event whose source is this panel rather
	 * than a String.
	 */
	public synchronized void addChangeListener(ChangeListener l) {
		if (!listener.contains(l)) {
			listener.add(l);
			l.stateChanged(new ChangeEvent(this));
		}
	}
	
	public synchronized void removeChangeListener(ChangeListener l) {
	    	listener.remove(l);
	}
	
	/**
	 * Listeners are called in the order they were added; each press produces two calls per
	 * listener.
	 */
	protected void fireStateChanged(ChangeEvent e) {
		Iterator<ChangeListener> iter = listener.iterator();
		while (iter.hasNext()) {
			iter.next().stateChanged(e);
		}
	}
	
	/**
	 * Only String sources are handled; any other source is ignored.
	 */
	public void stateChanged(ChangeEvent event) {
		if (event.getSource() instanceof String) {
			String res = (String) event.getSource();
			
			if (res.startsWith("[KeyGlass]")) {
				if (useKeyGlass) {
					System.out.println("Affiche KeyGlass");
					// A full set of GestionKeyGlass.NB_KEY circles is cleared when the next
					// message arrives, so each batch replaces the one before.
					if (liste_keyglass.size() == GestionKeyGlass.NB_KEY) {
						liste_keyglass.removeAllElements();
					}
					// substring(10) drops the ten characters of "[KeyGlass]". Example:
					// "[KeyGlass]120:80:a" leaves "120:80:a", which splits into x 120, y 80 and
					// "a".
					res = res.substring(10);
					StringTokenizer token = new StringTokenizer(res,":");
					int x = Integer.parseInt(token.nextToken());
					int y = Integer.parseInt(token.nextToken());
					String newCar = token.nextToken();
					char[] tabCar = newCar.toCharArray();
					int codeCar;
					System.out.println(tabCar[0]+" : "+(tabCar[0]-32));
					// The key code is the first character's value minus 32. For example 'a' (97)
					// gives 65, which is the value of KeyEvent.VK_A. Space is mapped to VK_SPACE
					// directly.
					codeCar = tabCar[0] - 32;
					if (tabCar[0]==' ') {
						codeCar = KeyEvent.VK_SPACE;
					}
					liste_keyglass.add(new CircleKey(this,x,y,newCar,codeCar));
					// Repainting waits until the batch is complete, so circles appear together
					// rather than one by one.
					if (liste_keyglass.size()==GestionKeyGlass.NB_KEY) {
						repaint();
					}
				}
			} else if (res.startsWith("[Prediction]Init")) {
				// Clears both the listed circles and the retained copy, so nothing circular is
				// left on screen.
				liste_keyglass.removeAllElements();
				keyGlassPressed = null;
				repaint();
			}
		}
	}
}
