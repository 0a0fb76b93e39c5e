package com.dk.obrilia.fragment;

/**
 * Callback for reacting to "How to play" being chosen.
 */
public interface MoreInterface {
	public void howToPlayClicked();

}
