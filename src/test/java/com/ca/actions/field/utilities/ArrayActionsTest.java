/*
 * Exercises three array actions through ActionRunner. ActionRunner sets each "Name=value"
 * in-parameter by reflection, runs the action and reads out-parameters back by name.
 * ConditionalAssignment gets five match and five no-match values and is checked for which set it
 * copies to its results. ExtractArrayValues is checked for one-based lookup and for its two range
 * messages. IsValueInList is checked only for success or failure.
 */
package com.ca.actions.field.utilities;

import static com.nolio.platform.agent.ActionRunner.read;
import static com.nolio.platform.agent.ActionRunner.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nolio.platform.shared.api.ActionResult;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

class ArrayActionsTest {

	/**
	 * Each Result i must equal the prefix followed by i, so prefix "m" expects m1 to m5 and "n"
	 * expects n1 to n5, matching the values that assign supplies.
	 */
	private static void assertResults(ConditionalAssignment action, String prefix) throws Exception {
		for (int i = 1; i <= 5; i++) {
			assertEquals(prefix + i, read(action, "Result " + i));
		}
	}

	private static ConditionalAssignment assign(String... compared) throws Exception {
		List<String> parameters = new ArrayList<>(Arrays.asList(compared));
		for (int i = 1; i <= 5; i++) {
			// Match Value i gets mi and No Match Value i gets ni, so the result strings alone show
			// which branch the action took for each of the five pairs.
			parameters.add("Match Value " + i + "=m" + i);
			parameters.add("No Match Value " + i + "=n" + i);
		}
		ConditionalAssignment action = new ConditionalAssignment();
		// ActionRunner throws IllegalArgumentException for a parameter it cannot convert or for a
		// non-nullable parameter left null, so reaching this check means every parameter was
		// accepted.
		assertTrue(run(action, parameters.toArray(new String[0])).isSucceeded());
		return action;
	}

	@Test
	void assignsMatchOrNoMatchValues() throws Exception {
		assertResults(assign("Compare Object 1=a", "Compare Object 2=a"), "m");
		assertResults(assign("Compare Object 1=a", "Compare Object 2=b"), "n");
		// A repeated name reaches the action as a String array when the field is String[] or
		// Object, so here the arrays x,y and x,y are compared and expected to match.
		assertResults(assign("Compare Object 1=x", "Compare Object 1=y", "Compare Object 2=x", "Compare Object 2=y"), "m");
	}

	@Test
	void extractsValuesByOneBasedIndex() throws Exception {
		ExtractArrayValues action = new ExtractArrayValues();
		String[] array = {"Source String Array=x", "Source String Array=y", "Source String Array=z"};
		// Index 3 picks z and index 1 picks x from the three-element array, so indexes count from
		// 1, not 0.
		assertTrue(run(action, array[0], array[1], array[2], "First Value Index=3", "Second Value Index=1").isSucceeded());
		assertEquals("z", read(action, "First Value"));
		assertEquals("x", read(action, "Second Value"));

		ActionResult result = run(new ExtractArrayValues(), array[0], array[1], array[2], "First Value Index=0");
		assertFalse(result.isSucceeded());
		assertEquals("First Value Index cannot be less than 1", result.getMessage());
		// Index 4 is one past the last one-based index, 3, which the message quotes.
		result = run(new ExtractArrayValues(), array[0], array[1], array[2], "First Value Index=4");
		assertFalse(result.isSucceeded());
		assertEquals("First Value Index cannot be greater than 3 (last index in the array)", result.getMessage());
	}

	@Test
	void verifiesValueInList() throws Exception {
		assertTrue(run(new IsValueInList(), "Value=qa", "List=dev", "List=qa").isSucceeded());
		assertFalse(run(new IsValueInList(), "Value=prod", "List=dev", "List=qa").isSucceeded());
	}
}
