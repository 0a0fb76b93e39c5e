/*
 * Header controls a host gives its fragments: buttons and title.
 */
package com.dk.obrilia.activity;

public interface NavigationHeaderInterface {
	public void showCloseButton();
	public void hideCloseButton();
	public void showBackButton();
	public void hideBackButton();
	public void updateHeader(String newHeader);
}
