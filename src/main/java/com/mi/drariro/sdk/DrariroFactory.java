/*
 * Each constructor call makes sure one shared DrariroController exists in mController, creating it
 * under a class lock at most once.
 */
package com.mi.drariro.sdk;

public class DrariroFactory {
	public volatile static IDrariroController mController;


	public DrariroFactory() {
		if (mController == null) {
			synchronized (DrariroFactory.class) {
				if (mController == null) {
					mController = new DrariroController();
				}
			}
		}

	}
}
