/*
 * Keeps a working message that starts as q() of an immutable default instance. buildPartial
 * returns the working instance, first running the schema's makeImmutable and then o() on it when
 * n() is true. build also throws unless d.m accepts the result. ensureOwnInstance replaces a
 * working instance whose n() is false with a fresh q() into which the schema merges it, so later
 * edits can go to a separate object.
 */
package unnamed;

import com.google.crypto.tink.shaded.protobuf.UninitializedMessageException;
import com.google.crypto.tink.shaded.protobuf.d;

public abstract class AbstractMessageBuilder implements Copyable, Cloneable {
    public final d defaultInstance;
    public d instance;

    public AbstractMessageBuilder(d defaultInstance) {
        this.defaultInstance = defaultInstance;
        if (defaultInstance.n()) {
            ErrorReporter.fail("Default instance must be immutable.");
            throw null;
        }
        this.instance = defaultInstance.q();
    }

    public final d build() {
        d result = buildPartial();
        result.getClass();
        if (d.m(result, true)) {
            return result;
        }
        throw new UninitializedMessageException();
    }

    public final d buildPartial() {
        if (!this.instance.n()) {
            return this.instance;
        }
        d partial = this.instance;
        partial.getClass();
        SchemaRegistry registry = SchemaRegistry.INSTANCE;
        registry.getClass();
        registry.schemaFor(partial.getClass()).makeImmutable(partial);
        partial.o();
        return this.instance;
    }

    public final AbstractMessageBuilder copy() {
        AbstractMessageBuilder newBuilder = this.defaultInstance.p();
        // The new builder gets this builder's own working instance, not a copy, so both builders
        // hold one object afterwards.
        newBuilder.instance = buildPartial();
        return newBuilder;
    }

    public final void ensureOwnInstance() {
        if (!this.instance.n()) {
            d newInstance = this.defaultInstance.q();
            d current = this.instance;
            SchemaRegistry registry = SchemaRegistry.INSTANCE;
            registry.getClass();
            registry.schemaFor(newInstance.getClass()).mergeFrom(newInstance, current);
            this.instance = newInstance;
        }
    }
}
