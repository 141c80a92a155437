/*
 * Builds the keyboard window on the event thread before each test and records every String event
 * its key panel emits. It then feeds synthetic mouse events to that panel or to the options glass
 * pane. The tests cover the window's shape and placement, typing into another application's field,
 * and the shift and caps lock keys. They also cover the options pane with its move mode, and the
 * circle of predicted letters shown after a key.
 */
package fr.rendatro.ihcs.keyglass;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drives the real window built as Clavier.main builds it, with mouse events dispatched to its
 * panels as a pointer would send them.
 */
class ClavierTest {

	Clavier clavier;
	PanneauTouche panneau;
	/**
	 * The listener fills this on the event thread while the test thread reads it, so a
	 * synchronized Vector is used.
	 */
	Vector<String> evenements = new Vector<String>();

	@BeforeEach
	void ouvrir() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			clavier = new Clavier();
			panneau = (PanneauTouche) clavier.getContentPane().getComponent(0);
			// Only events whose source is a String are kept, since those strings carry the tagged
			// messages such as "[Lettre]a".
			ChangeListener l = e -> { if (e.getSource() instanceof String) evenements.add((String) e.getSource()); };
			panneau.addChangeListener(l);
		});
	}

	@AfterEach
	void fermer() throws Exception {
		SwingUtilities.invokeAndWait(() -> clavier.dispose());
	}

	void souris(Component cible, int id, int x, int y) throws Exception {
		// Dispatching inside invokeAndWait runs the handlers on the event thread and returns only
		// once they finish. Assertions made right after therefore see their effects. Each event
		// uses the left button with a click count of one.
		SwingUtilities.invokeAndWait(() -> cible.dispatchEvent(
				new MouseEvent(cible, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1)));
	}

	void presser(Component cible, int x, int y) throws Exception {
		// A move comes before the press, as it would from a real pointer.
		souris(cible, MouseEvent.MOUSE_MOVED, x, y);
		souris(cible, MouseEvent.MOUSE_PRESSED, x, y);
	}

	void cliquer(Component cible, int x, int y) throws Exception {
		presser(cible, x, y);
		souris(cible, MouseEvent.MOUSE_RELEASED, x, y);
	}

	Touche touche(String lettre) {
		for (Touche t : panneau.listeTouches) {
			if (t.getLettre().equals(lettre)) return t;
		}
		throw new AssertionError("pas de touche " + lettre);
	}

	void cliquer(Touche t) throws Exception {
		cliquer(panneau, t.getCentreX(), t.getCentreY());
	}

	@Test
	void demarrage() {
		assertTrue(clavier.isShowing());
		assertTrue(clavier.isUndecorated());
		assertEquals(new Dimension(596, 302), clavier.getSize());
		assertTrue(clavier.isAlwaysOnTop());
		// A window that cannot take focus leaves the keyboard focus in the application being typed
		// into.
		assertFalse(clavier.getFocusableWindowState());
		Dimension ecran = Toolkit.getDefaultToolkit().getScreenSize();
		// The window is centred: on a 1920×1080 screen this gives ((1920-596)/2, (1080-302)/2) =
		// (662, 389).
		assertEquals(new Point((ecran.width - 596) / 2, (ecran.height - 302) / 2), clavier.getLocation());
		assertEquals(69, panneau.listeTouches.size());
	}

	@Test
	void frappe() throws Exception {
		// A second window holds the field that should receive the typed letter.
		JFrame application = new JFrame();
		JTextField champ = new JTextField(10);
		SwingUtilities.invokeAndWait(() -> {
			application.add(champ);
			application.pack();
			application.setVisible(true);
			champ.requestFocus();
		});
		try {
			// Focus is granted asynchronously, so the test polls up to 50 × 100 ms before
			// asserting.
			for (int i = 0; i < 50 && !champ.isFocusOwner(); i++) Thread.sleep(100);
			assertTrue(champ.isFocusOwner());

			Touche a = touche("a");
			presser(panneau, a.getCentreX(), a.getCentreY());
			assertSame(a, panneau.keyPressed);
			assertTrue(a.isPress());
			// A press emits two messages in order: the key event first, then the letter.
			assertEquals(List.of("[Touche]109:151", "[Lettre]a"), evenements);
			souris(panneau, MouseEvent.MOUSE_RELEASED, a.getCentreX(), a.getCentreY());
			assertFalse(a.isPress());
			assertNull(panneau.keyPressed);

			// The text arrives later through the platform's event queue, so it is polled the same
			// way as the focus.
			for (int i = 0; i < 50 && champ.getText().isEmpty(); i++) Thread.sleep(100);
			assertEquals("a", champ.getText());
		} finally {
			SwingUtilities.invokeAndWait(() -> application.dispose());
		}
	}

	@Test
	void modificateurs() throws Exception {
		Touche shift = touche("shft");
		cliquer(shift);
		assertTrue(panneau.isShift);
		assertTrue(shift.isPress());
		cliquer(touche("z"));
		// Shift lasts for one key only: typing z releases it.
		assertFalse(panneau.isShift);
		assertFalse(shift.isPress());

		// The starting caps lock state is not assumed. Two presses must flip it and then flip it
		// back.
		boolean capsLock = panneau.capsLock;
		cliquer(touche("lock"));
		assertEquals(!capsLock, panneau.capsLock);
		cliquer(touche("lock"));
		assertEquals(capsLock, panneau.capsLock);
	}

	@Test
	void options() throws Exception {
		PanneauOption options = (PanneauOption) clavier.getGlassPane();
		assertFalse(options.isVisible());
		// A click at (40, 22) on the key panel opens the options pane drawn over it as the glass
		// pane.
		cliquer(panneau, 40, 22);
		assertTrue(options.isVisible());

		// A click at (492, 79) on the options pane toggles move mode.
		cliquer(options, 492, 79);
		assertTrue(clavier.aDeplacer());
		Point avant = clavier.getLocation();
		// In move mode, moving the pointer by (+10, +5) from the click point moves the window by
		// the same amount.
		souris(options, MouseEvent.MOUSE_MOVED, 502, 84);
		assertEquals(new Point(avant.x + 10, avant.y + 5), clavier.getLocation());
		cliquer(options, 492, 79);
		assertFalse(clavier.aDeplacer());

		// A click at (104, 79) closes the options pane.
		cliquer(options, 104, 79);
		assertFalse(options.isVisible());
	}

	@Test
	void keyGlass() throws Exception {
		cliquer(touche("e"));
		// These are the eight letters a fresh predictor ranks highest after "e", and every circle
		// key must come from them.
		String probables = new SystemePrediction().getBestProb("e", 8);
		assertEquals(4, panneau.liste_keyglass.size());
		Set<Point> places = new HashSet<Point>();
		for (CircleKey ck : panneau.liste_keyglass) {
			assertNotEquals("e", ck.lettre);
			assertTrue(probables.contains(ck.lettre), ck.lettre + " hors de " + probables);
			places.add(new Point((int) ck.centre.x, (int) ck.centre.y));
		}
		// Four distinct integer centres mean no two circles sit at the same place.
		assertEquals(4, places.size());

		CircleKey choisie = panneau.liste_keyglass.firstElement();
		evenements.clear();
		cliquer(panneau, (int) choisie.centre.x, (int) choisie.centre.y);
		// Clicking a circle's centre types its letter, which is the last message sent.
		assertEquals("[Lettre]" + choisie.lettre, evenements.lastElement());

		cliquer(touche(" "));
		// A space clears the circles, and the next letter brings four back.
		assertTrue(panneau.liste_keyglass.isEmpty());
		cliquer(touche("e"));
		assertEquals(4, panneau.liste_keyglass.size());
	}
}
