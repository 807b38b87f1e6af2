/*
 * Checks the string actions: case conversion, substring with its index check, splitting with an
 * element-removal option, and joining an array. ActionRunner feeds each action its parameters, and
 * the test checks either its out-parameters or its result message.
 */
package com.ca.actions.field.utilities;

import static com.nolio.platform.agent.ActionRunner.read;
import static com.nolio.platform.agent.ActionRunner.run;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nolio.platform.shared.api.ActionResult;
import org.junit.jupiter.api.Test;

class StringActionsTest {

	@Test
	void convertsCase() throws Exception {
		StringToLowercase lower = new StringToLowercase();
		assertTrue(run(lower, "Source String=MiXeD").isSucceeded());
		assertEquals("mixed", read(lower, "Output String"));
		StringToUppercase upper = new StringToUppercase();
		assertTrue(run(upper, "Source String=MiXeD").isSucceeded());
		// The two case actions name their outputs differently, Output String and Uppercase String,
		// and read throws unless given the exact name.
		assertEquals("MIXED", read(upper, "Uppercase String"));
	}

	@Test
	void getsSubstring() throws Exception {
		GetSubstring action = new GetSubstring();
		// Start 2 and end 5 over release give lea, the characters at positions 2 to 4, so the end
		// index is exclusive as in String.substring.
		assertTrue(run(action, "Source String=release", "Start Index=2", "End Index=5").isSucceeded());
		assertEquals("lea", read(action, "Output String"));

		// A start after the end fails with a message rather than throwing.
		ActionResult result = run(new GetSubstring(), "Source String=release", "Start Index=5", "End Index=2");
		assertFalse(result.isSucceeded());
		assertEquals("Start Index 5 is greater than End Index 2", result.getMessage());
	}

	@Test
	void splitsString() throws Exception {
		SplitString action = new SplitString();
		// Splitting a,b,c,d on a comma gives four elements, and FIRST_AND_LAST drops a and d.
		// ActionRunner converts enum fields with Enum.valueOf, so the option must match a constant
		// exactly.
		assertTrue(run(action, "Source String=a,b,c,d", "Delimiter=,", "Remove Elements=FIRST_AND_LAST").isSucceeded());
		assertArrayEquals(new String[] {"b", "c"}, (String[]) read(action, "Split String Array"));

		// an empty delimiter splits into each character
		action = new SplitString();
		// "Delimiter=" yields the empty string, because ActionRunner keeps everything after the
		// first equals sign.
		assertTrue(run(action, "Source String=abc", "Delimiter=").isSucceeded());
		assertArrayEquals(new String[] {"a", "b", "c"}, (String[]) read(action, "Split String Array"));

		// the delimiter is taken literally, not as a regex
		action = new SplitString();
		assertTrue(run(action, "Source String=a.b|c", "Delimiter=.").isSucceeded());
		// As a regex the dot would match every character; taken literally it splits only at the
		// one dot and leaves the pipe in place.
		assertArrayEquals(new String[] {"a", "b|c"}, (String[]) read(action, "Split String Array"));

		// removing more elements than there are leaves an empty array
		action = new SplitString();
		// abc contains no comma, so its single element is both first and last; removing it leaves
		// an empty array rather than a failure.
		assertTrue(run(action, "Source String=abc", "Delimiter=,", "Remove Elements=FIRST_AND_LAST").isSucceeded());
		assertArrayEquals(new String[0], (String[]) read(action, "Split String Array"));
	}

	@Test
	void joinsArray() throws Exception {
		JoinArray action = new JoinArray();
		// The three repeated Source String Array entries reach the action as one array in the
		// order given, a, b, c.
		assertTrue(run(action, "Source String Array=a", "Source String Array=b", "Source String Array=c", "Delimiter=-").isSucceeded());
		assertEquals("a-b-c", read(action, "Joined String"));
	}
}
