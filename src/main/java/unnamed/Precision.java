/*
 * A stateless singleton whose create builds a ChannelFlowImpl from a context and a block. Every
 * Precision instance equals every other and shares one hash code.
 */
package unnamed;

public final class Precision {
    public static final Precision INSTANCE = new Precision();

    public ChannelFlow create(FlowContext context, FlowBlock block) {
        return new ChannelFlowImpl(context, block);
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof Precision;
    }

    @Override
    public int hashCode() {
        return Precision.class.hashCode();
    }

}
