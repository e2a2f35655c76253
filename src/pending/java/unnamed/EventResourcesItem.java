/*
 * Immutable record of fifteen nullable event-resource fields, with equality, hashing and a text
 * form that cover all of them. The constructor takes a bitmask with one bit per field in
 * declaration order. It stores an argument only when its bit is set, so absent fields are null.
 * childSerializers has one slot per field, and only the aiTagList slot is filled.
 */
package unnamed;

import java.util.List;

public final class EventResourcesItem {

    /**
     * Shared companion instance, created once when the class is loaded.
     */
    public static final EventResourcesCompanion Companion = new EventResourcesCompanion();
    /**
     * Fifteen slots in field order. Index 11 corresponds to aiTagList and is the only non-null
     * slot, built through Observables.lazy.
     */
    public static final LazyGraphConfigBundle[] childSerializers = {null, null, null, null, null, null, null, null, null, null, null, Observables.lazy(Strategy.PUBLICATION, new ServiceFactory((byte) 12)), null, null, null};

    public final Boolean isPlayable;
    public final String resourceType;
    public final Integer resourceVersion;
    public final Long endTime;
    public final Long beginTime;
    public final Integer isAi;
    public final String aiUrl;
    public final Integer enAlgorithm;
    public final FileParams fileParams;
    public final String fileId;
    public final String enPassword;
    /**
     * Raw List; its element type is not fixed here.
     */
    public final List aiTagList;
    public final Integer type;
    public final String url;
    public final Integer status;

    /**
     * Bit n of mask, counting from 0, guards the (n+1)-th value argument, and a clear bit stores
     * null whatever was passed. Example: mask 3 keeps isPlayable and resourceType and nulls the
     * rest, mask 32767 keeps all fifteen, and bits above 16384 have no effect.
     */
    public EventResourcesItem(int mask, Boolean isPlayable, String resourceType, Integer resourceVersion, Long endTime, Long beginTime, Integer isAi, String aiUrl, Integer enAlgorithm, FileParams fileParams, String fileId, String enPassword, List aiTagList, Integer type, String url, Integer status) {
        if ((mask & 1) == 0) {
            this.isPlayable = null;
        } else {
            this.isPlayable = isPlayable;
        }

        if ((mask & 2) == 0) {
            this.resourceType = null;
        } else {
            this.resourceType = resourceType;
        }

        if ((mask & 4) == 0) {
            this.resourceVersion = null;
        } else {
            this.resourceVersion = resourceVersion;
        }

        // Bit 8 guards endTime, which comes before beginTime in both the parameter list and the
        // field order.
        if ((mask & 8) == 0) {
            this.endTime = null;
        } else {
            this.endTime = endTime;
        }

        if ((mask & 16) == 0) {
            this.beginTime = null;
        } else {
            this.beginTime = beginTime;
        }

        if ((mask & 32) == 0) {
            this.isAi = null;
        } else {
            this.isAi = isAi;
        }

        if ((mask & 64) == 0) {
            this.aiUrl = null;
        } else {
            this.aiUrl = aiUrl;
        }

        if ((mask & 128) == 0) {
            this.enAlgorithm = null;
        } else {
            this.enAlgorithm = enAlgorithm;
        }

        if ((mask & 256) == 0) {
            this.fileParams = null;
        } else {
            this.fileParams = fileParams;
        }

        if ((mask & 512) == 0) {
            this.fileId = null;
        } else {
            this.fileId = fileId;
        }

        if ((mask & 1024) == 0) {
            this.enPassword = null;
        } else {
            this.enPassword = enPassword;
        }

        if ((mask & 2048) == 0) {
            this.aiTagList = null;
        } else {
            this.aiTagList = aiTagList;
        }

        if ((mask & 4096) == 0) {
            this.type = null;
        } else {
            this.type = type;
        }

        if ((mask & 8192) == 0) {
            this.url = null;
        } else {
            this.url = url;
        }

        if ((mask & 16384) == 0) {
            this.status = null;
        } else {
            this.status = status;
        }

    }

    /**
     * Two records are equal only when all fifteen fields match pairwise, and comparison stops at
     * the first field that differs.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof EventResourcesItem)) {
            return false;
        } else {
            EventResourcesItem other = (EventResourcesItem) object;
            // Each field goes through Intrinsics.areEqual in declaration order, and the final
            // return checks url and status.
            if (!Intrinsics.areEqual(this.isPlayable, other.isPlayable)) {
                return false;
            } else if (!Intrinsics.areEqual(this.resourceType, other.resourceType)) {
                return false;
            } else if (!Intrinsics.areEqual(this.resourceVersion, other.resourceVersion)) {
                return false;
            } else if (!Intrinsics.areEqual(this.endTime, other.endTime)) {
                return false;
            } else if (!Intrinsics.areEqual(this.beginTime, other.beginTime)) {
                return false;
            } else if (!Intrinsics.areEqual(this.isAi, other.isAi)) {
                return false;
            } else if (!Intrinsics.areEqual(this.aiUrl, other.aiUrl)) {
                return false;
            } else if (!Intrinsics.areEqual(this.enAlgorithm, other.enAlgorithm)) {
                return false;
            } else if (!Intrinsics.areEqual(this.fileParams, other.fileParams)) {
                return false;
            } else if (!Intrinsics.areEqual(this.fileId, other.fileId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.enPassword, other.enPassword)) {
                return false;
            } else if (!Intrinsics.areEqual(this.aiTagList, other.aiTagList)) {
                return false;
            } else if (!Intrinsics.areEqual(this.type, other.type)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.url, other.url) && Intrinsics.areEqual(this.status, other.status);
            }
        }
    }

    /**
     * Folds the fields in declaration order with multiplier 31, a null field counting as 0, so
     * equal records hash alike. An all-null record hashes to 0, and one with only status set
     * hashes to status.hashCode(), because status is folded last.
     */
    @Override
    public int hashCode() {
        int result = this.isPlayable == null ? 0 : this.isPlayable.hashCode();

        // Each line folds two fields: the result is multiplied by 31 and the first field added,
        // then multiplied by 31 again and the second added, with int overflow wrapping.
        result = (result * 31 + (this.resourceType == null ? 0 : this.resourceType.hashCode())) * 31 + (this.resourceVersion == null ? 0 : this.resourceVersion.hashCode());
        result = (result * 31 + (this.endTime == null ? 0 : this.endTime.hashCode())) * 31 + (this.beginTime == null ? 0 : this.beginTime.hashCode());
        result = (result * 31 + (this.isAi == null ? 0 : this.isAi.hashCode())) * 31 + (this.aiUrl == null ? 0 : this.aiUrl.hashCode());
        result = (result * 31 + (this.enAlgorithm == null ? 0 : this.enAlgorithm.hashCode())) * 31 + (this.fileParams == null ? 0 : this.fileParams.hashCode());
        result = (result * 31 + (this.fileId == null ? 0 : this.fileId.hashCode())) * 31 + (this.enPassword == null ? 0 : this.enPassword.hashCode());
        result = (result * 31 + (this.aiTagList == null ? 0 : this.aiTagList.hashCode())) * 31 + (this.type == null ? 0 : this.type.hashCode());
        result = (result * 31 + (this.url == null ? 0 : this.url.hashCode())) * 31 + (this.status == null ? 0 : this.status.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, with null fields shown as null.
        return "EventResourcesItem(isPlayable=" + this.isPlayable + ", resourceType=" + this.resourceType + ", resourceVersion=" + this.resourceVersion + ", endTime=" + this.endTime + ", beginTime=" + this.beginTime + ", isAi=" + this.isAi + ", aiUrl=" + this.aiUrl + ", enAlgorithm=" + this.enAlgorithm + ", fileParams=" + this.fileParams + ", fileId=" + this.fileId + ", enPassword=" + this.enPassword + ", aiTagList=" + this.aiTagList + ", type=" + this.type + ", url=" + this.url + ", status=" + this.status + ')';
    }

}
