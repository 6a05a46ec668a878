/*
 * Immutable value holding a text, a long selection value and the platform TextClassification for
 * them. equals compares all three fields, with the selection checked through TimeStamp.same.
 * hashCode mixes all three fields, and toString prints the selection through TimeStamp.format.
 */
package unnamed;

import android.view.textclassifier.TextClassification;

public final class TextClassificationResult {
    public final CharSequence text;
    public final long selection;
    public final TextClassification textClassification;

    public TextClassificationResult(CharSequence charSequence, long selection, TextClassification textClassification) {
        this.text = charSequence;
        this.selection = selection;
        this.textClassification = textClassification;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The instanceof check also rejects null before any field is read.
        if (!(obj instanceof TextClassificationResult)) {
            return false;
        }
        TextClassificationResult textClassificationResult = (TextClassificationResult) obj;
        // Uses TimeStamp.same rather than == for the selection, so equality follows that helper's
        // rule for the long value.
        return ObjectChecks.areEqual(this.text, textClassificationResult.text) && TimeStamp.same(this.selection, textClassificationResult.selection) && ObjectChecks.areEqual(this.textClassification, textClassificationResult.textClassification);
    }

    @Override
    public int hashCode() {
        // Calls hashCode directly on text and textClassification, so both must be non-null to
        // hash. The text's hash times 31 seeds HashHelper.hashLong with the selection.
        return this.textClassification.hashCode() + HashHelper.hashLong(this.text.hashCode() * 31, this.selection, 31);
    }

    @Override
    public String toString() {
        CharSequence charSequence = this.text;
        long selection = this.selection;
        TextClassification textClassification = this.textClassification;
        StringBuilder sb = new StringBuilder();
        sb.append("TextClassificationResult(text=");
        sb.append((Object) charSequence);
        sb.append(", selection=");
        // Shows the selection through TimeStamp.format instead of as a raw long.
        sb.append((Object) TimeStamp.format(selection));
        sb.append(", textClassification=");
        sb.append(textClassification);
        sb.append(")");
        return sb.toString();
    }
}
