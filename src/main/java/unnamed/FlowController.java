/*
 * Stream contract: send headers and messages, flush, check readiness, request more, close.
 */
package unnamed;

public interface FlowController {
   void sendHeaders(HeaderSet headers);

   void sendMessage(ProgressEvent message);

   void flush();

   boolean isReady();

   void request(int count);

   void close();
}
