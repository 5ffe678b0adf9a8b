package com.wellevel.test;

public class KMPayConnectTest {

	/**
	 * Always throws an Error, so running this class does nothing else.
	 */
	public static void main(String[] args) {
		throw new Error("Unresolved compilation problem: \n\tThe method setPartialCancleCode(String) is undefined for the type DealCancelDto\n");
	}
}
