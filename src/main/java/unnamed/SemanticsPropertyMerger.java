/*
 * One class holding thirty binary functions, each a static instance created with arity 2 and its
 * own kind from 0 to 29, with invoke switching on kind. Kinds 0 to 6 cast the first argument to a
 * LayoutNode and pass the second to the View returned by CommonUtils.requireOwnerConfig. Kinds 7
 * to 17 build an animation spec, test transition phases, join modifier strings, run composer skip
 * checks, and set values on a UiNode. Kinds 18 to 29 combine a parent and child property value by
 * list concatenation, by keeping the parent value, or by throwing for properties that may not
 * merge.
 */
package unnamed;

import android.view.View;

import androidx.compose.ui.node.LayoutNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class SemanticsPropertyMerger extends LambdaBase implements BinaryFunction2 {
   public static final SemanticsPropertyMerger updateBlockSetter;
   public static final SemanticsPropertyMerger releaseBlockSetter;
   public static final SemanticsPropertyMerger modifierSetter;
   public static final SemanticsPropertyMerger densitySetter;
   public static final SemanticsPropertyMerger lifecycleOwnerSetter;
   public static final SemanticsPropertyMerger savedStateOwnerSetter;
   public static final SemanticsPropertyMerger layoutDirectionSetter;
   public static final SemanticsPropertyMerger animationSpecMerger;
   public static final SemanticsPropertyMerger colorMerger;
   public static final SemanticsPropertyMerger sizeMerger;
   public static final SemanticsPropertyMerger listMerger;
   public static final SemanticsPropertyMerger listAppendMerger;
   public static final SemanticsPropertyMerger firstWinsMerger;
   public static final SemanticsPropertyMerger stateMerger;
   public static final SemanticsPropertyMerger layoutInfoMerger;
   public static final SemanticsPropertyMerger traversalMerger;
   public static final SemanticsPropertyMerger focusMerger;
   public static final SemanticsPropertyMerger dialogMerger;
   public static final SemanticsPropertyMerger popupMerger;
   public static final SemanticsPropertyMerger clickMerger;
   public static final SemanticsPropertyMerger focusedMerger;
   public static final SemanticsPropertyMerger stateDescriptionMerger;
   public static final SemanticsPropertyMerger selectedMerger;
   public static final SemanticsPropertyMerger progressMerger;
   public static final SemanticsPropertyMerger rangeMerger;
   public static final SemanticsPropertyMerger liveRegionMerger;
   public static final SemanticsPropertyMerger paneTitleMerger;
   public static final SemanticsPropertyMerger headingMerger;
   public static final SemanticsPropertyMerger mergeFallback;
   public static final SemanticsPropertyMerger lastMerger;
   /**
    * Selects the branch of invoke; fixed for the life of the instance.
    */
   public final int kind;

   static {
      // Each instance passes arity 2 to LambdaBase, and the field order matches kinds 0 through 29
      // one to one.
      updateBlockSetter = new SemanticsPropertyMerger(2, 0);
      releaseBlockSetter = new SemanticsPropertyMerger(2, 1);
      modifierSetter = new SemanticsPropertyMerger(2, 2);
      densitySetter = new SemanticsPropertyMerger(2, 3);
      lifecycleOwnerSetter = new SemanticsPropertyMerger(2, 4);
      savedStateOwnerSetter = new SemanticsPropertyMerger(2, 5);
      layoutDirectionSetter = new SemanticsPropertyMerger(2, 6);
      animationSpecMerger = new SemanticsPropertyMerger(2, 7);
      colorMerger = new SemanticsPropertyMerger(2, 8);
      sizeMerger = new SemanticsPropertyMerger(2, 9);
      listMerger = new SemanticsPropertyMerger(2, 10);
      listAppendMerger = new SemanticsPropertyMerger(2, 11);
      firstWinsMerger = new SemanticsPropertyMerger(2, 12);
      stateMerger = new SemanticsPropertyMerger(2, 13);
      layoutInfoMerger = new SemanticsPropertyMerger(2, 14);
      traversalMerger = new SemanticsPropertyMerger(2, 15);
      focusMerger = new SemanticsPropertyMerger(2, 16);
      dialogMerger = new SemanticsPropertyMerger(2, 17);
      popupMerger = new SemanticsPropertyMerger(2, 18);
      clickMerger = new SemanticsPropertyMerger(2, 19);
      focusedMerger = new SemanticsPropertyMerger(2, 20);
      stateDescriptionMerger = new SemanticsPropertyMerger(2, 21);
      selectedMerger = new SemanticsPropertyMerger(2, 22);
      progressMerger = new SemanticsPropertyMerger(2, 23);
      rangeMerger = new SemanticsPropertyMerger(2, 24);
      liveRegionMerger = new SemanticsPropertyMerger(2, 25);
      paneTitleMerger = new SemanticsPropertyMerger(2, 26);
      headingMerger = new SemanticsPropertyMerger(2, 27);
      mergeFallback = new SemanticsPropertyMerger(2, 28);
      lastMerger = new SemanticsPropertyMerger(2, 29);
   }

   public SemanticsPropertyMerger(int arity, int kind) {
      super(arity);
      this.kind = kind;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      int kind = this.kind;
      // Setter and composer branches return Unit.INSTANCE; the merge branches return a value
      // instead.
      Unit unit = Unit.INSTANCE;
      switch (kind) {
         case 0: {
            // Kinds 0 to 5 share this shape: cast the node, look up its view with
            // CommonUtils.requireOwnerConfig, and hand the second argument to one setter on that
            // view.
            LayoutNode node = (LayoutNode) first;
            FieldTransform update = (FieldTransform) second;
            CommonUtils.requireOwnerConfig(node).setUpdateBlock(update);
            return unit;
         }
         case 1: {
            LayoutNode node = (LayoutNode) first;
            FieldTransform release = (FieldTransform) second;
            CommonUtils.requireOwnerConfig(node).setReleaseBlock(release);
            return unit;
         }
         case 2: {
            LayoutNode node = (LayoutNode) first;
            HostState modifier = (HostState) second;
            CommonUtils.requireOwnerConfig(node).setModifier(modifier);
            return unit;
         }
         case 3: {
            LayoutNode node = (LayoutNode) first;
            PointerState density = (PointerState) second;
            CommonUtils.requireOwnerConfig(node).setDensity(density);
            return unit;
         }
         case 4: {
            LayoutNode node = (LayoutNode) first;
            LifecycleHolder owner = (LifecycleHolder) second;
            CommonUtils.requireOwnerConfig(node).setLifecycleOwner(owner);
            return unit;
         }
         case 5: {
            LayoutNode node = (LayoutNode) first;
            SavedStateHolder owner = (SavedStateHolder) second;
            CommonUtils.requireOwnerConfig(node).setSavedStateRegistryOwner(owner);
            return unit;
         }
         case 6: {
            LayoutNode node = (LayoutNode) first;
            LayoutDirection direction = (LayoutDirection) second;
            View view = CommonUtils.requireOwnerConfig(node);
            int layoutDirection;
            // Maps the enum ordinal onto View layout directions: ordinal 0 gives 0
            // (View.LAYOUT_DIRECTION_LTR), 1 gives 1 (View.LAYOUT_DIRECTION_RTL); any other
            // ordinal calls Assertions.unreachable and returns null without touching the view.
            switch (direction.ordinal()) {
               case 0:
                  layoutDirection = 0;
                  break;
               case 1:
                  layoutDirection = 1;
                  break;
               default:
                  Assertions.unreachable();
                  return null;
            }

            view.setLayoutDirection(layoutDirection);
            return unit;
         }
         // The result depends on neither argument: each call builds a new spec from
         // AnimationSpecs.spring with the same fixed arguments.
         case 7: {
            long firstSize = ((PackedSize) first).value;
            long secondSize = ((PackedSize) second).value;
            Map thresholds = VisibilityThresholds.thresholds;
            // 4294967297L packs the size 1 x 1.
            return AnimationSpecs.spring(0.0F, 400.0F, new PackedSize(4294967297L), 1);
         }
         case 8: {
            TransitionPhase child = (TransitionPhase) first;
            TransitionPhase parent = (TransitionPhase) second;
            // True only when both arguments are the same PostExit constant: (PostExit, PostExit)
            // gives true, while any other pair gives false; the result is returned as a boxed
            // Boolean.
            return child == parent && parent == TransitionPhase.PostExit;
         }
         case 9: {
            String text = (String) first;
            ModifierElement element = (ModifierElement) second;
            // An empty text yields element.toString() alone; otherwise the result is text, ", ",
            // element, e.g. "padding" and an element printing as "size" give "padding, size".
            return text.length() == 0 ? element.toString() : new StringBuilder(text).append(", ").append(element).toString();
         }
         case 10: {
            ComposeContext composer = (ComposeContext) first;
            // Kinds 10 to 13 share this body: bit 0 of changed and whether its low two bits differ
            // from 2 go to shouldExecute, and a false answer skips to the end of the group;
            // changed = 2 gives 0 and false, changed = 3 gives 1 and true.
            int changed = ((Number) second).intValue();
            boolean shouldRun = (changed & 3) != 2;
            ComposeContextImpl composerImpl = (ComposeContextImpl) composer;
            if (!composerImpl.shouldExecute(changed & 1, shouldRun)) {
               composerImpl.skipToGroupEnd();
            }
            return unit;
         }
         case 11: {
            ComposeContext composer = (ComposeContext) first;
            int changed = ((Number) second).intValue();
            boolean shouldRun = (changed & 3) != 2;
            ComposeContextImpl composerImpl = (ComposeContextImpl) composer;
            if (!composerImpl.shouldExecute(changed & 1, shouldRun)) {
               composerImpl.skipToGroupEnd();
            }
            return unit;
         }
         case 12: {
            ComposeContext composer = (ComposeContext) first;
            int changed = ((Number) second).intValue();
            boolean shouldRun = (changed & 3) != 2;
            ComposeContextImpl composerImpl = (ComposeContextImpl) composer;
            if (!composerImpl.shouldExecute(changed & 1, shouldRun)) {
               composerImpl.skipToGroupEnd();
            }
            return unit;
         }
         case 13: {
            ComposeContext composer = (ComposeContext) first;
            int changed = ((Number) second).intValue();
            boolean shouldRun = (changed & 3) != 2;
            ComposeContextImpl composerImpl = (ComposeContextImpl) composer;
            if (!composerImpl.shouldExecute(changed & 1, shouldRun)) {
               composerImpl.skipToGroupEnd();
            }
            return unit;
         }
         case 14:
            // Accepts the value without applying it.
            return unit;
         case 15: {
            UiNode uiNode = (UiNode) first;
            // The UiNode must in fact be a LayoutNode, because the measure policy is set after
            // that cast.
            MeasureRule measureRule = (MeasureRule) second;
            ((LayoutNode) uiNode).setMeasurePolicy(measureRule);
            return unit;
         }
         // Sets the modifier through the UiNode interface with no LayoutNode cast.
         case 16:
            ((UiNode) first).setModifier((HostState) second);
            return unit;
         case 17: {
            UiNode uiNode = (UiNode) first;
            LocalMap locals = (LocalMap) second;
            LayoutNode node = (LayoutNode) uiNode;
            // Stores the new locals first, then reads density, layout direction and view
            // configuration from them in that order; the PersistentLocalMap cast is needed by
            // LocalMaps.read.
            node.compositionLocalMap = locals;
            NodeList nodes = node.nodes;
            LocalKey densityKey = UiLocals.DENSITY;
            PersistentLocalMap localMap = (PersistentLocalMap) locals;
            // Density is applied on every call; layout direction only when it differs.
            node.setDensity((PointerState) LocalMaps.read(localMap, densityKey));
            LocalKey directionKey = UiLocals.LAYOUT_DIRECTION;
            LayoutDirection direction = (LayoutDirection) LocalMaps.read(localMap, directionKey);
            // On a direction change: re-measure this node, invalidate the parent's layer or, with
            // no parent, the ownerView when present, refresh semantics, then call
            // onLayoutDirectionChange on each node linked by child from nodes.head.
            if (node.layoutDirection != direction) {
               node.layoutDirection = direction;
               node.invalidateMeasurements();
               LayoutNode parent = node.getParent();
               if (parent != null) {
                  parent.invalidateLayer();
               } else {
                  View owner = node.ownerView;
                  if (owner != null) {
                     owner.invalidate();
                  }
               }

               node.invalidateSemantics();
               for (Node current = (Node) nodes.head; current != null; current = current.child) {
                  current.onLayoutDirectionChange();
               }
            }

            // View configuration is applied on every call, after any direction handling.
            node.setViewConfiguration((ViewConfig) LocalMaps.read(localMap, UiLocals.VIEW_CONFIGURATION));
            // Notifies every node of kind 0x8000 in the chain, including delegates, that the locals changed.
            Node head = (Node) nodes.head;
            // The whole walk is skipped when the head's aggregate kind set lacks 0x8000.
            if ((head.aggregateChildKindSet & 0x8000) != 0) {
               for (Node entry = head; entry != null; entry = entry.child) {
                  if ((entry.kindSet & 0x8000) != 0) {
                     Node current = entry;
                     Recorder stack = null;

                     // Depth-first over delegates: current holds the next node to visit and stack
                     // holds pending ones, and the loop ends when MathUtils.pop yields null.
                     while (current != null) {
                        // An attached consumer node is invalidated at once; a detached one only
                        // gets pendingInvalidation set.
                        if (current instanceof ExtendedDo1Encoder) {
                           Node consumer = current.node;
                           if (consumer.isAttached) {
                              NodeInvalidation.autoInvalidateUpdatedNode(consumer);
                           } else {
                              consumer.pendingInvalidation = true;
                           }
                        } else if ((current.kindSet & 0x8000) != 0 && current instanceof DelegatingNodeBase) {
                           Node delegate = ((DelegatingNodeBase) current).delegate;
                           // With exactly one matching delegate, current moves to it and the loop
                           // continues without the stack; with two or more, the first match and
                           // each later one are pushed and current is cleared.
                           int matches = 0;

                           for (; delegate != null; delegate = delegate.child) {
                              if ((delegate.kindSet & 0x8000) != 0) {
                                 if (++matches == 1) {
                                    current = delegate;
                                 } else {
                                    if (stack == null) {
                                       // Allocated only on a second match, starting from an array
                                       // of 16 nodes.
                                       stack = new Recorder(new Node[16]);
                                    }

                                    if (current != null) {
                                       stack.add(current);
                                       current = null;
                                    }

                                    stack.add(delegate);
                                 }
                              }
                           }

                           if (matches == 1) {
                              continue;
                           }
                        }

                        // Reached after a leaf is handled or after two or more delegates were
                        // pushed; the next node comes off the stack.
                        current = MathUtils.pop(stack);
                     }
                  }

                  // Once an entry's aggregate set lacks 0x8000, the walk stops and invoke returns
                  // Unit without visiting later entries.
                  if ((entry.aggregateChildKindSet & 0x8000) == 0) {
                     return unit;
                  }
               }
            }

            return unit;
         }
         case 18: {
            List previous = (List) first;
            List added = (List) second;
            // A null previous list counts as EmptyItems.INSTANCE, so the first merge yields only
            // the added items; otherwise CollectionOps.concat combines the two.
            Collection base = (Collection) (previous == null ? EmptyItems.INSTANCE : previous);
            return CollectionOps.concat((Iterable) added, base);
         }
         // Kinds 19, 21, 22, 23, 24 and 27 keep the parent value and never read the child's.
         case 19: {
            AndroidContentDataType parentValue = (AndroidContentDataType) first;
            AndroidContentDataType childValue = (AndroidContentDataType) second;
            return parentValue;
         }
         case 20: {
            List previous = (List) first;
            List added = (List) second;
            // With a previous list, a new ArrayList holds previous then added, leaving both inputs
            // unmodified: [a] and [b] give [a, b]; with null previous, the added list itself is
            // returned.
            if (previous != null) {
               ArrayList merged = new ArrayList<>((Collection) previous);
               merged.addAll((Collection) added);
               added = merged;
            }

            return added;
         }
         case 21: {
            ContentValue parentValue = (ContentValue) first;
            ContentValue childValue = (ContentValue) second;
            return parentValue;
         }
         case 22: {
            DescriptionValue parentValue = (DescriptionValue) first;
            DescriptionValue childValue = (DescriptionValue) second;
            return parentValue;
         }
         case 23: {
            Unit parentValue = (Unit) first;
            Unit childValue = (Unit) second;
            return parentValue;
         }
         case 24: {
            Unit parentValue = (Unit) first;
            Unit childValue = (Unit) second;
            return parentValue;
         }
         // Kinds 25, 26 and 28 refuse to merge: any invocation throws IllegalStateException with a
         // fixed message.
         case 25: {
            Unit parentValue = (Unit) first;
            Unit childValue = (Unit) second;
            throw new IllegalStateException("merge function called on unmergeable property IsDialog. A dialog should not be a child of a clickable/focusable node.");
         }
         case 26: {
            Unit parentValue = (Unit) first;
            Unit childValue = (Unit) second;
            throw new IllegalStateException("merge function called on unmergeable property IsPopup. A popup should not be a child of a clickable/focusable node.");
         }
         case 27: {
            Unit parentValue = (Unit) first;
            Unit childValue = (Unit) second;
            return parentValue;
         }
         case 28: {
            String parentValue = (String) first;
            String childValue = (String) second;
            throw new IllegalStateException("merge function called on unmergeable property PaneTitle.");
         }
         // Kind 29 and any kind outside 0 to 28 land here; the first argument is cast to
         // StateValue and returned, and the second is not read.
         default: {
            StateValue parentValue = (StateValue) first;
            return parentValue;
         }
      }
   }
}
