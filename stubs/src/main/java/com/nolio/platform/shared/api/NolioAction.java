// Stand-in for the CA Release Automation (Nolio) agent's API: the type that every action implements.
package com.nolio.platform.shared.api;

import java.io.Serializable;

public interface NolioAction extends Serializable {

	ActionResult executeAction();
}
