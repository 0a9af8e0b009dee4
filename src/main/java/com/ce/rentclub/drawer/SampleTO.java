package com.ce.rentclub.drawer;

/**
 * One drawer group: its title text and its icon. The title is also the key of the group's
 * children in MainActivity's map.
 */
public class SampleTO {

	private String title;
	private int icon;

	public SampleTO(String title, int icon) {
		this.title = title;
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}
}
