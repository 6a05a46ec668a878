/*
 * Splits text into lines on demand, treating \n, \r and \r\n as line breaks. hasNext finds the
 * next break and caches where the line ends. next then returns that line and moves past its
 * delimiter. The text is scanned forward only once.
 */
package unnamed;

import java.util.Iterator;

public final class LineIterator implements Iterator, Disposable {
    public final CharSequence text;
    /**
     * Holds the length of the delimiter that ends the current line, or -1 when the line runs to
     * the end of the text. A value of -1 ends iteration on the next hasNext call.
     */
    public int nextStart;
    public int position;
    public int lineEnd;
    /**
     * 0 means the next line has not been located yet, 1 means it is ready, and 2 means iteration
     * is finished.
     */
    public int state;

    public LineIterator(CharSequence text) {
        this.text = text;
    }

    @Override
    public final boolean hasNext() {
        int state = this.state;
        if (state != 0) {
            return state == 1;
        }
        // Because nextStart starts at 0, empty text still yields one empty line. Text "a\n" yields
        // "a" and then a trailing "".
        if (this.nextStart < 0) {
            this.state = 2;
            return false;
        }
        CharSequence text = this.text;
        int end = text.length();
        int delimiterLength = -1;
        for (int index = this.position; index < text.length(); index++) {
            char ch = text.charAt(index);
            if (ch == '\n' || ch == '\r') {
                // "\r\n" counts as one two-character line break
                if (ch == '\r' && index + 1 < text.length() && text.charAt(index + 1) == '\n') {
                    delimiterLength = 2;
                } else {
                    delimiterLength = 1;
                }
                end = index;
                break;
            }
        }
        this.state = 1;
        this.nextStart = delimiterLength;
        this.lineEnd = end;
        return true;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            state = 0;
            int end = lineEnd;
            int start = position;
            // For example, in "a\r\nb" the first line ends at index 1 with a delimiter of length
            // 2, so position moves to 3 and the next line is "b". A missing delimiter (-1) leaves
            // position negative, but it is never read again.
            position = end + nextStart;
            return text.subSequence(start, end).toString();
        }
        // Calling next after the last line goes to GameOverHandler.reportEmpty instead of
        // returning a line.
        GameOverHandler.reportEmpty();
        return null;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
