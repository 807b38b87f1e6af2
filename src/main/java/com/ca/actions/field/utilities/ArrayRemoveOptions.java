/*
 * Declares four constants, NONE, FIRST, LAST and FIRST_AND_LAST, with no other members.
 */
package com.ca.actions.field.utilities;

public enum ArrayRemoveOptions {
	NONE,
	FIRST,
	LAST,
	FIRST_AND_LAST
}
