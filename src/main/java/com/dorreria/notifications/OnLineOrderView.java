/*
 * Read-only row model for an online order: the constructor wraps each value in a JavaFX property
 * and each getter returns the plain value. There are no setters, so a row keeps the values it was
 * built with.
 */
package com.dorreria.notifications;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;

public class OnLineOrderView {

	private final SimpleStringProperty commandNum;
	private final SimpleStringProperty dateOrder;
	private final SimpleStringProperty totalOrder;
	private final SimpleStringProperty dateDelivry;
	private final SimpleStringProperty typeOrder;
	private final SimpleStringProperty customerName;
	private final SimpleStringProperty customerAdress;
	private final SimpleStringProperty customerTel;
	/**
	 * Status is the only int value; the total is kept as text, so no arithmetic is done on it
	 * here.
	 */
	private final SimpleIntegerProperty status;
	private final SimpleStringProperty typePayement;

	/**
	 * Arguments come in a different order from the fields: number, order date, delivery date,
	 * type, customer name, phone, total, payment type, status, and the address last. Swapping two
	 * String arguments still compiles, so callers must follow this order.
	 */
	public OnLineOrderView(String commandNum, String dateOrder,
			String dateDelivry, String typeOrder, String customerName, String customerTel,
			String totalOrder, String typePayement, int status, String customerAdress
			) {

		this.commandNum = new SimpleStringProperty(commandNum);
		this.dateOrder = new SimpleStringProperty(dateOrder);
		this.dateDelivry = new SimpleStringProperty(dateDelivry);
		this.typeOrder = new SimpleStringProperty(typeOrder);
		this.totalOrder = new SimpleStringProperty(totalOrder);
		this.customerName = new SimpleStringProperty(customerName);
		this.customerAdress = new SimpleStringProperty(customerAdress);
		this.customerTel = new SimpleStringProperty(customerTel);
		this.typePayement = new SimpleStringProperty(typePayement);
		this.status = new SimpleIntegerProperty(status);
	}

	public String getTypeOrder() {
		return typeOrder.get();
	}

	/**
	 * @return the dateDelivry
	 */
	public String getDateDelivry() {
		return dateDelivry.get();
	}

	/**
	 * @return the dateOrder
	 */
	public String getDateOrder() {
		return dateOrder.get();
	}

	/**
	 * @return the totalOrder
	 */
	public String getTotalOrder() {
		return totalOrder.get();
	}

	public String getCustomerName() {
		return customerName.get();
	}

	public String getCustomerTel() {
		return customerTel.get();
	}



	public String getCommandNum() {
		return commandNum.get();
	}



	public String getCustomerAdress() {
		return customerAdress.get();
	}

	public String getTypePayement() {
		return typePayement.get();
	}

	public int getStatus() {
		return status.get();
	}

	

	

}
