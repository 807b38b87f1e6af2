// Stand-in for the CA Release Automation (Nolio) agent's API: the outcome that an action reports.
package com.nolio.platform.shared.api;

public class ActionResult {

	private final boolean succeeded;
	private final String message;

	public ActionResult(boolean succeeded, String message) {
		this.succeeded = succeeded;
		this.message = message;
	}

	public boolean isSucceeded() {
		return succeeded;
	}

	public String getMessage() {
		return message;
	}
}
