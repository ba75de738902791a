package com.jalvovio.bean;

import java.util.Observable;

/**
 * Tells the screens that show the user's photo that it has changed.
 */
public class PersonPicObservable extends Observable {

	/**
	 * Created once when the class loads, so every screen shares this instance.
	 */
	private static PersonPicObservable instance = new PersonPicObservable();

	public static PersonPicObservable getInstance() {
		return instance;
	}

	public void setData() {
		// Without setChanged, notifyObservers would send nothing.
		setChanged();
		notifyObservers();
	}
}
