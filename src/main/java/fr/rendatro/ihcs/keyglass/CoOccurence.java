/*
 * Holds one two-letter sequence built from a start and an end character, with its count,
 * probability and the index of its second letter, plus a counter and a word list that grow as
 * words from a test corpus are added. save writes the whole object with Java serialization, and
 * load reads it back; load returns null on any failure.
 */
package fr.rendatro.ihcs.keyglass;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class CoOccurence implements Serializable{

	char debut;
	char fin; 
	int indice_seconde_lettre;
	int nb_apparition_bigram,nb_apparition_corpus_test;
	String liaison;
	int place_classement,place_classement_corpus;
	Vector liste_mot;
	double proba_ligne;

	public CoOccurence(char debut,char fin,int nb,Double proba,int indice){
		
	this.indice_seconde_lettre=indice;
		
	this.debut=debut;
	this.fin=fin;
	char lien[]=new char[2];
	lien[0]=debut;lien[1]=fin;
	// Joins the two characters into a two-letter key; for example 'e' and 's' give "es".
	liaison=new String(lien);
	this.nb_apparition_bigram=nb;
	this.nb_apparition_corpus_test=0;
	this.liste_mot=new Vector();
	// The boxed Double is unboxed here, so a null probability throws a NullPointerException.
	proba_ligne=proba;
	}

public String getNext(){

	char tab[] = new char[1];
	tab[0]=this.fin;
	return new String(tab);
	}

public double getProba(){
	return proba_ligne;
	}

public String getCoOccurence(){

	return liaison;
	}

public int getIndice(){
	return indice_seconde_lettre;
	}

/**
 * Each call raises the count by one and keeps the word, so duplicates are counted and stored
 * again.
 */
public void ajouteApparitionCorpusTest(String mot){
	this.nb_apparition_corpus_test++;
	liste_mot.addElement(mot);
	}




public void setClassement(int place){
	this.place_classement=place;
	}

public void setClassementCorpus(int place){
	this.place_classement_corpus=place;
	}

public String toString(){
	StringBuffer buf=new StringBuffer("");
	buf.append(liaison);
	buf.append(" : ");
	buf.append(proba_ligne);

	return buf.toString();
	}

public void save(String filename){
	
	try(FileOutputStream file=new FileOutputStream(filename);
			ObjectOutputStream ob = new ObjectOutputStream(file)){
			
			ob.writeObject(this);
				
			ob.flush();
				
		}catch(Exception e){
			e.printStackTrace();
		}
}
/**
 * Any exception, including a wrong object type in the file, prints a message and ends with a null
 * return.
 */
public static CoOccurence load(String filename) {
	
	try(FileInputStream file=new FileInputStream(filename);
			ObjectInputStream ob = new ObjectInputStream(file)){
			
			return (CoOccurence)ob.readObject();
				
		}catch(Exception e){System.out.println("Fichier de chargement introuvable ...");}
	return null;

}
}
