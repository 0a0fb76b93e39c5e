/*
 * Fifteen constants with no stored values; the trailing numbers match each ordinal, so inserting
 * or reordering constants shifts them.
 */
package com.dk.obrilia.global;

public enum WebserviceEvent {
	GetChallenges, //0
	GetRound, //1
	CreateChallenge, //2
	CompleteTurn, //3
	CompleteNextRound, //4
	DeleteChallenge, //5
	CheckUser, //6
	NudgeUser, //7
	SendCachedChallenge, //8
	SendSoloChallenge, //9
	Connect, //10
	RetrievePassword, //11
	AcceptTermsAndConditions, //12
	SendMessage, //13
	PostLeaderboardScore //14
}
