/*
 * Predicts the next letter of the word being typed from bigram probabilities. stateChanged appends
 * each incoming lowercase letter to motEnCours, and getClassement ranks the 27 symbols by how
 * likely each is to follow the word's last character. The ranking is then sent to this object's
 * change listeners; a space resets the word and sends an init event instead.
 */
package fr.rendatro.ihcs.keyglass;

import fr.rendatro.ihcs.eassiste.ComSystem;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SystemePrediction implements Serializable, ChangeListener
{
	/**
	 * Index 0 is space and index i is the character i+96, so 1 is 'a' and 26 is 'z'.
	 */
	public static final int NB_CHAR = 27;
	String    motEnCours ;
	Vector    listener ;

	double[]  tabBiGram ;
	Lettre[]  tabRes ;

	boolean   useKeyGlass ;
	boolean   isEnd ;
	
	public SystemePrediction(ComSystem busComm)
	{
		this();
	}
			
	public SystemePrediction()
	{
		this.bigram      = new BiGramme("Ressources/bdlex50000.txt");
		this.motEnCours  = "";
		this.listener    = new Vector();
		this.useKeyGlass = true ;
		this.isEnd       = false ;
		this.tabBiGram   = new double[NB_CHAR];
		this.tabRes      = new Lettre[NB_CHAR];
		this.initTab();
	}

	/**
	 * Fresh Lettre objects in index order undo the previous sort, so every call starts from space,
	 * a to z with zero probability.
	 */
	public void initTab()
	{
		for(int i=0; i<NB_CHAR; i++) 
		{
			this.tabBiGram[i] = 0;
			
			if(i==0)  
				this.tabRes[i] = new Lettre(' ', 0);
			else      
				this.tabRes[i] = new Lettre((char)(i+96), 0);
		}
	}
	
	/**
	 * Only the last character of mot is read, so mot must be non-empty; bigram tokens alternate
	 * letter and probability, and each letter must be space or a to z to land inside the arrays.
	 * Example: 'e:0.3:a:0.2' fills slots 5 and 1 and yields 'e:a: :b:c:d:f:...:z:', every symbol
	 * followed by a colon.
	 */
	public String getClassement(String mot)
	{
		this.isEnd = false ;
		initTab();
		
		char tabMot[] = mot.toCharArray();		
		StringTokenizer tokBigram = new StringTokenizer(this.bigram.getClassement(tabMot[tabMot.length-1]), ":");		
		
		while(tokBigram.hasMoreTokens())
		{
			char[] c = tokBigram.nextToken().toCharArray();
			double d = Double.parseDouble(tokBigram.nextToken());

			int indice_c;
			
			if(c[0] == ' ')  
				indice_c = 0;
			else 
				indice_c = c[0]-96;

			this.tabBiGram[indice_c] = d;
		}
		
		for(int i=0; i<NB_CHAR; i++) 
			this.tabRes[i].setProba(this.tabBiGram[i]); 
		
		// Sorts by descending probability; Arrays.sort on objects is stable, so symbols with equal
		// probability keep the order space, a to z.
		Arrays.sort(this.tabRes, new Comparator()
				{
					public int compare(Object o1, Object o2) 
					{
						if(((Lettre)o2).proba-((Lettre)o1).proba > 0)      return 1;
						else if(((Lettre)o2).proba-((Lettre)o1).proba < 0) return -1;
						else return 0;
					}
				});
		
		StringBuffer buffer = new StringBuffer("");
		
		for(int i=0; i<NB_CHAR; i++)
		{  
			if(this.tabRes[i].c == ' ')
			{
				buffer.append(" "); 
				buffer.append(":");
			}
			else
			{
				buffer.append(this.tabRes[i].c);
				buffer.append(":");
			}
		}
		
		return buffer.toString() ;
	}

	public boolean getIsEnd()
	{
		return this.isEnd ;
	}
	
	public String getBestProb(String debMot, int nb)
	{
		this.getClassement(debMot);
		StringBuffer buffer = new StringBuffer("");
		
		for(int i=0; i<nb; i++)
		{ 
			if(this.tabRes[i].c == ' ') buffer.append(" ");
			else                        buffer.append(this.tabRes[i].c);
		}
		
		return buffer.toString() ;
	}

	public void useKeyGlass(boolean use)
	{
		this.useKeyGlass = use ;
	}
	
	/**
	 * A new listener is notified at once with this object as source; adding one already present
	 * does nothing.
	 */
	public synchronized void addChangeListener (ChangeListener l)
	{
		if (! this.listener.contains(l))
		{
			this.listener.add (l);
			l.stateChanged(new ChangeEvent(this));
		}
	}

	public synchronized void removeChangeListener (ChangeListener l)
	{
		this.listener.remove (l);
	}

	protected void fireStateChanged (ChangeEvent e) 
	{
		for (Iterator iter = this.listener.iterator(); iter.hasNext(); )
		{
			((ChangeListener)iter.next()).stateChanged(e);
		}
	}
	
	/**
	 * Acts only on String sources prefixed '[Lettre]', whose 8 characters are removed, and only
	 * while useKeyGlass is true.
	 */
	public void stateChanged(ChangeEvent event)
	{
		if(event.getSource() instanceof String)
		{
			String res = (String) event.getSource();
			
			if(res.startsWith("[Lettre]"))
			{
				res = res.substring(8);
				
				if(this.useKeyGlass)
				{
					if(res.length() == 1 && !res.equals(" "))
					{
						char tab[] = res.toCharArray();
						
						// Only a to z (97 to 122) extend the word; other single characters leave
						// it unchanged and send nothing.
						if((tab[0]>96 && tab[0] < 123))
						{
							this.motEnCours += res ;
							
							System.out.println("Prediction " + this.motEnCours);
							String result = this.getClassement(this.motEnCours);
							
							boolean isEnd = this.getIsEnd() ;
							this.fireStateChanged(new ChangeEvent("[Prediction]" + isEnd + ":" + result));
						}
					}
					else if(res.equals(" "))
					{
						this.motEnCours = "";
						this.fireStateChanged(new ChangeEvent("[Prediction]Init"));
					}
				}
			}
		}
	}

	BiGramme bigram;
}
