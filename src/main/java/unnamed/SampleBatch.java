/*
 * Holder with final fields grouping a list of items with the PermutationSampler, sample count and
 * timestamp given with them.
 */
package unnamed;

import java.util.ArrayList;

public final class SampleBatch {
	public final ArrayList items;
	public final PermutationSampler sampler;
	public final int sampleCount;
	public final long timestamp;

	public SampleBatch(ArrayList items, PermutationSampler sampler, int sampleCount, long timestamp) {
		this.items = items;
		this.sampler = sampler;
		this.sampleCount = sampleCount;
		this.timestamp = timestamp;
	}
}
