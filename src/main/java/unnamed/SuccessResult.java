/*
 * Success result holding one output data value. Equality requires exactly this class, not a
 * subclass, plus equal output data. The hash adds the output data's hash to 31 times the
 * class-name hash, which keeps it consistent with equals.
 */
package unnamed;

public final class SuccessResult extends ResultBase {
    public final OutputData outputData;

    public SuccessResult(OutputData outputData) {
        this.outputData = outputData;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && SuccessResult.class == obj.getClass()) {
            return this.outputData.equals(((SuccessResult) obj).outputData);
        }
        return false;
    }

    public final int hashCode() {
        return this.outputData.hashCode() + (SuccessResult.class.getName().hashCode() * 31);
    }

    public final String toString() {
        return "Success {mOutputData=" + this.outputData + '}';
    }
}
