/*
 * Nine constants, each carrying an int from 0 to 8 in declaration order, which getValue returns;
 * All holds 0.
 */
package com.dk.obrilia.global;

public enum LeaderBoardEnum {
	All(0),
	GeneralKnowledge(1),
	CultureAndEntertainment(2),
	Food(3),
	History(4),
	AroundTheWorld(5),
	Sport(6),
	NaturalHistory(7),
	ScienceAndTechnology(8);

	private int value;

	private LeaderBoardEnum(int value) {
		this.value = value;
	}

	/**
	 * @return the value
	 */
	public int getValue() {
		return value;
	}
}
