/*
 * Single-argument callback whose branch is chosen by mode, and each branch acts on the host
 * TextEditor's edit state. The branches replace the text from an event, collect the current layout
 * result, replace the text from styled text, or insert styled text at the selection. The int
 * constructor picks the mode directly, while the constructor taking an EditorContext ignores that
 * context and fixes mode 3. Every branch returns a boxed Boolean saying whether it acted.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

public final class TextEditCallback implements SingleArgFunction {
    public final int mode;
    public final TextEditor host;

    public TextEditCallback(TextEditor host, EditorContext context) {
        this.mode = 3;
        this.host = host;
    }

    public TextEditCallback(TextEditor host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean handled = false;
        switch (this.mode) {
            case 0:
                {
                    // The event must carry a text value; otherwise text stays null and
                    // requireNonNull throws, after both flags have already been set to true.
                    TextEvent textEvent = (TextEvent) obj;
                    this.host.state.busy.setValue(Boolean.TRUE);
                    this.host.state.flag.setValue(Boolean.TRUE);
                    CharSequence text = null;
                    if (textEvent.value.isText()) {
                        text = textEvent.value.getTextValue();
                    }
                    Objects.requireNonNull(text);
                    TextEditor.applyText(this.host.state, (String) text, this.host.editable);
                    return Boolean.TRUE;
                }
            case 1:
                {
                    List list = (List) obj;
                    // The layout result's value is appended only when a result exists, and the
                    // return value reports whether anything was appended.
                    if (this.host.state.getLayoutResult() != null) {
                        LayoutResultProxy layoutResult = this.host.state.getLayoutResult();
                        list.add(layoutResult.value);
                        handled = true;
                    }
                    return handled;
                }
            case 2:
                {
                    StyledText styledText = (StyledText) obj;
                    // Only the plain text field of the styled text is passed to applyText.
                    TextEditor.applyText(this.host.state, styledText.text, this.host.editable);
                    return Boolean.TRUE;
                }
            default:
                {
                    StyledText styledText = (StyledText) obj;
                    // A host that is not editable ignores the insertion and reports false.
                    if (this.host.editable) {
                        InputSession session = this.host.state.inputSession;
                        if (session != null) {
                            // Runs as one batch through the edit buffer: first finish any
                            // composition, then commit the styled text. The resulting value goes
                            // to the input session first and is then reported through
                            // onValueChange.
                            List commands = CollectionUtils.listOf(new TextEditCommand[]{new FinishComposingEdit(), new CommitTextEdit(styledText, 1)});
                            EditState state = this.host.state;
                            EditBuffer processor = state.processor;
                            ValueChangeCallback onValueChange = state.onValueChange;
                            EditValue newValue = processor.apply(commands);
                            session.updateState(null, newValue);
                            onValueChange.invoke(newValue);
                        } else {
                            // Without an input session, the edit is done directly on the current
                            // value's string.
                            EditValue current = this.host.currentValue;
                            String text = current.styled.text;
                            long selection = current.selection;
                            int rangeDefault = SelectionRange.defaultValue;
                            // Selection is packed as start in the high 32 bits, end in the low 32 bits.
                            String replaced = StringEdits.replaceRange(text, (int) (selection >> 32), (int) (selection & 0xffffffffL), styledText).toString();
                            int start = (int) (this.host.currentValue.selection >> 32);
                            // The cursor lands at the selection start plus the inserted length: a
                            // selection starting at 1 with inserted text ab gives a collapsed
                            // cursor at 3, right after the insertion.
                            int cursor = styledText.text.length() + start;
                            long newSelection = RangeFactory.pack(cursor, cursor);
                            // The new value goes only to onValueChange, since there is no input
                            // session to update.
                            this.host.state.onValueChange.invoke(new EditValue(replaced, newSelection, 4));
                        }
                        handled = true;
                    }
                    return handled;
                }
        }
    }
}
