/*
 * Models one key of the on-screen keyboard: its hit test, its drawing for normal, Shift and AltGr
 * modes, and the key events it sends through java.awt.Robot. Callers hit-test with isSelected,
 * then call presser, then relacher with the release point; presser acts only on a selected key.
 * Modifier and lock keys toggle on each press and report their state to the PanneauTouche clavier,
 * whose flags are read back by presser, relacher and paint. When an ordinary key is released, any
 * latched modifier is released too, so a modifier applies to one following keystroke.
 */
package fr.rendatro.ihcs.keyglass;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

public abstract class Touche
{
	protected static final Color SELECT_COLOR = new Color(255,220,0);
	
	//position du centre
	Point2D.Double centre ;
	
	//libelle de la touche
	String[] lettre ;
	
	// code de la touche
	int keyEvent ;
	
	// identification des touches
	GeneralPath contourTouche;
    BufferedImage[][] image ;	
	
	//selection de la touche
	boolean selected;
	
	// Indique si la touche est pressee
	boolean estPress;
	
	/**
	 * Euclidean distance from centre to the point last given to calculDistance, returned by
	 * getDistance.
	 */
	double distance;
	
	PanneauTouche clavier;
	
	
	// METHODES ABSTRAITES POUR LES MODIFICATEURS
	
	//dessine la touche normale
	public abstract void paintN(Graphics2D g2);
	
	//dessine la touche shift
	public abstract void paintS(Graphics2D g2);
	
	//dessin la touche altgr
	public abstract void paintA(Graphics2D g2);
	
	public abstract boolean contains(int x, int y);
	
	//renvoie le code de la touche
	public int getKeyEvent()
	{
		return keyEvent;
	}
	
	//renvoie si la touche est pressee
	public boolean isPress()
	{
		return estPress;
	}
	
	//modifie l'etat de la touche
	public void press(boolean p)
	{
		this.estPress = p;
	}
	
	public int getCentreX()
	{
		return (int) centre.x;
	}
	
	public int getCentreY()
	{
		return (int) centre.y;
	}
	
	public String getLettre()
	{
		// Uses the first label only, lowercased; lettre must hold at least one entry.
		return lettre[0].toLowerCase();
	}
	
	public double getDistance()
	{
		return distance;
	}
	
	public void calculDistance(double x, double y)
	{
		distance = centre.distance(x,y);
	}
	
	/**
	 * Stores the hit-test result instead of returning it; presser and relacher depend on this
	 * stored flag.
	 */
	public void isSelected(int x, int y)
	{
		selected = contains(x, y);
	}
	
	
	/**
	 * Does nothing unless the last isSelected call hit this key. Most branches flip estPress
	 * before creating the Robot, so if Robot creation throws, the stack trace is printed, estPress
	 * has still changed and the panel is not told.
	 */
	public void presser()
	{
		if(selected)
		{
			switch(keyEvent)
			{
				// Shift, Control and Alt latch: the first press holds the key down in the system
				// and switches the panel, the second releases it and switches back.
				case KeyEvent.VK_SHIFT:
					if(!estPress)
					{
						estPress = true;
						try
						{
							Robot rob =  new Robot();
							rob.keyPress( keyEvent );
							// change les touches
							clavier.activerShift();
						}
						catch (java.awt.AWTException awte)
						{
							awte.printStackTrace();
						}
					
					}
					else
					{
						estPress = false;
						try
						{
							Robot rob =  new Robot();
							rob.keyRelease( keyEvent );
							// change les touches
							clavier.retirerShift();
						}
						catch (java.awt.AWTException awte)
						{
							awte.printStackTrace();
						}
						
					}
					break;
					
					
				case KeyEvent.VK_CONTROL:
					if(!estPress)
					{
						estPress = true;
						try
						{
							Robot rob =  new Robot();
							rob.keyPress( keyEvent );
							// change les touches
							clavier.activerCtrl();
								
						}
						catch (java.awt.AWTException awte)
						{
							awte.printStackTrace();
						}
					
					}
					else
					{
						estPress = false;
						try
						{
							Robot rob =  new Robot();
							rob.keyRelease( keyEvent );
							// change les touches
							clavier.retirerCtrl();
						}
						catch (java.awt.AWTException awte)
						{
							awte.printStackTrace();
						}
						
					}
					break;
					
					
				case KeyEvent.VK_ALT:
					if(!estPress)
					{
						estPress = true;
						try
						{
							Robot rob =  new Robot();
							rob.keyPress( keyEvent );
							// change les touches
							clavier.activerAlt();
						} 
						catch (java.awt.AWTException awte)
						{
							awte.printStackTrace();
						}
						
					}
					else
					{
						estPress = false;
						try
						{
							Robot rob =  new Robot();
							rob.keyRelease( keyEvent );
							// change les touches
							clavier.retirerAlt();
						}
						catch (java.awt.AWTException awte)
						{
							awte.printStackTrace();
						}
					}
					break;
					
					
				// Lock keys send a full press and release each time, since the system toggles them
				// itself; estPress only mirrors the panel's mode.
				case KeyEvent.VK_CAPS_LOCK:
					if(!estPress)
					{
						estPress = true;
						try
						{
							Robot rob =  new Robot();
							rob.keyPress( keyEvent );
							rob.keyRelease( keyEvent );
							// change les touches
							clavier.activerCapsLock();
						} 
						catch (java.awt.AWTException awte)
						{
							awte.printStackTrace();
						}
						
					}
					else
					{
						estPress = false;
						try
						{
							Robot rob =  new Robot();
							rob.keyPress( keyEvent );
							rob.keyRelease( keyEvent );
							// change les touches
							clavier.retirerCapsLock();
						}
						catch (java.awt.AWTException awte)
						{
							awte.printStackTrace();
						}
					}
					break;
					
					
				case KeyEvent.VK_NUM_LOCK:
					if(!estPress)
					{
						estPress = true;
						try
						{
							Robot rob =  new Robot();
							rob.keyPress( keyEvent );
							rob.keyRelease( keyEvent );
							// change les touches
							clavier.activerNumLock();
						} 
						catch (java.awt.AWTException awte)
						{
							awte.printStackTrace();
						}
						
					}
					else
					{
						estPress = false;
						try
						{
							Robot rob =  new Robot();
							rob.keyPress( keyEvent );
							rob.keyRelease( keyEvent );
							// change les touches
							clavier.retirerNumLock();
						}
						catch (java.awt.AWTException awte)
						{
							awte.printStackTrace();
						}
					}
					break;
					
					
				// Insert sends no key event; it only toggles the panel's overwrite mode, which the
				// keys below read through clavier.isIns.
				case KeyEvent.VK_INSERT:
					if(!estPress)
					{
						estPress = true;
						clavier.activerIns();
					}
					else
					{
						estPress = false;
						clavier.retirerIns();
					}
					break;
					
				
				// The character is typed as Alt plus a keypad code, with a different code when
				// Shift is on; this key's own code is never sent.
				case KeyEvent.VK_BACK_QUOTE:
					if(!estPress)
					{
						estPress = true;
						try
						{
							Robot rob =  new Robot();
							// saisie par code Alt sur le pave numerique
							if(clavier.isShift)
							{
								// In overwrite mode a Delete is sent first so the typed character
								// replaces the next one.
								if(clavier.isIns)
								{
									rob.keyPress( KeyEvent.VK_DELETE );
									rob.keyRelease( KeyEvent.VK_DELETE );
								}
								
								// Shift is released in the system before Alt is held, so it does
								// not modify the keypad digits, and the panel's Shift state is
								// cleared afterwards.
								rob.keyRelease( KeyEvent.VK_SHIFT );
								rob.keyPress( KeyEvent.VK_ALT );
								
								// These keypad digits are typed while Alt is held, so the
								// character produced depends on the system's Alt-code entry.
								rob.keyPress(KeyEvent.VK_NUMPAD3);
								rob.keyRelease(KeyEvent.VK_NUMPAD3);
								rob.keyPress(KeyEvent.VK_NUMPAD7);
								rob.keyRelease(KeyEvent.VK_NUMPAD7);

								rob.keyRelease( KeyEvent.VK_ALT );
								clavier.retirerShift();
							}
							else
							{
								if(clavier.isIns)
								{
									rob.keyPress( KeyEvent.VK_DELETE );
									rob.keyRelease( KeyEvent.VK_DELETE );
								}
								
								rob.keyPress( KeyEvent.VK_ALT );
									
								rob.keyPress(KeyEvent.VK_NUMPAD0);
								rob.keyRelease(KeyEvent.VK_NUMPAD0);
								rob.keyPress(KeyEvent.VK_NUMPAD2);
								rob.keyRelease(KeyEvent.VK_NUMPAD2);	
								rob.keyPress(KeyEvent.VK_NUMPAD4);
								rob.keyRelease(KeyEvent.VK_NUMPAD4);
								rob.keyPress(KeyEvent.VK_NUMPAD9);
								rob.keyRelease(KeyEvent.VK_NUMPAD9);
								rob.keyRelease( KeyEvent.VK_ALT );
							}
						}
						catch (java.awt.AWTException awte)
						{
							awte.printStackTrace();
						}
					}
					break;
					
					
				// Same Alt plus keypad entry as the back quote key, with a single code and no
				// Shift variant.
				case KeyEvent.VK_QUOTE:
					if(!estPress)
					{
						estPress = true;
						try
						{
							Robot rob =  new Robot();
							if(clavier.isIns)
							{
								rob.keyPress( KeyEvent.VK_DELETE );
								rob.keyRelease( KeyEvent.VK_DELETE );
							}
							// saisie par code Alt sur le pave numerique
							rob.keyPress( KeyEvent.VK_ALT );
							
							rob.keyPress(KeyEvent.VK_NUMPAD0);
							rob.keyRelease(KeyEvent.VK_NUMPAD0);
							rob.keyPress(KeyEvent.VK_NUMPAD1);
							rob.keyRelease(KeyEvent.VK_NUMPAD1);
							rob.keyPress(KeyEvent.VK_NUMPAD7);
							rob.keyRelease(KeyEvent.VK_NUMPAD7);
							rob.keyPress(KeyEvent.VK_NUMPAD8);
							rob.keyRelease(KeyEvent.VK_NUMPAD8);
							rob.keyRelease( KeyEvent.VK_ALT );
						}
						catch (java.awt.AWTException awte)
						{
							awte.printStackTrace();
						}
					}
					break;
				
					
				// The key commented as AltGr holds Alt and Control together; its second press
				// releases them in reverse order.
				case 306: // AltGr
					if(!estPress)
					{
						estPress = true;
						try
						{
							Robot rob =  new Robot();
							rob.keyPress( KeyEvent.VK_ALT );
							rob.keyPress( KeyEvent.VK_CONTROL );
							// change les touches
							clavier.activerAltGr();
						} 
						catch (java.awt.AWTException awte)
						{
							awte.printStackTrace();
						}					
					}
					else
					{
						estPress = false;
						try
						{
							Robot rob =  new Robot();
							rob.keyRelease( KeyEvent.VK_CONTROL );
							rob.keyRelease( KeyEvent.VK_ALT );
							// change les touches
							clavier.retirerAltGr();
						}
						catch (java.awt.AWTException awte)
						{
							awte.printStackTrace();
						}
						
					}
					break;
						
					
				// Ordinary keys are only pressed here; relacher sends the release.
				default :
					if(!estPress)
					{
						estPress = true;
						try
						{
							Robot rob =  new Robot();
							// Overwrite mode deletes before typing, except for Page Up through the
							// Down arrow, a contiguous range of navigation key codes that move the
							// cursor without replacing text.
							if(clavier.isIns && !(keyEvent>=KeyEvent.VK_PAGE_UP && keyEvent<=KeyEvent.VK_DOWN) )
							{
								rob.keyPress( KeyEvent.VK_DELETE );
								rob.keyRelease( KeyEvent.VK_DELETE );
							}
							rob.keyPress( keyEvent );
						} 
						catch (java.awt.AWTException awte)
						{
							awte.printStackTrace();
						}
					}
					break;
					
				
			}
		}
	}
	
	/**
	 * Returns true only when a held ordinary key was released. Latched modifiers, locks, Insert
	 * and AltGr return false and keep their state; the back quote and quote keys were never held
	 * in the system, so only their flags are reset.
	 */
	public boolean relacher(int x, int y)
	{
		switch(keyEvent)
		{
			case KeyEvent.VK_SHIFT:
				return false;
	
			case KeyEvent.VK_CONTROL:
				return false;
	
			case KeyEvent.VK_ALT:
				return false;
	
			case KeyEvent.VK_CAPS_LOCK:
				return false;
	
			case KeyEvent.VK_NUM_LOCK:
				return false;
	
			case KeyEvent.VK_INSERT:
				return false;
	
			case KeyEvent.VK_BACK_QUOTE:
				estPress = false;
				selected = false;
				return false;
	
			case KeyEvent.VK_QUOTE:
				estPress = false;
				selected = false;
				return false;
	
			case 306: // AltGr
				return false;
	
			default :
				if(estPress)
				{
					estPress = false;
					try
					{
						Robot rob =  new Robot();
						rob.keyRelease( keyEvent );
						// The key stays selected if the pointer is still over it at release.
						if(!contains(x,y))
						{
							selected = false;
						}
						// Each latched modifier is released after the keystroke, so Shift, AltGr,
						// Alt or Ctrl applies to exactly one ordinary key.
						if(clavier.isShift)
						{
							rob.keyRelease( KeyEvent.VK_SHIFT );
							clavier.retirerShift();
						}
						if(clavier.isAltGr)
						{
							rob.keyRelease( KeyEvent.VK_CONTROL );
							rob.keyRelease( KeyEvent.VK_ALT );
							clavier.retirerAltGr();
						}
						if(clavier.isAlt)
						{
							rob.keyRelease( KeyEvent.VK_ALT );
							clavier.retirerAlt();
						}
						if(clavier.isCtrl)
						{
							rob.keyRelease( KeyEvent.VK_CONTROL );
							clavier.retirerCtrl();
						}
					} //try
					catch (java.awt.AWTException awte)
					{
						awte.printStackTrace();
					}
			
					return true;
				}
				else
				{
					return false;
				}
		}
	}
	
	
	
	/**
	 * AltGr takes precedence; otherwise Shift and Caps Lock cancel each other, so the Shift
	 * drawing shows only when exactly one of them is on. Example: Shift on with Caps Lock on draws
	 * the normal labels.
	 */
	public void paint(Graphics2D g2)
	{
	
		if(clavier.isAltGr)
		{
			paintA(g2);
		}
		else if((clavier.isShift && !clavier.capsLock) || (!clavier.isShift && clavier.capsLock))
		{	//shift enfonce et caps lock relache ou vice versa
			paintS(g2);
		}
		else
		{
			paintN(g2);
		}
	}
}
