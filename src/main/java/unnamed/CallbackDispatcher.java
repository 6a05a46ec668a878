/*
 * Forwards SDK callbacks to static handlers and picks the handler by kind. The target, payload and
 * listener fields hold untyped values that each callback casts back, so the constructor you use
 * must match the handler that will run.
 */
package unnamed;

import com.applovin.sdk.AppLovinPostbackListener;

import java.util.List;

public final class CallbackDispatcher implements com.applovin.impl.w2.a, com.applovin.impl.x4.b
{
    public final int kind;
    public final Object target;
    public final Object payload;
    public final Object listener;

    /**
     * Fixes kind to 1, so the two-argument callback reaches q.a with this list as its payload.
     */
    public CallbackDispatcher(com.applovin.impl.q target, List payload,
                              com.applovin.impl.sdk.l listener)
    {
        this.kind = 1;
        this.target = target;
        this.payload = payload;
        this.listener = listener;
    }

    @Override
    public void a(com.applovin.impl.n2 event, com.applovin.impl.v2 token)
    {
        switch (kind)
        {
            case 0:
                com.applovin.impl.p.a((com.applovin.impl.p) target, (com.applovin.impl.sdk.l) listener,
                        (com.applovin.impl.n) payload, event, token);
                return;
            default:
                com.applovin.impl.q.a((com.applovin.impl.q) target, (List) payload, (com.applovin.impl.sdk.l) listener,
                        event, token);
        }
    }

    /**
     * Accepts any kind. Kind 0 sends the two-argument callback to p.a, which needs payload to be a
     * com.applovin.impl.n.
     */
    public CallbackDispatcher(Object target, Object listener, Comparable payload, int kind)
    {
        this.kind = kind;
        this.target = target;
        this.listener = listener;
        this.payload = payload;
    }

    /**
     * Ignores kind. The payload must be a String, or the cast fails.
     */
    @Override
    public void a(boolean flag, Object event, Object token)
    {
        com.applovin.impl.q8.a((com.applovin.impl.q8) target, (AppLovinPostbackListener) listener, (String) payload, flag,
                (String) event, (String) token);
    }

}
