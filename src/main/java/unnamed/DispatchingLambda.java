/*
 * A three-argument callback whose behaviour is picked by kind, with receiver as the captured
 * object each branch works on. The branches include composable content calls, a handler that moves
 * a text selection and reports success as a Boolean, one that forwards drag updates, lock-release
 * callbacks, and a route builder that turns serial field names into path segments or query
 * parameters. Two more branches build remembered pointer-input modifiers. Most non-composable
 * branches return the unit singleton, and kinds outside 0 to 9 fall to the default content call.
 */
package unnamed;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import com.selrivio.badges.model.BadgeData;
import com.selrivio.inappmarket.ui.screen.badges.BadgeDetailPopupKt;
import com.selrivio.inappmarket.ui.screen.friends.SocialScreenKt;
import com.selrivio.inappmarket.ui.screen.playerprofile.PlayerProfilePopupTheme;
import com.selrivio.inappmarket.ui.screen.playerprofile.popup.UnfollowWarningPopupKt;

public final class DispatchingLambda implements TriFunction {
    /**
     * Chooses the branch in invoke. Only 0 to 9 have their own case, and any other value runs the
     * default.
     */
    public final /* synthetic */ int kind;

    public final Object receiver;

    public /* synthetic */ DispatchingLambda(Object obj, int i) {
        this.kind = i;
        this.receiver = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int n = this.kind;
        // Stays null only when case 5 reaches noMatch, so that branch then returns null rather
        // than the unit singleton.
        UnitValue unit = null;
        // Becomes false in case 2 when the requested range falls outside the text.
        boolean z = true;
        // The composer returns this marker when a remembered slot has never been written. It is
        // compared by identity to decide when to create and store a value.
        EmptyMarker empty = ComposerConstants.EMPTY;
        UnitValue unit2 = UnitValue.INSTANCE;
        Object obj4 = this.receiver;
        switch (n) {
            case 0:
                return BadgeDetailPopupKt.drawBadgeIcon((BadgeData) obj4, (ContentScope) obj, (ComposerApi) obj2, (Integer) obj3);
            case 1: {
                ThrowableCallback callback = (ThrowableCallback) obj4;
                Throwable th = (Throwable) obj;
                // The unit singleton is returned whatever the callback does.
                callback.invoke(th);
                return unit2;
            }
            case 2: {
                TextFieldController controller = (TextFieldController) obj4;
                // The arguments are start offset, end offset, and a flag. When the flag is set,
                // offset validation is skipped and the selection handles are hidden even for a
                // non-empty range.
                int intValue = ((Integer) obj).intValue();
                int intValue2 = ((Integer) obj2).intValue();
                boolean booleanValue = ((Boolean) obj3).booleanValue();
                if (!booleanValue) {
                    controller.offsetMapping.validateOffset(intValue);
                }
                int i = intValue;
                if (!booleanValue) {
                    controller.offsetMapping.validateOffset(intValue2);
                }
                int i2 = intValue2;
                // Nothing changes and false is returned when the field is not editable or the
                // range equals the current selection.
                if (controller.editable) {
                    long j = controller.value.selection;
                    int i3 = TimeStamp.zero;
                    // The current selection is packed into one long, with the start in the high 32
                    // bits and the end in the low 32. For example, with start 2 and end 5, a
                    // request for (2, 5) matches and returns false, while (2, 4) proceeds.
                    if (i != ((int) (j >> 32)) || i2 != ((int) (j & 4294967295L))) {
                        int min = Math.min(i, i2);
                        HandleState handleState = HandleState.None;
                        // A range below zero or past the text length is rejected. The toolbar and
                        // handles are cleared, no value change is sent, and false is returned.
                        if (min < 0 || Math.max(i, i2) > controller.value.annotatedText.text.length()) {
                            SelectionManager selectionManager = controller.selectionManager;
                            selectionManager.setToolbarVisible(false);
                            selectionManager.setHandleState(handleState);
                            z = false;
                        } else {
                            // A collapsed range (a cursor) or a flagged call hides the toolbar and
                            // handles. Otherwise the manager enters selection mode so a real range
                            // shows its UI.
                            if (booleanValue || i == i2) {
                                SelectionManager selectionManager = controller.selectionManager;
                                selectionManager.setToolbarVisible(false);
                                selectionManager.setHandleState(handleState);
                            } else {
                                controller.selectionManager.enterSelectionMode(true);
                            }
                            // The same annotated text is sent with the new range, so only the
                            // selection changes in the reported value.
                            controller.state.onValueChange.invoke(new FieldValue(controller.value.annotatedText, TextRangeFactory.create(i, i2), null));
                        }
                        return Boolean.valueOf(z);
                    }
                }
                return Boolean.valueOf(false);
            }
            case 3: {
                DragGestureTarget target = (DragGestureTarget) obj4;
                PointerChange change = (PointerChange) obj2;
                // Only the change's position is forwarded, and it is always tagged as an update
                // phase.
                target.listener.onDrag(change.position, DragPhase.UPDATE);
                return unit2;
            }
            case 4: {
                Throwable th2 = (Throwable) obj;
                UnitValue unit3 = (UnitValue) obj2;
                // The owner slot is cleared before unlock, so the lock never looks owned after it
                // has been released.
                MutexLock.OWNER.set((MutexLock) obj4, null);
                MutexLock mutexLock = (MutexLock) obj4;
                mutexLock.unlock(null);
                return unit2;
            }
            case 5: {
                RouteBuilder builder = (RouteBuilder) obj4;
                int intValue3 = ((Integer) obj).intValue();
                String str = (String) obj2;
                FieldDescriptor descriptor = (FieldDescriptor) obj3;
                // getClass on a null reference throws NullPointerException, so these calls reject
                // a null name or descriptor before any builder state changes.
                str.getClass();
                descriptor.getClass();
                // A field becomes a query parameter if its descriptor is a collection or the
                // element is optional at this index. Otherwise it becomes a path parameter.
                int ordinal = (!(descriptor instanceof CollectionDescriptor)
                        && !((SerializerHandle) builder.serializer).getDescriptor().isElementOptional(intValue3)
                        ? ParameterKind.PATH : ParameterKind.QUERY).ordinal();
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        BranchErrors.noMatch();
                        return unit;
                    }
                    // The query value is the name in braces, so for a name "id" the parameter is
                    // id={id}.
                    builder.appendQueryParam(str, "{" + str + "}");
                } else {
                    String str2 = StringWrap.wrap('}', "{", str);
                    // Path parameters extend the path with '/' and the wrapped name. The path is
                    // rebuilt as a new String each time.
                    builder.path = new StringBuilder((String) builder.path).append('/').append(str2).toString();
                }
                unit = unit2;
                return unit;
            }
            case 6: {
                MutexHolder mutexHolder = (MutexHolder) obj4;
                Throwable th3 = (Throwable) obj;
                UnitValue unit4 = (UnitValue) obj2;
                // The throwable and value passed with the callback are ignored, and the holder is
                // always released.
                mutexHolder.release();
                return unit2;
            }
            case 7:
                return SocialScreenKt.joinRoomSheetBody((Action) obj4, (ColumnContentScope) obj, (ComposerApi) obj2, (Integer) obj3);
            case 8: {
                final NavigationStateHandler navigationStateHandler = (NavigationStateHandler) obj4;
                HostState hostState = (HostState) obj;
                ((Integer) obj3).intValue();
                ComposerRuntime composer = (ComposerRuntime) obj2;
                // Positional memoization: the remembered slots below are read in a fixed order
                // inside this group, so adding, removing or reordering them would pair stored
                // values with the wrong reads on recomposition.
                composer.startReplaceGroup(-102778667);
                Object scopeValue = composer.rememberedValue();
                if (scopeValue == empty) {
                    // The task scope is created once per composition slot and reused on every
                    // recomposition.
                    scopeValue = BaseSequence.createScope(composer);
                    composer.updateRememberedValue(scopeValue);
                }
                final TaskScope coroutineScope = (TaskScope) scopeValue;
                Object stateValue = composer.rememberedValue();
                if (stateValue == empty) {
                    stateValue = StateFactory.mutableStateOf(null);
                    composer.updateRememberedValue(stateValue);
                }
                final NodePath nodePath = (NodePath) stateValue;
                // Keeps the latest handler reachable without re-creating the gesture handler each
                // time the handler object changes identity.
                final NodePath updatedHandler = StateFactory.rememberUpdatedState(navigationStateHandler, composer);
                boolean f3 = composer.changed(null);
                Object effectValue = composer.rememberedValue();
                if (f3 || effectValue == empty) {
                    // Recreated only if the key changes or the slot is empty. The key here is
                    // null, so in practice this is created once.
                    effectValue = new StateLambda(nodePath, 29);
                    composer.updateRememberedValue(effectValue);
                }
                BaseSequence.disposableEffect(null, (FieldTransform) effectValue, composer);
                boolean h = composer.changedInstance(coroutineScope) | composer.changed(null) | composer.changed(updatedHandler);
                Object handlerValue = composer.rememberedValue();
                if (h || handlerValue == empty) {
                    // Rebuilt when the scope instance or the updated-state holder changes, so
                    // gestures always use the current scope and handler.
                    handlerValue = new PointerGestureHandler(coroutineScope, nodePath, updatedHandler);
                    composer.updateRememberedValue(handlerValue);
                }
                PointerInputEventHandler handler = (PointerInputEventHandler) handlerValue;
                // The returned modifier is built on the empty modifier, not on the hostState
                // argument.
                HostState a2 = PointerInputs.pointerInput(HostStates.EMPTY, null, handler);
                composer.endReplaceGroup(false);
                return a2;
            }
            case 9: {
                HostState hostState2 = (HostState) obj;
                ((Integer) obj3).intValue();
                ComposerRuntime composer2 = (ComposerRuntime) obj2;
                composer2.startReplaceGroup(1980580247);
                // The pointer state is read from the composition local, so a change in it
                // recomposes this block.
                final PointerState pointerState = (PointerState) composer2.consume(CompositionLocals.LOCAL_POINTER_STATE);
                Object sizeValue = composer2.rememberedValue();
                if (sizeValue == empty) {
                    // The measured size starts at a packed zero and is shared by the action and
                    // transform lambdas below.
                    sizeValue = StateFactory.mutableStateOf(new PackedSize(0L));
                    composer2.updateRememberedValue(sizeValue);
                }
                final NodePath nodePath2 = (NodePath) sizeValue;
                boolean h2 = composer2.changedInstance((SelectionManager) obj4);
                Object actionValue = composer2.rememberedValue();
                if (h2 || actionValue == empty) {
                    final SelectionManager selectionManager2 = (SelectionManager) obj4;
                    // Rebuilt whenever the selection manager instance changes, so it always acts
                    // on the current manager.
                    actionValue = new ActionLambda(4, selectionManager2, nodePath2);
                    composer2.updateRememberedValue(actionValue);
                }
                final Action action = (Action) actionValue;
                boolean f4 = composer2.changed(pointerState);
                Object transformValue = composer2.rememberedValue();
                if (f4 || transformValue == empty) {
                    // Rebuilt when the pointer state changes, because the transform reads it.
                    transformValue = new TransformLambda(pointerState, nodePath2, 0);
                    composer2.updateRememberedValue(transformValue);
                }
                final FieldTransform fieldTransform = (FieldTransform) transformValue;
                SelectionConfig selectionConfig = SelectionDefaults.DEFAULT;
                // Unlike case 8, this chains the drag element onto the incoming hostState.
                HostState a2 = CommonUtils.applyPointerInput(hostState2, new PointerDragElement(action, fieldTransform));
                composer2.endReplaceGroup(false);
                return a2;
            }
            default:
                // Reached for kind 10 and for any kind without its own case.
                return UnfollowWarningPopupKt.unfollowWarningContent((PlayerProfilePopupTheme) obj4, (HostState) obj, (ComposerApi) obj2, (Integer) obj3);
        }
    }

    /**
     * Fixes kind 4, the lock-release branch. The waiter argument is not stored.
     */
    public /* synthetic */ DispatchingLambda(MutexLock mutexLock, LockWaiter lockWaiter) {
        this.kind = 4;
        this.receiver = mutexLock;
    }
}
