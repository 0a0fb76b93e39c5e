/*
 * Registers a user by passing the email and username to a ConnectController, and hands any
 * response id other than 1 to showRegisterError.
 */
package com.dk.obrilia.controller;

public class RegisterController {
	private ConnectController connectController;

	public RegisterController() {
		super();
		connectController = new ConnectController();
	}

	public void register(String email, String username) {
		int responseId = connectController.connect(email, username);

		if(responseId != 1)
			showRegisterError(responseId);
	}

	public void showRegisterError(int errorID) {
		switch (errorID) {
			default:
				break;
		}
	}


}
