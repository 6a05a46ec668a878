package unnamed

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.BaseInputConnection
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry
import com.selrivio.checkers.R
import com.selrivio.checkers.view.activity.OnlineGamePlayActivity
import com.selrivio.inappmarket.ui.navigation.Platform
import com.selrivio.inappmarket.ui.screen.leaderboard.LeaderBoardViewModel
import com.selrivio.inappmarket.ui.screen.league.LeagueScreen
import com.selrivio.inappmarket.ui.screen.playerprofile.PlayerProfilePopupCallback
import com.selrivio.inappmarket.ui.screen.playerprofile.createDismissAction
import com.selrivio.inappmarket.ui.screen.profile.ProfileScreen
import com.selrivio.sdk.client.signin.LegacyIdentityGate
import com.inmobi.media.M0
import com.inmobi.media.Rd
import java.lang.reflect.Modifier
import java.util.UUID

/**
 * Dispatches one of several deferred actions on a single captured target, picked by kind. Each
 * branch casts target to the type it expects, so a target of the wrong type fails with a
 * ClassCastException when invoked.
 */
class DeferredAction(@JvmField val target: Any?, @JvmField val kind: Int) : ZeroArgFunction {
    override fun invoke(): Any? = when (kind) {
        // True when the source is no longer pending, or when it is pending but already settled.
        0 -> { val d = target as ConditionHolder; !d.source.isPending() || d.source.isSettled() }
        1 -> (target as SnapshotOwner).snapshot().value
        2 -> LeaderBoardViewModel.createInitialState(target as LeaderBoardViewModel)
        3 -> LeagueScreen.createLeagueState(target as Activity)
        4 -> LegacyIdentityGate.checkIdentity(target as IdentityRequest)
        5 -> BaseInputConnection((target as InputViewHolder).view, false)
        6 -> M0.a(target as M0)
        7 -> {
            val state = target as OffsetScrollState
            val offset = state.offset
            var result: Float? = null
            // Yields a position only once the offset has passed the limit; at or below the limit
            // the result stays null.
            if (offset.intValue() > state.limit.intValue()) {
                state.layoutInfo.value as ScrollLayoutInfo
                val current = offset.intValue()
                // The result is the content offset plus the current offset as a float, so a
                // content offset of 40 and an offset of 12 give 52.0.
                result = (state.contentOffset() + current).toFloat()
            }
            result
        }
        8 -> {
            val entryState = (target as NavBackStackEntry).h
            var handle: Any? = null
            // The saved state handle is only reachable after save state is attached and before the
            // entry is destroyed; both other cases throw instead of returning null.
            if (entryState.saveStateAttached) {
                if (entryState.lifecycleRegistry.currentState != LifecycleStage.DESTROYED) {
                    handle = (ViewModelProviders.create(entryState.owner, entryState.savedStateFactory.value as ViewModelProvider.Factory, 4)
                        .get(ClassRefs.kotlinClassOf(SavedStateHandleHolder::class.java)) as SavedStateHandleHolder).handle
                } else {
                    ThrowHelper.throwIllegalState("You cannot access the NavBackStackEntry's SavedStateHandle after the NavBackStackEntry is destroyed.")
                }
            } else {
                ThrowHelper.throwIllegalState("You cannot access the NavBackStackEntry's SavedStateHandle until it is added to the NavController's back stack (i.e., the Lifecycle of the NavBackStackEntry reaches the CREATED state).")
            }
            handle
        }
        9 -> ItemSourceAdapter(target as ItemSource)
        10 -> {
            val activity = target as OnlineGamePlayActivity
            // Guarded so that hiding the popup and handling the turn timeout run at most once,
            // since the flag is cleared before either call.
            if (activity.startupGuard) {
                activity.startupGuard = false
                activity.hidePopup()
                activity.handleTurnTimeout()
            }
            Unit
        }
        11 -> createDismissAction(target as PlayerProfilePopupCallback)
        12 -> {
            val serializer = target as PolymorphicTypeSerializer
            // Builds an open polymorphic descriptor with no type parameters and wraps it with the
            // base class, so the descriptor stays tied to that class.
            val descriptor = SerialDescriptors.buildDescriptor("kotlinx.serialization.Polymorphic", OpenPolymorphicKind.INSTANCE, arrayOf<TypeDescriptor>(), SerializerLambda(serializer, 16))
            ContextualDescriptor(descriptor, serializer.baseClass)
        }
        13 -> {
            (target as IndexedCallback).call(0)
            Unit
        }
        14 -> {
            (target as IndexedListener).call(0)
            Unit
        }
        15 -> {
            val group = target as ViewGroup
            // The dismiss click is logged before the popup is dismissed.
            AppAnalytics.logContentSelect("PopupAppUpdateDismissClick", "PopupAppUpdateDismissClick", "PopupAppUpdateDismissClick")
            PopupHelper.dismiss(true, group)
            Unit
        }
        16 -> {
            val view = target as View
            // Shows the feedback panel and hides the rate panel; INVISIBLE keeps the rate panel's
            // space in the layout.
            view.findViewById<ConstraintLayout>(R.id.clFeedback).visibility = View.VISIBLE
            view.findViewById<ConstraintLayout>(R.id.clRate).visibility = View.INVISIBLE
            AppAnalytics.trackEvent("AppRateNudgeFeedbackClick_btnRate", "AppRateNudgeFeedbackClick_btnRate", "AppRateNudgeFeedbackClick_btnRate", "AppRateNudgeFeedbackClick_btnRate")
            Unit
        }
        // A fresh random UUID string on every call; the target is ignored.
        17 -> UUID.randomUUID().toString()
        18 -> ProfileScreen.platformEntry(target as Platform)
        19 -> Rd.a(target as Rd)
        20 -> {
            // Every sort stage must end with the key ordering, and a limit stage needs a sort before it
            val spec = target as QuerySpec
            val stages = CollectionsUtil.createListBuilder()
            var sorted = false
            // Every sort gets a key ordering so the order is total, and a limit is never emitted
            // before some sort.
            for (stage in spec.stages) {
                if (stage !is LimitStage) {
                    if (stage is SortStage) {
                        var sort: SortStage = stage
                        val keyIndex = sort.orderings.indexOfFirst { (it.expression as? FieldReference)?.path == "__name__" }
                        // The key ordering is appended as ascending only when no ordering already
                        // names the key path; an existing one is left untouched.
                        if (keyIndex < 0) {
                            val orderings = CollectionsExt.plusElement(sort.orderings.asList(), Ordering(FieldReference.KEY, SortDirection.ASCENDING)).toTypedArray()
                            sort = SortStage(orderings, sort.options)
                        }
                        stages.add(sort)
                        sorted = true
                        continue
                    }
                    stages.add(stage)
                    continue
                }
                // A default sort goes in front of the first limit seen when no sort has appeared
                // yet.
                if (!sorted) {
                    stages.add(SortStage.DEFAULT)
                    sorted = true
                }
                stages.add(stage)
            }
            // With no sort in the stages, including an empty stage list, a default sort is added
            // at the end.
            if (!sorted) {
                stages.add(SortStage.DEFAULT)
            }
            CollectionsUtil.build(stages)
        }
        21 -> {
            // True when the provider exposes a public getWindowExtensions() returning WindowExtensions
            val loader = (target as WindowExtensionsCheck).classLoader
            val providerClass = loader.loadClass("androidx.window.extensions.WindowExtensionsProvider")
            val getter = providerClass.getDeclaredMethod("getWindowExtensions")
            val extensionsClass = loader.loadClass("androidx.window.extensions.WindowExtensions")
            // Both the return type and public access must match; a missing class or method throws
            // from the reflection call rather than returning false.
            getter.returnType == extensionsClass && Modifier.isPublic(getter.modifiers)
        }
        22 -> {
            val holder = target as SaveableHolder
            val saver = holder.saver
            val value = holder.value
            var saved: Any? = null
            // A null value throws instead of being saved.
            if (value != null) {
                saved = saver.save(holder, value)
            } else {
                ThrowHelper.throwMissingValue("Value should be initialized")
            }
            saved
        }
        23 -> {
            val provider = (target as SavedStateHost).stateProvider
            var saved: Bundle? = null
            if (provider != null) {
                val bundle = BundleBuilders.bundleOf()
                provider.saveState(bundle)
                // An empty bundle is reported as null, so callers only get a bundle when the
                // provider wrote something.
                if (!bundle.isEmpty) {
                    saved = bundle
                }
            }
            saved
        }
        24 -> androidx.lifecycle.d.c(target as ViewModelStoreHost)
        25 -> {
            val owner: LifecycleHost = target as StateRegistryOwner
            owner.lifecycle.addObserver(RecreatorObserver(owner, 0))
            Unit
        }
        26 -> {
            val node = target as OverscrollNode
            // The settings are read from the node's local each time, and the factory is rebuilt
            // from them; null settings clear the factory.
            val settings = NodeLocals.currentValueOf(node, OverscrollLocals.LocalSettings) as OverscrollSettings?
            node.settings = settings
            var factory: OverscrollEffectFactory? = null
            if (settings != null) {
                factory = OverscrollEffectFactory(settings.context, settings.density, settings.color, settings.padding)
            }
            node.effectFactory = factory
            Unit
        }
        27 -> {
            val node = target as FrameTimeNode
            val tracker = node.tracker
            // Without a tracker the last time falls back to 0.
            node.lastTime = if (tracker != null) (tracker.elapsedTime.value as Number).toLong() else 0L
            Unit
        }
        28 -> target
        else -> {
            val descriptor = target as BuiltDescriptor
            DescriptorHashing.hashOf(descriptor, descriptor.typeParameterDescriptors)
        }
    }
}
