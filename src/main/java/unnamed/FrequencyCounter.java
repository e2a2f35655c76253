/*
 * Counts how often each integer key is seen and reports every key tied for the highest count.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class FrequencyCounter {

	public final HashMap counts;
	
	
	public FrequencyCounter() {
		counts = new HashMap();
	}
	
	
	/**
	 * Keeps a running maximum and clears the list when a larger count appears, so increments of 3,
	 * 3, 5, 5 and 7 give 3 and 5 in HashMap iteration order; with nothing counted the result is an
	 * empty array.
	 */
	public final int[] mostCommonKeys() {
		int bestFrequency = -1;
		ArrayList<Integer> bestKeys = new ArrayList<Integer>();
		
		Iterator<Map.Entry<Integer, Integer>> it = counts.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, Integer> entry = it.next();
			
			if (entry.getValue() > bestFrequency) {
				bestFrequency = entry.getValue();
				bestKeys.clear();
				bestKeys.add(entry.getKey());
			}
			else if (entry.getValue() == bestFrequency) {
				bestKeys.add(entry.getKey());
			}
		}
		
		return CollectionsKt.toIntArray(bestKeys);
	}
	
	
	public final void increment(int key) {
		Integer oldCount = (Integer)counts.get(key);
		// A key not yet seen counts from zero, so its first increment stores 1.
		if (oldCount == null) {
			oldCount = 0;
		}
		counts.put(key, oldCount + 1);
	}

}
