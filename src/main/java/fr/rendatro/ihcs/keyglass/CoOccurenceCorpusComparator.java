package fr.rendatro.ihcs.keyglass;

import java.util.Comparator;

public class CoOccurenceCorpusComparator implements Comparator{

	   /*    Returns a negative integer, zero, or a positive integer as this object
	   is less than, equal to, or greater than the specified object.
	   */
	public int compare(Object o1, Object o2){
	    
	    // Orders by descending test-corpus count, with ties ordered by descending bigram count.
	    if(((CoOccurence)o1).nb_apparition_corpus_test==((CoOccurence)o2).nb_apparition_corpus_test && ((CoOccurence)o1).nb_apparition_bigram==((CoOccurence)o2).nb_apparition_bigram) return 0;
	    if(((CoOccurence)o1).nb_apparition_corpus_test-((CoOccurence)o2).nb_apparition_corpus_test==0) 
	    	    	if(((CoOccurence)o1).nb_apparition_bigram-((CoOccurence)o2).nb_apparition_bigram>0) return -1;else return 1;
	    if(((CoOccurence)o1).nb_apparition_corpus_test-((CoOccurence)o2).nb_apparition_corpus_test>0) return -1;else return 1;
	    }
	}
