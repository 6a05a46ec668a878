/*
 * Mutable holder for a queue's head and tail nodes, count, position and closed flag.
 */
package unnamed;

public final class QueueState {
    public QueueNode head;
    public boolean closed;
    public int count;
    public long position;
    public QueueNode tail;
}
