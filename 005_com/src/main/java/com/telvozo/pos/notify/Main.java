/*
 * Demo entry point that opens a default and a success notification with the same text, each owned
 * by its own new JFrame and both at TOP_RIGHT.
 */
package com.telvozo.pos.notify;

import javax.swing.JFrame;

public class Main {

	public static void main(String[] args) {

		String loremText = "Le Lorem Ipsum est simplement du faux texte employé dans la composition et la mise en page avant impression. Le Lorem Ipsum est le faux texte standard de l'imprimerie depuis les années 1500, quand un ";
		// Both windows use TOP_RIGHT, which advances a shared vertical offset per call, so the
		// second is placed below the first.
		new NotifyWindow(new JFrame(), NotifyType.DEFAULT_NOTIFICATION, loremText, 2500, NPosition.TOP_RIGHT);
		new NotifyWindow(new JFrame(), NotifyType.SUCCESS_NOTIFICATION, loremText, 2500, NPosition.TOP_RIGHT);

	}

}
