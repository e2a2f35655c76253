/*
 * Finds an assignment of stored entries to a candidate list so that every pairing is compatible,
 * trying all orderings.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermutationMatcher {

	public final ArrayList entries = new ArrayList();

	/**
	 * Fills arr from slot k with unused values below n and records a copy of each full array; n =
	 * 3 gives 6 arrays in lexicographic order, from [0,1,2] to [2,1,0].
	 */
	public static void permute(ArrayList result, int n, int[] arr, int k) {
		if (k >= arr.length) {
			result.add((int[]) arr.clone());
		} else {
			candidates:
			for (int i = 0; i < n; ++i) {
				for (int j = 0; j < k; ++j) {
					if (i == arr[j]) {
						continue candidates;
					}
				}

				arr[k] = i;
				permute(result, n, arr, k + 1);
			}

		}
	}

	public final void addEntry(ConfigEntry entry) {
		this.entries.add(entry);
	}

	public final List matchPermutation(ArrayList list) {
		if (list.isEmpty()) {
			return new ArrayList();
		} else if (list.size() != this.entries.size()) {
			return null;
		} else {
			ArrayList entries = this.entries;
			int size = entries.size();
			ArrayList result = new ArrayList();
			// All n! permutations are built up front, so 8 entries already mean 40320 arrays.
			permute(result, size, new int[size], 0);

			ConfigEntry[] foundPermutation = new ConfigEntry[list.size()];
			for (int[] perm : (ArrayList<int[]>) result) {
				boolean match = true;

				for (int index = 0; index < entries.size(); ++index) {
					if (perm[index] < list.size()) {

						ConfigEntry expected = (ConfigEntry) entries.get(index);
						ConfigEntry candidate = (ConfigEntry) list.get(perm[index]);

						// Compatible when the candidate's bound level is no higher, the kinds
						// match, and either mode is DEFAULT or both modes are equal.
						boolean supported = candidate.bound.level <= expected.bound.level && candidate.kind == expected.kind
								&& (expected.mode == EntryMode.DEFAULT || candidate.mode == EntryMode.DEFAULT || candidate.mode == expected.mode);

						match &= supported;
						if (!match) {
							break;
						}
						// Slot j of the result holds the entry paired with list element j.
						foundPermutation[perm[index]] = (ConfigEntry) entries.get(index);
					}
				}
				if (match) {
					return Arrays.asList(foundPermutation);
				}
			}
		}
		return null;
	}

}
