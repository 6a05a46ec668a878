/*
 * Runs the real app under Robolectric as a single JUnit test and lets a person drive it from
 * standard input. run() launches the launcher activity, then for each command line acts on the
 * screen, settles and prints the screen. stack mirrors the back stack: settle() pushes every
 * activity the app starts and pops finishing ones, handing their results to the caller below.
 * shownRoots() limits printing, clicking, typing and pictures to the top activity's windows. The
 * companion reads window roots through WindowManagerGlobal and Compose semantics, and main()
 * checks the app classes before running the test through JUnitCore.
 */
package com.selrivio.start

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWebView
import java.io.File
import java.time.Duration

/**
 * The start command (README): runs the app in Robolectric from its launcher activity, follows each
 * activity it starts, prints each screen's visible texts and writes a PNG of it to target/screens.
 * Lines on standard input drive it: `click <visible text>`, `tap <x> <y>`, `type <text>` (added to the text field), `clear` (empties it), `back`, `wait`,
 * `open <link>` (a link tapped: the launcher gets a VIEW intent of it). A link given as the argument opens the app with it.
 * Not part of the test suite (its name matches no surefire pattern).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class AppRunner {
    /**
     * Controllers from bottom to top of the back stack; top() is the last one's activity.
     */
    private val stack = ArrayList<ActivityController<out Activity>>()
    /**
     * Numbers every picture written, across the whole run.
     */
    private var shot = 0

    @Test
    fun run() {
        // A device has a WebView; without one the ad manager declines to initialise AdMob.
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.google.android.webview" })
        // Frames come as the clock is advanced (as on a device, one per frame time). Unpaused, each
        // frame request moves the clock on and runs the frame at once, so an endless animation (the
        // sign-in loader's) keeps idleMainLooper from ever reaching its end.
        ShadowChoreographer.setPaused(true)
        // main() sets the property from its first argument; when it is absent, the launcher starts
        // with no intent.
        launch(System.getProperty(LINK))
        settle()
        printScreen()
        val input = System.`in`.bufferedReader()
        while (true) {
            // A null line means end of input, which ends the session and the test.
            val line = input.readLine() ?: break
            if (line.isBlank()) continue
            println("> $line")
            // A failing command is printed and the loop goes on, so one bad line does not end the
            // session.
            try {
                command(line.trim())
            } catch (e: Throwable) {
                println("! ${e.javaClass.simpleName}: ${e.message}")
            }
            settle()
            printScreen()
        }
    }

    private fun top(): Activity? = stack.lastOrNull()?.get()

    /** Starts the launcher activity, with a VIEW intent of [link] when there is one. */
    private fun launch(link: String?) {
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(LAUNCHER) as Class<Activity>
        // setup() takes the activity through create, start and resume. A second "open" pushes
        // another launcher instance on top.
        stack.add(Robolectric.buildActivity(launcher, link?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }).setup())
    }

    private fun command(line: String) {
        // "tap 10 20" gives the verb "tap" and the argument "10 20". A line without a space is all
        // verb, with an empty argument.
        val verb = line.substringBefore(' ')
        val arg = line.substringAfter(' ', "")
        when (verb) {
            "click" -> click(arg)
            "tap" -> {
                // Fewer than two numbers, or a word that is not a number, throws; run() catches
                // and prints it.
                val (x, y) = arg.split(' ').map { it.toFloat() }
                tap(x, y)
            }
            "type" -> type(arg)
            "clear" -> type("", replace = true)
            "back" -> top()?.onBackPressed()
            // A second of real time (the game server's matchmaker and the bot's replies wait in real
            // time), then the app's clock moves on as after any command.
            "wait" -> Thread.sleep(1000)
            "open" -> launch(arg)
            else -> println("! commands: click <text>, tap <x> <y>, type <text>, clear, back, wait, open <link>")
        }
    }

    /** Runs the main looper and pending delays, and follows started and finished activities. */
    private fun settle() {
        // At most 40 rounds. Each one draws the windows, runs due tasks and idles the main looper
        // with 500 ms of clock, so the app's clock advances by up to 20 s.
        repeat(40) {
            // View animations (a button's bounce before its click acts) only advance when drawn.
            drawRoots()
            idleNow()
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS)
            var changed = false
            val app = org.robolectric.RuntimeEnvironment.getApplication()
            while (true) {
                // Every started intent is drained. Intents without a component, classes not in the
                // build and non-activity classes are skipped.
                val next: Intent = shadowOf(app).nextStartedActivity ?: break
                val name = next.component?.className ?: continue
                val cls = try { Class.forName(name) } catch (e: ClassNotFoundException) {
                    println("! started $name, which is not in the build"); continue
                }
                if (!Activity::class.java.isAssignableFrom(cls)) continue
                @Suppress("UNCHECKED_CAST")
                stack.add(Robolectric.buildActivity(cls as Class<Activity>, next).setup())
                changed = true
            }
            // Every finishing activity is popped from the top and taken through pause, stop and
            // destroy.
            while (stack.isNotEmpty() && stack.last().get().isFinishing) {
                val done = stack.removeAt(stack.size - 1)
                done.pause().stop().destroy()
                // A screen started for a result (the Google account chooser) hands it to its caller.
                stack.lastOrNull()?.get()?.let { caller ->
                    val finished = shadowOf(done.get())
                    try {
                        shadowOf(caller).receiveResult(done.get().intent, finished.resultCode, finished.resultIntent)
                    } catch (e: NullPointerException) {
                        // Started with startActivity: no request waits for a result.
                    }
                }
                // The activity that is on top again comes back through restart, start and resume,
                // as on a device.
                stack.lastOrNull()?.restart()?.start()?.resume()
                changed = true
            }
            // The clock moves only as idled (frames too), so a few seconds pass: the launcher goes on
            // after at most 5 s.
            if (!changed && it > 10) {
                // A quiet round after round 10 sleeps 50 ms of real time so background threads can
                // post. It returns only if no newly started activity waits, and otherwise the next
                // round picks that activity up.
                Thread.sleep(50)
                idleNow()
                if (shadowOf(app).peekNextStartedActivity() == null) return
            }
        }
    }

    /** Runs the tasks due now, a bounded number: an endless animation reposts its frame at once. */
    private fun idleNow() {
        val looper = shadowOf(android.os.Looper.getMainLooper())
        var n = 0
        // At most 2000 tasks, so an animation that keeps reposting cannot hold this loop forever.
        while (!looper.isIdle && n++ < 2000) looper.runOneTask()
    }

    /**
     * The windows a device shows: those of the activities under the top one (their own windows,
     * dialogs and popups) are left out, as a device hides a covered activity's windows.
     */
    private fun shownRoots(): List<View> {
        val below = stack.dropLast(1).map { it.get() }
        // A window is dropped when it belongs to any activity under the top one.
        return roots().filter { root -> below.none { belongsTo(root, it) } }
    }

    private fun belongsTo(root: View, activity: Activity): Boolean {
        // The activity's own decor view matches directly. Dialogs and popups are matched by
        // following the ContextWrapper chain of the root's context down to the activity; the loop
        // ends at the first context that is not a wrapper.
        if (root === activity.window?.peekDecorView()) return true
        var context: Context? = root.context
        while (context is ContextWrapper) {
            if (context === activity) return true
            context = context.baseContext
        }
        return false
    }

    private fun drawRoots() {
        for (root in roots()) drawFrame(root)
    }

    private fun nodeText(n: SemanticsNode): String? {
        val t = n.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
        val e = n.config.getOrNull(SemanticsProperties.EditableText)?.text
        val d = n.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")
        // The first non-blank of the text, the editable text and the content description;
        // multi-part texts are joined with spaces.
        return listOfNotNull(t, e, d).firstOrNull { it.isNotBlank() }
    }

    /**
     * Prints the top activity's class, each shown TextView and each Compose node text with
     * newlines flattened, then new toasts, then a picture.
     */
    private fun printScreen() {
        val activity = top()
        println("== ${activity?.javaClass?.name ?: "(no activity)"}")
        for (root in shownRoots()) {
            for (v in views(root)) {
                if (v is TextView && v.text.isNotBlank()) println("  ${v.text.toString().replace('\n', ' ')}")
            }
            for (n in composeNodes(root)) nodeText(n)?.let { println("  ${it.replace('\n', ' ')}") }
        }
        // Toasts (the game's messages: a profile saved, a name refused...) since the last screen.
        val toasts = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).shownToasts
        // toastsSeen counts the toasts already printed, so each toast in the growing list is
        // printed once.
        for (toast in toasts.drop(toastsSeen)) println("  [toast: ${toastText(toast)}]")
        toastsSeen = toasts.size
        activity?.let { saveShot(it) }
    }

    private var toastsSeen = 0

    private fun toastText(toast: Toast): String {
        // A text toast's text is kept by Robolectric's shadow of it (Toast.mText stays unset).
        val view = toast.view ?: return org.robolectric.shadows.ShadowToast::class.java.getDeclaredField("text")
            .apply { isAccessible = true }.get(shadowOf(toast))?.toString().orEmpty()
        val texts = ArrayList<String>()
        fun walk(v: View) {
            // For a toast with a custom view, its visible non-blank texts are joined with " / ".
            if (v is TextView && v.visibility == View.VISIBLE && v.text.isNotBlank()) texts += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return texts.joinToString(" / ")
    }

    private fun saveShot(activity: Activity) {
        try {
            // The folder is relative to the working directory and is created if absent.
            val dir = File("target/screens").apply { mkdirs() }
            for (root in shownRoots()) {
                // A window not yet laid out has zero size, which Bitmap.createBitmap refuses.
                if (root.width <= 0 || root.height <= 0) continue
                val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bitmap))
                // The third picture, taken on LauncherActivity, becomes "03-LauncherActivity.png".
                // Each window of one screen gets its own number.
                val file = File(dir, "%02d-%s.png".format(++shot, activity.javaClass.simpleName))
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("  [picture: ${file.path}]")
            }
        } catch (e: Throwable) {
            // A failed picture is reported and the session goes on.
            println("  [no picture: ${e.message}]")
        }
    }

    private fun click(text: String) {
        // The topmost window is searched first, so a dialog's button wins over a label with the
        // same text below it. Within a window, Views come before Compose nodes.
        for (root in shownRoots().reversed()) {
            for (v in views(root)) {
                if (v is TextView && v.text.toString().trim().equals(text, ignoreCase = true)) {
                    var target: View? = v
                    // The text view itself is often not clickable, so the search climbs to the
                    // nearest clickable ancestor.
                    while (target != null && !target.isClickable) target = target.parent as? View
                    // A title with the same text as its dialog's button is not what is clicked.
                    target?.performClick() ?: continue
                    return
                }
            }
            for (n in composeNodes(root)) {
                if (nodeText(n)?.trim()?.equals(text, ignoreCase = true) != true) continue
                var node: SemanticsNode? = n
                // In Compose the click action sits on an ancestor node of the text, so the search
                // climbs the parents until one has OnClick.
                while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
                node?.config?.getOrNull(SemanticsActions.OnClick)?.action?.invoke() ?: continue
                return
            }
        }
        // Printed only when no matching text led to an action.
        println("! no visible \"$text\"")
    }

    private fun tap(x: Float, y: Float) {
        // The tap goes to the topmost shown window, in that window's coordinates.
        val root = shownRoots().lastOrNull() ?: return
        val t = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // Down and up at the same point, 50 ms apart in event time, make a single tap.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    /** Types into the focused (or first) text field; with [replace] its text is replaced (`clear` empties it). */
    private fun type(text: String, replace: Boolean = false) {
        val focused = top()?.currentFocus
        // Without a focused EditText, the first shown EditText is used, searching windows from the
        // bottom.
        val edit = focused as? EditText ?: shownRoots().flatMap { views(it) }.filterIsInstance<EditText>().firstOrNull()
        if (edit != null) {
            if (replace) edit.setText(text) else edit.append(text)
            return
        }
        for (root in shownRoots().reversed()) {
            val node = composeNodes(root).firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null }
            if (node != null) {
                val old = node.config.getOrNull(SemanticsProperties.EditableText)?.text ?: ""
                // Compose has no append, so the new text is the old editable text plus the typed
                // text, unless it replaces it.
                node.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(if (replace) text else old + text)); return
            }
        }
        println("! no text field")
    }

    companion object {
        const val APPLICATION = "com.selrivio.checkers.SelriVioApplication"
        const val LAUNCHER = "com.selrivio.checkers.view.activity.LauncherActivity"
        /**
         * The system property name through which main() passes its first argument to run().
         */
        private const val LINK = "start.link"

        /** The root view of each window (activities, dialogs, popups), bottom to top. Tests use it too. */
        @JvmStatic
        fun roots(): List<View> {
            // WindowManagerGlobal's private mViews holds the root of every window added, in the
            // order added, which is bottom to top.
            val global = Class.forName("android.view.WindowManagerGlobal")
            val instance = global.getMethod("getInstance").invoke(null)
            val field = global.getDeclaredField("mViews").apply { isAccessible = true }
            @Suppress("UNCHECKED_CAST")
            return (field.get(instance) as List<View>).filter { it.isShown || it.visibility == View.VISIBLE }
        }

        /** The shown views under [root], itself first. */
        @JvmStatic
        fun views(root: View): List<View> {
            val out = ArrayList<View>()
            fun walk(v: View) {
                // A view that is not shown is skipped along with its whole subtree. The walk is
                // depth-first, parent before children.
                if (!v.isShown) return
                out += v
                if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            walk(root)
            return out
        }

        /** The Compose nodes under [root]. Tests use it too. */
        @JvmStatic
        fun composeNodes(root: View): List<SemanticsNode> {
            val out = ArrayList<SemanticsNode>()
            fun walk(v: View) {
                // The Compose host view implements ViewRootForTest. Unmerged nodes keep each text
                // as its own node, and the walk goes on into children to reach nested hosts.
                if (v is ViewRootForTest) out += v.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
                if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            walk(root)
            return out
        }

        /** The texts the Compose nodes under [root] hold, in their order. Tests use it. */
        @JvmStatic
        fun composeTexts(root: View): List<String> =
            composeNodes(root).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

        /**
         * One bitmap is reused while the drawn root keeps the same size; a root of another size
         * replaces it.
         */
        private var frame: Bitmap? = null

        /**
         * Draws [root] as a device draws a frame: view animations (a button's bounce before its
         * click acts) only advance when drawn. Tests use it too.
         */
        @JvmStatic
        fun drawFrame(root: View) {
            // A root without a size cannot be drawn, so it is skipped.
            if (root.width <= 0 || root.height <= 0) return
            val bitmap = frame?.takeIf { it.width == root.width && it.height == root.height }
                ?: Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { frame = it }
            // A view animation reads the frame time that a device's ViewRootImpl sets before it draws.
            val info = View::class.java.getDeclaredField("mAttachInfo").apply { isAccessible = true }.get(root)
            // Without an attach info (a detached root) the drawing time is not set. The draw still
            // runs.
            info?.javaClass?.getDeclaredField("mDrawingTime")?.apply { isAccessible = true }
                ?.setLong(info, SystemClock.uptimeMillis())
            root.draw(Canvas(bitmap))
        }

        @JvmStatic
        fun main(args: Array<String>) {
            for (name in listOf(APPLICATION, LAUNCHER)) {
                try {
                    // The class is loaded without initialising it (false), only to see that it
                    // exists.
                    Class.forName(name, false, AppRunner::class.java.classLoader)
                } catch (e: ClassNotFoundException) {
                    println("The start is still left out of the build: $name does not compile yet.")
                    System.exit(1)
                }
            }
            // Set before the run, in the same JVM, so run() reads the link through
            // System.getProperty.
            args.firstOrNull()?.let { System.setProperty(LINK, it) }
            val result = JUnitCore.runClasses(AppRunner::class.java)
            result.failures.forEach { println("! ${it.trace}") }
            // The exit code is 0 when the test passed and 1 otherwise, after every failure's trace
            // has been printed.
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
