/*
 * Defines the navigation calls fragments make on their host activity: showing, replacing and
 * popping fragments, starting activities, clearing the back stack, toggling the back button and
 * storing a click flag. The booleans choose animation and back stack use.
 */
package com.dk.obrilia.activity;

import android.support.v4.app.Fragment;

public interface FragmentManagerInterface {
	public void replaceFragment(Fragment fragment, boolean hasAnimation, boolean onStack);
	public void addFragment(Fragment fragment, boolean hasAnimation, boolean onBackStack);
	public void addFragment(Fragment fragment, boolean hasAnimation, boolean hasInAnimation, boolean onBackStack);
	public void addFullScreenFragment(Fragment fragment, boolean hasAnimation, boolean onBackStack);
	public void popFragment();
	public void startActivity(Class activity); 
	public void startActivityAndWaitForResult(Class activity);
	public void popToRoot(boolean removeBackAnimation);
	public void setShouldPopToRoot();
	public void showBackButton();
	public void hideBackButton();
	public void setHasClicked(boolean hasClicked);
	public boolean getHasClicked();
}
