/*
 * Runs one of six static helpers on a BotGamePlayManagerV5, chosen by an integer fixed at
 * construction, so one Runnable class can be posted for several deferred manager tasks. Kinds 0 to
 * 4 map to the move-sent report, move start, begin, connection token and reconnect grace helpers.
 */
package unnamed;

import com.selrivio.sdk.client.multiplayer.game.BotGamePlayManagerV5;
import com.selrivio.sdk.client.multiplayer.game.BotGamePlayManagerV5$enterReconnectGrace$1;
import com.selrivio.sdk.client.multiplayer.game.BotGamePlayManagerV5$scheduleBotDelivery$1;

public final class BotGameRunnable implements Runnable {
    public final int kind;
    public final BotGamePlayManagerV5 manager;

    public BotGameRunnable(BotGamePlayManagerV5 botGamePlayManagerV5, int i) {
        this.kind = i;
        this.manager = botGamePlayManagerV5;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                BotGamePlayManagerV5.reportMoveSent$lambda$50(this.manager);
                break;
            case 1:
                BotGamePlayManagerV5.doMoveStart$lambda$55(this.manager);
                break;
            case 2:
                BotGamePlayManagerV5.begin$lambda$45(this.manager);
                break;
            case 3:
                BotGamePlayManagerV5.connectionToken$lambda$14(this.manager);
                break;
            case 4:
                BotGamePlayManagerV5$enterReconnectGrace$1.enterReconnectGrace$lambda$23(this.manager);
                break;
            // Any kind outside 0 to 4, including negative values, falls through to bot delivery
            // scheduling.
            default:
                BotGamePlayManagerV5$scheduleBotDelivery$1.scheduleBotDelivery$lambda$38(this.manager);
                break;
        }
    }
}
