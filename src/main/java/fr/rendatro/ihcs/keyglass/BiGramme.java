/*
 * Builds a 27×27 table of how often each character follows another, with index 0 for the space and
 * 1–26 for 'a'–'z' (char minus 96), and derives per-row probabilities, count-sorted neighbour
 * lists and a top-four string per letter from it. The constructor fixes the order: counts are
 * loaded from a file, then turned into probabilities, then wrapped in CoOccurence objects, and
 * only then is the table altered by the top-four search. The counts in tab_nb, the probabilities
 * in tab_proba_ligne and the CoOccurence map are shared by all later queries and ranking methods.
 */
package fr.rendatro.ihcs.keyglass;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;

public class BiGramme implements Serializable {
	/**
	 * Raw pair counts indexed [first][second]; rechercheMeilleureProb overwrites the entries it
	 * picks with -1.
	 */
	public int[][] tab_nb;
	/**
	 * Per-row conditional probabilities, count divided by the row total, filled by
	 * calculProbaLigne.
	 */
	public Double tab_proba_ligne[][];
	public int[]  tab_nb_ligne;
	/**
	 * Maps a letter, autoboxed as Character, to a string of up to four likely following
	 * characters.
	 */
	public Hashtable best_prob;
	/**
	 * Each row is sorted by descending count, so the column no longer matches the second
	 * character's index.
	 */
	public CoOccurence[][] co_occur_par_lettre;
	Hashtable tab_co_occurence = new Hashtable();
	
	public BiGramme(String filename) {
		best_prob = new Hashtable();
		tab_nb = new int[27][27];
		for (int i = 0; i < 27; i++) {
			for (int j = 0; j < 27; j++) {
				tab_nb[i][j] = 0;
			}
		}
		
		
		// The order matters: remplirListe reads tab_proba_ligne, and rechercheMeilleureProb runs
		// last because it writes -1 into tab_nb.
		this.ChargerFichier(filename);
		calculProbaLigne();
		remplirListe();
		rechercheMeilleureProb();
	}

	/**
	 * Each line holds the first character at index 0, the second at index 2 and the count from
	 * index 3 onward; for example 't' at 0 and 'h' at 2 go to tab_nb[20][8].
	 */
	public void ChargerFichier(String filename) {

		int nb_app;

		try (BufferedReader buf = new BufferedReader(new FileReader(filename))) {
			String line = buf.readLine();
			while (line != null) {

				char[] tab = line.toCharArray();
				// A line shorter than three characters or with a non-numeric count throws; the
				// catch below ends the loop, but the rows already read stay in tab_nb.
				line = line.substring(3);
				nb_app = Integer.parseInt(line.trim());
				if (tab[0] == ' ') {
					if (tab[2] == ' ') {
						tab_nb[0][0] = nb_app;
					} else {
						tab_nb[0][tab[2] - 96] = nb_app;
					}
				} else {
					if (tab[2] == ' ') {
						tab_nb[tab[0] - 96][0] = nb_app;
					} else {
						tab_nb[tab[0] - 96][tab[2] - 96] = nb_app;
					}
				}
				line = buf.readLine();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * Wraps every cell in a CoOccurence, stores it both in the grid and in the map keyed by
	 * getCoOccurence(), then sorts that row.
	 */
	public void remplirListe(){
		co_occur_par_lettre = new CoOccurence[27][27];
		for(int i = 0; i < this.tab_nb.length; i++){
			for(int j = 0; j < this.tab_nb[i].length; j++){
				char deb;
				char fin;
				if(i == 0){
					deb = ' ';
				} else {
					deb = (char) (i+96);
				}
				if(j == 0){
					fin = ' ';
				} else {
					fin = (char) (j+96);
				}
				CoOccurence coOccurence = new CoOccurence(deb, fin, this.tab_nb[i][j], this.tab_proba_ligne[i][j], j);
				this.co_occur_par_lettre[i][j] = coOccurence;
				this.tab_co_occurence.put(coOccurence.getCoOccurence(), coOccurence);
			}
			
			// Sorts the filled row so the most frequent followers come first; equal counts compare
			// as 0.
			Arrays.sort(co_occur_par_lettre[i], new Comparator(){
				public int compare(Object o1, Object o2){
					if(((CoOccurence) o1).nb_apparition_bigram == ((CoOccurence) o2).nb_apparition_bigram) return 0;
					if(((CoOccurence) o1).nb_apparition_bigram - ((CoOccurence) o2).nb_apparition_bigram > 0){
						return -1;
					} else {
						return 1;
					}
				}
			});
		}

	}
	
	/**
	 * Returns "char:probability:" for all 27 followers of the given character, in descending count
	 * order; only the space or 'a'–'z' give a row index in range.
	 */
	public String getClassement(char caractere){
		StringBuffer buffer = new StringBuffer();
		int indice = caractere;
		if(indice == 32){
			indice = 0;
			for(int j = 0; j < 27; j++){
				buffer.append(this.co_occur_par_lettre[indice][j].fin);
				buffer.append(":");
				buffer.append(this.co_occur_par_lettre[indice][j].proba_ligne);
				buffer.append(":");
			}
			
		} else {
			for(int j = 0; j < 27; j++){
				buffer.append(this.co_occur_par_lettre[indice-96][j].fin);
				buffer.append(":");
				buffer.append(this.co_occur_par_lettre[indice-96][j].proba_ligne);
				buffer.append(":");
			}
		}
		
		return buffer.toString();
	}
	
	
	
	/**
	 * Collects every CoOccurence from the map, sorts them by descending count and assigns ranks
	 * starting at 1.
	 */
	public void classerOccurence(){
		CoOccurence[] liste_complete = new CoOccurence[this.tab_co_occurence.size()];
		
		Enumeration elements = this.tab_co_occurence.elements();
		
		int i = 0;
		while(elements.hasMoreElements()){
			liste_complete[i++] = (CoOccurence) elements.nextElement();
		}
		Arrays.sort(liste_complete, new Comparator(){
			public int compare(Object o1, Object o2){
				if(((CoOccurence) o1).nb_apparition_bigram == ((CoOccurence) o2).nb_apparition_bigram) return 0;
				if(((CoOccurence) o1).nb_apparition_bigram - ((CoOccurence) o2).nb_apparition_bigram > 0){
					return -1;
				} else {
					return 1;
				}
			}
		});
		for(i=0; i < this.tab_co_occurence.size(); i++){
			// The rank is written through the map lookup by key, on the object found there.
			CoOccurence coOccurence = (CoOccurence)this.tab_co_occurence.get(liste_complete[i].getCoOccurence());
			coOccurence.setClassement(i+1);
		}

		
	}
	
	/**
	 * Same ranking as classerOccurence, but ordered by CoOccurenceCorpusComparator and written
	 * with setClassementCorpus.
	 */
	public void classerOccurenceCorpus(){
		CoOccurence[] liste_complete = new CoOccurence[this.tab_co_occurence.size()];
		
		Enumeration elements = this.tab_co_occurence.elements();
		
		int i = 0;
		while(elements.hasMoreElements()){
			liste_complete[i++] = (CoOccurence) elements.nextElement();
		}
		Arrays.sort(liste_complete, new CoOccurenceCorpusComparator());
		for(i=0; i < this.tab_co_occurence.size(); i++){
			CoOccurence coOccurence = (CoOccurence)this.tab_co_occurence.get(liste_complete[i].getCoOccurence());
			coOccurence.setClassementCorpus(i+1);
		}
		
	}
	
	public void AfficherOccurence(){
		CoOccurence[] liste_complete = new CoOccurence[this.tab_co_occurence.size()];
		
		Enumeration elements = this.tab_co_occurence.elements();
		
		int i = 0;
		while(elements.hasMoreElements()){
			liste_complete[i++] = (CoOccurence) elements.nextElement();
		}
		Arrays.sort(liste_complete, new Comparator(){
			public int compare(Object o1, Object o2){
				if(((CoOccurence) o1).nb_apparition_bigram == ((CoOccurence) o2).nb_apparition_bigram) return 0;
				if(((CoOccurence) o1).nb_apparition_bigram - ((CoOccurence) o2).nb_apparition_bigram > 0){
					return -1;
				} else {
					return 1;
				}
			}
		});
		int total = 0;
		for(i=0; i < this.tab_co_occurence.size(); i++){
			
			total += liste_complete[i].nb_apparition_bigram;
		}
	}
	
	/**
	 * Sums the test-corpus counts of all pairs and prints that total; the sort does not change the
	 * sum.
	 */
	public void AfficherOccurenceCorpus(){
		CoOccurence[] liste_complete = new CoOccurence[this.tab_co_occurence.size()];
		
		Enumeration elements = this.tab_co_occurence.elements();
		
		int i = 0;
		while(elements.hasMoreElements()){
			liste_complete[i++] = (CoOccurence) elements.nextElement();
		}
		Arrays.sort(liste_complete, new CoOccurenceCorpusComparator());
		int total = 0;
		for(i=0; i < this.tab_co_occurence.size(); i++){
			total += liste_complete[i].nb_apparition_corpus_test;
			
		}
		System.out.println("total : "+total);
	}
	
	/**
	 * Reads the chance that caractere2 follows caractere1; for example, a row total of 200 with 50
	 * for that pair gives 0.25.
	 */
	public double getProba (char caractere1, char caractere2){
		int first = caractere1;
		int second = caractere2;
		if(first == 32){
			if(second == 32){
				return this.tab_proba_ligne[0][0];
			} else {
				return this.tab_proba_ligne[0][second-96];
			}
		} else {
			if(second == 32){
				return this.tab_proba_ligne[first-96][0];
			} else {
				return this.tab_proba_ligne[first-96][second-96];
			}
		}
		
	}
	
	
	
	/**
	 * Fills tab_nb_ligne with row sums and divides each cell by its row sum; a row whose sum is 0
	 * gives 0.0/0 in double arithmetic, so its cells become NaN.
	 */
	public void calculProbaLigne(){
		this.tab_nb_ligne = new int[27];
		this.tab_proba_ligne = new Double[27][27];
		
		for(int i = 0; i < this.tab_nb.length; i++){
			int nb = 0;
			for(int j = 0; j < this.tab_nb.length; j++){
				nb += this.tab_nb[i][j];
			}
			this.tab_nb_ligne[i] = nb;
			
			for(int j = 0; j < this.tab_nb.length; j++){
				this.tab_proba_ligne[i][j] = (double) this.tab_nb[i][j] / nb;
			}
		}
		
	}
	
	
	/**
	 * Pads the trimmed word with a space on each side and counts every adjacent pair, so "le"
	 * becomes " le " and increments [0][12], [12][5] and [5][0].
	 */
	public void ajouteMot(String mot){
		mot = " "+mot.trim()+" ";
		char[] tab_char = mot.toCharArray();
		int old_char = -1;
		int new_char;
		
		// Only tab_nb changes here, so probabilities and CoOccurence lists stay as they were until
		// calculProbaLigne and remplirListe run again. Characters other than space and 'a'–'z'
		// give an index outside 0–26, and the array access throws.
		for(int i = 0; i < tab_char.length; i++){
			new_char = tab_char[i];
			if(old_char >= 0){
				
				if(old_char == 32){
					
					if(new_char==32){
						this.tab_nb[0][0]++;
					} else {
						this.tab_nb[0][new_char-96]++;
					}
				} else {
					if(new_char == 32){
						this.tab_nb[old_char-96][0]++;
					} else {
						this.tab_nb[old_char-96][new_char-96]++;
					}
				}
			}
			old_char = new_char;
		}
		
	}
	
	/**
	 * For each letter row, skipping row 0, it takes the largest positive count four times.
	 */
	public void rechercheMeilleureProb(){
		for(int i = 1; i < 27; i++){
			StringBuffer buf = new StringBuffer("");
			for(int k = 0; k < 4; k ++){ 
				int best_indice = -1;
				int max = 0;
				for(int j = 0; j < 27; j++){
					// The strict comparison keeps the lowest column on ties and ignores counts of
					// 0 or -1, so a row with fewer than four positive counts yields a shorter
					// string.
					if(this.tab_nb[i][j] > max){
						max = this.tab_nb[i][j];
						best_indice = j;
					}
				}
				
				if(best_indice != -1){
					// Marking the chosen cell -1 removes it from the next pass, and the mark stays
					// in tab_nb afterwards.
					this.tab_nb[i][best_indice] = -1;
				
					if(best_indice==0){
						buf.append(" ");
					} else {
						buf.append((char)(best_indice+96));
					}
					
				}
				
			}
			
			this.best_prob.put((char) (i+96), buf.toString());
		}
	}
	
	/**
	 * The char is autoboxed to the same Character key used when filling; the space or any other
	 * non-letter returns null.
	 */
	public String getBestProb(char c){
		return (String) this.best_prob.get(c);
	}
	/**
	 * Scans every cell and returns 0 when no count is positive.
	 */
	public int rechercheMax(){
		int max = 0;
		for(int i = 0; i < 27; i++){
			for(int j = 0; j < 27; j++){
				if(this.tab_nb[i][j] > max){
					max = this.tab_nb[i][j];
				}
			}
		}
		return max;
	}
}
