/*
 * Value object pairing an architecture, a library name and a build ID, with equals, hashCode and
 * toString defined over all three fields.
 */
package unnamed;

public final class BuildIdMappingForArch extends AbstractBuildIdMapping {
    public final String arch;
    public final String libraryName;
    public final String buildId;

    public BuildIdMappingForArch(String arch, String libraryName, String buildId) {
        this.arch = arch;
        this.libraryName = libraryName;
        this.buildId = buildId;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // Two mappings are equal only when arch, libraryName and buildId all match by
        // String.equals; a null field in the receiver makes this throw NullPointerException.
        if (object instanceof AbstractBuildIdMapping) {
            BuildIdMappingForArch buildIdMappingForArch = (BuildIdMappingForArch) (AbstractBuildIdMapping) object;
            return this.arch.equals(buildIdMappingForArch.arch) && this.libraryName.equals(buildIdMappingForArch.libraryName) && this.buildId.equals(buildIdMappingForArch.buildId);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the three string hashes with the multiplier 1000003: start from the arch hash XOR
        // 1000003, multiply, XOR in the libraryName hash, multiply, then XOR in the buildId hash.
        return (((((this.arch.hashCode() ^ 1000003) * 1000003) ^ this.libraryName.hashCode()) * 1000003) ^ this.buildId.hashCode());
    }

    @Override
    public final String toString() {
        String archText = this.arch;
        String libraryText = this.libraryName;
        String buildIdText = this.buildId;
        return "BuildIdMappingForArch{arch=" + archText + ", libraryName=" + libraryText + ", buildId=" + buildIdText + "}";
    }
}
