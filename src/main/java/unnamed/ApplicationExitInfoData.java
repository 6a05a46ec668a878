/*
 * Immutable value record of one process exit: nine fields fixed by the constructor, with equals,
 * hashCode and toString all built from the same fields. processName is dereferenced in both equals
 * and hashCode, so it must not be null. traceFile and buildIdMappingForArch may be null, and both
 * comparison and hashing handle that case.
 */
package unnamed;

import java.util.List;

public final class ApplicationExitInfoData extends ApplicationExitInfoBase {

    public final List buildIdMappingForArch;
    public final long pss;
    public final long rss;
    public final int pid;
    public final String processName;
    public final int reasonCode;
    public final int importance;
    public final long timestamp;
    public final String traceFile;

    public ApplicationExitInfoData(int pid, String processName, int reasonCode, int importance, long pss, long rss,
                                   long timestamp, String traceFile, List buildIdMappingForArch) {
        this.pid = pid;
        this.processName = processName;
        this.reasonCode = reasonCode;
        this.importance = importance;
        this.pss = pss;
        this.rss = rss;
        this.timestamp = timestamp;
        this.traceFile = traceFile;
        this.buildIdMappingForArch = buildIdMappingForArch;
    }

    /**
     * Matches only when all nine fields are equal. A null traceFile or list matches only null, and
     * the list is compared with its own equals, so element order matters for ordered lists.
     */
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof ApplicationExitInfoBase) {
            ApplicationExitInfoData other = (ApplicationExitInfoData) (ApplicationExitInfoBase) o;
            return this.pid == other.pid && this.processName.equals(other.processName) && this.reasonCode == other.reasonCode && this.importance == other.importance && this.pss == other.pss && this.rss == other.rss && this.timestamp == other.timestamp && (this.traceFile == null ? other.traceFile == null : this.traceFile.equals(other.traceFile)) && (this.buildIdMappingForArch == null ? other.buildIdMappingForArch == null : this.buildIdMappingForArch.equals(other.buildIdMappingForArch));
        }
        return false;
    }

    /**
     * Folds the fields in declaration order, xoring each one in and multiplying by 1000003, with
     * int overflow wrapping. Longs become ints by xoring their high and low halves, so
     * 0x100000002L gives 1 ^ 2 = 3. Null optional fields count as 0, which keeps the hash
     * consistent with equals.
     */
    public final int hashCode() {
        int h = (((this.pid ^ 1000003) * 1000003) ^ this.processName.hashCode()) * 1000003;
        int h2 = (((h ^ this.reasonCode) * 1000003) ^ this.importance) * 1000003;
        long j2 = this.pss;
        int hash = (((h2 ^ ((int) (j2 ^ (j2 >>> 32)))) * 1000003) ^ ((int) (this.rss ^ (this.rss >>> 32)))) * 1000003;
        long j3 = this.timestamp;
        int h3 = (((hash ^ ((int) (j3 ^ (j3 >>> 32)))) * 1000003) ^ (this.traceFile == null ? 0 : this.traceFile.hashCode())) * 1000003;
        return h3 ^ (this.buildIdMappingForArch == null ? 0 : this.buildIdMappingForArch.hashCode());
    }

    /**
     * Prints every field in constructor order, and null fields appear as the text null.
     */
    public final String toString() {
        return "ApplicationExitInfo{pid=" + this.pid + ", processName=" + this.processName + ", reasonCode=" + this.reasonCode + ", importance=" + this.importance + ", pss=" + this.pss + ", rss=" + this.rss + ", timestamp=" + this.timestamp + ", traceFile=" + this.traceFile + ", buildIdMappingForArch=" + this.buildIdMappingForArch + "}";
    }

}
