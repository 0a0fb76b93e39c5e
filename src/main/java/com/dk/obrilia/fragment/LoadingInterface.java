/*
 * A single no-argument callback, loadingHasStopped, for signalling that loading has ended.
 */
package com.dk.obrilia.fragment;

public interface LoadingInterface {
	public void loadingHasStopped();
}
