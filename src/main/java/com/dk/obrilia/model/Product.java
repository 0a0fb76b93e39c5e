package com.dk.obrilia.model;

/**
 * A coin pack as the shop lists it: name, description, the store's price text, its store id and
 * the coins it adds.
 */
public class Product {

	private String name;
	private String description;
	private String price;
	private String productId;
	private int coins;

	public Product(String name, String description, String price, String productId, int coins) {
		this.name = name;
		this.description = description;
		this.price = price;
		this.productId = productId;
		this.coins = coins;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getPrice() {
		return price;
	}

	public String getProductId() {
		return productId;
	}

	public int getCoins() {
		return coins;
	}
}
