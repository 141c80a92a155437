/*
 * Feeds letter messages straight to SystemePrediction and checks the prediction messages it
 * broadcasts: a full ranking after a letter, nothing after a digit, and a reset after a space.
 */
package fr.rendatro.ihcs.keyglass;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.event.ChangeEvent;

import org.junit.jupiter.api.Test;

class SystemePredictionTest {

	@Test
	void prediction() {
		SystemePrediction systeme = new SystemePrediction();
		Vector<String> evenements = new Vector<String>();
		systeme.addChangeListener(e -> { if (e.getSource() instanceof String) evenements.add((String) e.getSource()); });

		systeme.stateChanged(new ChangeEvent("[Lettre]q"));
		assertEquals(1, evenements.size());
		String message = evenements.firstElement();
		assertTrue(message.startsWith("[Prediction]false:"), message);
		// After the prefix come 27 colon-separated entries: the space and a to z, each exactly
		// once, with u ranked first after q.
		String[] classement = message.substring("[Prediction]false:".length()).split(":");
		assertEquals(27, classement.length);
		assertEquals(" abcdefghijklmnopqrstuvwxyz", String.join("", new TreeSet<String>(Arrays.asList(classement))));
		assertEquals("u", classement[0]);

		// A digit produces no message, so the count stays at one.
		systeme.stateChanged(new ChangeEvent("[Lettre]1"));
		assertEquals(1, evenements.size());

		systeme.stateChanged(new ChangeEvent("[Lettre] "));
		assertEquals("[Prediction]Init", evenements.lastElement());
		// The space also empties the word being built.
		assertEquals("", systeme.motEnCours);
	}
}
