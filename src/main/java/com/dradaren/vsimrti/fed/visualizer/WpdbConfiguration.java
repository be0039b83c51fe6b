/*
 * Holds five public settings, set field by field or all at once through the second constructor;
 * the no-argument constructor leaves both flags false and the three strings null.
 */
package com.dradaren.vsimrti.fed.visualizer;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class WpdbConfiguration {
	public boolean val;
	public String comment;
	public String user;
	public String password;
	public boolean fileClean;
	
	public WpdbConfiguration() {
		val = false;
		comment = null;
		user = null;
		password = null;
		fileClean = false;
	}
	
	public WpdbConfiguration(boolean val, String comment, String user, String password, boolean fileClean) {
		this.val = val;
		this.comment = comment;
		this.user = user;
		this.password = password;
		this.fileClean = fileClean;
	}
}
