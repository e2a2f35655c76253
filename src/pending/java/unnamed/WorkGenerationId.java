/*
 * Immutable pair of a work spec id and a generation, with value equality and a matching hash.
 */
package unnamed;

public final class WorkGenerationId {

	public final String workSpecId;

	public final int generation;

	public WorkGenerationId(String workSpecId, int generation) {
		this.workSpecId = workSpecId;
		this.generation = generation;
	}

	@Override
	public final String toString() {
		return "WorkGenerationalId(workSpecId=" + this.workSpecId + ", generation=" + this.generation + ")";
	}

	@Override
	public final int hashCode() {
		// Equals generation plus 31 times the id's hash, so one spec id with generations 1 and 2
		// gives hashes one apart.
		return Integer.hashCode(this.generation) + this.workSpecId.hashCode() * 31;
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof WorkGenerationId)) {
			return false;
		} else {
			WorkGenerationId otherId = (WorkGenerationId) other;
			// Equality needs ou3.b to accept both ids and the generations to match.
			if (!ou3.b(this.workSpecId, otherId.workSpecId)) {
				return false;
			} else {
				return this.generation == otherId.generation;
			}
		}
	}

}
