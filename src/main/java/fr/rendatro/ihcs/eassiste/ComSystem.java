package fr.rendatro.ihcs.eassiste;

/**
 * Communication bus handed to the keyboard's parts by their ComSystem constructors. None of them
 * calls a member of it.
 */
public class ComSystem {
}
