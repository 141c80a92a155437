package fr.rendatro.ihcs.keyglass;

import fr.rendatro.ihcs.eassiste.ComSystem;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class GestionKeyGlass implements ChangeListener{

	/**
	 * Cette classe gère l'affichage des 4 KeyGlass suivant la position du doigt
	 * en (x,y)
	 **/
	Vector listener;
	static final int NB_KEY=4;
	/** Vecteur des touches **/
	Vector<Touche> keyLayout;
	/**
	 * Vecteur regroupant toutes les positions possibles des KeyGlass sur le
	 * clavier
	 **/
	@SuppressWarnings("unchecked")
	Vector<Position> liste_position;
	@SuppressWarnings("unchecked")
	/** Vecteur de la position des KeyGlass **/
	Vector liste_keyglass;
	/** Position x, y du bout du doigt sur la surface tactile **/
	int x, y;
	/**
	 * Prédiction des lettres potentielles suivant la surface tactile (x,y) et
	 * de son historique
	 **/
	String[] tabChar;
	/** Prédiction de la lettre **/
	boolean isEnd, isInit;
	/** Id de la touche **/
	int idEnCours;
	/** Lettre saisie **/
	String caractereSaisi;
	boolean useKeyGlass;
	/** Nombre d'étape avant de déclencher l'affichage des KeyGlass **/
	int nb_etape;

	/**
	 * Constructeur de la classe - disposition est un vecteur de touches
	 * regroupant les lettres d'une disposition de clavier
	 **/
	public GestionKeyGlass(ComSystem com, Vector<Touche> disposition)
	{
		this(disposition);
	}

	@SuppressWarnings("unchecked")
	public GestionKeyGlass(Vector<Touche> disposition)
	{
		keyLayout = disposition;
		listener = new Vector();
		liste_keyglass = new Vector();
		useKeyGlass = true;

		// Initialisation de l'historique
		initHistorique();

		// Centres lie on a 42-pixel grid: three rows of 13 from x=46 to 550 at y=130, 172 and 214,
		// then 11 from x=88 to 508 at y=256, giving 50 in all.
		liste_position = new Vector();
		liste_position.add(new Position(46, 130));
		liste_position.add(new Position(88, 130));
		liste_position.add(new Position(130, 130));
		liste_position.add(new Position(172, 130));
		liste_position.add(new Position(214, 130));
		liste_position.add(new Position(256, 130));
		liste_position.add(new Position(298, 130));
		liste_position.add(new Position(340, 130));
		liste_position.add(new Position(382, 130));
		liste_position.add(new Position(424, 130));
		liste_position.add(new Position(466, 130));
		liste_position.add(new Position(508, 130));
		liste_position.add(new Position(550, 130));
		liste_position.add(new Position(46, 172));
		liste_position.add(new Position(88, 172));
		liste_position.add(new Position(130, 172));
		liste_position.add(new Position(172, 172));
		liste_position.add(new Position(214, 172));
		liste_position.add(new Position(256, 172));
		liste_position.add(new Position(298, 172));
		liste_position.add(new Position(340, 172));
		liste_position.add(new Position(382, 172));
		liste_position.add(new Position(424, 172));
		liste_position.add(new Position(466, 172));
		liste_position.add(new Position(508, 172));
		liste_position.add(new Position(550, 172));
		liste_position.add(new Position(46, 214));
		liste_position.add(new Position(88, 214));
		liste_position.add(new Position(130, 214));
		liste_position.add(new Position(172, 214));
		liste_position.add(new Position(214, 214));
		liste_position.add(new Position(256, 214));
		liste_position.add(new Position(298, 214));
		liste_position.add(new Position(340, 214));
		liste_position.add(new Position(382, 214));
		liste_position.add(new Position(424, 214));
		liste_position.add(new Position(466, 214));
		liste_position.add(new Position(508, 214));
		liste_position.add(new Position(550, 214));
		liste_position.add(new Position(88, 256));
		liste_position.add(new Position(130, 256));
		liste_position.add(new Position(172, 256));
		liste_position.add(new Position(214, 256));
		liste_position.add(new Position(256, 256));
		liste_position.add(new Position(298, 256));
		liste_position.add(new Position(340, 256));
		liste_position.add(new Position(382, 256));
		liste_position.add(new Position(424, 256));
		liste_position.add(new Position(466, 256));
		liste_position.add(new Position(508, 256));
	}

	/** Activer ou non la création des KeyGlass **/
	public void useKeyGlass(boolean use)
	{
		useKeyGlass = use;
	}

	/**
	 * Starts a new cycle: step count 0, position (-1,-1), 27 empty prediction slots, no pending
	 * Init. creerKeyGlass also calls this after each display.
	 */
	public void initHistorique()
	{

		x = -1;
		y = -1;
		tabChar = new String[SystemePrediction.NB_CHAR];
		isEnd = false;
		isInit = false;
		idEnCours = -1;
		caractereSaisi = "";
		nb_etape = 0;
	}

	/**
	 * Calcule et crée une encre électronique KeyGlass pour chaque position
	 * proche du doigt
	 **/
	public void creerKeyGlass()
	{
		/** Liste des 4 positions les plus proches pour l'affichage des keyGlass **/
		Vector<Position> liste = calculPlusProche(x, y);
		/** Touches triées par distance au doigt **/
		Vector<Touche> listeTouche = calculTouchePlusProche(x, y);

		/** Calcul de la prédiction pour chaque keyGlass **/
		int k = 0;
		// k is shared by the four KeyGlass and advances after each pick, so no predicted letter is
		// shown twice. Each KeyGlass skips the letters of keys closer to the finger than itself,
		// and also skips the letter just typed.
		for(int i = 0; i < NB_KEY; i++)
		{
			Position p = liste.elementAt(i);
			// Première lettre est la lettre la plus probable qui ne figure pas
			// dans les touches proches et différente de la lettre captée
			// La lettre suivante est la lettre la plus probable mais sans
			// déjà choisie précédement et différente de la lettre captée
			if(isEnd)
			{
				if(i == 0)
				{
					// Lettre saisi
					// Enlever espace et l'autre caractère
					Vector listeCaractere = new Vector();
					int j = 0;
					// listeTouche is sorted by ascending distance, so this stops at the first key
					// that is not strictly closer than the KeyGlass position.
					for(Touche touche = listeTouche.elementAt(j++); touche.getDistance() < p.distance; touche = listeTouche
							.elementAt(j++))
					{
						listeCaractere.addElement(touche.getLettre());
					}

					if(listeCaractere.contains(" "))
					{
						while(tabChar[k].equals(" ") || tabChar[k].equals(caractereSaisi)
								|| listeCaractere.contains(tabChar[k]))
							k++;
						// Event format: "[KeyGlass]x:y:letter", e.g. "[KeyGlass]88:130:e".
						fireStateChanged(new ChangeEvent("[KeyGlass]" + (int)p.x + ":" + (int)p.y + ":"
								+ tabChar[k++]));
					}
					else
					{
						fireStateChanged(new ChangeEvent("[KeyGlass]" + (int)p.x + ":" + (int)p.y + ": "));
					}
				}
				else
				{
					// enlever espace et les autres lettres déjà saisi
					Vector listeCaractere = new Vector();
					int j = 0;
					for(Touche touche = listeTouche.elementAt(j++); touche.getDistance() < p.distance; touche = listeTouche
							.elementAt(j++))
					{
						listeCaractere.addElement(touche.getLettre());
					}

					while(tabChar[k].equals(" ") || tabChar[k].equals(caractereSaisi)
							|| listeCaractere.contains(tabChar[k]))
						k++;
					fireStateChanged(new ChangeEvent("[KeyGlass]" + (int)p.x + ":" + (int)p.y + ":"
							+ tabChar[k++]));
				}
			}
			else
			{
				// Enlever les autres lettres déjà saisi
				Vector listeCaractere = new Vector();
				int j = 0;
				for(Touche touche = listeTouche.elementAt(j++); touche.getDistance() < p.distance; touche = listeTouche
						.elementAt(j++))
				{
					listeCaractere.addElement(touche.getLettre());
				}

				while(listeCaractere.contains(tabChar[k]) || tabChar[k].equals(caractereSaisi))
					k++;
				fireStateChanged(new ChangeEvent("[KeyGlass]" + (int)p.x + ":" + (int)p.y + ":"
						+ tabChar[k++]));
			}
		}
		/** Affichage des KeyGlass réinitialiser l'historique **/
		initHistorique();

	}

	/**
	 * Calcule les 4 positions les plus proches du point en (x,y) d'après une
	 * liste prédéfinie
	 **/
	@SuppressWarnings("unchecked")
	public Vector<Position> calculPlusProche(double x, double y)
	{
		/** Vecteur de la liste des 4 positions les plus proches **/
		final Vector<Position> liste_plus_pres;
		// Distances are written into the shared Position objects, so each call overwrites the
		// previous ones. Touche objects are treated the same way.
		Position[] tab = new Position[liste_position.size()];

		for(int i = 0; i < tab.length; i++)
		{
			Position p = liste_position.elementAt(i);
			p.calculDistance(x, y);
			tab[i] = p;
		}

		Arrays.sort(tab, new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				return Double.compare(((Position)o1).distance, ((Position)o2).distance);
			}
		});

		liste_plus_pres = new Vector();
		// Ignorer les positions situées exactement sous le doigt
		int i = 0;
		// Positions at distance exactly 0 are skipped so a KeyGlass never sits under the finger.
		// When this returns, it holds four positions, matching NB_KEY.
		while(liste_plus_pres.size() != NB_KEY)
		{
			if(tab[i].distance != 0)
			{
				liste_plus_pres.add(tab[i++]);
			}
			else
			{
				i++;
			}
		}
		return liste_plus_pres;
	}

	/**
	 * Renvoie toutes les touches du clavier triées par distance croissante au
	 * point en (x,y)
	 **/
	@SuppressWarnings("unchecked")
	public Vector<Touche> calculTouchePlusProche(double x, double y)
	{
		/** Vecteur des touches triées par distance **/
		final Vector<Touche> liste_plus_pres;
		Touche[] tab = new Touche[keyLayout.size()];

		for(int i = 0; i < tab.length; i++)
		{
			Touche p = keyLayout.elementAt(i);
			p.calculDistance(x, y);
			tab[i] = p;
		}

		Arrays.sort(tab, new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				return Double.compare(((Touche)o1).getDistance(), ((Touche)o2).getDistance());
			}
		});

		liste_plus_pres = new Vector();
		for(int i = 0; i < tab.length; i++)
		{
			liste_plus_pres.add(tab[i]);

		}
		return liste_plus_pres;
	}

	public synchronized void addChangeListener(ChangeListener l)
	{
		// A listener is never added twice. A new one immediately receives an event whose source is
		// this object, not a String.
		if(!listener.contains(l))
		{
			listener.add(l);
			l.stateChanged(new ChangeEvent(this));
		}
	}

	public synchronized void removeChangeListener(ChangeListener l)
	{
		listener.remove(l);
	}

	/**
	 * Listeners run on the caller's thread, in registration order.
	 */
	protected void fireStateChanged(ChangeEvent e)
	{
		for(Iterator iter = listener.iterator(); iter.hasNext();)
		{
			((ChangeListener)iter.next()).stateChanged(e);
		}
	}

	@Override
	public synchronized void stateChanged(ChangeEvent event)
	{
		if(event.getSource() instanceof String && useKeyGlass)
		{
			String res = (String)event.getSource();
			// Si c'est la touche qui est reçu de la surface
			// tactile,calculer les touches les plus proches pour construire les
			// KeyGlass
			if(res.startsWith("[Lettre]"))
			{
				System.out.println("******** LETRRE");
				caractereSaisi = res.substring("[Lettre]".length());
				if(caractereSaisi.length() == 1)
				{
					char[] tab = caractereSaisi.toCharArray();
					System.out.println("ASCII : " + (int)tab[0]);
					// Only 'a' to 'z' (97 to 122) counts as a step. Any other character, or a
					// longer payload, resets the cycle and sends "[Prediction]Init" to listeners.
					if(tab[0] > 96 && tab[0] < 123)
					{
						nb_etape++;
						System.out.println("char : " + caractereSaisi + " : " + nb_etape);
						if(nb_etape == 3)
						{
							if(isInit)
							{
								initHistorique();
								fireStateChanged(new ChangeEvent("[Prediction]Init"));
							}
							else if(useKeyGlass)
							{
								creerKeyGlass();
							}
						}
					}
					else
					{
						initHistorique();
						fireStateChanged(new ChangeEvent("[Prediction]Init"));
						nb_etape = 0;
					}
				}
				else
				{
					initHistorique();
					fireStateChanged(new ChangeEvent("[Prediction]Init"));
					nb_etape = 0;
				}

			}
			else if(res.startsWith("[Touche]"))
			{
				System.out.println("******** TOUCHE");
				nb_etape++;
				// The payload is "x:y" as integers, e.g. "[Touche]130:172" gives x=130, y=172. A
				// missing or non-numeric part throws.
				res = res.substring("[Touche]".length());
				StringTokenizer tok = new StringTokenizer(res, ":");
				x = Integer.parseInt(tok.nextToken());
				y = Integer.parseInt(tok.nextToken());
				System.out.println("x : " + x + " y : " + y + " : " + nb_etape);

				if(nb_etape == 3)
				{
					System.out.println("T Ok 3 étapes" + useKeyGlass);
					if(isInit)
					{
						initHistorique();
						fireStateChanged(new ChangeEvent("[Prediction]Init"));
					}
					else if(useKeyGlass)
					{
						creerKeyGlass();
					}
				}

			}
			else if(res.startsWith("[Prediction]true") || res.startsWith("[Prediction]false"))
			{
				System.out.println("******** PREDICTION");
				nb_etape++;
				// The payload is the end flag followed by 27 colon-separated predictions, read
				// from index 0 by creerKeyGlass, e.g. "true:e:a:...". Fewer than 27 tokens throws
				// NoSuchElementException, and empty tokens between adjacent colons are skipped.
				res = res.substring("[Prediction]".length());
				StringTokenizer token = new StringTokenizer(res, ":");
				isEnd = Boolean.parseBoolean(token.nextToken());
				for(int i = 0; i < tabChar.length; i++)
					tabChar[i] = token.nextToken();
				System.out.println("Prediction reçue : " + caractereSaisi + " : " + nb_etape);

				// In this branch a pending Init does not stop the KeyGlass from being built.
				if(nb_etape == 3)
				{
					System.out.println("P Ok 3 étapes" + useKeyGlass);
					if(useKeyGlass)
					{
						System.out.println("Création des KeyGlass ...");
						creerKeyGlass();
					}
				}

			}
			else if(res.startsWith("[Prediction]Init"))
			{
				System.out.println("******** PREDICTION");
				nb_etape++;
				// isInit only records the request. The reset happens when the third step arrives.
				isInit = true;
				System.out.println("Init");

				if(nb_etape == 3)
				{
					System.out.println("I Ok 3 étapes" + useKeyGlass);
					initHistorique();
					fireStateChanged(new ChangeEvent("[Prediction]Init"));
				}
			}

		}
	}
}
