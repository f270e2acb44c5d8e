package com.meldalix.timesoccer;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
	public static final class permission {
		/**
		 * Permission that limits delivery of GCM messages to this package.
		 */
		public static final String C2D_MESSAGE = "com.meldalix.timesoccer.permission.C2D_MESSAGE";
	}
}
