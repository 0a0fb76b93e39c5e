/*
 * Declares five constants that carry no data beyond their name and ordinal.
 */
package com.dk.obrilia.global;

public enum ConnectEnum {
	ConnectSuccess,
	ConnectUsernameTaken,
	ConnectPassword,
	ConnectIncorrectPassword,
	ConnectAccountIsFacebook;
}
