/*
 * Checks BiGramme against a small counts file written to a temporary folder. It covers the
 * probabilities, rankings and best-letter strings derived from that file, the counter updates made
 * by ajouteMot, the two ranking passes over CoOccurence entries, and a CoOccurence save and load
 * round trip.
 */
package fr.rendatro.ihcs.keyglass;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BiGrammeTest {

	@TempDir
	Path dossier;

	BiGramme charger() throws Exception {
		Path fichier = dossier.resolve("comptes.txt");
		// Each line holds a first character, a second character and a count, and the space counts
		// as a character. So ' ' follows ' ' once and 'a' three times, giving 1/4 = 0.25 and 3/4 =
		// 0.75.
		Files.writeString(fichier, "    1\n  a 3\na b 3\na c 1\nb   2\n"
				+ "c a 5\nc b 4\nc c 3\nc d 2\nc e 1\n");
		return new BiGramme(fichier.toString());
	}

	@Test
	void reglesDuModele() throws Exception {
		BiGramme bigramme = charger();
		assertEquals(0.25, bigramme.getProba(' ', ' '));
		assertEquals(0.75, bigramme.getProba(' ', 'a'));
		assertEquals(1.0, bigramme.getProba('b', ' '));
		assertEquals(0.75, bigramme.getProba('a', 'b'));
		assertEquals(0.25, bigramme.getProba('a', 'c'));
		assertTrue(bigramme.getClassement('a').startsWith("b:0.75:c:0.25: :0.0:"), bigramme.getClassement('a'));
		// Only b and c follow 'a', so just two letters come back. 'c' has five successors, but
		// only the four with the largest counts (a 5, b 4, c 3, d 2) are expected.
		assertEquals("bc", bigramme.getBestProb('a'));
		assertEquals("abcd", bigramme.getBestProb('c'));

		// Index 0 stands for the space and 1 and 2 for 'a' and 'b'. Adding "ab" must therefore
		// raise space→a, a→b and b→space by one each, since the word is framed by spaces.
		int espaceA = bigramme.tab_nb[0][1], aB = bigramme.tab_nb[1][2], bEspace = bigramme.tab_nb[2][0];
		bigramme.ajouteMot("ab");
		assertEquals(espaceA + 1, bigramme.tab_nb[0][1]);
		assertEquals(aB + 1, bigramme.tab_nb[1][2]);
		assertEquals(bEspace + 1, bigramme.tab_nb[2][0]);
	}

	@Test
	void classements() throws Exception {
		BiGramme bigramme = charger();
		// zz has no count in the file. Giving it the only corpus appearance is what should put it
		// first in the corpus ranking.
		CoOccurence zz = (CoOccurence) bigramme.tab_co_occurence.get("zz");
		zz.ajouteApparitionCorpusTest("zz");
		bigramme.classerOccurence();
		// ca carries 5, the largest count in the file, and is expected first.
		assertEquals(1, ((CoOccurence) bigramme.tab_co_occurence.get("ca")).place_classement);
		bigramme.classerOccurenceCorpus();
		assertEquals(1, zz.place_classement_corpus);
	}

	@Test
	void sauvegardeCoOccurence() throws Exception {
		CoOccurence qu = new CoOccurence('q', 'u', 12, 0.5, 21);
		qu.ajouteApparitionCorpusTest("quand");
		String fichier = dossier.resolve("qu.ser").toString();
		qu.save(fichier);
		CoOccurence lue = CoOccurence.load(fichier);
		assertEquals("qu : 0.5", lue.toString());
		assertEquals(1, lue.nb_apparition_corpus_test);
		assertEquals("quand", lue.liste_mot.firstElement());
		// A missing file yields null rather than an exception.
		assertNull(CoOccurence.load(dossier.resolve("absent.ser").toString()));
	}
}
