/*
 * Four constants, each carrying an int from 0 to 3 that getValue returns; each value equals its
 * ordinal.
 */
package com.dk.obrilia.global;

public enum FacebookEnum {
	Initialize(0), Login(1), RequestPermission(2), PublishToWall(3);
	
	private int value;
	
	private FacebookEnum(int value) {
		this.value = value;
	}

	/**
	 * @return the value
	 */
	public int getValue() {
		return value;
	}
}
