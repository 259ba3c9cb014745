/*
 * Empty marker interfaces; one that extends another also counts as that type, e.g.
 * ExtendedPublicView extends BasicView, which extends PublicView, while the last five stand alone.
 */
package com.cydetra.core.generic.utils;

public class Views {
	public static interface PublicView {
	};

	public static interface ExtendedPublicView extends BasicView {
	};

	public static interface BasicView extends PublicView {
	};

	public static interface ExtendedBAsicView extends BasicView {
	};

	public static interface AoiView {
	};

	public static interface NoView {
	};

	public static interface TabView {
	};

	public static interface TabViewMyTask {
	};

	public static interface TabViewTribe {
	};
}
