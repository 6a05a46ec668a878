/*
 * Runs the socket lifecycle step chosen by mode on the holder's WebSocketImpl. Mode 0 cancels the
 * connect timeout, marks the socket opened, logs and calls onOpen; any other mode logs and calls
 * onClose.
 */
package unnamed;

public final class WebSocketTask implements Runnable {

    public final SocketHolder holder;
    public final int mode;

    public WebSocketTask(SocketHolder holder, int mode){
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void run(){
        switch (mode){
            case 0:
                ((WebSocketImpl)this.holder.socket).connectTimeout.cancel(false);
                final WebSocketImpl connection = (WebSocketImpl)this.holder.socket;
                // Set before onOpen, so the handler already sees the socket as opened.
                connection.opened = true;
                if(connection.logger.isEnabled()) {
                    final String message = "websocket opened";
                    connection.logger.log(null, message);
                }
                connection.onOpen();
                break;
            default:
                final WebSocketImpl outer = (WebSocketImpl)this.holder.socket;
                // The close message is logged only when the logger is enabled, and onClose runs
                // either way.
                if(outer.logger.isEnabled()) {
                    final String message = "closed";
                    outer.logger.log((Object)null, message);
                }
                outer.onClose();
        }
    }
}
